/*
 * Builds the home screen: a background stage plus a game stage filled with clickable images, each
 * named with a numeric code that one shared listener parses to pick which dialog to open. The
 * user's tutorial step from getIsteach decides which guide page or highlight appears, and a step
 * of -1 first asks the server whether to enter the tutorial at all. Server calls run on a worker
 * thread through Game.startThread, and their results are applied back on the render thread through
 * Gdx.app.postRunnable. The constructor publishes the screen in the static instance, and the
 * static player head is rebuilt by build, so update only works after build has run.
 */
package org.evdevel.hdlm.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.handler.GameScreen;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.hdlm.actor.HomeBackgroud;
import org.evdevel.hdlm.actor.Rolling;
import org.evdevel.hdlm.actor.XinShouGroup;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.dialogs.BagDialog;
import org.evdevel.hdlm.dialogs.BuZhenDialog;
import org.evdevel.hdlm.dialogs.CardCollectDialog;
import org.evdevel.hdlm.dialogs.CardShopDialog;
import org.evdevel.hdlm.dialogs.CardsDialog;
import org.evdevel.hdlm.dialogs.CardsOvenDialog;
import org.evdevel.hdlm.dialogs.ChatDialog;
import org.evdevel.hdlm.dialogs.ChongzhiDialog;
import org.evdevel.hdlm.dialogs.CompFieldDialog;
import org.evdevel.hdlm.dialogs.CompestDialog;
import org.evdevel.hdlm.dialogs.CrazerDialog;
import org.evdevel.hdlm.dialogs.EmailDialog;
import org.evdevel.hdlm.dialogs.FriendDialog;
import org.evdevel.hdlm.dialogs.FuBenDialog;
import org.evdevel.hdlm.dialogs.GuideDialog;
import org.evdevel.hdlm.dialogs.MenuDialog;
import org.evdevel.hdlm.dialogs.MessageDialog;
import org.evdevel.hdlm.dialogs.MissonDialog;
import org.evdevel.hdlm.dialogs.NewPackDialog;
import org.evdevel.hdlm.dialogs.OrderDialog;
import org.evdevel.hdlm.dialogs.ShiLianDialog;
import org.evdevel.hdlm.dialogs.ShopDialog;
import org.evdevel.hdlm.dialogs.TowerSuperDialog;
import org.evdevel.hdlm.drawables.DeskOption;
import org.evdevel.hdlm.drawables.PlayerHeadUI;
import org.evdevel.hdlm.utils.Singleton;

public class HomeScreen extends GameScreen implements GuideDialog.InterfaceJiaoxue {
	/**
	 * Set by the constructor, so it points at the most recently constructed screen unless
	 * setInstance replaces it.
	 */
	public static HomeScreen instance;
	Rolling rolling;

	public HomeScreen() {
		super();
		instance = this;
	}

	/**
	 * Replaced on every build; update calls player.update(), so it needs build to have run first.
	 */
	public static PlayerHeadUI player;

	public static HomeScreen getInstance() {
		return instance;
	}

	public static void setInstance(HomeScreen instance) {
		HomeScreen.instance = instance;
	}

	Image imgSofa;
	Image imgBz;
	Image imgEvil;
	Image imgTowel;
	Image imgCardBurn;
	Image imgCardStore;
	private Image yunImage;
	private Image yun2Image;

	/**
	 * Adds five DeskOption buttons with the ids 250, 252, 254, 256 and 258, which match the 250 to
	 * 258 cases of menuClickListener. The group sits at y = stage height - 130, so the first row
	 * at y = 125 lands at stage height - 5, and the last option at y = -100 lands at stage height
	 * - 230.
	 */
	public void addOption() {
		Group group = new Group();
		group.setSize(350, 200);
		// The group's right edge is flush with the stage. The extra 70 lifts it partly above the
		// top, and the child at y = -100 reaches below the group's own bounds. Only the options
		// take touches, so the 商城 button under the group's bounds still gets its clicks.
		group.setPosition(gameStage.getWidth() - group.getWidth(), gameStage.getHeight() - group.getHeight() + 70);
		group.setTouchable(Touchable.childrenOnly);
		DeskOption deskOption = new DeskOption(250, menuClickListener);
		deskOption.setPosition(20, 125);
		group.addActor(deskOption);

		deskOption = new DeskOption(252, menuClickListener);
		deskOption.setPosition(110, 125);
		group.addActor(deskOption);

		deskOption = new DeskOption(254, menuClickListener);
		deskOption.setPosition(200, 125);
		group.addActor(deskOption);

		deskOption = new DeskOption(256, menuClickListener);
		deskOption.setPosition(300, 20);
		group.addActor(deskOption);

		deskOption = new DeskOption(258, menuClickListener);
		deskOption.setPosition(300,-100);
		group.addActor(deskOption);

		gameStage.addActor(group);
	}

