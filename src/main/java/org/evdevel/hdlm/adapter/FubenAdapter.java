/*
 * Builds one list cell per stage record: a framed stage image, a "stage N" caption and a sweep
 * button. The record is mapped to Guan, and its id is split into a chapter and a position within
 * that chapter, 20 positions per chapter. These are compared with the maximum returned by
 * ToolUtils.getMaxZhangJIe to decide whether the stage is unlocked and whether it can be swept.
 * Clicking an unlocked stage when stamina is at least 6 calls xiaohaoTili and switches to
 * CoreScreen with the stage info from Singleton's guan map. setJingying must be called before
 * getView, because the elite flag is read while each cell is built.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.Guan;
import org.evdevel.hdlm.datas.UserData;
import org.evdevel.hdlm.dialogs.FuBenDialog;
import org.evdevel.hdlm.dialogs.SaoDangDialog;
import org.evdevel.hdlm.screens.CoreScreen;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;

public class FubenAdapter extends Adapter<JSONObject>{
	private boolean isJingying;
	private Stage stage;
	private FuBenDialog fubenDialog;
	SkinFactory skinFactory = SkinFactory.getSkinFactory();
	public FubenAdapter(final FuBenDialog fubenDialog) {
		super();
		this.fubenDialog = fubenDialog;
	}
	
	/**
	 * Posts the stamina-spend request on a worker thread. On a true reply, it subtracts 6 from the
	 * local stamina on the render thread, the same amount getView requires before it allows entry.
	 * A false reply only shows a toast, and a timeout is only printed. Callers do not wait for the
	 * reply.
	 */
	private void xiaohaoTili(){
		Game.getIntance().startThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					boolean boo = (Boolean) Game.getIntance().post("xiaohaoTili", "");
					if (boo) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								Singleton.getIntance().getUserData().setTili(Singleton.getIntance().getUserData().getTili()-6);
							}
						});
					} else {
						Game.getIntance().showToast("未知错误！");
					}
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public Stage getStage() {
		return stage;
	}

	@Override
	public Actor getView(int index) {
		JSONObject gd = getItem(index);
		final Guan guan = Tools.getObjectByMap(gd, Guan.class);
		int guanId = guan.getId();
		
		// Both values are zero-based. For example, guanId 45 gives curZhang = 44/20 = 2 and curJie
		// = 44 - 40 = 4.
		final int curZhang = (guanId-1)/20;//当前章节
		int curJie = (guanId-1)-curZhang*20;//当前关卡
		
		// array[0] and array[1] are compared directly against curZhang and curJie below.
		int[] array = ToolUtils.getMaxZhangJIe();
		int maxzhang = array[0];//当前最大章
		int maxjie = array[1];//当前最大节
		
		boolean jiesuo = false;
		boolean canSaodang = false;//是否可以扫荡
		boolean tili = false;
		
		LinearGroup root = new LinearGroup(1);
		
		
		LinearGroup guanGroup=new LinearGroup(1);
		guanGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("83"));
		guanGroup.setSize(83, 112);
		
		Group guanImageGroup=new Group();
		Image kuang = new Image(SkinFactory.getSkinFactory().getDrawable("156"));
		guanImageGroup.setSize(kuang.getWidth(), kuang.getHeight());
		
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable(guan.getImage()));
		image.setSize(image.getWidth()*0.9f, image.getHeight()*0.9f);
		image.setPosition(kuang.getWidth()/2-image.getWidth()/2, kuang.getHeight()/2-image.getHeight()/2);
		
		guanImageGroup.addActor(image);
		guanImageGroup.addActor(kuang);
		guanGroup.addActor(guanImageGroup);
		
		LinearGroup current=new LinearGroup(1);
		current.setBackground(SkinFactory.getSkinFactory().getDrawable("84"));
		current.setSize(61, 16);
		Label lab = new Label("第" + (index + 1)+"关", skinFactory.getSkin(), "green");
		lab.setFontScale(0.5f);
		lab.setSize(current.getWidth(), current.getHeight());
		lab.setAlignment(Align.center);
		current.addActor(lab);
		
		
		guanGroup.addActor(current);
		root.addActor(guanGroup);
		
		
		TextImageButton saodang = new TextImageButton(skinFactory.getDrawable("165", TextureRegion.class), skinFactory.getSkin(), "small");
		root.addActor(saodang);
		
		
		//判断本节是否已经解锁
		UserData userData = Singleton.getIntance().getUserData();
		
		// In elite mode the sweep button is hidden and canSaodang stays false. The chapter is
		// (guanId-121)/2, so two ids share a chapter; for example, guanId 125 gives 4/2 = 2. The
		// stage unlocks only when that chapter is below maxzhang.
		if(isJingying){
			saodang.setVisible(false);
			int jyCurZhang = (guanId-120-1)/2;
			if(jyCurZhang<maxzhang)
				jiesuo = true;
		}else{
			// In the max chapter, positions before maxjie are unlocked and sweepable, and maxjie
			// itself is unlocked but not sweepable. Earlier chapters are fully open, and later
			// chapters stay locked. The sweep-count limit of more than 10 is checked only inside
			// the max chapter.
			if(curZhang==maxzhang){
				if(maxjie>curJie){
					jiesuo = true;
					canSaodang = true;
				}else if (maxjie == curJie) {
					jiesuo = true;
				}
				if(userData.getSaodangCount()>10){
					canSaodang = false;
				}
			}else if (curZhang<maxzhang) {
				jiesuo = true;
				canSaodang = true;
			}
		}
		
		if(Singleton.getIntance().getUserData().getTili()>=6)
			tili = true;
		
		
		// The map is keyed by the stage id as a string; this entry is what CoreScreen and
		// SaoDangDialog receive.
		final JSONObject guanInfo = Singleton.getIntance().getGuanMap().get(guanId+"");
		
		if(!jiesuo){
			Image jiao = new Image(SkinFactory.getSkinFactory().getDrawable("286"));
			// Centres the lock image on the cell using the cell's fixed 83x112 size.
			jiao.setPosition(guanGroup.getWidth()/2-jiao.getWidth()/2, guanGroup.getHeight()/2-jiao.getHeight()/2);
			jiao.setOrigin(jiao.getWidth()/2, jiao.getHeight()/2);
			jiao.setScale(0.8f);
			guanGroup.superAddActor(jiao);
			guanGroup.addListener(new SingleClickListener(true) {
				
				@Override
				public void onClick(InputEvent event, float x, float y) {
					Game.getIntance().showToast("当前关卡暂未解锁!");
				}
			});
		}else{
			if(!tili){
				guanGroup.addListener(new SingleClickListener(true) {
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						Game.getIntance().showToast("体力值不够");
					}
				});
			}else
			guanGroup.addListener(new SingleClickListener(true) {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					//消耗体力
					xiaohaoTili();
					// Chapter 6 maps to map 1, and any other chapter c maps to c+1; for example,
					// curZhang 0 gives map 1.
					Singleton.getIntance().setCurMap(curZhang==6 ? 1 : curZhang+1);
					GameManager.getIntance().change(new CoreScreen(guanInfo, 0),LoadType.DISS_LOAD,2, true);
				}
			});
		}
		
		// The sweep button is always greyed here. When getIsteach() is 0 it only shows a toast;
		// otherwise it enters the stage just like a normal click.
		if(!canSaodang){
			saodang.setColor(Color.GRAY);

			if(Singleton.getIntance().getUserData().getIsteach()==0){
				saodang.addListener(new SingleClickListener() {
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						Game.getIntance().showToast("扫荡次数已达最大次数或者未达到扫荡条件!");
					}
				});
			}else{
				//未完成教程前扫荡按钮也有效
				saodang.addListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						//消耗体力
						xiaohaoTili();
						Singleton.getIntance().setCurMap(curZhang==6 ? 1 : curZhang+1);
						GameManager.getIntance().change(new CoreScreen(guanInfo, 0),LoadType.DISS_LOAD,2, true);
						
					}
				});
			}
		}else{
			if(Singleton.getIntance().getUserData().getIsteach()==0){
				saodang.addListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						// The dialog is built on the click, and showing it is posted to the next
						// frame; it uses whatever stage setStage stored at that time.
						SaoDangDialog saoDangDialog = new SaoDangDialog(Tools.getObjectByMap(guanInfo, Guan.class), fubenDialog);
						Gdx.app.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								saoDangDialog.show(stage);
							}
						});

					}
				});
			}else{
				//未完成教程前扫荡按钮也有效
				saodang.addListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						//消耗体力
						xiaohaoTili();
						Singleton.getIntance().setCurMap(curZhang==6 ? 1 : curZhang+1);
						GameManager.getIntance().change(new CoreScreen(guanInfo, 0),LoadType.DISS_LOAD,2, true);
					}
				});
			}
			
		}
		
		return root;
	}

	public boolean isJingying() {
		return isJingying;
	}

	public void setJingying(boolean isJingying) {
		this.isJingying = isJingying;
	}


	public void setStage(Stage stage) {
		this.stage = stage;
	}
}
