/*
 * Builds a tutorial overlay that dims the whole stage, lifts one target actor above the dimming,
 * and points at it with a pulsing arrow and, for some isteach steps, a text panel. Each
 * constructor records the actor's z-index, parent and local position before changing anything.
 * STAGE_IMAGE only raises the actor in its parent's draw order, while the reparenting types move
 * it into this group at its stage coordinates. A click on the target calls removeActor, which uses
 * the recorded state to put the actor back according to type and then removes the overlay.
 */
package org.evdevel.hdlm.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.ScrollPane;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.dialogs.CardShopDialog;
import org.evdevel.hdlm.dialogs.CardsOvenDialog;
import org.evdevel.hdlm.dialogs.FuBenDialog;
import org.evdevel.hdlm.dialogs.ShiLianDialog;
import org.evdevel.hdlm.utils.Singleton;

/**
 * 新手教学组
 */
public class XinShouGroup extends Group {
	/**
	 * Set only through the setStage override, which scene2d calls when this group joins or leaves
	 * a stage.
	 */
	private Stage stage;
	Type type;
	Actor actor;// 希望显示的actor
	/**
	 * Recorded before the STAGE_IMAGE raise so that removeActor can restore the original draw
	 * order.
	 */
	private int zIndex;// actor的z轴
	Image imgIndex;// 指示箭头
	Image imgStuffBg;// 索引的物品的背景
	Label label;// 说明文字
	String stuff;
	/**
	 * Parent and local position recorded before reparenting; removeActor re-adds the actor to this
	 * parent at these coordinates.
	 */
	private Group parentGroup;// actor原来的父容器

	private float savedX, savedY;// 保存actor的位置
	private Vector2 stagePos;// actor的stage位置
	Dialog dialog;// 传入的dialog