	@Override
	protected void build() {
		LinearGroup btnGroup;

		// The background stage is built without keeping aspect ratio and the game stage with it,
		// so the background can fill the whole screen while the game stage keeps its proportions.
		backStage = new Stage(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, false);

		// setBackgroud2 is protected, so a subclass override may return null; the check then skips
		// the background and only the game stage is drawn.
		Image setBackgroud2 = setBackgroud2();// 房间背景
		gameStage = new Stage(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, true);
		if (setBackgroud2 != null) {
			setBackgroud2.setSize(backStage.getWidth(), backStage.getHeight());
			backStage.addActor(setBackgroud2);
		}

		player = new PlayerHeadUI();
		player.setPosition(10, gameStage.getHeight() - player.getHeight());
		player.update();

		// Drawable names are skin keys looked up through SkinFactory, not click codes; only
		// setName values route clicks.
		imgSofa = new Image(SkinFactory.getSkinFactory().getDrawable("239"));
		imgSofa.setPosition(240, 10);
		gameStage.addActor(imgSofa);

		btnGroup = new LinearGroup(0);
		btnGroup.setMargin(80);

		imgBz = new Image(SkinFactory.getSkinFactory().getDrawable("287"));
		// Name 9 makes a click on this image open BuZhenDialog.
		imgBz.setName("9");
		imgBz.addListener(menuClickListener);
		btnGroup.addActor(imgBz);
		// The expression i + 240 + "" adds the numbers before turning them into a string, so i = 1
		// loads drawable "241". The names 0, 1 and 2 open CardsDialog, BagDialog and MissonDialog.
		for (int i = 0; i < 3; i++) {
			Image image = new Image(SkinFactory.getSkinFactory().getDrawable(i + 240 + ""));
			image.setName(i + "");
			image.addListener(menuClickListener);
			btnGroup.addActor(image);
		}
		btnGroup.setPosition(260, 20);

		Image imgMall = new Image(SkinFactory.getSkinFactory().getDrawable("236"));
		imgMall.setName("7");
		// Top-right corner, inset 20 pixels; name 7 opens ShopDialog and keeps it in
		// tempShopDialog.
		imgMall.setPosition(gameStage.getWidth() - imgMall.getWidth() - 20, gameStage.getHeight() - imgMall.getHeight() - 20);
		imgMall.addListener(menuClickListener);
		gameStage.addActor(imgMall);

		Image imgMenu = new Image(SkinFactory.getSkinFactory().getDrawable("237"));
		imgMenu.setName("8");
		imgMenu.setPosition(gameStage.getWidth() - imgMenu.getWidth() - 10, 10);
		imgMenu.addListener(menuClickListener);
		gameStage.addActor(imgMenu);

		Image feichuan = new Image(SkinFactory.getSkinFactory().getDrawable("feichuan"));
		feichuan.setPosition(100, 200);
		// Bobs forever between y = 210 and y = 195, two seconds per move. It has no listener, so
		// clicking it opens nothing.
		feichuan.addAction(Actions.forever(Actions.sequence(Actions.moveTo(100, 210, 2), Actions.moveTo(100, 195, 2))));
		gameStage.addActor(feichuan);

		// These four images are fields rather than locals because firstSet points tutorial
		// highlights at them; their names 11, 13, 15 and 14 open FuBenDialog, ShiLianDialog,
		// CardsOvenDialog and CardShopDialog.
		imgEvil = new Image(SkinFactory.getSkinFactory().getDrawable("246"));
		imgEvil.setName("11");
		imgEvil.setPosition(200, 300);
		imgEvil.addListener(menuClickListener);
		gameStage.addActor(imgEvil);
		
		imgTowel = new Image(SkinFactory.getSkinFactory().getDrawable("245"));
		imgTowel.setName("13");
		imgTowel.setPosition(450, 400);
		imgTowel.addListener(menuClickListener);
		gameStage.addActor(imgTowel);
		
		imgCardBurn = new Image(SkinFactory.getSkinFactory().getDrawable("248"));
		imgCardBurn.setName("15");
		imgCardBurn.setPosition(740, 140);
		imgCardBurn.addListener(menuClickListener);
		gameStage.addActor(imgCardBurn);
		
		imgCardStore = new Image(SkinFactory.getSkinFactory().getDrawable("247"));
		imgCardStore.setName("14");
		imgCardStore.setPosition(540, 220);
		imgCardStore.addListener(menuClickListener);
		gameStage.addActor(imgCardStore);

		Image imgEmail = new Image(SkinFactory.getSkinFactory().getDrawable("290"));
		// Name 16 opens EmailDialog.
		imgEmail.setName("16");
		imgEmail.setPosition(10, 160);
		imgEmail.addListener(menuClickListener);
		gameStage.addActor(imgEmail);
		
		// Scene2d draws later children on top and hit-tests them first, so the button row, then
		// the player head, then the option group overlay the room images added before them.
		gameStage.addActor(btnGroup);
		gameStage.addActor(player);
		addOption();
		// Must come after all the images above are created, since firstSet passes imgEvil,
		// imgCardStore, imgBz, imgCardBurn and imgTowel to XinShouGroup.
		firstSet();

		// Does nothing unless the tutorial step is -1.
		xinshoujiaoxue();

		Singleton.getIntance().setPause(false);
		
		// Only once the tutorial is finished (step 0) does the screen reopen a dialog; the flags
		// are tested in the order fuben, arena, tower, and the first one set wins, so at most one
		// dialog opens.
		if(Singleton.getIntance().getUserData().getIsteach() == 0 &&Singleton.getIntance().isShowFuben() ){
			new FuBenDialog(this).show(gameStage);
		}else if(Singleton.getIntance().getUserData().getIsteach() == 0 &&Singleton.getIntance().isShowJJC){
			new CompFieldDialog(SkinFactory.getSkinFactory().getDrawable("90")).show(gameStage);
		}else if(Singleton.getIntance().getUserData().getIsteach() == 0 &&Singleton.getIntance().isShowTa()){
			new ShiLianDialog(SkinFactory.getSkinFactory().getDrawable("163")).show(gameStage);
		}
		
	}

