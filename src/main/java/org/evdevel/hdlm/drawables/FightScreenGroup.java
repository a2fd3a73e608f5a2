/*
 * Runs a turn-based fight on a grid of 7 columns by 3 rows. The player's deployed cards become
 * attacker roles that start 480 px to the left and walk in, and setDefenders supplies the defender
 * roles. first() plays the entry and then calls start(); init() resets the state for each wave
 * before it calls start(). Each start() call schedules one action, choosing which side acts and
 * which of its roles by index. Pausing through the singleton freezes every scheduled delay,
 * because act() is skipped.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.evdevel.hdlm.assets.LoadMenuAssets;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.screens.CoreScreen;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;

/**
 * 战斗Group
 */
public class FightScreenGroup extends Group {
	/**
	 * Counts the actions taken in the current round. start() advances the round once this exceeds
	 * the combined size of both lists.
	 */
	int count;
	/**
	 * Index of the next role to act on each side. start() wraps either index back to 0 once it
	 * runs past its list.
	 */
	public int curAtkIndex;
	public int curdefIndex;
	boolean isFail;
	/**
	 * Round counter shown on coreScreen.huiheLabel. Once it passes 100, start() declares the fight
	 * lost.
	 */
	public int huiheshu = 1;
	/**
	 * Which side acts next. It stays ALLNO until the first whoAtk() call after init(), which picks
	 * ATTACKER.
	 */
	private int curAttacker = ALLNO;// 当前攻击方
	private static final int ALLNO = -1;
	private static final int ATTACKER = 0;// 攻击方
	private static final int DEFENDER = 1;// 防守方
	private CoreScreen coreScreen;

	private Image gezi;
	private float geziDistance;
	private float geziWidth, geziHeight;// 格子宽度高度
	private float width, height;
	public List<Role> attackers;
	private List<Role> defenders;

	public FightScreenGroup(final CoreScreen coreScreen) {
		this.coreScreen = coreScreen;
		gezi = new Image(LoadMenuAssets.fighter);
		geziDistance = 44f;
		// Each cell is the fighter image plus a 44 px gap horizontally and a 22 px gap vertically.
		// The group spans 7 such cells across and 3 down.
		geziWidth = gezi.getWidth() + geziDistance;
		geziHeight = gezi.getHeight() + geziDistance / 2;
		width = 7 * geziWidth;
		height = 3 * geziHeight;
		this.setSize(width, height);
		attackers = new ArrayList<Role>();
		defenders = new ArrayList<Role>();
		Role role;
		 List<UserCardsData> userCardsData = Singleton.getIntance().getUserCardsData();
		 canzhan=new ArrayList<UserCardsData>();
		 for (UserCardsData data : userCardsData) {
			 // Only cards with a positive card position take part, and they are collected in
			 // canzhan.
			 if(data.getCard_position()>0){
				 canzhan.add(data);
			 }
		}
		for(UserCardsData data : canzhan){
			data.init();
			role = new Role(data, this, true);
			Vector2 tempRolePoint = getPositionByRoleIndex(role);
			
			// Attackers start 480 px left of their cells, and roleMove(false) walks them back by
			// the same 480.
			role.setPosition(tempRolePoint.x -480, tempRolePoint.y);
			attackers.add(role);
			addActor(role);
		}
		List<Role> list = new ArrayList<Role>();
		for (int d = 1; d <= attackers.size(); d++) {
			for (Role roles : attackers) {
				if (d == roles.getRoleIndex()) {
					list.add(roles);
					break;
				}
			}
		}
		// Sorting by roleIndex makes start() pick attackers in roleIndex order, because it walks
		// the list by curAtkIndex.
		Collections.sort(attackers, new Comparator<Role>() {

			@Override
			public int compare(Role o1, Role o2) {
				return o1.getRoleIndex() - o2.getRoleIndex();
			}

		});
	}
	int moveJuli=0;
	public ArrayList<UserCardsData> canzhan;
	@Override
	public void act(float delta) {
		// Skipping super.act while paused freezes every queued delay and move on this group and on
		// its roles.
		if(!Singleton.getIntance().isPause())
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// In skip mode nothing in the group is drawn, although act() keeps running the fight.
		if (!istiaoguo)
			super.draw(batch, parentAlpha);

	}

