/*
 * A libGDX scene2d Group that stands for one card fighter on a 3x3 formation, holding its combat
 * stats, one-shot status flags and the action sequences that animate and resolve its turn. The
 * battle group calls startAttack each turn, which ticks poison and stun, may use skill2, then
 * either uses skill1 or makes a normal attack on a target picked by findMuBiao. Hits reach the
 * target's beAttacked, which routes them through shields and defensive states into hurt; heals go
 * through huifu. With isTiaoguo set, most steps resolve at once and call stage.start() directly;
 * otherwise damage lands inside Runnables partway through action sequences. The role is also the
 * factory for its pool of MoveableHit projectiles.
 */
package org.evdevel.hdlm.roles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.datas.Skill1;
import org.evdevel.hdlm.datas.Skill2;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.drawables.FightScreenGroup;
import org.evdevel.hdlm.drawables.MoveableHit;
import org.evdevel.hdlm.effects.FanTanDun;
import org.evdevel.hdlm.effects.XiShouDun;
import org.evdevel.hdlm.enums.State;
import org.evdevel.hdlm.pools.ResourceFactory;
import org.evdevel.hdlm.pools.ResourcePool;
import org.evdevel.hdlm.utils.Singleton;

/**
 * 人物
 *
 */
public class Role extends Group implements ResourceFactory<MoveableHit>{
	/**
	 * 编号 1,2,3 4,5,6 7,8,9
	 */
	private int roleIndex;
	/**
	 * 是否是攻击方
	 */
	private boolean isAttacker;

	/**
	 * 生命
	 */
	public float hp;

	/**
	 * 最大生命
	 */
	public float maxHp;

	/**
	 * 法力
	 */
	private float magic;

	/**
	 * 攻击
	 */
	private float atk;

	/**
	 * 防御
	 */
	private float def;

	/**
	 * 暴击
	 */
	private float baojiJiLv;

	/**
	 * 闪避
	 */
	private float missJiLv;

	/**
	 * 排
	 */
	private int pai;

	/**
	 * 列
	 */
	private int lie;

	/**
	 * Battle group that gives grid positions, holds the per-side turn counters curAtkIndex and
	 * curdefIndex, and advances the fight through start(); hp bars, copies and projectiles are
	 * added to it.
	 */
	private FightScreenGroup stage;
	/**
	 * Projectiles for ranged and magic attacks, built by createResource; capacity 30 from the main
	 * constructor, 6 from the other.
	 */
	protected ResourcePool<MoveableHit> resourcePool;
	
	/**
	 * 下次普通攻击附带眩晕
	 */
	private boolean isZaoJi;
	/**
	 * 下次普通攻击附带中毒
	 */
	private boolean isDuJi;
	/**
	 * 下次普通攻击附带狙击
	 */
	private boolean isJuJi;

	/**
	 * Reflect shield: the next hit is dealt back to the attacker instead of to this role, and the
	 * flag clears. setHasFanTan clears hasXiShou, so only one shield is held.
	 */
	private boolean hasFanTan;

	/**
	 * Absorb shield: the next hit's damage is healed instead of taken, and the flag clears;
	 * beAttacked checks it before hasFanTan.
	 */
	private boolean hasXiShou;

	/**
	 * Cleared at the start of this role's own startAttack, so it covers the hits taken until its
	 * next turn.
	 */
	private boolean isXuWu;

	/**
	 * Cleared at the start of this role's own startAttack, like isXuWu.
	 */
	private boolean isDunQiang;

	/**
	 * One-time block, cleared by the first hit that reaches it in beAttacked.
	 */
	private boolean isGeDang;

	/**
	 * When true, jiaXue gives its target a reflect shield; it wins over addXiShou if both are set.
	 */
	private boolean addFanTan;

	private boolean addXiShou;

	/**
	 * Source of base stats, the profession code (0 to 4) and the skill keys.
	 */
	private UserCardsData roleData;
	/**
	 * 技能发动几率提升
	 */
	private float skillShiFangUp;

	/**
	 * Child actor whose roleImage and bg are tinted on hits and heals and whose updataHP redraws
	 * the shown HP.
	 */
	private CardImage cardImage;
	/**
	 * This role's own team list, given through setOwns; hurt removes this role from it on death
	 * unless noDead is set.
	 */
	private List<Role> owns;
	/**
	 * Package-private; startAttack reads it for skill1 and for target search.
	 */
	List<Role> enemys;
	/**
	 * Set only by hurt when hp falls to 0 or below and noDead is true; the role then stays in
	 * owns.
	 */
	public boolean isDead;

	/**
	 * 敌方普通攻击目标
	 */
	private Role enemyRole_nomal;
	/**
	 * Afterimage copies made by act during canyingSkill and removed at the end of that sequence.
	 */
	private List<Role> canyings;
	private Skill1 skill1;

	/**
	 * Stays null when the card skill is null or "-1".
	 */
	private Skill2 skill2;
	/**
	 * Turns left to skip; a XUANYUN hit sets it to 1 and startAttack counts it down.
	 */
	private int xuanYunCount;
	/**
	 * Poison ticks left; a ZHONGDU hit sets it to 3, and each startAttack deals 5% of maxHp, e.g.
	 * maxHp 1000 gives 50 per tick, 150 over three turns.
	 */
	private int zhongduCount;
	/**
	 * Next physical normal attack uses 1.5 times atk; puTongShangHai clears it.
	 */
	private boolean isSuShe;

	public int getZhongduCount() {
		return zhongduCount;
	}

	public void setZhongduCount(int zhongduCount) {
		this.zhongduCount = zhongduCount;
	}

	/**
	 * 吸血
	 */
	private boolean isXiXue;

	/**
	 * Set only when poison kills this role at the start of its turn, just before stage.start().
	 */
	boolean willStart;
	/**
	 * 格子编号
	 */
	private int geziIndex;
	
	/**
	 * Added to the stage, not to this group, so it is neither mirrored nor rotated with the card
	 * and must be removed on its own.
	 */
	public HPSprite hpbar;