	@Override
	public void create() {
		super.create();
	}

	/**
	 * Maps the tutorial step to what is shown. Steps 1, 2, 4, 6, 8, 9, 11, 13, 14, 15 and 17 open
	 * GuideDialog at pages 1 to 11 in that order, so step 8 shows page 5 and step 17 shows page
	 * 11. The other handled steps highlight one image through XinShouGroup, and any other value,
	 * such as 0 or -1, shows nothing. It is also re-run from showIndex and after the server
	 * accepts entering the tutorial.
	 */
	public void firstSet() {
		if (Singleton.getIntance().getUserData().getIsteach() == 1 || 
			Singleton.getIntance().getUserData().getIsteach() == 2 ||
			Singleton.getIntance().getUserData().getIsteach() == 4 || 
			Singleton.getIntance().getUserData().getIsteach() == 6 ||
			Singleton.getIntance().getUserData().getIsteach() == 8 ||
			Singleton.getIntance().getUserData().getIsteach() == 9 ||
			Singleton.getIntance().getUserData().getIsteach() == 11 ||
			Singleton.getIntance().getUserData().getIsteach() == 13 ||
			Singleton.getIntance().getUserData().getIsteach() == 14 ||
			Singleton.getIntance().getUserData().getIsteach() == 15 ||
			Singleton.getIntance().getUserData().getIsteach() == 17) {
			GuideDialog	guideDialog = new GuideDialog(this);
			guideDialog.show(gameStage);
			if (Singleton.getIntance().getUserData().getIsteach() == 1) {
				guideDialog.updateContent(1);
			}else if (Singleton.getIntance().getUserData().getIsteach() == 2) {
				guideDialog.updateContent(2);
			}else if (Singleton.getIntance().getUserData().getIsteach() == 4) {
				guideDialog.updateContent(3);
			} else if (Singleton.getIntance().getUserData().getIsteach() == 6) {
				guideDialog.updateContent(4);
			} else if (Singleton.getIntance().getUserData().getIsteach() == 8) {
				guideDialog.updateContent(5);
			} else if (Singleton.getIntance().getUserData().getIsteach() == 9) {
				guideDialog.updateContent(6);
			} else if (Singleton.getIntance().getUserData().getIsteach() == 11) {
				guideDialog.updateContent(7);
			} else if (Singleton.getIntance().getUserData().getIsteach() == 13) {
				guideDialog.updateContent(8);
			} else if (Singleton.getIntance().getUserData().getIsteach() == 14) {
				guideDialog.updateContent(9);
			} else if (Singleton.getIntance().getUserData().getIsteach() == 15) {
				guideDialog.updateContent(10);
			} else if (Singleton.getIntance().getUserData().getIsteach() == 17) {
				guideDialog.updateContent(11);
			}
		}
		// Steps 3 and 10 both point the highlight at the fuben image.
		if (Singleton.getIntance().getUserData().getIsteach() == 3 || 
				Singleton.getIntance().getUserData().getIsteach() == 10) {
			new XinShouGroup(gameStage, imgEvil, XinShouGroup.Type.STAGE_IMAGE);
		}
		if (Singleton.getIntance().getUserData().getIsteach() == 5) {
			new XinShouGroup(gameStage, imgCardStore, XinShouGroup.Type.STAGE_IMAGE);
		}
		
		
		// imgBz lives inside btnGroup instead of directly on the stage, which is why this
		// highlight uses the LINEARGROUP type rather than STAGE_IMAGE.
		if (Singleton.getIntance().getUserData().getIsteach() == 7) {
			new XinShouGroup(gameStage, imgBz, XinShouGroup.Type.LINEARGROUP);
		}

		if (Singleton.getIntance().getUserData().getIsteach() == 12) {
			new XinShouGroup(gameStage, imgCardBurn, XinShouGroup.Type.STAGE_IMAGE);
		}
		if (Singleton.getIntance().getUserData().getIsteach() == 16) {
			new XinShouGroup(gameStage, imgTowel, XinShouGroup.Type.STAGE_IMAGE);
		}
	}