	/**
	 * First-wave entry: attackers walk in and defenders get their own list, their enemy list and
	 * passive skills. Two timers run in parallel from the same moment. At 2.5 s a go banner drops
	 * from the top to the middle over 0.7 s and then fades over 1 s. At 4 s the skip button may be
	 * shown and the fight starts.
	 */
	public void first() {
		roleMove(false);
		for (Role role : defenders) {
			role.setOwns(defenders);
			role.setEnemys(attackers);
			role.initBeiDongSkill2();
		}
		
		this.addAction(Actions.parallel(
				Actions.delay(2.5f, Actions.run(new Runnable() {

					@Override
					public void run() {
						final Image goImage = new Image(SkinFactory
								.getSkinFactory().getDrawable("221"));
						goImage.setPosition(getWidth() / 2 - goImage.getWidth()
								/ 2, getHeight());
						goImage.setVisible(false);
						goImage.setOrigin(goImage.getWidth() / 2,
								goImage.getHeight() / 2);
						addActor(goImage);

						goImage.addAction(Actions.sequence(Actions.run(new Runnable() {

											@Override
											public void run() {
												goImage.setVisible(true);
											}
										}), Actions.parallel(Actions.moveBy(0,
												-getHeight() / 2, 0.7f,
												Interpolation.pow5)),
										Actions.alpha(0f, 1f),
										Actions.run(new Runnable() {

											@Override
											public void run() {
												goImage.remove();
											}
										})));
					}
				})),
				Actions.delay(4f, Actions.run(new Runnable() {

					@Override
					public void run() {
						// Only type 0 checks progress; any other type always shows the skip
						// button.
						if (coreScreen.type == 0) {

							int gk = coreScreen.guanInfo.getId();
							int zj,xx;
								// The level id is split into blocks of 20. For id 45, zj = 44/20 =
								// 2 and xx = 44 - 40 = 4. The button shows when zj is below
								// maxZhangJIe[0], or equal to it with maxZhangJIe[1] above xx.
								// With {2, 5} it shows; with {2, 4} it does not.
								zj = (gk-1)/20;
								xx= gk-1-(gk-1)/20*20 ;
								int[] maxZhangJIe = ToolUtils.getMaxZhangJIe();
								int zhang = maxZhangJIe[0];
								int guan =maxZhangJIe[1];
								boolean canSkip=false;
								if(zj==zhang){
									if(guan>xx){
										canSkip=true;
									}
								}else if(zj<zhang){
									canSkip=true;
								}else {
									canSkip=false;
								}
								if(canSkip){
									coreScreen.tiaoGuoButton.setVisible(true);
								}
							
						} else 
							coreScreen.tiaoGuoButton.setVisible(true);
						start();
					}
				}))));
	}

	public List<Role> getDefenders() {
		return defenders;
	}

	public float getGeziHeight() {
		return geziHeight;
	}

	public float getGeziWidth() {
		return geziWidth;
	}

	/**
	 * Cells are numbered 1 to 21 down each column and then across. Index i sits in column (i-1)/3
	 * and row (i-1)%3+1, with row 1 at the top. For index 5, q = 2 and j = 1, giving x = geziWidth
	 * + 22 and y = height - 2*geziHeight + 11. An index outside 1 to 21 leaves both x and y at 0.
	 */
	public Vector2 getPositionByIndex(int index) {
		int  q = 0,j = 0;
		float x = 0;
		float y = 0;
		for (int i = 1; i <= 21; i++) {//init格子里面角色的坐标
			if (q == 3) {//y轴格子层数
				q = 0;
			}
			q++;
			if (i == index) {
				y = height - q * geziHeight + geziDistance / 4;
				x = j * geziWidth + geziDistance / 2;
			}
			if ((i - 1) % 3 == 2) {
				j++;
			}
		}
		return new Vector2(x, y);
	}

	public Vector2 getPositionByRoleIndex(Role role) {
		return getPositionByIndex(role.getGeziIndex());
	}

