/*
 * Runs the main menu: a 202-pixel-wide window shows one item of a sliding strip of menu images,
 * two arrow buttons slide that strip, and a shared click listener dispatches on each image's
 * numeric name to dialogs, login, registration or exit. loadData fills the shared Singleton lookup
 * maps from database queries only where they are still null, then connects the controller. Login
 * and registration results come back through the ILogin, IQuickRegist and IRegist callbacks. These
 * store account and user data in Singleton, then either open a role-selection dialog or switch to
 * HomeScreen. The isclick flag lets only one slide animation run at a time.
 */
package org.evdevel.hdlm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.handler.GameScreen;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.datas.UserData;
import org.evdevel.hdlm.dialogs.AboutDialog;
import org.evdevel.hdlm.dialogs.HelpDialog;
import org.evdevel.hdlm.dialogs.LoginDialog;
import org.evdevel.hdlm.dialogs.MusicSetDialog;
import org.evdevel.hdlm.dialogs.RegistDialog;
import org.evdevel.hdlm.dialogs.SelectRoleDialog;
import org.evdevel.hdlm.drawables.Toast;
import org.evdevel.hdlm.effects.Effect;
import org.evdevel.hdlm.interfaces.ILogin;
import org.evdevel.hdlm.interfaces.IQuickRegist;
import org.evdevel.hdlm.interfaces.IRegist;
import org.evdevel.hdlm.ui.GroupOnly;
import org.evdevel.hdlm.utils.Singleton;

public class MenuScreen extends GameScreen implements ILogin,IQuickRegist,IRegist {
	