	/**
	 * Shared by every clickable actor on this screen. Each such actor must carry a numeric name,
	 * because a missing or non-numeric name makes Integer.parseInt throw before the switch is
	 * reached.
	 */
	public ClickListener menuClickListener = new SingleClickListener(true) {

		public void onClick(InputEvent event, float x, float y) {
			int i = Integer.parseInt(event.getListenerActor().getName());
			System.out.println(i);
			switch (i) {
			case 0:
				new CardsDialog().show(gameStage);
				break;
			case 1:
				new BagDialog().show(gameStage);
				break;
			case 2:
				new MissonDialog(SkinFactory.getSkinFactory().getDrawable("38"), false).show(gameStage);
				break;
			case 3:
				new FriendDialog().show(gameStage);
				break;
			case 4:
				new OrderDialog().show(gameStage);
				break;
			case 5:
				new ChongzhiDialog(false).show(gameStage);
				break;
			case 6:
				new ChatDialog().show(gameStage);
				break;
			case 7:
				// Keeping the new dialog in tempShopDialog lets other code reach the open shop
				// through getTempShopDialog.
				ShopDialog shopDialog = new ShopDialog();
				tempShopDialog = shopDialog;
				shopDialog.show(gameStage);
				break;
			case 8:
				new MenuDialog().show(gameStage);
				break;
				
			case 250:
				new CrazerDialog(SkinFactory.getSkinFactory().getDrawable("158"), true).show(gameStage);
				break;
			case 252:
				new TowerSuperDialog(SkinFactory.getSkinFactory().getDrawable("157"), true).show(gameStage);
				break;
			case 254:
				new CompestDialog(SkinFactory.getSkinFactory().getDrawable("159"), true).show(gameStage);
				break;
			case 256:
				new NewPackDialog(SkinFactory.getSkinFactory().getDrawable("293"), false).show(gameStage);
				break;
			case 258:
				new CardCollectDialog(SkinFactory.getSkinFactory().getDrawable("295"), false).show(gameStage);
				break;
			case 9:// 作战阵法
				new BuZhenDialog(HomeScreen.this).show(gameStage);
				break;
			case 11:
				new FuBenDialog(HomeScreen.this).show(gameStage);
				break;
			case 12://竞技场
				new CompFieldDialog(SkinFactory.getSkinFactory().getDrawable("90")).show(gameStage);
				break;
			case 13:
				new ShiLianDialog(SkinFactory.getSkinFactory().getDrawable("163")).show(gameStage);
				break;
			case 14:
				new CardShopDialog(HomeScreen.this).show(gameStage);
				break;
			case 15:
				new CardsOvenDialog(HomeScreen.this).show(gameStage);
				break;
			case 16:// 邮箱
				new EmailDialog(true, 0).show(gameStage);
				break;
			default:
				break;
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
		}

	};

	@Override
	public void loadData() {

	}

	@Override
	public void render(float delta) {
		super.render(delta);
	}

	/**
	 * Returns a fresh HomeBackgroud on every call, so each build gets its own actor.
	 */
	protected Image setBackgroud2() {
		return new HomeBackgroud();
	}

	// 获取商城的对象
	private ShopDialog tempShopDialog;

	public ShopDialog getTempShopDialog() {
		return tempShopDialog;
	}

	public void setTempShopDialog(ShopDialog tempShopDialog) {
		this.tempShopDialog = tempShopDialog;
	}

	@Override
	public void showFuben() {
	}

	/**
	 * Callback from GuideDialog; re-running firstSet shows the page or highlight for whatever step
	 * the user data now holds.
	 */
	@Override
	public void showIndex() {
		firstSet();
	}

	/**
	 * Refreshes the static player head; it fails if build has not yet created player.
	 */
	public void update() {
		player.update();
	}

	/**
	 * Only for step -1: asks whether to enter the tutorial and posts the answer as enterToTeach.
	 * Both buttons share one JSONObject, so "flag" holds 0 for enter or 1 for skip, whichever was
	 * pressed last.
	 */
	public void xinshoujiaoxue() {
		if (Singleton.getIntance().getUserData().getIsteach() == -1) {
			MessageDialog messageDialog = MessageDialog.make("确定", "跳过", "是否进入新手教学");
			JSONObject jo = new JSONObject();
			messageDialog.setLeftClickListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					try {
						// post runs on a worker thread because it waits for the server; the reply
						// is then handed to Gdx.app.postRunnable so that user data and stage
						// actors are only changed on the render thread.
						Game.getIntance().startThread(new Runnable() {

							@Override
							public void run() {
								try {
									jo.put("flag", 0);
									final JSONObject obj = (JSONObject) GameManager.getIntance().controller.post("enterToTeach", jo);
									Gdx.app.postRunnable(new Runnable() {

										@Override
										public void run() {
											try {
												// A reply code of 0 means accepted. Setting the step
												// to 1 before calling firstSet makes the guide open
												// at page 1; any other code leaves the step at -1.
												if (obj.getInt("code") == 0) {
													Singleton.getIntance().getUserData().setIsteach(1);
													System.out.println("进入教学模式!");
													firstSet();
												} else {
													System.out.println("数据更新失败!");
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			messageDialog.setRightClickListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					Game.getIntance().startThread(new Runnable() {

						@Override
						public void run() {
							try {
								jo.put("flag", 1);
								final JSONObject obj = (JSONObject) GameManager.getIntance().controller.post("enterToTeach", jo);
								Gdx.app.postRunnable(new Runnable() {

									@Override
									public void run() {
										try {
											if (obj.getInt("code") == 0) {

												// On skip, the step becomes 0, the badge count is
												// set to 20, and the card in the reply's "new"
												// object is added to the user's cards. firstSet is
												// not called because step 0 shows no guide.
												Singleton.getIntance().getUserData().setIsteach(0);
												Singleton.getIntance().getUserData().setHuizhang_0(20);
												Singleton.getIntance().getUserCardsData().add(Tools.getObjectByMap(obj.getJSONObject("new"), UserCardsData.class));
												System.out.println("跳出了教学模式!");

											} else {
												System.out.println("数据更新失败!");
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
			});

			// The prompt appears at once, while the two listeners above only act when a button is
			// pressed.
			messageDialog.show(gameStage);

		}
	}
}
