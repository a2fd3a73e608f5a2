/*
 * Builds a role-selection dialog with a large preview and description of the chosen role, a row of
 * five clickable role portraits, a nickname field and buttons. Clicking a portrait moves the
 * highlight to it and calls refreshRole, which stores the role index that the submit button later
 * sends. Every button shares one listener that switches on the actor name set in addButton.
 * Submitting checks the nickname, then posts it with the role and user on a worker thread, then
 * logs in again on the render thread with the stored callback.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.Random;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.interfaces.ILogin;
import org.evdevel.hdlm.utils.ManName;
import org.evdevel.hdlm.utils.MinGanCi;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.WomanName;

/**选择游戏人物角色
 * 
 *
 */
public class SelectRoleDialog extends BaseDialog {
	/**
	 * Each constructor call sets this. RoleItem listeners reach the dialog only through it, so
	 * they act on the most recently built dialog.
	 */
	public static SelectRoleDialog instance;
	Image edgeImage;
	ButtonGroup bg = new ButtonGroup();
	/**
	 * Index of the selected role, 0 to 4. refreshRole writes it and the submit branch sends it.
	 */
	int role = 0;
	private HorizontalGroup roleGroup;
	private EditView nicknameEditView;
	private SingleClickListener selectClickListener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Actor names are the strings "0" to "3" given in the constructor. A listener actor
			// without a numeric name would make parseInt throw NumberFormatException.
			switch (Integer.parseInt(event.getListenerActor().getName())) {
			case 0:
				// Passing 0 always picks from the male list in getName, whatever role is selected.
				nicknameEditView.setText(getName(0));
				break;
			case 1:
				String name=nicknameEditView.getText();
				// All whitespace is stripped first, so "a b" is checked and sent as "ab", and an
				// all-blank entry counts as empty.
				name=name.replaceAll("\\s", "");
				byte[] bs=name.getBytes();
				int byteLength=bs.length;
				int charLength=name.length();
				if(!"".equals(name)&&name!=null){
					if(MinGanCi.isMinGan(name)){
						GameManager.getIntance().showToast("名称不能含有敏感词!");
					}else if(name.length()>6){
						GameManager.getIntance().showToast("昵称字符个数不能大于6个");
					}else if(name.length()<2){
						GameManager.getIntance().showToast("昵称字符个数不能少于两个");
					}else{
						// If a JSONException is thrown, the remaining keys are left out but the
						// request is still sent.
						final JSONObject object = new JSONObject();
						try {
							object.put("role", role );
							object.put("nickname", name);
							object.put("user", user);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The network post runs off the render thread. If it throws
						// TimeroutException, the re-login below is skipped.
						GameManager.getIntance().startThread(new Runnable() {
							@Override
							public void run() {
								try {
									GameManager.getIntance().post("selectRole", object);
									final String[]  account = Singleton.getIntance().getAccount();
									//重新登录
									Gdx.app.postRunnable(new Runnable() {   
										@Override
										public void run() {	 
											// The login is queued with Gdx.app.postRunnable so it
											// runs on the render thread, using the stored account
											// and the iLogin callback passed to the constructor.
											GameManager.getIntance().login(account[0], account[1], iLogin);   
										}
									});
								} catch (TimeroutException e) {
									e.printStackTrace(); 
								}
							}
						});
					}
				}else{
					GameManager.getIntance().showToast("名称不能为空!");
				}
				break;
			case 2:
				// Cancel and close both only hide the dialog.
				hide();
				break;
			case 3:
				hide();
				break;
			default:
				break;
			}
		}
	};
	private JSONObject user;
	private ILogin iLogin;
	/**
	 * Field initialisers run before the constructor body, so refreshRole(0) in the constructor can
	 * already set this label's text.
	 */
	private Label desc = new Label("", SkinFactory.getSkinFactory().getSkin(),"white");
	private RoleItem currentRoleItem;
	/**
	 * @param user		用户信息
	 * @param iLogin	登录回调
	 */
	public SelectRoleDialog(JSONObject user,ILogin iLogin) {
		instance=this;
		this.user = user;
		this.iLogin=iLogin;
		Group group=new Group();
		this.add(group);
		setSize(Constant.BASE_WIDTH,Constant.BASE_HEIGHT);
		TextureRegion bgRegion=SkinFactory.getSkinFactory().getDrawable("162", TextureRegion.class);
		Image bgImage=new Image(bgRegion);
		group.addActor(bgImage);
		group.setSize(bgImage.getWidth(), bgImage.getHeight());
		TextureRegion titleBackRegion=SkinFactory.getSkinFactory().getDrawable("23", TextureRegion.class);
		Image titleBackImage=new Image(titleBackRegion);
		titleBackImage.setPosition(group.getWidth()/2-titleBackImage.getWidth()/2,465);
		group.addActor(titleBackImage);
		TextureRegion titleRegion=SkinFactory.getSkinFactory().getDrawable("267", TextureRegion.class);
		Image titleImage=new Image(titleRegion);
		titleImage.setPosition(group.getWidth()/2-titleImage.getWidth()/2, 475);
		group.addActor(titleImage);
		TextureRegion wrodsBackground=SkinFactory.getSkinFactory().getDrawable("185", TextureRegion.class);
		Image wordsImage=new Image(wrodsBackground);
		wordsImage.setPosition(group.getWidth()/2-wordsImage.getWidth()/2, 62);
		group.addActor(wordsImage);
		
		TextureRegion shen=SkinFactory.getSkinFactory().getDrawable("202", TextureRegion.class);
		Image shenim=new Image(shen);
		shenim.setPosition(140, 405);
		group.addActor(shenim);
		
		
		roleGroup=new HorizontalGroup();
		roleGroup.setPosition(170,290);
		group.addActor(roleGroup);
		// This must come after roleGroup is created, because refreshRole clears and fills it. It
		// shows role 0 to match the first highlighted portrait.
		refreshRole(0);
		HorizontalGroup roleItems=new HorizontalGroup();
		roleItems.setSpacing(30);
		// There are five portraits, matching the five description keys in refreshRole. Only item 0
		// starts highlighted and as currentRoleItem.
		for(int i=0;i<5;i++){
			RoleItem roleItem=new RoleItem(i);
			roleItems.addActor(roleItem);
			if(i==0){
				currentRoleItem=roleItem;
				roleItem.setClick(true);
			}
		}
		roleItems.setPosition(175, 135);
		group.addActor(roleItems);
		nicknameEditView = new EditView("",SkinFactory.getSkinFactory().getSkin(),Game.getIntance().keyBoardInterface);
		nicknameEditView.setSize(280, 55);
		nicknameEditView.setPosition(170, 20);
		nicknameEditView.setMaxLength(8);
		nicknameEditView.setHint("不超过6个字符");
		group.addActor(nicknameEditView);
		
		
		
		//按钮
		TextImageButton randomButton=addButton("203", "0");
		randomButton.setPosition(510, 20);
		group.addActor(randomButton);
		TextImageButton submitButton=addButton("204", "1");
		submitButton.setPosition(620, 20);
		group.addActor(submitButton);
		TextImageButton cancelButton=addButton("192", "2");
		cancelButton.setPosition(730, 20);
		group.addActor(cancelButton);
		TextButton close = new TextButton("", SkinFactory.getSkinFactory().getSkin(),"close");
		close.setName("3");
		close.addListener(selectClickListener);
		close.setPosition(group.getWidth() - close.getWidth() - 10, group.getHeight() - close.getHeight() - 10);
		group.addActor(close);
		

		//描述
		desc.setSize(250, 150);
		desc.setWrap(true);
		// 左上对齐
		desc.setAlignment(Align.left | Align.top);
		desc.setPosition(520, 260);
		// It is added to the dialog rather than to group, so its position is relative to the
		// dialog.
		addActor(desc);
		
		
	}
	/**
	 * The id becomes the actor name that selectClickListener parses to choose an action.
	 */
	private TextImageButton addButton(String path,String id){
		
		TextureRegion region=SkinFactory.getSkinFactory().getDrawable(path, TextureRegion.class);
		TextImageButton button=new TextImageButton(region, SkinFactory.getSkinFactory().getSkin(),"menu_orgsmall");
		button.setName(id);
		button.addListener(selectClickListener);
		return button;
	}
	
	
	
	public static SelectRoleDialog getInstance() {
		return instance;
	}
	private void refreshRole(int roleid){
		this.role = roleid;
		roleGroup.clear();
		// Each role uses two consecutive drawable names. For roleid 2, 207+4 gives "211" for the
		// first image and 206+4 gives "210" for the scaled image added after it.
		TextureRegion t=SkinFactory.getSkinFactory().getDrawable((207+roleid*2)+"", TextureRegion.class);
		Image mag=new Image(t);
		roleGroup.addActor(mag);
		mag=new Image(SkinFactory.getSkinFactory().getDrawable((206+roleid*2)+"", TextureRegion.class));
		// Setting the origin to the centre makes the 0.85 scale shrink the image around its
		// middle.
		mag.setOrigin(mag.getWidth()/2, mag.getHeight()/2);
		mag.setScale(0.85f);
		//显示人物描述
		try {
			// The role index maps to a card key through {3,1,10,8,6}, so roleid 2 reads the "desc"
			// of card "10". A roleid above 4 would throw ArrayIndexOutOfBoundsException.
			String description = Singleton.getIntance().getCardsMap().get((new int[]{3,1,10,8,6})[roleid]+"").getString("desc");
			desc.setText(description);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		roleGroup.addActor(mag);
	}
	
	/**
	 * 获取当前选中的角色Item
	 * @return
	 */
	public RoleItem getCurrentRoleItem() {
		return currentRoleItem;
	}
	public String getName(int sex) {
		String[] name;
		if(sex==1){
			name=new WomanName().woman;
		}else{
			name=new ManName().man;
		}
		// Each call builds a fresh name list and Random and returns one entry at random.
		return name[new Random().nextInt(name.length)];
	}
	/**
	 * 设置当前选中的角色Item
	 * @param currentRoleItem
	 */
	public void setCurrentRoleItem(RoleItem currentRoleItem) {
		this.currentRoleItem = currentRoleItem;
	}
	
	/**单个角色
	 * 
	 *
	 */
	private class RoleItem extends Group{
		
		/**
		 * It blinks forever between 0.2 and full alpha, taking 0.3 s each way. setClick only
		 * toggles its visibility.
		 */
		private Image lightImage;
		private boolean isclicked=false;
		private int roleid;
		public RoleItem(final int roleid){
			// Portrait drawables are named 222 plus the index, so items 0 to 4 use "222" to "226".
			TextureRegion t=SkinFactory.getSkinFactory().getDrawable((222+roleid)+"", TextureRegion.class);
			this.roleid=roleid;
			Image mag=new Image(t);
			mag.setScale(0.7f);
			addActor(mag);
			lightImage=new Image(SkinFactory.getSkinFactory().getDrawable("light", TextureRegion.class));
			lightImage.setScale(0.7f);
			lightImage.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 0.3f),Actions.alpha(1.0f, 0.3f))));
			this.setClick(false);
			addActor(lightImage);
			// The size is set to the 0.7-scaled image so the click area matches what is drawn.
			setSize(mag.getWidth()*0.7f, mag.getHeight()*0.7f);
			addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					// The order is: this item is lit, the previous current item is dimmed, then
					// this item becomes current and the large preview is redrawn.
					if(SelectRoleDialog.getInstance().getCurrentRoleItem()!=null){

						setClick(true);
						SelectRoleDialog.getInstance().getCurrentRoleItem().setClick(false);
						SelectRoleDialog.getInstance().setCurrentRoleItem(RoleItem.this);
						SelectRoleDialog.getInstance().refreshRole(getRoleid());
					}
				}
			});
		}
		public int getRoleid() {
			return roleid;
		}
		public void setClick(boolean b){
			isclicked=b;
			lightImage.setVisible(isclicked);
		}
	}
}