	/**
	 * Does nothing for steps of 3 or more. Otherwise it resets the turn state. Unless coreScreen
	 * skips, it also refills attacker hp and hides defenders, which fade in over 0.5 s after 2 s,
	 * with start() running 0.6 s after that. start() runs at once when this group's own skip flag
	 * is set.
	 */
	public void init(int step) {
		if (step < 3) {
			curAttacker = ALLNO;
			curAtkIndex = 0;
			curdefIndex = 0;
			coreScreen.huiheLabel.setText("回合:" + huiheshu);
			if (!coreScreen.isTiaoguo) {
				for (Role role : attackers) {
					role.hp = role.maxHp;
				}
				for (Role role : defenders) {
					role.setVisible(false);
					role.addAction(Actions.alpha(0f));
					role.hpbar.setVisible(false);
				}
				if (istiaoguo) {
					start();
				} else {
					this.addAction(Actions.sequence(
							Actions.delay(2f, Actions.run(new Runnable() {

								@Override
								public void run() {
									for (Role role : defenders) {
										role.setVisible(true);
										role.addAction(Actions.sequence(
												Actions.alpha(1f, 0.5f)));
										role.hpbar.setVisible(true);
										role.hpbar.addAction(Actions.sequence(
												Actions.alpha(1f, 0.5f)));
									}
								}
							})),
							Actions.delay(0.6f, Actions.run(new Runnable() {

								@Override
								public void run() {
									start();
								}
							}))));
				}
			} else {
				start();
			}
		}
	}

	/**
	 * This group's skip flag, separate from coreScreen.isTiaoguo. It hides drawing, drops
	 * start()'s 0.15 s delay and hides defenders as they are set.
	 */
	public boolean istiaoguo;

	public boolean isIstiaoguo() {
		return istiaoguo;
	}

