/*
 * Builds a lineup editor dialog for the user's cards whose card_id is at most 22. Cards with
 * card_position 0 go to a standby list, shown three per page on the left; the rest fill a 3 by 3
 * grid of nine slots on the right. The constructor takes these cards out of the shared Singleton
 * card list, and hide() appends them back and sends the whole lineup in a "buzhen" message. Clicks
 * on standby entries and grid slots set the pending selections daiJiItem and chuZhanItem, and the
 * listeners then move, swap or return cards while checking the leadership limit and a cap of five
 * battle cards. After each change the leadership total and page count are recomputed and the
 * affected views refreshed.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.hdlm.actor.ChuZhanGroup;
import org.evdevel.hdlm.actor.DaiJiGroup;
import org.evdevel.hdlm.actor.XinShouGroup;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.datas.UserData;
import org.evdevel.hdlm.drawables.FanYeGroup;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;

public class BuZhenDialog extends BaseUIDialog implements FanYeGroup.FanYeInterface {

	private UserCardsData chuZhanItem;// 出战区域选择的卡牌
	private UserCardsData daiJiItem;// 待机区域选择的卡牌
	/**
	 * Full standby list across all pages, while curUnChuZhanList holds only the entries of the
	 * page on screen.
	 */
	private List<UserCardsData> daiJiList = new ArrayList<UserCardsData>();
	private List<UserCardsData> curUnChuZhanList = new ArrayList<UserCardsData>();// 当前未出战队列
	private List<UserCardsData> chuZhanList = new ArrayList<UserCardsData>();

	private LinearGroup leftUnChuZhanGroup;

	private int maxYe;// 最大页数
	private int curLingDaoLi;
	/**
	 * One-based page of the standby list, kept between 1 and maxYe.
	 */
	private int curYe = 1;
	
	/**
	 * Standby widgets of the current page only, indexed by their position on the page (0 to 2),
	 * which is also their actor name.
	 */
	private List<DaiJiGroup> daiJiGroup = new ArrayList<DaiJiGroup>();
	/**
	 * Always nine slot widgets, indexed by grid cell 0 to 8 and named with that index.
	 */
	private List<ChuZhanGroup> chuZhanGroups = new ArrayList<ChuZhanGroup>();
    private HomeScreen hs;
	
	
	
	
	/**
	 * daijiIndex is a page-local index into daiJiGroup; chuzhanIndex is a grid cell index into
	 * chuZhanGroups.
	 */
	private int daijiIndex, chuzhanIndex;

	private Label lingdaoliLabel;

	public BuZhenDialog(HomeScreen hs) {
		super(SkinFactory.getSkinFactory().getDrawable("82"));
		this.hs = hs;
		List<UserCardsData> userCardsData = Singleton.getIntance().getUserCardsData();
		
		for (UserCardsData data : userCardsData) {
			
			// Cards above id 22 are not picked up, so they stay in the shared list and are left
			// out of the "buzhen" payload in hide().
			if(data.getCard_id()<=22){
				if(data.getCard_position() == 0){
					data.init();
					daiJiList.add(data);
					System.out.println();
					continue;
				}
				if(data.getCard_position() >0){
					data.init();
					curLingDaoLi+=data.lingdaoli;
					chuZhanList.add(data);
				}
			}
		}
		// The picked cards are taken out of the shared list while the dialog is open; hide()
		// appends them back, so they are not listed twice.
		userCardsData.removeAll(daiJiList);
		userCardsData.removeAll(chuZhanList);
		
		userData = Singleton.getIntance().getUserData();
		lingdaoliLabel = new Label("当前领导力  " + curLingDaoLi + "/" + userData.getLingdaoli(), SkinFactory.getSkinFactory().getSkin(), "white");
		
		lingdaoliLabel.layout();
		LinearGroup group = new LinearGroup(1);
		group.setSize(380, 370);
		group.setBackground(new NinePatchDrawable(new NinePatch(skinFactory.getDrawable("89", TextureRegion.class), 20, 20, 20, 20)));
		group.setPosition(70, 58);
		// Centres the leadership label horizontally over the left panel, 3 px above its top edge.
		lingdaoliLabel.setPosition(group.getX() + (group.getWidth() - lingdaoliLabel.getWidth()) / 2, group.getHeight() + group.getY() + 3);
		bgGroup.addActor(group);
		bgGroup.addActor(lingdaoliLabel);
		bgGroup.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				System.out.println("------------------------");
				// A background click while a battle card is selected sends that card back to
				// standby, unless it is the only battle card; the refusal toast is shown at most
				// three times per dialog.
				if(chuZhanItem != null){
					if(chuZhanList.size() == 1){
						
						if(tishiCount<3){
							Game.getIntance().showToast("至少要有一个卡牌出战!");
						    tishiCount ++ ;
						}
					}
					else {
						 chuZhanItem.card_position=0;
						 chuZhanList.remove(chuZhanItem);
						 daiJiList.add(chuZhanItem);
						 chuZhanItem = null;
						 getCurLindaoLi();
						 getMaxYeNumber();
						 fanyeGroup.setNum(curYe, maxYe); 
						 refreshAllChuZhanGroup();
						 refreshDaiJiInfo();
						 chuZhanGroups.get(chuzhanIndex).setSelected(false);
					}
				}
				
			}
		});
		
		FanYeGroup.FanyeGroupStyle style = new FanYeGroup.FanyeGroupStyle(null, SkinFactory.getSkinFactory().getDrawable("8"));
		getMaxYeNumber();
		fanyeGroup = new FanYeGroup(curYe, maxYe,style);

		fanyeGroup.setNum(curYe, maxYe);
		fanyeGroup.setFanYeInterface(this);

		leftUnChuZhanGroup = new LinearGroup(1);
		leftUnChuZhanGroup.setGravity(Align.left);
		// Leaves room in the panel height for the pager and a 40 px gap.
		leftUnChuZhanGroup.setSize(350, group.getHeight()-fanyeGroup.getHeight()-40);
		
		group.addActor(leftUnChuZhanGroup);

		
		leftUnChuZhanGroup.setMargin(12);
		refreshDaiJiInfo();
		
		group.addActor(fanyeGroup);

		Group rightGroup = new Group();
		rightGroup.setSize(411, 390);

		Image image = new Image(skinFactory.getDrawable("81"));
		
		image.setSize(rightGroup.getWidth(),rightGroup.getHeight());
		rightGroup.addActor(image);
		rightGroup.setPosition(group.getWidth() + group.getX()+25, 58);

		Table table = new Table();
		table.setSize(300, 355);

		
		// Fills cells 0 to 8 row by row, with a row break after cells 2, 5 and 8. Each cell shows
		// the first battle card whose position maps to it, or a blank UserCardsData.
		for (int i = 0; i < 9; i++) {
			UserCardsData data=new UserCardsData();
			for (int j = 0; j < chuZhanList.size(); j++) {
				if(i==ToolUtils.cardPositionToZhen(chuZhanList.get(j).card_position)){
					data = chuZhanList.get(j);
					break;
				}
			}
			ChuZhanGroup chuZhanGroup = new ChuZhanGroup(data,i);
		
			table.add(chuZhanGroup).padRight(20).padLeft(20).padTop(10);
			chuZhanGroup.setName(i+"");
			chuZhanGroup.addListener(chuZhanclickListener);
			chuZhanGroups.add(chuZhanGroup);
			if (i % 3 == 2)
				table.row();
		}
		table.setPosition((rightGroup.getWidth() / 2) - (table.getWidth() / 2), (rightGroup.getHeight() / 2) - (table.getHeight()/2));
		rightGroup.addActor(table);
		bgGroup.addActor(rightGroup);
		
	}
    
	/**
	 * 获取当前领导力
	 */
	private void getCurLindaoLi() {
		curLingDaoLi = 0;
		for (UserCardsData data : chuZhanList) {
			curLingDaoLi += data.lingdaoli;
		}
		lingdaoliLabel.setText("当前领导力  " + curLingDaoLi   + "/" + userData.getLingdaoli());
	}

	/**
	 * 获取最大页数
	 */
	private void getMaxYeNumber() {
		// Three entries per page, for example 7 cards give 7/3+1 = 3 pages, 6 give 2, and an empty
		// list still gives 1.
		if (daiJiList.size() == 0) {
			maxYe = 1;
		} else {
			if (daiJiList.size() % 3 == 0) {
				maxYe = daiJiList.size() / 3;
			} else
				maxYe = daiJiList.size() / 3 + 1;
		}
	}

	private void refreshAllChuZhanGroup() {//刷新所有出战英雄状态信息
		for (int i = 0; i < 9; i++) {
			UserCardsData data = new UserCardsData();

			// Without a break, if two cards map to the same cell, the later one in chuZhanList is
			// shown.
			for (int j = 0; j < chuZhanList.size(); j++) {
				if(i==ToolUtils.cardPositionToZhen(chuZhanList.get(j).card_position)){
					data = chuZhanList.get(j);
				}
			}
			
			chuZhanGroups.get(i).updateChuZhanInfo(data);
		}
	}
	

	/**
	 * Rebuilds the page widgets from daiJiList, so it must run after every change to that list or
	 * to curYe.
	 */
	private void refreshDaiJiInfo() {// 刷新当前待机页面的信息
		curUnChuZhanList.clear();
		leftUnChuZhanGroup.clear();
		daiJiGroup.clear();
		if (daiJiList.size() > 0) {
			// For example, curYe 2 with 5 cards gives i = 3 and end = 5 (5 < 6), so cards 3 and 4
			// are shown with page indexes 0 and 1.
			int i = (curYe - 1) * 3;
			int end;
			if (daiJiList.size() >= curYe * 3)
				end = (curYe * 3);
			else
				end = daiJiList.size();
			
			int index = 0;
			for (; i < end; i++) {
				curUnChuZhanList.add(daiJiList.get(i));
				final DaiJiGroup group = new DaiJiGroup(daiJiList.get(i),index);
				daiJiGroup.add(group);
				group.setName(index + "");
				group.addListener(daijiClickListener);
				leftUnChuZhanGroup.addActor(group);
				index++;
			}
		
		}
	}

	SingleClickListener chuZhanclickListener= new SingleClickListener() {
		
		@Override
		public void onClick(InputEvent event, float x, float y) {
			System.out.println("---------chuZhanclickListener-----------");
			// Clears the highlight of the slot clicked before, then reads the new cell index from
			// the actor name.
			chuZhanGroups.get(chuzhanIndex).setSelected(false);
			chuzhanIndex = Integer.valueOf(event.getListenerActor().getName());
			
			UserCardsData chuZhanData = chuZhanGroups.get(chuzhanIndex).getData();
			int card_id = chuZhanData.getCard_id();
			if (daiJiItem != null) {
				// Cost check for putting the selected standby card in place of this slot's card.
				// For example, total 10, standby card 4, slot card 3 and limit 10 give 11, so the
				// move is refused and both selections are dropped.
				if ((curLingDaoLi + daiJiItem.lingdaoli - chuZhanData.lingdaoli) > userData.getLingdaoli()) {
					Game.getIntance().showToast("您的领导力已超过上限");
					daiJiGroup.get(daijiIndex).setSelected(false);
					daiJiItem = null;
					chuZhanItem = null;
				} else{
					if (card_id == 0) {//点击空位置，放入选中的待机卡牌
						// The five-card cap is checked only when filling an empty slot; replacing
						// an occupied one keeps the count the same.
						if(chuZhanList.size() == 5){
							Game.getIntance().showToast("最大出战人数为5人");
						}else {
							UserCardsData daiJiData = daiJiItem;
							daiJiData.card_position =ToolUtils.ZhenTOCardPosition(chuzhanIndex);
							chuZhanList.add(daiJiData);
							daiJiList.remove(daiJiData);
							// Only this cell changes here, while the replace branch below calls
							// refreshAllChuZhanGroup because a card also leaves the grid.
							chuZhanGroups.get(chuzhanIndex).updateChuZhanInfo(daiJiData);
							daiJiItem = null;
							chuZhanItem = null;
						}
						
					}
					else {
						UserCardsData daiJiData = daiJiItem;
						daiJiData.card_position =ToolUtils.ZhenTOCardPosition(chuzhanIndex);
						chuZhanList.add(daiJiData);
						daiJiList.remove(daiJiData);
						daiJiItem = null;
						chuZhanData.card_position = 0;
						chuZhanList.remove(chuZhanData);
						daiJiList.add(chuZhanData);
						chuZhanItem = null;
						refreshAllChuZhanGroup();
					}
					refreshDaiJiInfo();
				}
			}else {
				//通过chuzhanItem判断是否已选
				if(card_id != 0){
					if(chuZhanItem == null){
						//修改为选中状态
						chuZhanGroups.get(chuzhanIndex).setSelected(true);
						chuZhanItem = chuZhanData;
						
					}else{
						if(!chuZhanData.equals(chuZhanItem)){
							int card_position = chuZhanData.getCard_position();
							chuZhanData.card_position = chuZhanItem.card_position;
							chuZhanItem.card_position = card_position;
							chuZhanItem = null;
							refreshAllChuZhanGroup();
						}
					}
					
				}
				else {
					 if(chuZhanItem != null){
						 chuZhanItem.card_position=ToolUtils.ZhenTOCardPosition(chuzhanIndex);
						 refreshAllChuZhanGroup();
						 chuZhanItem = null;
					 }
				}
			}
			
			// Tutorial step 7: reports the step to the server off the render thread, and on reply
			// code 0 sets step 8 back on the render thread through postRunnable. Any exception is
			// ignored.
			if(Singleton.getIntance().getUserData().getIsteach()==7){
				GameManager.getIntance().startThread(new Runnable() {
					
					@Override
					public void run() {
						JSONObject object = new JSONObject();
						try {
							object.put("step", 7);
							JSONObject reply = (JSONObject) GameManager.getIntance().controller.post("updateTeach", object);
							int code = reply.getInt("code");
							if(code==0){
								Gdx.app.postRunnable(new Runnable() {
									
									@Override
									public void run() {
										Singleton.getIntance().getUserData().setIsteach(8);
									}
								});
							}
						} catch (Exception e) {
							
						}
					}
				});
			}
			
			getCurLindaoLi();
			getMaxYeNumber();
			// Moving a card into the grid can remove the last page. For example, with 7 cards on
			// page 3, one card leaving makes maxYe 2, so the view falls back to page 2 and reloads
			// it.
			if(curYe>maxYe){
				curYe=maxYe;
				fanyeGroup.setNum(curYe, maxYe); 
				refreshDaiJiInfo(); 
			}else {
				fanyeGroup.setNum(curYe, maxYe); 
			}
		}
	};
	
	SingleClickListener daijiClickListener=new SingleClickListener() {

		@Override
		public void onClick(final InputEvent event, float x, float y) {
			System.out.println("---------daijiClickListener-----------");
			
			// The page may have been rebuilt with fewer entries since daijiIndex was set, so the
			// old index is only cleared when still in range.
			if(daijiIndex<daiJiGroup.size())
				daiJiGroup.get(daijiIndex).setSelected(false);
			
			DaiJiGroup listenerActor = (DaiJiGroup) event.getListenerActor();
			
			System.out.println("daijiIndex:"+daijiIndex);
			daijiIndex = Integer.valueOf(listenerActor.getName());
			System.out.println("daijiIndex:"+daijiIndex);
			
			daiJiItem = listenerActor.getData();
			daiJiGroup.get(daijiIndex).setSelected(true);
			
			// If a battle card is already selected, the clicked standby card takes its grid cell
			// and the battle card returns to standby with position 0. The cap is not checked
			// because the count stays the same.
			if (chuZhanItem != null) {
				if (((curLingDaoLi - chuZhanItem.lingdaoli) + daiJiItem.lingdaoli) > userData.getLingdaoli()) {
					chuZhanItem = null;
                    daiJiItem = null;
					Game.getIntance().showToast("您的领导力已超过上限");
					daiJiGroup.get(daijiIndex).setSelected(false);
					chuZhanGroups.get(chuzhanIndex).setSelected(false);
				}
				else {
					
					daiJiItem.card_position =ToolUtils.ZhenTOCardPosition(chuzhanIndex);
					chuZhanList.add(daiJiItem);
					daiJiList.remove(daiJiItem);
					
					chuZhanList.remove(chuZhanItem);
					chuZhanItem.card_position = 0;
					daiJiList.add(chuZhanItem);

					chuZhanItem = null;
					daiJiItem = null;
					refreshDaiJiInfo();
					refreshAllChuZhanGroup();
				}
				
				
			
			}getCurLindaoLi();
			getMaxYeNumber();
			fanyeGroup.setNum(curYe, maxYe); 
		}
	};

	
     private UserData userData;
     /**
      * Counts the shown "at least one battle card" toasts; the background listener stops showing
      * it after three.
      */
     int tishiCount = 0;
	@Override
	public void fanyeleft() {
		if(curYe>1){
			curYe-=1;
			// Resets the selection index because page-local indexes start over on the new page.
			daijiIndex = 0;
			fanyeGroup.setNum(curYe, maxYe);
			refreshDaiJiInfo();
		}
	}

	@Override
	public void fanyeright() {
		if(curYe<maxYe){
			curYe+=1;
          fanyeGroup.setNum(curYe, maxYe); 
			daijiIndex = 0;
			refreshDaiJiInfo();
		}
	}
	private FanYeGroup fanyeGroup;
	@Override
	public void hide() {
		// Appends battle cards, then standby cards, to the end of the shared list.
		Singleton.getIntance().getUserCardsData().addAll(chuZhanList);
		Singleton.getIntance().getUserCardsData().addAll(daiJiList);
		JSONArray array=new JSONArray();
		int zhanli = 0 ;
		for (UserCardsData data : chuZhanList) {
			data.init();
			JSONObject obj = data.getObj();
			// The reported power is the sum of card_zhanli over battle cards only, while the
			// payload lists every picked card.
			zhanli += data.card_zhanli;
			array.add(obj);
		}
		for (UserCardsData data : daiJiList) {
			data.init();
			array.add(data.getObj());
		}
		JSONObject object=new JSONObject();
		try {
			object.put("cardInfo", array);
			object.put("user_zhanli", zhanli);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Game.getIntance().send("buzhen", object);
		Game.getIntance().hiddenProgress();
		//更改战力
		Singleton.getIntance().getUserData().setZhanli(zhanli);
		HomeScreen.getInstance().update();
		super.hide();
		// firstSet on the screen passed in is called only after the dialog has been hidden.
		hs.firstSet();
	}
	
	@Override
	public Dialog show(final Stage stage) {
		Dialog dialog = super.show(stage);
		// Tutorial step 7 with at least one standby card shows a guide on the first standby entry.
		// When that guide is removed and the step is still 7, a second guide points at grid cell
		// 1.
		if (Singleton.getIntance().getUserData().getIsteach() == 7&&daiJiGroup.size()>0) {
			new XinShouGroup(stage, daiJiGroup.get(0), XinShouGroup.Type.LINEARGROUP,this) {
				@Override
				public boolean removeActor() {
					boolean removeActor = super.removeActor();
					if (Singleton.getIntance().getUserData()
							.getIsteach() == 7) {
						new XinShouGroup(stage, chuZhanGroups.get(1), XinShouGroup.Type.LINEARGROUP,BuZhenDialog.this);
					}
					return removeActor;

				}
			};
		}
		return dialog;
		
	}
}