	public XinShouGroup(Stage stage, Actor actor, Type type) {
		this.type=type;
		this.actor = actor;
		zIndex = actor.getZIndex();
		setSize(stage.getWidth(), stage.getHeight());
		// A black tint at 0.7 alpha over the whole group dims the screen, and adding it first
		// keeps it behind the target, arrow and panel.
		NinePatchDrawable bgDrawable = new NinePatchDrawable(new NinePatch(Game.getIntance().transition));
		Image image = new Image(bgDrawable);
		image.setColor(Color.BLACK);
		image.getColor().a = 0.7f;
		image.setSize(getWidth(), getHeight());
		addActor(image);
	
		// Added before the z-index change so that a value beyond the child count moves the actor
		// after this overlay and draws it on top.
		stage.addActor(this);
		switch (type) {
		case STAGE_IMAGE:
			actor.setZIndex(100);
			break;

			
		case LINEARGROUP:// linearGroup中的元素
			parentGroup = actor.getParent();
			savedX = actor.getX();
			savedY = actor.getY();

			// The group sits at (0,0) and has the stage's size, so stage coordinates can be used
			// directly as positions inside this group.
			stagePos = actor.localToStageCoordinates(new Vector2());
			actor.setPosition(stagePos.x, stagePos.y);
			// scene2d's addActor first detaches the actor from its old parent, which is why the
			// parent and position were recorded above.
			this.addActor(actor);
			break;
			
		default:
			break;
		}
		
		
		actor.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				removeActor();
			}
		});
		imgIndex = new Image(SkinFactory.getSkinFactory().getDrawable("130"));
		// The arrow sits just right of the target and is centred vertically on it; for an actor at
		// (100,200) sized 80x60 and a 40-high arrow, it lands at (180,210).
		imgIndex.setPosition(actor.getX() + actor.getWidth(), actor.getY() + actor.getHeight() / 2.0f - imgIndex.getHeight() / 2.0f);
		// The origin is set to the centre before the mirroring, so the arrow flips in place rather
		// than around its left edge.
		imgIndex.setOrigin(imgIndex.getWidth() / 2.0f, imgIndex.getHeight() / 2.0f);
		imgIndex.setScaleX(-1);
		// Fades to 0.2 alpha over 1s and back over 1s, repeating in a 2-second cycle for as long
		// as the overlay lives.
		imgIndex.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1f), Actions.alpha(1f, 1f))));
		addActor(imgIndex);

		// 教学进度
		int isteach = Singleton.getIntance().getUserData().getIsteach();

		TextureRegion stuffRegion = SkinFactory.getSkinFactory().getDrawable("162", TextureRegion.class);
		imgStuffBg = new Image(new NinePatch(stuffRegion, 20, 20, 20, 20));
		imgStuffBg.setSize(300, 200);

		// 说明文字
		label = new Label("", SkinFactory.getSkinFactory().getSkin());
		label.setFontScale(0.8f);
		label.setWidth(330);
		label.setWrap(true);

		if (isteach == 3 || isteach == 7) {// 关卡和阵形
			if (isteach == 3) {
				stuff = "点击“征服恶魔岛”可进入关卡之中。选在当前任务关卡，卡牌自动进行战斗。战斗结束后可获得经验、金钱以及饲料卡。";
				// The panel sits 100 px right of the arrow's x and 90 px lower, so it appears
				// beside the target.
				imgStuffBg.setPosition(actor.getX() + actor.getWidth() + 100, actor.getY() + actor.getHeight() / 2.0f - imgIndex.getHeight() / 2.0f
						- 90);
			} else {
				stuff = "布阵系统可以调配您所需要的卡片。将当前拥有的卡片置入上阵队列中，以此壮大队伍战力。";
				imgStuffBg.setPosition(actor.getX() + actor.getWidth() + 100, actor.getY() + actor.getHeight() / 2.0f - imgIndex.getHeight() / 2.0f);
			}

			label.setText(stuff);
			// Offsets the text 20 px in from the panel edge and halfway up its 200 px height.
			label.setPosition(imgStuffBg.getX() + 20, imgStuffBg.getY() + 100);
			addActor(imgStuffBg);
			addActor(label);

		} else if (isteach == 5 || isteach == 12 || isteach == 16) {// 徽章商店，卡牌熔炉，塔

			if (isteach == 5) {
				stuff = "徽章商店出售白、绿、蓝、紫四种级别的卡牌，您可以在徽章充足的前提下购买相应颜色的卡牌。";
			} else if (isteach == 12) {
				stuff = "卡牌熔炉用以强化卡牌。吞噬饲料卡，可强化选中的卡牌。吞噬的饲料卡越多，卡片等级越高，战力越强大。饲料卡从普通副本中战斗获得。";
			} else {
				stuff = "爬塔是每日的必须课之一。随着试炼塔层数越高，关卡越难，奖励就越多。每日有一次重置机会，回到试炼塔底层，如果战斗失败三次，当日将不可再爬塔。";
			}
			label.setText(stuff);
			// For these steps the panel opens to the left: for an actor at x 500 with width 100,
			// it starts at x 150 and its 300 px width ends at 450, just left of the actor.
			imgStuffBg.setPosition(actor.getX() + actor.getWidth() - 450,
					actor.getY() + actor.getHeight() / 2.0f - imgIndex.getHeight() / 2.0f - 100);
			label.setPosition(imgStuffBg.getX() + 20, imgStuffBg.getY() + 100);
			addActor(imgStuffBg);
			addActor(label);
		}

	}
	/**
	 * Used with an open dialog; the actor's stage position is taken while it is still inside the
	 * dialog, and the overlay is added to the stage last.
	 */
	public XinShouGroup(Stage stage, Actor actor, Type type, Dialog dialog) {
		this.dialog = dialog;
		this.type =type;
		this.actor = actor;
		zIndex = actor.getZIndex();


		parentGroup = actor.getParent();
		savedX = actor.getX();
		savedY = actor.getY();

		System.out.println("当前教学步骤:" + Singleton.getIntance().getUserData().getIsteach());

		setSize(stage.getWidth(), stage.getHeight());
		NinePatchDrawable bgDrawable = new NinePatchDrawable(new NinePatch(Game.getIntance().transition));
		Image image = new Image(bgDrawable);
		image.setColor(Color.BLACK);
		image.getColor().a = 0.7f;
		image.setSize(getWidth(), getHeight());
		addActor(image);
		// Computed before reparenting; after the actor moves into this group it would give
		// coordinates in the new parent.
		stagePos = actor.localToStageCoordinates(new Vector2());

		switch (type) {

		case LINEARGROUP:
			actor.setPosition(stagePos.x, stagePos.y);
			// For ShiLianDialog the computed stage position is replaced by a fixed spot at
			// (150,120).
			if (dialog instanceof ShiLianDialog)
				actor.setPosition(150, 120);
			break;

		case SCROLLPANE:// 滚动面板中的元素，按屏幕宽度修正位置
			// Matches actors whose parent's parent is a ScrollPane, then shifts them by a dialog-
			// and screen-width-specific amount; at 800 wide in CardShopDialog a stage y of 400
			// becomes 90.
			if (parentGroup.getParent().getParent() instanceof ScrollPane) {
				if (dialog instanceof CardShopDialog) {
					// A width other than 800, 960 or 1280 matches no case, so the actor keeps its
					// old local coordinates inside this group.
					switch (Constant.SCREEN_WIDTH) {
					case 800:
						actor.setPosition(stagePos.x, stagePos.y - 310);
						break;
					case 960:
						actor.setPosition(stagePos.x, stagePos.y - 290);
						break;
					case 1280:
						actor.setPosition(stagePos.x, stagePos.y - 290);
						break;
					}
				} else if (dialog instanceof CardsOvenDialog) {
					switch (Constant.SCREEN_WIDTH) {
					case 800:
						// Picks between two offsets according to getTag.
						if (this.getTag() == 0)
							actor.setPosition(stagePos.x, stagePos.y - 15);
						else
							actor.setPosition(stagePos.x, stagePos.y);
						break;
					case 960:
						if (this.getTag() == 0)
							actor.setPosition(stagePos.x, stagePos.y - 440);
						else
							actor.setPosition(stagePos.x, stagePos.y + 5);
						break;
					case 1280:
						if (this.getTag() == 0)
							actor.setPosition(stagePos.x, stagePos.y - 15);
						else
							actor.setPosition(stagePos.x, stagePos.y);
						break;
					}
				} else if (dialog instanceof FuBenDialog) {
					switch (Constant.SCREEN_WIDTH) {
					case 800:
						actor.setPosition(stagePos.x, stagePos.y - 360);
						break;
					case 960:
						actor.setPosition(stagePos.x, stagePos.y - 360);
						break;
					case 1280:
						actor.setPosition(stagePos.x, stagePos.y - 360);
						break;
					}
				}
			}

			// cardsovendialog中LinearGroup里的元素
			else if (parentGroup.getParent() instanceof LinearGroup && dialog instanceof CardsOvenDialog) {
				switch (Constant.SCREEN_WIDTH) {
				case 800:
					actor.setPosition(stagePos.x + 65, stagePos.y + 75);
					break;
				case 960:
					actor.setPosition(stagePos.x + 65, stagePos.y + 62);
					break;
				case 1280:
					actor.setPosition(stagePos.x + 65, stagePos.y + 75);
					break;
				}
			}
			// cardsovendialog中的元素, where neither case above placed it
			else if (dialog instanceof CardsOvenDialog) {
				switch (Constant.SCREEN_WIDTH) {
				case 800:
					actor.setPosition(stagePos.x, stagePos.y - 15);
					break;
				case 960:
					actor.setPosition(stagePos.x, stagePos.y);
					break;
				case 1280:
					actor.setPosition(stagePos.x, stagePos.y);
					break;
				}
			}
			break;
		}

		System.out.println("vector.x:" + stagePos.x + "vector.y:" + stagePos.y);
		// Types with no placement branch here are added with their local position unchanged.
		this.addActor(actor);

		actor.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				removeActor();
			}
		});
		imgIndex = new Image(SkinFactory.getSkinFactory().getDrawable("130"));

		TextureRegion stuffRegion = SkinFactory.getSkinFactory().getDrawable("162", TextureRegion.class);
		imgStuffBg = new Image(new NinePatch(stuffRegion, 20, 20, 20, 20));
		imgStuffBg.setSize(300, 200);

		imgIndex.setPosition(actor.getX() + actor.getWidth(), actor.getY() + actor.getHeight() / 2.0f - imgIndex.getHeight() / 2.0f);
		imgIndex.setOrigin(imgIndex.getWidth() / 2.0f, imgIndex.getHeight() / 2.0f);
		imgIndex.setScaleX(-1);
		imgIndex.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1f), Actions.alpha(1f, 1f))));
		addActor(imgIndex);

		// 教学进度
		int isteach = Singleton.getIntance().getUserData().getIsteach();

		// 说明文字
		label = new Label("", SkinFactory.getSkinFactory().getSkin());
		label.setFontScale(0.8f);
		label.setWidth(330);
		label.setWrap(true);

		// Only steps 3 and 5 get a text panel from this constructor; any other step shows just the
		// dimming, the target and the arrow.
		if (isteach == 3 || isteach == 5) {// 关卡和商店
			if (isteach == 3) {
				stuff = "点击解锁的关卡，便可进入征服恶魔岛的征途。在通关副本后，该关卡开启“扫荡”和“跳过”功能，使战斗更加快速便捷。";
			} else {
				stuff = "当前您有20枚白色徽章，您可以任意选择购买一张白色的卡片。";
			}
			label.setText(stuff);
			imgStuffBg.setSize(300, 200);
			imgStuffBg.setPosition(actor.getX() + actor.getWidth() + 100, actor.getY() + actor.getHeight() / 2.0f - imgIndex.getHeight() / 2.0f
					- 90);

			label.setPosition(imgStuffBg.getX() + 20, imgStuffBg.getY() + 100);
			addActor(imgStuffBg);
			addActor(label);

		}

		System.out.println("当前教学步骤:" + Singleton.getIntance().getUserData().getIsteach());
		// Adding to the stage triggers setStage, which fills the stage field returned by getStage.
		stage.addActor(this);

	}

	@Override
	public Stage getStage() {
		return stage;
	}
	public int getTag() {
		return 0;
	}

	/**
	 * Undoes the constructor's changes: it restores the recorded z-index, or re-adds the actor to
	 * its recorded parent at the recorded position. scene2d appends it as that parent's last
	 * child. It then returns the result of removing this overlay from its parent.
	 */
	public boolean removeActor() {
		switch (type) {
		case STAGE_IMAGE:
			actor.setZIndex(zIndex);
			break;
	
		case LINEARGROUP:
		case SCROLLPANE:
			actor.setPosition(savedX, savedY);
			parentGroup.addActor(actor);
			break;
	
		default:
			break;
		}
		return super.remove();

	}

	@Override
	public void setStage(Stage stage) {
		this.stage = stage;
	}

	/**
	 * Selects how the target is lifted and restored; GROUP matches no case in any of the switches
	 * here.
	 */
	public enum Type {
		STAGE_IMAGE, LINEARGROUP, SCROLLPANE, GROUP

	}

}