	/**
	 * With reverse false, each attacker walks 480 px right over 2 s, undoing the constructor
	 * offset. With reverse true the target is the current x, so the walk plays in place. The
	 * target is read when the action is built. Lists and passive skills are set even when
	 * coreScreen skips and no animation is queued.
	 */
	public void roleMove(boolean reverse) {
		if (!reverse) {
			moveJuli = 480;
		} else {
			moveJuli = 0;
		}
		for (final Role role : attackers) {
			role.setOwns(attackers);
			role.setEnemys(defenders);
			role.initBeiDongSkill2();
			if (!coreScreen.isTiaoguo)
				role.addAction(
						Actions.sequence(
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										role.move();
								}}),
								Actions.moveTo(role.getX() + moveJuli,
										role.getY(), 2f),
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										role.daiji();
									}
								}),
								Actions.delay(0.5f)));
		}
	}

	/**
	 * Defenders are placed on their cells with no offset. In skip mode they stay hidden and skip
	 * their animations as the first wave does.
	 */
	public void setDefenders(List<Role> defenders) {
		this.defenders = defenders;
		for (int i = 0; i < defenders.size(); i++) {
			Role role = defenders.get(i);
			if (istiaoguo) {
				role.setTiaoguo(true);
				role.setVisible(false);
			} else {
				role.hpbar.setVisible(true);
			}
			role.setEnemys(attackers);
			Vector2 tempRolePoint = getPositionByRoleIndex(role);
			System.out.println("roleIndex:"+role.getRoleIndex());
			role.setPosition(tempRolePoint.x, tempRolePoint.y);
			addActor(role);
		}
	}

	public void setGeziHeight(float geziHeight) {
		this.geziHeight = geziHeight;
	}

	public void setGeziWidth(float geziWidth) {
		this.geziWidth = geziWidth;
	}

	/**
	 * The argument only sets the flag. Both loops run either way, marking every role on both sides
	 * as skipping and hiding the role and its hp bar.
	 */
	public void setIstiaoguo(boolean istiaoguo) {
		this.istiaoguo = istiaoguo;

		for (Role role : defenders) {
			role.setTiaoguo(true);
			role.getHpbar().setVisible(false);
			role.setVisible(false);
		}

		for (Role role : attackers) {
			role.setTiaoguo(true);
			role.getHpbar().setVisible(false);
			role.setVisible(false);
		}
	}

	private Group skillNameGroup;
	private Label skillName;

	/**
	 * Each call builds a fresh banner near the top edge. It snaps to scale 2, shrinks to 1 over
	 * 0.3 s, holds for 0.1 s, fades over 1 s and then removes itself.
	 */
	public void showSkill(String skillName) {
		skillNameGroup = new Group();
		skillNameGroup.setSize(200, 50);
		Label label = new Label(skillName, SkinFactory.getSkinFactory()
				.getSkin(), "fight_skill");
		label.setSize(200, 50);
		label.setAlignment(Align.center | Align.top);
		skillNameGroup.addActor(label);
		skillNameGroup.setOrigin(skillNameGroup.getWidth() / 2,
				skillNameGroup.getHeight() / 2);
		addActor(skillNameGroup);
		skillNameGroup.setPosition(getWidth() / 2 - skillNameGroup.getWidth()
				/ 2, getHeight() - 15);
		skillNameGroup.setScale(1.3f);
		skillNameGroup.addAction(Actions.sequence(
				Actions.scaleTo(2f, 2f),
				Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut),
				Actions.delay(0.1f), Actions.alpha(0f, 1f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						skillNameGroup.remove();
					}
				})));
	}

	/**
	 * Schedules one action after 0.15 s, or with no delay in skip mode. The fight is lost when the
	 * round passes 100 or no attackers remain. With no defenders, coreScreen.next() runs, and the
	 * round advances only if coreScreen still has enemys. Otherwise one role from the side chosen
	 * by whoAtk() attacks the other list.
	 */
	public void start() {
		this.addAction(Actions.delay(!istiaoguo ? 0.15f : 0f,
				Actions.run(new Runnable() {

					@Override
					public void run() {
						if (huiheshu > 100) {
							coreScreen.setFail();
						} else if (defenders.size() == 0) {
							coreScreen.next();
							if (coreScreen.enemys.size() > 0) {
								huiheshu++;
							}
							coreScreen.huiheLabel.setText("回合:" +huiheshu);
						} else if (attackers.size() > 0) {
							whoAtk();
							count++;
							// With 3 attackers and 2 defenders, count runs from 1 to 5; the sixth
							// action resets it to 1 and advances the round.
							if (count > attackers.size() + defenders.size()) {
								count = 1;
								huiheshu++;
								coreScreen.huiheLabel.setText("回合:" + huiheshu);
							}
							if (curAttacker == ATTACKER) {
								// An index past the end of the list restarts at the first role.
								if (curAtkIndex >= attackers.size()
										|| curAtkIndex < 0) {
									curAtkIndex = 0;
								}
								Role curRole = attackers.get(curAtkIndex);
								curRole.setOwns(attackers);
								curRole.startAttack(defenders);
								curAtkIndex++;
							} else if (curAttacker == DEFENDER) {
								if (curdefIndex >= defenders.size()
										|| curdefIndex < 0) {
									curdefIndex = 0;
								}
								Role curRole = defenders.get(curdefIndex);
								curRole.setOwns(defenders);
								curdefIndex++;
								curRole.startAttack(attackers);
							}
						} else {
							System.out.println("失败------------");
							coreScreen.setFail();
						}
					}

					// Sides alternate, except that the larger side keeps the turn while the
					// smaller side has finished its pass and the larger has not. With 3 attackers
					// and 1 defender the order is A0, D0, A1, A2, D0, A0, A1, A2, D0 and so on.
					public void whoAtk() {
						if (curAttacker == ALLNO) {
							curAttacker = ATTACKER;
						} else if (attackers.size() > defenders.size()
								&& curdefIndex >= defenders.size()
								&& curAtkIndex < attackers.size()) {
							curAttacker = ATTACKER;
						} else if (attackers.size() < defenders.size()
								&& curAtkIndex >= attackers.size()
								&& curdefIndex < defenders.size()) {
							curAttacker = DEFENDER;
						} else {
							if (curAttacker == ATTACKER) {
								curAttacker = DEFENDER;
							} else if (curAttacker == DEFENDER) {
								curAttacker = ATTACKER;
							}
						}
					}
				})));
	}
}