	/**
	 * Builds the role from card data, copies the base stats and starts hp at the maximum.
	 */
	public Role(UserCardsData roleData, FightScreenGroup stage, boolean isAttacker) {
		this.roleData = roleData;
		// init() runs before any card_* field is read below.
		this.roleData.init();
		this.roleIndex = roleData.card_position;
		this.isAttacker = isAttacker;
		hp = roleData.card_hp;
		maxHp = roleData.card_hp;
		magic = roleData.card_magic;
		atk = roleData.card_atk;
		def = roleData.card_def;
		this.stage = stage;
		resourcePool = new ResourcePool<MoveableHit>(this, 30);
		// Needs roleIndex, which is set above.
		getPaiAndLie();

		cardImage = new CardImage(roleData);
		addActor(cardImage);
		
		// A centred origin makes the swing rotations and the scaleX of -1 pivot about the card's
		// middle, so mirroring does not move the card sideways.
		setOrigin(cardImage.getWidth() / 2, cardImage.getHeight() / 2);
		setSize(cardImage.getWidth(), cardImage.getHeight());
		canyings = new ArrayList<Role>();
		setZIndex(99999);
		
		// Called for its side effect of caching geziIndex; it depends on isAttacker, which is
		// already set.
		getGeziIndex();//确定位置
		
		skill1 = Tools.getObjectByMap(Singleton.getIntance().getSkillMap().get(roleData.card.skill), Skill1.class);
		// skill2's key takes a letter from the profession, e.g. profession 2 with card skill "7"
		// looks up "c7"; a profession outside 0 to 4 leaves the prefix empty.
		if (roleData.getCard_skill() != null && !roleData.getCard_skill().equals("-1")) {
			String s = "";
			String card_skill = roleData.getCard_skill();

			switch (roleData.getCard_profession()) {
			case 0:
				s = "z";
				break;
			case 1:
				s = "f";
				break;
			case 2:
				s = "c";
				break;
			case 3:
				s = "s";
				break;
			case 4:
				s = "m";
				break;
			}
			skill2 = Tools.getObjectByMap(Singleton.getIntance().getSkillMap().get(s + card_skill), Skill2.class);
		}
		
		// The bar goes on the stage, not into this group.
		hpbar = new HPSprite(this);
		hpbar.setOrigin(hpbar.getWidth()/2, hpbar.getHeight()/2);
		stage.addActor(hpbar);

		// Defenders are mirrored with scaleX -1; scaleToX keeps that sign so the swing angles and
		// the miss squash in later animations turn the same way.
		if (!isAttacker) {
			scaleToX = -1;
			setScaleX(scaleToX);
		}
	}
	/**
	 * 不调用roleData.init()，技能2直接按原始键查找
	 * @param roleData
	 * @param stage
	 * @param isAttacker
	 * @param keepStats
	 */
	public Role(UserCardsData roleData, FightScreenGroup stage, boolean isAttacker, boolean keepStats) {
		// Same setup as the main constructor, but init() is not called, the pool holds 6, and
		// skill2 is looked up by the bare card skill with no profession letter.
		this.roleData = roleData;
		this.roleIndex = roleData.card_position;
		this.isAttacker = isAttacker;
		hp = roleData.card_hp;
		maxHp = roleData.card_hp;
		magic = roleData.card_magic;
		atk = roleData.card_atk;
		def = roleData.card_def;
		this.stage = stage;
		resourcePool = new ResourcePool<MoveableHit>(this, 6);
		getPaiAndLie();

		cardImage = new CardImage(roleData);
		addActor(cardImage);
		setOrigin(cardImage.getWidth() / 2, cardImage.getHeight() / 2);
		setSize(cardImage.getWidth(), cardImage.getHeight());
		canyings = new ArrayList<Role>();
		setZIndex(99999);
		getGeziIndex();

		skill1 = Tools.getObjectByMap(Singleton.getIntance().getSkillMap().get(roleData.card.skill), Skill1.class);
		if (roleData.getCard_skill() != null && !roleData.getCard_skill().equals("-1")) {
			String card_skill = roleData.getCard_skill();
			skill2 = Tools.getObjectByMap(Singleton.getIntance().getSkillMap().get(card_skill), Skill2.class);
		}
		
		hpbar = new HPSprite(this);
		hpbar.setOrigin(hpbar.getWidth()/2, hpbar.getHeight()/2);
		stage.addActor(hpbar);

		if (!isAttacker) {
			scaleToX = -1;
			setScaleX(scaleToX);
		}
	}

	/**
	 * roleIndex 1 to 9 runs row by row in threes: pai is the row and lie the column, e.g. 5 gives
	 * pai 2, lie 2 and 7 gives pai 3, lie 1. Any other value leaves both unchanged, 0 at first.
	 */
	private void getPaiAndLie() {
		if (roleIndex == 1 || roleIndex == 2 || roleIndex == 3) {
			pai = 1;
		} else if (roleIndex == 4 || roleIndex == 5 || roleIndex == 6) {
			pai = 2;
		} else if (roleIndex == 7 || roleIndex == 8 || roleIndex == 9) {
			pai = 3;
		}
		if (roleIndex == 1 || roleIndex == 4 || roleIndex == 7) {
			lie = 1;
		} else if (roleIndex == 2 || roleIndex == 5 || roleIndex == 8) {
			lie = 2;
		} else if (roleIndex == 3 || roleIndex == 6 || roleIndex == 9) {
			lie = 3;
		}
	}
	/**
	 * Drops every running action, including the endless rocking from move(), and turns the card
	 * upright over 0.1s.
	 */
	public void daiji() {
		for (Action action : getActions()) {
			removeAction(action);
		}
		addAction(Actions.rotateTo(0, 0.1f));
	}

	/**
	 * Last values given to setPosition; return moves and recoil targets read them when each action
	 * is built.
	 */
	private float x,y;