	private  HorizontalGroup menuGroup;
	private  HorizontalGroup dengluGroup;
	private Adapter<Image> dengluAdapter;
	private Group currentGroup;
	private GroupOnly totalGroup;
	Effect effect;
	/**
	 * Cleared when an arrow starts a slide and set again by the RunnableAction queued after the
	 * move, so clicks during the 0.5 s animation are ignored.
	 */
	private boolean isclick = true;
	@Override
	protected void build() {
		super.build();
		Singleton.getIntance().isExit = false;//关闭游戏退出标志
		TextureRegion xiaoguan=SkinFactory.getSkinFactory().getDrawable("170", TextureRegion.class);
		Image xiaogu=new Image(xiaoguan);
		// Centers the frame image horizontally at y 20; the strip window and both arrows are
		// placed relative to its x.
		xiaogu.setPosition(gameStage.getWidth()/2-xiaogu.getWidth()/2,20);
		gameStage.addActor(xiaogu);
		
		totalGroup=new GroupOnly();
		// Width 202 matches one menu image, so the strip is positioned to show a single item at a
		// time.
		totalGroup.setSize(202, 100);
		menuGroup=new HorizontalGroup();
		menuGroup.setTouchable(Touchable.childrenOnly);
		// Index 1 is skipped, so the strip holds five images named 0, 2, 3, 4 and 5, matching the
		// switch cases in menuClickListener, with drawables 173 and 175 to 178.
		for (int i = 0; i < 6; i++) {
			if (i == 1) {
				continue;
			}
			TextureRegion zhuyeAction = SkinFactory.getSkinFactory().getDrawable((173+i) + "", TextureRegion.class);
			Image zhuyeActionImage = new Image(zhuyeAction);
			zhuyeActionImage.setWidth(202);
			zhuyeActionImage.setName(i + "");
			zhuyeActionImage.addListener(menuClickListener);
			menuGroup.addActor(zhuyeActionImage);
		}
		totalGroup.addActor(menuGroup);
		menuGroup.setPosition(0, 20);
		totalGroup.setPosition(xiaogu.getX()+98, 55);
		gameStage.addActor(totalGroup);
		//登陆游戏
		dengluGroup = new HorizontalGroup();
		for (int i = 0; i < 5; i++) {
			TextureRegion zhuyeAction = SkinFactory.getSkinFactory().getDrawable((180+i) + "", TextureRegion.class);
			Image zhuyeActionImage = new Image(zhuyeAction);
			zhuyeActionImage.setWidth(202);
			// Names become 7 to 11 so these images reach the login-related switch cases without
			// colliding with the main menu's 0 to 5.
			zhuyeActionImage.setName(i+7 + "");
			zhuyeActionImage.addListener(menuClickListener);
			dengluGroup.addActor(zhuyeActionImage);
		}
		dengluGroup.setPosition(0, 20);
		currentGroup=menuGroup;
		// Two empty groups are placed on either side of the strip window: this one starts at the
		// window's right edge and is 500 wide, and group2 runs from x 0 to the window's left edge.
		Group group = new Group();
		group.setSize(500, 100);
		group.setPosition(xiaogu.getX() + 98 + 202, 55);
		gameStage.addActor(group);
		Group group2 = new Group();
		group2.setSize(xiaogu.getX() + 98, 100);
		group2.setPosition(0, 55);
		gameStage.addActor(group2);
		
		TextButton leftArrow=Tools.createTextButton("", SkinFactory.getSkinFactory().getSkin(), "menu_jiantou");
		leftArrow.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (isclick) {
					isclick=false;
					// Sliding left moves the strip right by one item, clamped at 0 so the first
					// item cannot move past the window's left edge; for example, x -202 becomes 0,
					// and x 0 stays at 0.
					final float nextX=currentGroup.getX()+202;
					float finalX;
					if (nextX > 0) {
						finalX = 0;
					}else {
						finalX = nextX;
					}
					RunnableAction runnableAction=new RunnableAction();
					currentGroup.addAction(Actions.sequence(Actions.moveTo(finalX, 20, 0.5f),runnableAction));
					// Setting the runnable after addAction still works because the sequence only
					// reaches the RunnableAction on later frames, after the move finishes.
					runnableAction.setRunnable(new Runnable() {
						@Override
						public void run() {
							isclick = true;
						}
					});
				}
			}
		});
		leftArrow.setPosition(xiaogu.getX()+30, 45);
		gameStage.addActor(leftArrow);
		TextButton rightArrow = Tools.createTextButton("", SkinFactory.getSkinFactory().getSkin(), "menu_jiantoufan");
		rightArrow.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (isclick) {
					isclick = false;
					final float nextX = currentGroup.getX() - 202;
					float finalX;
					// The lower bound is 202 * currentcount, which is -808 for the five-item
					// strip, leaving the fifth item in the window. For example, x -606 becomes
					// -808, and x -808 gives -1010, which is clamped back to -808.
					if (nextX < 202 * currentcount) {
						finalX = 202 * currentcount;
					} else {
						finalX = nextX;
					}
					RunnableAction runnableAction = new RunnableAction();
					currentGroup.addAction(Actions.sequence(Actions.moveTo(finalX, 20, 0.5f), runnableAction));
					runnableAction.setRunnable(new Runnable() {
						@Override
						public void run() {
							isclick = true;
						}
					});
				}
			}
		});
		rightArrow.setPosition(xiaogu.getX()+xiaogu.getWidth()-75, 45);
		gameStage.addActor(rightArrow);
		
		
	}
	
	/**
	 * Negative count of items that can scroll past the window; -4 is five items minus the one
	 * visible, and case 11 resets it to this value.
	 */
	private int currentcount = -4;
	private SingleClickListener menuClickListener=new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Each image's name is its action number, so parseInt never sees a non-numeric name
			// from images built in build.
			switch (Integer.parseInt(event.getListenerActor().getName())) {
			case 0://进入游戏
				System.out.println("登陆游戏");
				// Runs on a separate thread; with no stored account it quick-registers, otherwise
				// it logs in with the saved name and password. The result arrives through this
				// screen's callbacks.
				GameManager.getIntance().startThread(new Runnable() {
					@Override
					public void run() {
						String[] accounts = Singleton.getIntance().getAccount();
						if (accounts == null) {
							GameManager.getIntance().quickRegist(MenuScreen.this);
						} else {
							// 后台直接登陆
							GameManager.getIntance().login(accounts[0], accounts[1], MenuScreen.this);
						}
					}
				});
				break;
			case 2://游戏帮助
				new HelpDialog().show(gameStage);
				break;
			case 3://关于游戏
				new AboutDialog().show(gameStage);
				break;
			case 4://游戏设置
				new MusicSetDialog().show(gameStage);
				break;
			case 5://退出游戏
				// The exit flag is set before exitGame so that code checking Singleton sees the
				// exit as intentional; build clears it again.
				Singleton.getIntance().isExit = true;
				GameManager.getIntance().bridgeListener.exitGame();
				break;
			// Unlike case 0, a missing stored account only shows a toast here instead of
			// registering.
			case 7://登陆游戏
				GameManager.getIntance().startThread(new Runnable() {
					@Override
					public void run() {
						String[] accounts = Singleton.getIntance().getAccount();
						if (accounts == null) {
							GameManager.getIntance().showToast("未检测到您的用户名和密码，请选择切换账号登陆！~");
						} else {
							// 后台直接登陆
							GameManager.getIntance().login(accounts[0], accounts[1], MenuScreen.this);
						}
					}
				});
				break;
			case 8://切换账户
				new LoginDialog(MenuScreen.this,MenuScreen.this).show(gameStage);
				break;
			case 9://快速注册
				GameManager.getIntance().quickRegist(MenuScreen.this);
				break;
			case 10:// 注册帐号
				new RegistDialog(MenuScreen.this).show(gameStage);
				break;
			// Restores the main strip: clears the window group, puts menuGroup back at x 0, and
			// resets the scroll bound and click flag so the arrows work from the first item.
			case 11:// 返回主菜单
				currentGroup=menuGroup;
				currentcount = -4;
				isclick =true;
				totalGroup.clear();
				currentGroup.setX(0);
				totalGroup.addActor(currentGroup);
				break;
			default:
				break;
			}

		}
	};
	
	@Override
	public void create() {
		super.create();
	}

	@Override
	public void loadData() {
		try {
			//获取Map
			Game.getIntance().showProgress();
			if (Singleton.getIntance().getCardsMap() == null) {
				Map cardsMap=GameManager.getIntance().bridgeListener.getMapForJson("select * from cards", "id", Integer.class);
				Singleton.getIntance().setCardsMap(cardsMap);
			}

			if (Singleton.getIntance().getSkillMap() == null) {
				Map skillMap=GameManager.getIntance().bridgeListener.getMapForJson("select * from skill", "id",String.class);
				Singleton.getIntance().setSkillMap(skillMap);
			}
			

			if (Singleton.getIntance().getGuanMap() == null) {
				Map stageMap=GameManager.getIntance().bridgeListener.getMapForJson("select * from guan", "id", String.class);
				Singleton.getIntance().setGuanMap(stageMap);
			}
			

			if (Singleton.getIntance().getGoodsMap() == null) {

				Map goodsMap=GameManager.getIntance().bridgeListener.getMapForJson("select * from shop ", "id",String.class);
				Singleton.getIntance().setGoodsMap(goodsMap);
			}
			

			if (Singleton.getIntance().getEquipMap() == null) {
				// The equip map is the subset of cards whose id is 1 to 10.
				Map equipMap=GameManager.getIntance().bridgeListener.getMapForJson("select * from cards where id>0 and id<11", "id", String.class);
				Singleton.getIntance().setEquipMap(equipMap);
			}
			

			if (Singleton.getIntance().getLiBaoMap() == null) {
				Map libaomap=GameManager.getIntance().bridgeListener.getMapForJson("select * from shop where type=0", "id",String.class);
				Singleton.getIntance().setLiBaoMap(libaomap);
			}
			

			if (Singleton.getIntance().getDaoJuMap() == null) {
				
				Map daojumap=GameManager.getIntance().bridgeListener.getMapForJson("select * from shop where type=2", "id", String.class);
				Singleton.getIntance().setDaoJuMap(daojumap);
			}
			

			if (Singleton.getIntance().getTaMap() == null) {
				Map loumap=GameManager.getIntance().bridgeListener.getMapForJson("select * from lou ", "id", Integer.class);
				Singleton.getIntance().setTaMap(loumap);
			}
			

			if (Singleton.getIntance().animMap==null) {
				Singleton.getIntance().initAnimations();
			}
			Game.getIntance().hiddenProgress();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GameManager.getIntance().showProgress();
		Game.getIntance().controller.connect("");
		GameManager.getIntance().hiddenProgress();
	}

	@Override
	protected Group setBackgroud() {
		TextureRegion textureRegion=SkinFactory.getSkinFactory().getDrawable("menubackground", TextureRegion.class);
		Image backgroud=new Image(textureRegion);
		backgroud.setSize(backStage.getWidth(), backStage.getHeight());
		Group group=new Group();
		group.addActor(backgroud);
		group.setSize(backgroud.getWidth(), backgroud.getHeight());
		return group;
	}

	@Override
	public void Login_Fail(JSONObject json) {
		try {
			// Shows the server's "info" text as a toast on the upper stage.
			Toast.makeText(Game.getIntance().upperStage, json.getString("info")).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Login_Success(JSONObject root) {
		try {
			// Stores the user, the card_collect and lingqu counters, and each element of the
			// "cards" array as a UserCardsData list in Singleton. A parse error is only printed,
			// and the screen change below still happens.
			UserData userData = Tools.getObjectByMap(root.getJSONObject("user"), UserData.class);
			Singleton.getIntance().setUserData(userData);

			JSONArray cardsArray = root.getJSONArray("cards");
			//直接绑定
			int card_collect = root.getInt("card_collect");
			int lingqu = root.getInt("lingqu");
			Singleton.getIntance().setShoujiLingqu(lingqu);
			Singleton.getIntance().setCard_collect(card_collect);
			List<UserCardsData> cardsDatas = new ArrayList<UserCardsData>();
			for (int i = 0, size = cardsArray.size(); i < size; i++) {
				UserCardsData userCardsData = Tools.getObjectByMap(cardsArray.getJSONObject(i), UserCardsData.class);
				cardsDatas.add(userCardsData);
			}
			Singleton.getIntance().setUserCardsData(cardsDatas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//登陆成功  转场动画
		Game.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, 3, true);
	}

	@Override
	public void QuickRegist_Fail(JSONObject json) {
		
	}

	@Override
	public void QuickRegist_Success(JSONObject json) {
		try {
			// Saves the returned credentials so that later "enter" or "login" clicks can log in
			// without asking, then opens role selection with the response and this screen.
			Singleton.getIntance().setAccount(json.getString("loginname"),json.getString("password"));
			new SelectRoleDialog(json,MenuScreen.this).show(gameStage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Regist_Fail(JSONObject json) {
		try {
			GameManager.getIntance().showToast(json.getString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Regist_Success(JSONObject json) {
		try {
			// Same handling as QuickRegist_Success: credentials are stored before role selection
			// opens.
			Singleton.getIntance().setAccount(json.getString("loginname"), json.getString("password"));
			new SelectRoleDialog(json, MenuScreen.this).show(gameStage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
