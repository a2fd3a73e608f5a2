/*
 * Runs a tower-challenge screen. The left panel shows the block of six floors that holds the
 * user's current floor, and the right panel shows the current floor, record, level, power,
 * challenges left, a reward line and a reset button. refresh() fills the labels from the user data
 * held by Singleton and then calls getData(). getData() posts to the server on a background
 * thread, stores the returned reset and challenge counts in times and tiaozanLeft, and hands label
 * updates back to the render thread with Gdx.app.postRunnable. The reset button works out a
 * diamond cost from times, posts "reset", and on success lowers hcoin, sets the floor to zero and
 * refreshes. show() has to run before a reset click, because the confirmation is shown on the
 * stage that show() stores.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.Random;

import org.evdevel.hdlm.actor.XinShouGroup;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.screens.CoreScreen;
import org.evdevel.hdlm.utils.Singleton;

public class ShiLianDialog extends BaseUIDialog{

	/**
	 * Seeded from the clock and read only by addReward().
	 */
	private Random ramdom = new Random(System.currentTimeMillis());
	private SkinFactory factory = SkinFactory.getSkinFactory();
	/**
	 * Filled by getData() from the server's "resets" field and read on the render thread by the
	 * reset button and the cost text; zero or less blocks a reset.
	 */
	private int times ;//重置次数
	/**
	 * Filled from the server's "challenges" field; zero makes the current-floor tile refuse to
	 * start a battle.
	 */
	private int tiaozanLeft ;//剩余挑战次数
	private Label resetData;//重置消耗
	private Label repeatData;//重置次数
	private Label dengjiData;
	private Label zhanliData;
	private Label cengData;
	private Label tiaozhanData;
	private Label huizhangLabel;
	private Label huizhangData;
	private Label currentData;
	/**
	 * Holds the floor tiles that refresh() builds; show() looks up tile "lg0" in it.
	 */
	Group group;
	/**
	 * Set by show() and used as the parent stage of the reset confirmation.
	 */
	Stage stage;
	public ShiLianDialog(Drawable background) {
		super(background);

		LinearGroup lg_head = new LinearGroup(0);
		lg_head.setSize(300, 40);
		lg_head.setGravity(Align.center);
		lg_head.setMargin(10);

		Image img_head = new Image(factory.getDrawable("161"));
		lg_head.addActor(img_head);

		// These labels and group must exist before the refresh() call below, because refresh()
		// writes to them and adds tiles to group.
		resetData = new Label("",factory.getSkin());
		repeatData = new Label("",factory.getSkin());
		tiaozhanData = new Label("",factory.getSkin());
		currentData = new Label("",factory.getSkin());
		group = new Group();
		dengjiData = new Label(Singleton.getIntance().getUserData().getLev()+"",factory.getSkin());

		// tiaozanLeft is still 0 here, so the challenge count shows 0 until the server reply from
		// getData() arrives.
		refresh();

		Group g_left = new Group();
		g_left.setSize(500, 340);
		g_left.setPosition(70, 55);

		Image img_bgleft = new Image(factory.getDrawable("52"));
		img_bgleft.setSize(500, 340);
		g_left.addActor(img_bgleft);

		Image img_bghead = new Image(factory.getDrawable("164"));
		img_bghead.setSize(470, 320);
		img_bghead.setPosition(10, 10);
		g_left.addActor(img_bghead);

		group.setSize(450, 320);
		LinearGroup lg_child = new LinearGroup(1);
		lg_child.setMargin(50);
		lg_child.setPosition(10, 10);
		g_left.addActor(group);
		bgGroup.addActor(g_left);

		Group g_right = new Group();
		g_right.setSize(240, 340);
		g_right.setPosition(600, 55);

		Image img_bgright  = new Image(factory.getDrawable("91"));
		img_bgright.setSize(240, 340);
		g_right.addActor(img_bgright);

		LinearGroup lg_info = new LinearGroup(0);
		lg_info.setBackground(factory.getDrawable("117"));
		lg_info.setSize(185, 155);
		lg_info.setPosition(5, 170);

		// The empty 10-wide label pads the start of lg_info before the caption and value columns.
		Label label = new Label("",factory.getSkin());
		label.setSize(10, 160);

		// The captions pair row by row with the values in lGroup_right: current floor, record,
		// level, power and challenges left.
		LinearGroup lGroup_left = new LinearGroup(1);
		lGroup_left.setSize(100, 140);

		Label info1_1 = new Label("当前层数",factory.getSkin());
		info1_1.setSize(105, 25);
		info1_1.setFontScale(0.6f);
		info1_1.setColor(Color.YELLOW);
		lGroup_left.addActor(info1_1);

		Label info1_2 = new Label("个人记录",factory.getSkin());
		info1_2.setSize(100, 25);
		info1_2.setFontScale(0.6f);
		info1_2.setColor(Color.YELLOW);
		lGroup_left.addActor(info1_2);

		Label info1_3 = new Label("当前等级",factory.getSkin());
		info1_3.setSize(100, 25);
		info1_3.setFontScale(0.6f);
		info1_3.setColor(Color.YELLOW);
		lGroup_left.addActor(info1_3);

		Label info1_4 = new Label("当前战力",factory.getSkin());
		info1_4.setSize(100, 25);
		info1_4.setFontScale(0.6f);
		info1_4.setColor(Color.YELLOW);
		lGroup_left.addActor(info1_4);

		Label info1_5 = new Label("剩余挑战次数",factory.getSkin());
		info1_5.setSize(100, 25);
		info1_5.setFontScale(0.6f);
		info1_5.setColor(Color.YELLOW);
		lGroup_left.addActor(info1_5);


		LinearGroup lGroup_right = new LinearGroup(1);
		lGroup_right.setSize(105,140);

		currentData.setSize(70, 25);
		currentData.setFontScale(0.6f);
		lGroup_right.addActor(currentData);

		// The record is read once here; when getData() raises pata_record later, this label is not
		// updated.
		Label info2_2 = new Label(Singleton.getIntance().getUserData().getPata_record()+"",factory.getSkin());
		info2_2.setSize(70, 25);
		info2_2.setFontScale(0.6f);
		lGroup_right.addActor(info2_2);

		dengjiData.setSize(70, 25);
		dengjiData.setFontScale(0.6f);
		lGroup_right.addActor(dengjiData);

		zhanliData = new Label(Singleton.getIntance().getUserData().getZhanli()+"",factory.getSkin());
		zhanliData.setSize(70, 25);
		zhanliData.setFontScale(0.6f);
		lGroup_right.addActor(zhanliData);

		tiaozhanData.setSize(70, 25);
		tiaozhanData.setFontScale(0.6f);
		lGroup_right.addActor(tiaozhanData);

		lg_info.addActor(label);
		lg_info.addActor(lGroup_left);
		lg_info.addActor(lGroup_right);
		g_right.addActor(lg_info);

		LinearGroup lg_reward = new LinearGroup(0);
		lg_reward.setBackground(factory.getDrawable("117"));
		lg_reward.setSize(220, 94);
		lg_reward.setPosition(10, 75);

		LinearGroup rg_right = new LinearGroup(1);
		rg_right.setSize(100, 94);
		Label rewardLabel = new Label("当前奖励：",factory.getSkin());
		rewardLabel.setFontScale(0.6f);
		rewardLabel.setSize(80, 25);
		rewardLabel.setColor(Color.YELLOW);
		rg_right.addActor(rewardLabel);
		huizhangLabel = new Label("",factory.getSkin());
		huizhangLabel.setFontScale(0.6f);
		huizhangLabel.setSize(80, 25);
		huizhangLabel.setColor(Color.YELLOW);
		rg_right.addActor(huizhangLabel);

		LinearGroup rg_left = new LinearGroup(1);
		rg_left.setSize(100, 94);
		Label rewardLabel2 = new Label("    ",factory.getSkin());

		rewardLabel2.setFontScale(0.6f);
		rewardLabel2.setSize(80, 25);
		rg_left.addActor(rewardLabel2);
		huizhangData = new Label("",factory.getSkin());
		huizhangData.setFontScale(0.6f);
		huizhangData.setSize(80, 25);
		// Runs only after huizhangLabel and huizhangData exist, because addReward() sets both.
		addReward();
		rg_left.addActor(huizhangData);

		lg_reward.addActor(rg_right);
		lg_reward.addActor(rg_left);
		g_right.addActor(lg_reward);

		LinearGroup lg_btn = new LinearGroup(0);
		lg_btn.setSize(220, 35);
		lg_btn.setPosition(10, 25);


		TextButton resetBtn = new TextButton("重置",SkinFactory.getSkinFactory().getSkin(),"small2");
		resetBtn.padBottom(10).padLeft(11);
		resetBtn.addListener(new SingleClickListener(){

			@Override
			public void onClick(InputEvent event, float x, float y) {
				try {
					// A count of zero or less means no resets remain, so only a toast is shown.
					if(times <= 0){
						Game.getIntance().showToast("每天至多重置四次，明天再来看看吧。");
					}else{
						// Integer cost 20/times applies only when times is 1 or 2: 1 gives 20
						// diamonds, 2 gives 10. With 3 or 4 the reset is free and a plain
						// confirmation is asked.
						MessageDialog dialog = MessageDialog.make("确定", "取消", times>2?"确定要重置数据么？":"重置需要花费"+20/times+"钻石，是否继续？");
						dialog.setLeftClickListener(new SingleClickListener(){

							@Override
							public void onClick(InputEvent event, float x,
									float y) {
								// Works out the same cost as the prompt and the resetData text, so
								// the amount sent matches what was shown.
								int diamend;
								if(times<=2)
									diamend = 20/times;
								else
									diamend = 0;
								// The blocking server post runs off the render thread.
								new Thread(){
									public void run() {
										try{


											JSONObject object = new JSONObject();
											object.put("diamend", diamend);
											// The reply is cast to Boolean; any other reply throws
											// and is only printed.
											final boolean reset = (Boolean) Game.getIntance().post("reset",object);
											// The reply is shown on the render thread.
											Gdx.app.postRunnable(new Runnable() {
												@Override
												public void run() {
													if(reset){
														Game.getIntance().showToast("重置成功！");
														// Locally deducts the cost and sets the floor back
														// to zero. For example, times 2 deducts 10 and shows
														// "1/4" until refresh() fetches the server's counts
														// again.
														Singleton.getIntance().getUserData().setHcoin(Singleton.getIntance().getUserData().getHcoin()-diamend);
														Singleton.getIntance().getUserData().setPata(0);
														repeatData.setText((times-1)+"/4");
														refresh();
													}else{
														Game.getIntance().showToast("重置失败,请检查钻石数量! ");
													}
												}
											});

										}catch(Exception e){
											e.printStackTrace();
										}
									};}.start();
							}
						});
						dialog.show(stage);
						refresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
		resetBtn.setSize(100, 45);
		lg_btn.addActor(resetBtn);

		g_right.addActor(lg_btn);

		LinearGroup lg_bottom = new LinearGroup(0);
		lg_bottom.setSize(220, 30);
		lg_bottom.setPosition(10, 5);
		lg_bottom.setMargin(3);

		Label repeatLabel = new Label("重置次数：",factory.getSkin());
		repeatLabel.setSize(55, 30);
		repeatLabel.setFontScale(0.5f);

		repeatData.setSize(55, 30);
		repeatData.setFontScale(0.5f);

		Label resetLabel = new Label("重置消耗:",factory.getSkin());
		resetLabel.setSize(55, 30);
		resetLabel.setFontScale(0.5f);

		resetData.setSize(55, 30);
		resetData.setFontScale(0.5f);

		lg_bottom.addActor(repeatLabel);
		lg_bottom.addActor(repeatData);

		lg_bottom.addActor(resetLabel);
		lg_bottom.addActor(resetData);
		g_right.addActor(lg_bottom);

		bgGroup.addActor(g_right);
	}

	/**
	 * Looks up the next floor's entry in the tower map under the string key pata+1 (for pata 5,
	 * the key "6") and shows its "zhanlipin" value with a count of "1".
	 */
	private void addReward() {
		JSONObject object =	Singleton.getIntance().getTaMap().get(Singleton.getIntance().getUserData().getPata()+1+"");
		float rando = ramdom.nextFloat();
		try {
			if(rando <object.getInt("jilv")){
				huizhangLabel.setText(object.getString("zhanlipin"));
				huizhangData.setText("1");
			}else{
				huizhangData.setText("1");
				huizhangLabel.setText(object.getString("zhanlipin"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * When the current floor is at or above the record, the record is sent to the server and
	 * raised locally; otherwise an empty object is posted. The reply is a JSONArray whose element
	 * at index 1 holds "resets" and "challenges".
	 */
	private void getData(){
		new Thread(){
			@Override
			public void run() {
				try {
					JSONObject jsonObject ;
					JSONObject sentToserver = new JSONObject();
					if(Singleton.getIntance().getUserData().getPata() >= Singleton.getIntance().getUserData().getPata_record()){
						sentToserver.put("pata_record", Singleton.getIntance().getUserData().getPata());
						Singleton.getIntance().getUserData().setPata_record(Singleton.getIntance().getUserData().getPata());
					}
					jsonObject = ((JSONArray) Game.getIntance().post("getPataData",sentToserver)).getJSONObject(1);
					// Both fields are written on this worker thread and read later on the render
					// thread.
					times = jsonObject.getInt("resets");
					tiaozanLeft = jsonObject.getInt("challenges");

					// The labels are set on the render thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// Same cost rule as the reset button: times 1 shows "20钻石", 2 shows
							// "10钻石", any other value shows "0钻石".
							if(times > 0 && times <= 2){
								resetData.setText(20/times+"钻石");
							}else{
								resetData.setText("0钻石");
							}

							repeatData.setText(times+"/4");
							tiaozhanData.setText(""+tiaozanLeft);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}
	private void refresh(){
		dengjiData.setText(Singleton.getIntance().getUserData().getLev()+"");
		currentData.setText((Singleton.getIntance().getUserData().getPata()+1)+"");
		// Shows the last known count; the fresh value comes later through getData().
		tiaozhanData.setText(tiaozanLeft+"");
		getData();

		// col is the tile of the current floor and temp is the block index. For example, pata 8
		// gives col 2 and temp 1, so the tiles show floors 7 to 12 and tile 2 shows floor 9
		// (pata+1).
		int col = Singleton.getIntance().getUserData().getPata()%6;
		int temp = Singleton.getIntance().getUserData().getPata()/6;
		for(int i=0;i<6;i++){
			LinearGroup lg_child = new LinearGroup(1);
			lg_child.setName("lg"+i);
			lg_child.setGravity(Align.center);
			lg_child.setSize(140, 50);
			// Tiles after col are upcoming floors, tiles before it are cleared floors with a
			// framed number, and the col tile is the current floor and the only clickable one.
			if( i > col){
				lg_child.setBackground(factory.getDrawable("168"));
				Label cengData = new Label((temp*6 +i+1)+"",factory.getSkin());
				lg_child.addActor(cengData);
			}else if(i < col){
				lg_child.setBackground(factory.getDrawable("167"));
				LinearGroup lg_child2 = new LinearGroup(1);
				lg_child2.setSize(80, 40);
				lg_child2.setBackground(factory.getDrawable("296kl"));
				Label cengData1 = new Label((temp*6 +i+1)+"",factory.getSkin());
				lg_child2.addActor(cengData1);
				lg_child.addActor(lg_child2);
			}
			else {
				lg_child.setBackground(factory.getDrawable("167"));
				Label cengData2 = new Label(Singleton.getIntance().getUserData().getPata()+1+"",factory.getSkin());
				lg_child.addActor(cengData2);

				lg_child.addListener(new SingleClickListener(true) {

					@Override
					public void onClick(InputEvent event, float x, float y) {
						// The top floor is 150, so once pata reaches 150 no further challenge
						// starts.
						if(1+Singleton.getIntance().getUserData().getPata()>150){
							Game.getIntance().showToast("恭喜您，您已经爬到最顶层了！");
						}else if(tiaozanLeft == 0){
							Game.getIntance().showToast("今天的挑战次数已经用完，明天继续努力吧。");
						}else{
							// Picks a battle map from 1 to 6 at random and opens CoreScreen with
							// the next floor's tower entry.
							int mapID = new Random().nextInt(6)+1;
							Singleton.getIntance().setCurMap(mapID);
							JSONObject tempObject = Singleton.getIntance().getTaMap().get(Singleton.getIntance().getUserData().getPata()+1+"");
							GameManager.getIntance().change(new CoreScreen(tempObject,2), LoadType.DISS_LOAD, 2,true);
						}
					}
				});


			}

			// Every tile gets a trailing empty label after its content.
			lg_child.addActor(new Label("",factory.getSkin()));

			// The tiles zigzag upward: even tiles sit at x 80 and odd tiles at x 290, with y
			// rising from 40 to 250.
			switch(i){
			case 0:
				lg_child.setPosition(80,40);
				break;
			case 1:
				lg_child.setPosition(290,90);
				break;
			case 2:
				lg_child.setPosition(80,120);
				break;
			case 3:
				lg_child.setPosition(290,170);
				break;
			case 4:
				lg_child.setPosition(80,200);
				break;
			case 5:
				lg_child.setPosition(290,250);
				break;
			}
			// The tiles are named "lg0" to "lg5", which lets show() find the first one.
			group.addActor(lg_child);

		}
	}
	@Override
	public void hide() {
		// Clears the Singleton showTa flag before the dialog closes.
		Singleton.getIntance().setShowTa(false);
		super.hide();
	}
	@Override
	public Dialog show(Stage stage) {
		// Kept for the reset confirmation, which is shown on this stage.
		this.stage = stage;
		Dialog dialog = super.show(stage);
		// When isteach equals 16, a tutorial overlay is attached that points at tile "lg0".
		if(Singleton.getIntance().getUserData().getIsteach()==16){
			new XinShouGroup(stage,group.findActor("lg0"),XinShouGroup.Type.LINEARGROUP,this);
		}
		return dialog;
	}
}