	/**
	 * Melee normal attack on enemyRole_nomal. Damage is computed once up front, which also clears
	 * isSuShe. Lifesteal heals 20% of what beAttacked returns, e.g. 80 gives 16.
	 */
	public void jinzhan(final float targetX,final float targetY,final State state) {
		final Random random = new Random();
		final float puTongShangHai = puTongShangHai();
		if (isTiaoguo) {
			// A crit happens when the random float is at most baojiJiLv, so 0.25 gives about one
			// in four; 0 turns crits off.
			boolean isBaoji=baojiJiLv > 0 && random.nextFloat() <= baojiJiLv;
			System.out.println(roleData.card.name + " 发动攻击");
			float beAttacked = enemyRole_nomal.beAttacked(this, puTongShangHai,state,false,isBaoji);
			
			if (isXiXue) {
				System.out.println("吸血:"+beAttacked*0.2f+",hp:"+hp);
				huifu(beAttacked*0.2f);
				System.out.println("吸血后:,hp:"+hp);
				isXiXue = false;
			}
			
			stage.start();
		}else{
			// Animated: damage lands only after the 0.2s move and both swings (0.5s in); the crit
			// is rolled there, then the card turns upright and walks back.
			addAction(Actions.sequence(Actions.moveTo(targetX, targetY, 0.2f),//朝目标移动
				Actions.rotateTo(45 * scaleToX, 0.15f),//进行兵器挥舞动作
				Actions.rotateTo(-90 * scaleToX, 0.15f, Interpolation.exp10In),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						boolean isBaoji = (baojiJiLv>0 && random.nextFloat() <= baojiJiLv);
						System.out.println("puTongShangHai:"+puTongShangHai);
						float beAttacked = enemyRole_nomal.beAttacked(Role.this, puTongShangHai,state,false,isBaoji);
						if (isXiXue) {
							System.out.println("吸血:"+beAttacked*0.2f+",hp:"+hp);
							huifu(beAttacked*0.2f);
							System.out.println("吸血后:,hp:"+hp);
							isXiXue = false;
						}
					}
				}),
				Actions.rotateTo(0, 0.2f),// 还原
				Actions.moveTo(x,y, 0.2f)));
		}
	}
	/**
	 * 以给定伤害近战攻击指定目标
	 * @param target
	 * @param puTongShangHai 
	 */
	public void jinzhan2(final Role target, final float puTongShangHai) {
		// Re-adding to the stage moves this actor to the end of the child list, so it draws over
		// the others during the attack.
		stage.addActor(this);
		enemyRole_nomal = target;
		Vector2 position;
		// Attackers stand at the target's grid cell minus 3 and defenders at plus 3, e.g. a
		// defender at geziIndex 14 is attacked from cell 11.
		if (isAttacker) {
			position = stage.getPositionByIndex(enemyRole_nomal.getGeziIndex() - 3);
		}else{
			position = stage.getPositionByIndex(enemyRole_nomal.getGeziIndex() + 3);
		}
		// Uses the damage given by the caller, with no crit, status or lifesteal.
		if (isTiaoguo) {
			enemyRole_nomal.beAttacked(this, puTongShangHai,State.NOMAL,false,false);
			stage.start();
		}else{
			addAction(Actions.sequence(Actions.moveTo(position.x, position.y, 0.2f),
					Actions.rotateTo(45 * scaleToX, 0.15f),
					Actions.rotateTo(-90 * scaleToX, 0.15f, Interpolation.exp10In),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							enemyRole_nomal.beAttacked(Role.this, puTongShangHai,State.NOMAL,false,false);
						}
					}),
					Actions.rotateTo(0, 0.2f),
					Actions.moveTo(x,y, 0.2f)));
		}
	}
	

	/**
	 * 受到攻击：处理附加状态、护盾、虚无、盾墙、格挡和闪避
	 * 
	 * @param role 攻击者
	 * @param damage
	 * @param state
	 * @param noDead
	 * @param isBaoji 是否是暴击
	 * @return 实际伤害
	 */
	protected float beAttacked(Role role, float damage,State state,boolean noDead,boolean isBaoji) {
		// Status from the hit is applied first, even if the hit is later dodged or blocked:
		// XUANYUN sets 1 stunned turn, ZHONGDU 3 poison ticks, and JUJI adds 10% of this role's
		// maxHp, e.g. 2000 adds 200.
		System.out.println(getRoleData().card.name+":受到伤害");
		if (state == State.XUANYUN) {
			System.out.println("眩晕");
			xuanYunCount = 1;
		}else if (state == State.ZHONGDU) {
			System.out.println("中毒");
			zhongduCount = 3;
		}else if (state == State.JUJI) {
			System.out.println("有&几率触发狙击效果，对目标造成其生命上限10%的额外伤害");
			damage += maxHp*0.1f;
		}
		
		// The dodge roll is drawn on every call but is used only when no shield is up.
		float nextFloat = new Random().nextFloat();
		// With no shield, the order is XuWu, then DunQiang, then GeDang, then the dodge roll, then
		// a plain hit. The value returned is the damage after these rules: 0 for XuWu, GeDang and
		// a dodge, half for DunQiang. Crit doubling happens later in hurt and is not in it.
		if (!hasFanTan && !hasXiShou) {
			if (isXuWu) {
				showSkillIcon();
				System.out.println("处于虚无状态,不受伤害");
				damage = 0;
				// XuWu passes noDead as false, unlike the other branches.
				hurt(damage, State.XUWU,false,false);
				
			}else if (isDunQiang) {//使自己受到的所有伤害降低50%
				showSkillIcon();
				System.out.println("使自己受到的所有伤害降低50%");
				// e.g. 150 becomes 75.
				damage /= 2;
				hurt(damage, State.DUNQIANG,noDead,false);
			}else if (isGeDang) {//完全规避一次伤害
				showSkillIcon();
				System.out.println("格挡");
				damage = 0;
				isGeDang = false;
				hurt(damage, State.GEDANG,noDead,false);
			}else if(missJiLv>0 && nextFloat<=missJiLv){
				System.out.println("miss");
				damage = 0;
				miss();
			}else{
				hurt(damage, State.NOMAL,noDead,isBaoji);
			}
		}else{
			// Only one shield is used per hit, absorb first. With a shield the full damage is
			// still returned, and isBaoji is ignored.
			if (hasXiShou) {
				if (!isTiaoguo) {
					// The shield effect actor is made only when animating.
					new XiShouDun(this);
				}
				System.out.println("吸收盾");
				hasXiShou = false;
				huifu(damage);
			}else if (hasFanTan) {
				if (!isTiaoguo) {
					new FanTanDun(this);
				}
				System.out.println("反弹盾");
				hasFanTan = false;
				// The attacker takes the reflected damage with state FANTAN, no crit, and the
				// noDead given by the caller.
				role.hurt(damage, State.FANTAN,noDead,false);
			}
		}
		return damage;
	}

	public void showSkillIcon() {

	}
	
	/**
	 * 初始化被动技能
	 */
	public void initBeiDongSkill2(){
		// Only a type 1 skill2 runs here, and it gets the own team list, so setOwns must be called
		// first.
		if (skill2 != null && skill2.type ==1) {
			skill2.useBeidongSkill2(this,owns);
		}
	}

	/**
	 * 被攻击动画 显示伤害
	 * 
	 * @param damage
	 */
	public void hurt(float damage, final State state,boolean noDead,boolean isBaoji) {
		
		// A crit doubles the damage before it is cut to an int, e.g. 37.6 becomes 75.2, then 75.
		if (isBaoji) {
			damage *= 2.0f;
		}
		final int hurtAmount = (int)damage;
		
		// A reflected hit that will kill moves this side's turn counter back one and restarts the
		// battle before hp is lowered.
		if (state == State.FANTAN) {
			if (hp - damage <= 0) {
				if (isAttacker) {
					stage.curAtkIndex--;
				}else{
					stage.curdefIndex--;
				}
				stage.start();
			}
		}
		// Recoil moves attackers 40px left and defenders 40px right.
		int offsetX = 40;
		if (isAttacker) {
			offsetX = -40;
		}
		
		// hp drops at once by the truncated amount; the animated path redraws the bar later.
		hp -= hurtAmount;
		// A kill with noDead set keeps the role in owns and marks isDead; without it the role
		// leaves owns.
		if (hp <= 0) {
			if (noDead) {
				isDead = true;
			}else{
				owns.remove(this);
			}
		}
		if (isTiaoguo) {
			System.out.println(roleData.card.name +" 受到伤害掉血" + hurtAmount+"HP剩余:"+hp);
			if (hp <= 0) {
				dead();
			}
		}else {
			// The sound plays only for positive damage; zero-damage hits still recoil and show a
			// "-0" label, or the XuWu text.
			if (damage > 0) {
				SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_bishoucisha);
			}
			// Animated: a 0.2s recoil runs alongside a red flash. The label and the bar update
			// come at the red peak, and the death check comes after the tint returns to white.
			addAction(Actions.parallel(Actions.sequence(Actions.moveTo(x + offsetX, y, 0.1f), Actions.moveTo(x, y, 0.1f)), Actions.run(new Runnable() {
				
				@Override
				public void run() {
					cardImage.roleImage.addAction(Actions.sequence(Actions.color(Color.RED, 0.1f), Actions.run(new Runnable() {

						@Override
						public void run() {
							String s = isBaoji?"暴击-":"-";
							final Label lable = new Label(s + hurtAmount, SkinFactory.getSkinFactory().getSkin(),"fight_red");
							if (state == State.XUWU) {
								lable.setText("虚无");
							}
							
							cardImage.updataHP(hp, maxHp);
							lable.setSize(300, 50);
							lable.setAlignment(Align.center);
							int labelOffsetX = isAttacker?30:-30;
							lable.setPosition(getX() + (getWidth() - lable.getWidth()) / 2 + labelOffsetX, getY() + (getHeight() - lable.getHeight()) / 2);
							getParent().addActor(lable);
							// The label rises 60px over 0.5s, then removes itself.
							lable.addAction(Actions.sequence(Actions.moveBy(0, 60, 0.5f), Actions.run(new Runnable() {

								@Override
								public void run() {
									lable.remove();
								}
							})));
						} 
					}), Actions.color(Color.WHITE, 0.1f), Actions.run(new Runnable() {
						
						@Override
						public void run() {
							// dead() runs only if hp is still 0 or below once the flash ends.
							if (hp <= 0) {
								dead();
							}
						}
					})));
					cardImage.bg.addAction(Actions.sequence(Actions.color(Color.RED, 0.1f) , Actions.color(Color.WHITE, 0.1f)));
				}
			})));
		}
	}

	/**
	 * 闪避
	 */
	public void miss() {
		// Dodge animation: squash to 0.6 wide while sliding 40px back, then restore over 0.1s; the
		// scale times scaleToX keeps defenders mirrored.
		if (!isTiaoguo) {
			int offsetX = isAttacker?-40:40;
			addAction(Actions.parallel(Actions.sequence(Actions.parallel(Actions.scaleTo(0.6f*scaleToX, 1f, 0.1f),Actions.moveTo(x+offsetX, y, 0.1f)), Actions.parallel(Actions.scaleTo(1*scaleToX, 1f, 0.1f),Actions.moveTo(x, y, 0.1f)))));
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	/**
	 * 残影：移动中每前进30像素留下一个半透明的副本
	 */
	@Override
	public void act(float delta) {
		// While iscanying is set, a copy is dropped once the role is 30px or more to the right of
		// curX. curX jumps to getX() inside the loop, so at most one copy is made per frame, with
		// count 1 and alpha 0.23. Each copy is a full Role made by the main constructor, with its
		// own hidden hp bar on the stage.
		super.act(delta);
		if (iscanying) {
			int count = 0;
			float alphaStep = 0;
			while (getX() - curX >= 30) {
				count++;
				alphaStep += 0.03f;
				curX = getX();
				Role canying = new Role(roleData, stage, isAttacker);
				canying.hpbar.setVisible(false);
				canying.setPosition(curX, getY());
				canying.setOrigin(canying.getWidth() / 2, canying.getHeight() / 2);
				if (!isAttacker) {
					canying.setScale(-1);
				}
				canying.setZIndex(count + 9000);
				stage.addActor(canying);
				canying.getColor().a = 0.2f + alphaStep;
				canyings.add(canying);
			}
			// Re-adding self after the copies keeps this role drawn over them.
			stage.addActor(this);
			return;
		}
	}

	/**
	 * 1 for attackers and -1 for defenders.
	 */
	private int scaleToX = 1;

	/**
	 * 移动动画
	 */
	private RepeatAction moveAction() {
		// Endless rocking between +15 and -15 degrees; only daiji's removal of all actions stops
		// it.
		return Actions.forever(Actions.sequence(Actions.rotateTo(15, 0.15f), Actions.rotateTo(-15, 0.15f)));
	}

	public void move() {
		addAction(moveAction());
	}

	/**
	 * 普通攻击伤害，最低为1
	 * 
	 * @return 伤害
	 */
	private float puTongShangHai() {
		// Physical damage is atk²/(def+atk) against enemyRole_nomal's def, e.g. atk 100, def 50
		// gives 66.7; with isSuShe, atk 150 gives 112.5. Profession 1 uses magic as is, and both
		// results are raised to at least 1. The physical path needs enemyRole_nomal set.
		float puTongShangHai;
		if (roleData.card_profession != 1) {
			float atktemp = atk;
			if (isSuShe) {
				atktemp = atk * 1.5f;
			}
			System.out.println("enemyRole def:"+enemyRole_nomal.def);
			puTongShangHai = atktemp * atktemp / (enemyRole_nomal.getDef() + atktemp);
			isSuShe = false;
	
		} else {
			puTongShangHai = magic;
		}
	
		if (puTongShangHai < 1) {
			puTongShangHai = 1;
		}
		return puTongShangHai;
	}

	/**
	 * 选取普通攻击目标：优先最前排，其中优先同列
	 */
	public Role findMuBiao(List<Role> enemys) {
		// Only the first three entries of enemys are checked. The first pass takes those with
		// roleIndex up to 3, then up to 6, then up to 9, stopping at the first pass that finds
		// any. Among those, one in this role's column wins, else the first found. E.g. this role
		// at 2 facing [4,5,9] picks 5. An empty list leaves index 0 and returns the previous
		// target.
		int index = 0;
		List<Role> enemyRoles = new ArrayList<Role>();
		List<Role> allEnemies = new ArrayList<Role>();
		allEnemies.addAll(enemys);

		// 判断第一排有没人的集合
		for (int i = 0; i < 3; i++) {
			if (enemyRoles.size() <= 0) {
				int last = allEnemies.size() >= 3 ? 2 : allEnemies.size() - 1;

				for (int j = 0; j <= last; j++) {
					Role role = enemys.get(j);
					if (role.getRoleIndex() <= i * 3 + 3) {
						enemyRoles.add(role);
					}
				}
			}
		}

		if (enemyRoles.size() > 0) {
			if (roleIndex == 1 || roleIndex == 4 || roleIndex == 7) {
				for (Role role : enemyRoles) {
					if (role.getRoleIndex() == 1 || role.getRoleIndex() == 4 || role.getRoleIndex() == 7) {// 判断目标列是否有兵
						index = role.getRoleIndex();
						break;
					} else {
						index = enemyRoles.get(0).getRoleIndex();
					}
				}
			} else if (roleIndex == 2 || roleIndex == 5 || roleIndex == 8) {
				for (Role role : enemyRoles) {
					if (role.getRoleIndex() == 2 || role.getRoleIndex() == 5 || role.getRoleIndex() == 8) {// 判断目标列是否有兵
						index = role.getRoleIndex();
						break;
					} else {
						index = enemyRoles.get(0).getRoleIndex();
					}
				}
			} else if (roleIndex == 3 || roleIndex == 6 || roleIndex == 9) {
				for (Role role : enemyRoles) {
					if (role.getRoleIndex() == 3 || role.getRoleIndex() == 6 || role.getRoleIndex() == 9) {// 判断目标列是否有兵
						index = role.getRoleIndex();
						break;
					} else {
						index = enemyRoles.get(0).getRoleIndex();
					}
				}
			}
		}

		// Turns the chosen roleIndex back into the Role and stores it as the normal-attack target.
		for (Role role : enemys) {
			if (role.getRoleIndex() == index) {
				enemyRole_nomal = role;
				break;
			}
		}
		return enemyRole_nomal;
	}

	public Skill1 getSkill1() {
		return skill1;
	}

	public Skill2 getSkill2() {
		return skill2;
	}

	/**
	 * Clamps to the range 0 to maxHp; writes to the public hp field skip this.
	 */
	public void setHp(float hp) {
		if (hp > maxHp) {
			hp = maxHp;
		}else if (hp < 0) {
			hp = 0;
		}
		this.hp = hp;
	}

	/**
	 * 虚无：不受伤害
	 */
	public void setXuWu(boolean isXuWu) {
		this.isXuWu = isXuWu;
	}

	/**
	 * 盾墙：受到的伤害减半
	 */
	public void setDunQiang(boolean isDunQiang) {
		this.isDunQiang = isDunQiang;
	}

	public void setGeDang(boolean isGeDang) {
		this.isGeDang = isGeDang;
	}

	public void setSuShe(boolean isSuShe) {
		this.isSuShe = isSuShe;
	}

	public float getSkillShiFangUp() {
		return skillShiFangUp;
	}

	public UserCardsData getRoleData() {
		return roleData;
	}

	/**
	 * 死亡
	 */
	public void dead() {
		// The hp bar goes at once; the animated path fades the card out over 0.5s before removing
		// it. Removal from owns is done in hurt, not here.
		System.out.println(roleData.card.name+ " 死亡");
		
		if (isTiaoguo) {
			hpbar.remove();
			remove();
		}else{
			hpbar.remove();
			addAction(Actions.sequence(Actions.alpha(0, 0.5f),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					Role.this.remove();
				}
			})));
		}
	}

	/**
	 * 自动战斗时的攻击
	 * 
	 * @param list
	 */
	
	public void startAttack(List<Role> list) {
		// XuWu and DunQiang only last until this role's next turn.
		isXuWu = false;
		isDunQiang = false;
		getParent().addActor(this);
		// A poison tick goes through hurt with noDead false, so a kill removes the role from owns;
		// the turn counter then steps back and the battle restarts without an attack.
		if (zhongduCount > 0) {
			zhongduCount--;
			hurt(maxHp * 0.05f,State.ZHONGDU,false,false);
			if (!isTiaoguo) {
				addAction(Actions.delay(0.2f));
			}
			if (hp <= 0) {
				if (isAttacker) {
					stage.curAtkIndex--;
				} else {
					stage.curdefIndex--;
				}
				willStart = true;
				stage.start();
				return;
			}
		}
		// A stunned turn is used up without acting.
		if (xuanYunCount > 0) {
			xuanYunCount--;
			stage.start();
		}else {
			// Animated mode starts the next turn 1.2s later, whatever the attack does.
			if (!isTiaoguo) {
				addAction(Actions.delay(1.2f,Actions.run(new Runnable() {
					
					@Override
					public void run() {
						stage.start();
					}
				})));
			}
			
			System.out.println(roleData.card.name + " 发动攻击");
			if (roleData.getCard_skill() != null && !roleData.getCard_skill().equals("-1")) {
				skill2.useSkill2(this);
			}
			
			Random random = new Random();
			float v = random.nextFloat();
			// Skill chance is skillShiFangUp plus lev1/100, e.g. lev1 20 with 0.1 extra gives 0.3.
			if (v <= skillShiFangUp + skill1.getLev1()/100.0f) {//发动技能
				skill1.useSkill1(this, owns, enemys,stage);
				stage.showSkill(skill1.name);
			}else{//普通攻击
				Role enemyRole = findMuBiao(enemys);
				enemyRole_nomal = enemyRole;
				Vector2 position;
				if (isAttacker) {
					position = stage.getPositionByIndex(enemyRole.getGeziIndex() - 3);
				}else{
					position = stage.getPositionByIndex(enemyRole.getGeziIndex() + 3);
				}
				// Giving the target the enemy list makes its death remove it from that list.
				enemyRole.setOwns(enemys);

				State state;
				// Only one pending status is used per attack, in the order ZaoJi, JuJi, DuJi, and
				// that flag is cleared.
				if (isZaoJi) {
					state = State.XUANYUN;
					isZaoJi = false;
				}else if (isJuJi) {
					isJuJi  = false;
					state = State.JUJI;
				}else if (isDuJi) {
					isDuJi  = false;
					state = State.ZHONGDU;
				}else{
					state = State.NOMAL;
				}
				if (roleData.card_profession == 0 || roleData.card_profession == 2) {//近战
					jinzhan(position.x,position.y,state);
				} 	else if (roleData.card_profession == 4) {//给生命值比例最低的加血
					// Picks the ally with the lowest hp/maxHp ratio, e.g. 300/1000 (0.3) over
					// 200/500 (0.4); on a tie the earlier one is kept.
					int index = 0;
					for (int i = 1; i < owns.size(); i++) {
						if ((owns.get(i).getHp()/owns.get(i).getMaxHp()) < (owns.get(index).getHp()/owns.get(index).getMaxHp())) {
							index = i;
						}
					}
					jiaXue(owns.get(index),magic);
				} else if (roleData.card_profession == 1) {//法师 魔法攻击 攻击力固定
					magicAttack(state);
				}else if (roleData.card_profession == 3) {//远程普通攻击
					yuanChengAttack(state,-1);
				}
			}
			
			// Skip mode also queues a start 0.01s later.
			if (isTiaoguo) {
				addAction(Actions.delay(0.01f,Actions.run(new Runnable() {
					
					@Override
					public void run() {
						stage.start();
					}
				})));
			}
		}
	}
	
	public void startSkillAttack(float skillAtk,Role role) {
		
		// Skill damage with noDead true, no crit and any pending status; when none is pending,
		// state stays null and beAttacked adds no status. Lifesteal heals 20% of the result.
		State state = null;
		if (isZaoJi) {
			state = State.XUANYUN;
			isZaoJi = false;
		}else if (isJuJi) {
			isJuJi  = false;
			state = State.JUJI;
		}else if (isDuJi) {
			isDuJi  = false;
			state = State.ZHONGDU;
		}
		
		float beAttacked = role.beAttacked(this, skillAtk,state,true,false);
		if (isXiXue) {
			System.out.println("吸血:"+beAttacked*0.2f+",hp:"+hp);
			huifu(beAttacked*0.2f);
			System.out.println("吸血后:,hp:"+hp);
			isXiXue = false;
		}
	}

	/**
	 * 远程普通攻击
	 * @param state 
	 * @param hurt 伤害，为-1时按普通攻击计算
	 */
	public void yuanChengAttack(final State state,final float hurt) {
		// A hurt of -1 means "use normal-attack damage". There is no crit. Animated, the
		// projectile is taken from the pool and launched after the first swing, and the damage is
		// applied 0.15s later, after the second swing.
		if (isTiaoguo) {
			System.out.println(roleData.card.name + " 发动魔法攻击");
			float puTongShangHai = hurt == -1 ? puTongShangHai() : hurt;
			enemyRole_nomal.beAttacked(this, puTongShangHai,state,false,false);
			stage.start();
		}else{
			addAction(Actions.sequence(Actions.rotateTo(45 * scaleToX, 0.15f),//进行兵器挥舞动作
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							MoveableHit hit = resourcePool.getResource();
							hit.reset(Role.this, enemyRole_nomal, 0, true);
							System.out.println("Role.this.x:"+Role.this.x+",Role.this.y:"+Role.this.y);
							getParent().addActor(hit);
						}
					}),
					Actions.rotateTo(-90 * scaleToX, 0.15f, Interpolation.exp10In),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							float puTongShangHai;
							if (hurt == -1) {
								puTongShangHai = puTongShangHai();
							}else{
								puTongShangHai = hurt;
							}
							enemyRole_nomal.beAttacked(Role.this,puTongShangHai,state,false,false);
						}
					}),
					Actions.rotateTo(0, 0.2f)//还原
					));
		}
	}
	/**
	 * Where the last afterimage was dropped; canyingSkill sets it from x and y.
	 */
	float curX,curY;

	/**
	 * 法师技能 魔法
	 */
	private void magicAttack(final State state) {
		
		if (isTiaoguo) {
			System.out.println(roleData.card.name + " 发动魔法攻击");
			float puTongShangHai = puTongShangHai();
			enemyRole_nomal.beAttacked(this, puTongShangHai,State.NOMAL,false,false);
			stage.start();
		}else{
			// Same projectile sequence as yuanChengAttack; for profession 1, puTongShangHai
			// returns magic.
			addAction(Actions.sequence(Actions.rotateTo(45 * scaleToX, 0.15f),//进行兵器攻击动作
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							MoveableHit hit = resourcePool.getResource();
							hit.reset(Role.this, enemyRole_nomal, 0, true);
							System.out.println("Role.this.x:"+Role.this.x+",Role.this.y:"+Role.this.y);
							getParent().addActor(hit);
						}
					}),
					Actions.rotateTo(-90 * scaleToX, 0.15f, Interpolation.exp10In),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							float puTongShangHai = puTongShangHai();
							enemyRole_nomal.beAttacked(Role.this, puTongShangHai,state,false,false);
						}
					}),
					Actions.rotateTo(0, 0.2f)//还原
					));
		}
	}

	/**
	 * 施法动作
	 */
	public void shiFa() {
		// Visual only: two 20px hops over 0.5s.
		if (!isTiaoguo) {
			addAction(Actions.sequence(
					Actions.moveBy(0, 20, 0.1f),
					Actions.moveBy(0, -20, 0.1f),
					Actions.moveBy(0, 20, 0.1f),
					Actions.moveBy(0, -20, 0.1f),
					Actions.moveBy(0, 0, 0.1f)
					));
		}
	}

	public int getRoleIndex() {
		return roleIndex;
	}

	public void setRoleIndex(int roleIndex) {
		this.roleIndex = roleIndex;
	}

	public boolean isAttacker() {
		return isAttacker;
	}
	public void setAttacker(boolean isAttacker) {
		this.isAttacker = isAttacker;
		if (!isAttacker) {
			scaleToX = -1;
			setScaleX(scaleToX);
		}
	}

	public float getHp() {
		return hp;
	}

	public float getAtk() {
		return atk;
	}

	public void setAtk(float atk) {
		this.atk = atk;
	}

	public float getDef() {
		return def;
	}

	public void setDef(float def) {
		this.def = def;
	}

	public void setMagic(float magic) {
		this.magic = magic;

	}

	public float getMagic() {
		return magic;
	}

	public float getMaxHp() {
		return maxHp;
	}

	public void setMaxHp(float maxHp) {
		this.maxHp = maxHp;
	}

	/**
	 * Only hp is reset from the new data; maxHp and the other stats keep their values.
	 */
	public void setRoleData(UserCardsData roleData) {
		this.roleData = roleData;
		roleData.init();
		hp = roleData.card_hp;
	}

	public float getBaojiJiLv() {
		return baojiJiLv;
	}

	public void setBaojiJiLv(float baojiJiLv) {
		this.baojiJiLv = baojiJiLv;
	}

	public float getMissJiLv() {
		return missJiLv;
	}

	public void setMissJiLv(float missJiLv) {
		this.missJiLv = missJiLv;
	}

	public int getPai() {
		return pai;
	}

	public void setPai(int pai) {
		this.pai = pai;
	}

	public int getLie() {
		return lie;
	}

	public void setLie(int lie) {
		this.lie = lie;
	}

	@Override
	public void setPosition(float x, float y) {
		// Keeps x and y in step with the actor, for the return and recoil moves.
		super.setPosition(x, y);
		this.x = x;
		this.y = y;
	}

	public void setOwns(List<Role> owns) {
		this.owns = owns;
	}

	public void setEnemys(List<Role> enemys) {
		this.enemys = enemys;
	}

	public void setJuJi(boolean isJuJi) {
		this.isJuJi = isJuJi;
	}

	public void setHasFanTan(boolean hasFanTan) {
		this.hasFanTan = hasFanTan;
		// Only one shield at a time; setHasXiShou does not clear hasFanTan, but beAttacked uses
		// absorb first.
		if (hasXiShou && hasFanTan) {//只能加一个
			hasXiShou = false;
		}
	}

	public boolean isHasFanTan() {
		return hasFanTan;
	}

	public void setHasXiShou(boolean hasXiShou) {
		this.hasXiShou = hasXiShou;
	}

	public boolean isHasXiShou() {
		return hasXiShou;
	}

	public int getXuanYunCount() {
		return xuanYunCount;
	}
	
	private boolean iscanying;
	public void canyingSkill() {
		// Dashes to grid position 11, dropping copies through act until it arrives, spins, waits
		// 0.15s, removes the copies and their bars, then returns to x,y. In skip mode it does
		// nothing.
		if (!isTiaoguo) {
			Vector2 positionByIndex = stage.getPositionByIndex(2 + 9);
			float sx=positionByIndex.x;
			float sy=positionByIndex.y;
			iscanying = true;
			curX = x;
			curY = y;
			addAction(Actions.sequence(
					Actions.moveTo(sx, sy, 0.3f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							iscanying = false;
						}
					}),
					Actions.rotateTo(360, 0.2f),
					Actions.delay(0.15f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							for (Role role : canyings) {
								role.hpbar.remove();
								role.remove();
							}
							canyings.clear();
						}
					}),
					Actions.moveTo(x,y, 0.2f),
					Actions.rotateTo(0)
					));
		}
	}

	public void setXuanYunCount(int xuanYunCount) {
		this.xuanYunCount = xuanYunCount;
	}

	public void setXiXue(boolean isXiXue) {
		this.isXiXue = isXiXue;
	}

	/**
	 * 是否跳过动画
	 * @param isTiaoguo
	 */
	public void setTiaoguo(boolean isTiaoguo) {
		this.isTiaoguo = isTiaoguo;
	}
	/**
	 * Skip-animation mode, checked by most combat methods to choose between resolving at once and
	 * playing actions.
	 */
	private boolean isTiaoguo;

	public void setZaoJi(boolean isZaoJi) {
		this.isZaoJi = isZaoJi;
	}

	public boolean isZaoJi() {
		return isZaoJi;
	}

	public boolean isDuJi() {
		return isDuJi;
	}

	public void setDuJi(boolean isDuJi) {
		this.isDuJi = isDuJi;
	}

	public boolean isJuJi() {
		return isJuJi;
	}

	public boolean isDunQiang() {
		return isDunQiang;
	}

	public boolean isGeDang() {
		return isGeDang;
	}

	public boolean isXuWu() {
		return isXuWu;
	}

	public boolean isTiaoguo() {
		return isTiaoguo;
	}

	public void setSkillShiFangUp(float skillShiFangUp) {
		this.skillShiFangUp = skillShiFangUp;
	}

	public void setSkill1(Skill1 s) {
		this.skill1 = s;
	}

	public void setSkill2(Skill2 s) {
		this.skill2 = s;
	}

	public void setAddFanTan(boolean addFanTan) {
		this.addFanTan = addFanTan;
	}
	public void setAddXiShou(boolean addXiShou) {
		this.addXiShou = addXiShou;
		// Clears hasFanTan but not addFanTan; with both add flags set, jiaXue gives the reflect
		// shield.
		if (hasFanTan && addXiShou) {//只能加一个
			hasFanTan = false;
		}
	}

	public boolean isAddFanTan() {
		return addFanTan;
	}
	public boolean isAddXiShou() {
		return addXiShou;
	}
	
	/**
	 * 给目标加血，并按设置附加反弹盾或吸收盾
	 * @param target 加血目标
	 * @param huifuliang 加血量
	 */
	public void jiaXue(final Role target,final float huifuliang){
		// Animated, the shield and the heal are applied at the midpoint of the hop sequence.
		if (isTiaoguo) {
			if (isAddFanTan()) {
				target.setHasFanTan(true);
			}else if (isAddXiShou()) {
				target.setHasXiShou(true);
			}
			target.huifu(huifuliang);
		}else {
			addAction(Actions.sequence(Actions.moveBy(0, 20, 0.1f),Actions.moveBy(0, -20, 0.1f),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					if (isAddFanTan()) {
						new FanTanDun(target);
						target.setHasFanTan(true);
					}else if (isAddXiShou()) {
						new XiShouDun(target);
						target.setHasXiShou(true);
					}
					target.huifu(huifuliang);
				}
			}),Actions.moveBy(0, 20, 0.1f),Actions.moveBy(0, -20, 0.1f),Actions.moveBy(0, 0, 0.1f)));
		}
	}

	/**
	 * 治疗
	 * @param add
	 */
	public void huifu(final float add) {
		if (isTiaoguo) {
			// In skip mode the heal is added at once, capped at maxHp as on the animated path.
			hp += add;
			if (hp > maxHp) {
				hp = maxHp;
			}
		} else {
			// The label shows the requested amount, not the capped gain, e.g. hp 900/1000 with add
			// 250 shows "+250" but gains 100; hp changes only at the green peak.
			cardImage.roleImage.addAction(Actions.sequence(Actions.color(Color.GREEN, 0.1f), Actions.run(new Runnable() {

				@Override
				public void run() {
					final Label lable = new Label("+" + ((int) add), SkinFactory.getSkinFactory().getSkin(), "fight_green");
					cardImage.updataHP(hp, maxHp);
					lable.setSize(300, 50);
					lable.setAlignment(Align.center);
					lable.setPosition(getX() + (getWidth() - lable.getWidth()) / 2, getY() + (getHeight() - lable.getHeight()) / 2);
					getParent().addActor(lable);
					lable.addAction(Actions.sequence(Actions.moveBy(0, 60, 0.8f), Actions.run(new Runnable() {

						@Override
						public void run() {
							lable.remove();
						}
					})));
					hp += add;
					if (hp > maxHp) {
						hp = maxHp;
					}
					cardImage.updataHP(hp, maxHp);
				}
			}), Actions.color(Color.WHITE, 0.1f),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					if (hp <= 0) {
						dead();
					}
				}
			})));
			cardImage.bg.addAction(Actions.sequence(Actions.color(Color.GREEN, 0.1f) , Actions.color(Color.WHITE, 0.1f)));
		}
	}

	public int getGeziIndex() {
		// Attacker rows are reversed: 1 to 3 map to 7 to 9, 4 to 6 stay, 7 to 9 map to 1 to 3.
		// Defenders are shifted by 12, e.g. 2 becomes 14.
		if (isAttacker) {
			if (roleIndex <= 3) {
				geziIndex = roleIndex + 6;
			} else if (roleIndex <= 6) {
				geziIndex = roleIndex;
			}else if(roleIndex > 6){
				geziIndex = roleIndex - 6;
			}
		} else {
			geziIndex = roleIndex + 12;
		}
		return geziIndex;
	}

	public Role getEnemyRole_nomal() {
		return enemyRole_nomal;
	}

	public void setEnemyRole_nomal(Role enemyRole) {
		enemyRole_nomal = enemyRole;
	}

	public List<Role> getOwns() {
		return owns;
	}

	public List<Role> getEnemys() {
		return enemys;
	}

	public boolean isSuShe() {
		return isSuShe;
	}

	public boolean isXiXue() {
		return isXiXue;
	}

	public HPSprite getHpbar() {
		return hpbar;
	}

	public void setHpbar(HPSprite hpbar) {
		this.hpbar = hpbar;
	}

	@Override
	public MoveableHit createResource() {
		// The projectile image follows the profession: "magic" for 1, "arrow" for 3, and an empty
		// name otherwise.
		String regionName = "";
		if (roleData.card_profession == 1) { //法师
			regionName = "magic";
		}else if (roleData.card_profession == 3) { //弓弩手
			regionName = "arrow";
		}
		return new MoveableHit(regionName, resourcePool);
	}

	@Override
	public boolean validateResource(MoveableHit t) {
		return t == null;
	}

}
