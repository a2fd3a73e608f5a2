/*
 * Builds the rows of a daily-mission list from JSON items, each showing a name, a condition with
 * its reward, and either a progress bar, a claim button or a greyed "already claimed" button.
 * Per-mission progress is fetched from the server in the background into dataObj; rows built
 * before it arrives show zero progress, and the reply is applied on the render thread and rebuilds
 * the list. getView sets the shared fields completed, reward and rewardGroup before calling the
 * row helpers, so those helpers must only run inside getView. Claims go to the server on worker
 * threads and update UserData.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.UserData;
import org.evdevel.hdlm.roles.MissionProcess;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;

/**
 * Each item's "id" selects the mission case in getView; 64 is the daily login row and the others
 * are progress missions.
 */
public  class DailyMissionAdapter extends Adapter<JSONObject> {
	/**
	 * Reassigned on every getView call, so helpers always add to the row currently being built.
	 */
	private LinearGroup rewardGroup;
	SkinFactory factory;//皮肤工厂
	/**
	 * Starts empty so rows built before the server reply take the zero-progress branch in getView.
	 */
	private JSONObject dataObj = new JSONObject();//返回值
	/**
	 * Target count for the current row, set by getCompleted and read by getView and initProcess.
	 */
	private int completed = 0;//完成关数
	/**
	 * Reward for the current row, overwritten each time getCompleted runs.
	 */
	private int reward = 0;//不同任务对应的不同奖励
	
	private UserData userData;
	public DailyMissionAdapter() {
		super();
		// Runs before userData is assigned; this is safe because the reply is handled later on the
		// render thread.
		getDailyData();
	
		userData = Singleton.getIntance().getUserData();
		System.out.println("已完成项目 "+dataObj.toString());

	}
	/*
	 * 已经领取过任务背景
	 */
	private void alreadyRewarded(){
		// A claim-style button greyed and disabled at creation; its listener only shows a toast.
		TextureRegion img = SkinFactory.getSkinFactory().getDrawable("36",TextureRegion.class);
		final TextImageButton button = new TextImageButton(img,SkinFactory.getSkinFactory().getSkin(),"blue_big");
		button.setColor(Color.GRAY);
		button.setDisabled(true);
		button.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				if(button.getColor().toString().equals(Color.GRAY.toString())){
					Game.getIntance().showToast("已经领过登录奖励");
				}else{
					button.setColor(Color.GRAY);
					button.setDisabled(true);
					Game.getIntance().showToast("已经领取过奖励");
				}
			}

		});
		rewardGroup.addActor(button);	
		
	}
	/*
	 * 获取任务完成的进度
	 */
	private void getCompleted(int type){
		// Fills completed and reward for the given id, so later rows overwrite the values of
		// earlier ones. For example, 62 gives a target of 5 and a reward of 10000. Id 64 and
		// unknown ids hit default and leave the previous values unchanged.
		switch(type){
		case 56:completed = 10;reward=10000;break;
		case 57:completed = 10;reward=10000;break;
		case 58:completed = 10;reward=5000;break;
		case 59:completed = 10;reward=10000;break;
		case 60:completed = 10;reward=20000;break;
		case 61:completed = 10;reward=10000;break;
		case 62:completed = 5;reward=10000;break;
		case 63:completed = 3;reward=10000;break;
		case 65:completed = 3;reward=5000;break;
		default:break;	
		}
	}

	private void getDailyData(){
		new Thread(){
			public void run() {
				try {
					// Blocking network call, kept off the render thread.
					final JSONObject obj = (JSONObject) Game.getIntance().post("getdaily","");
					// 在渲染线程中更新数据并重建已显示的行
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// Swapping the data and calling setItems on the render thread makes
							// getView rebuild every row against the new progress values.
							dataObj = obj;
							setItems(items);
						}
					});
				} catch (Exception e) {
					// On failure dataObj stays as it was, so rows keep showing their last known
					// state.
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 获得奖励
	 */
	private String getReward(JSONObject data){
		// A later non-empty field replaces an earlier one, so "daoju" wins over "jinbi" and
		// "jinbi" wins over "exp". An exception on one field skips the remaining checks and
		// returns the text built so far, which is "" when nothing was set.
		String awards = "";
		try {
			if(data.getString("exp").length()>0){
				awards = data.getString("exp")+"经验";
			}
			if(data.getString("jinbi").length()>0){
				Integer.parseInt(data.getString("jinbi"));
				awards = "连续登录奖励";
			}
			if(data.getString("daoju").length()>0){
				awards = data.getString("daoju")+"道具";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return awards;
	}
	/**
	 * Only reached when a mission's counter is at least its target. A click posts the claim, then
	 * refreshes both the server counter and the local list.
	 */
	private void initButton(final JSONObject data){
		// 每行创建时的奖励值，避免点击时被后续行覆盖
		final int rowReward = reward;
		TextureRegion img = SkinFactory.getSkinFactory().getDrawable("36",TextureRegion.class);
		final TextImageButton button = new TextImageButton(img,SkinFactory.getSkinFactory().getSkin(),"blue_big");
		rewardGroup.addActor(button);
		button.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The grey colour marks a claimed button, which blocks a second claim from the
				// same widget.
				if(button.getColor().toString().equals(Color.GRAY.toString())){
					Game.getIntance().showToast("已经领过登录奖励");
				}else{
					
					new Thread(){
						public void run() {
							// The progress indicator is hidden at the end of run whether or not
							// the claim succeeded.
							GameManager.getIntance().showProgress();
							JSONObject o;
							try {
								o = new JSONObject();
								o.put("exp",rowReward);
								int type = data.getInt("id");
								o.put("type", type);
								System.out.println("data====="+data);
								System.out.println("o====="+ o);

								// The request carries the row's snapshot reward as "exp" and the
								// mission id as "type".
								JSONObject obj = (JSONObject) Game.getIntance().post("expReward", o);
								
								//领取成功后  请求服务器刷新相应的任务
								if(obj.getBoolean("issuccess"))
									new Thread(){
										public void run() {
											try {
												JSONObject daily = new JSONObject();
												// 好友切磋(65)的进度在服务器的类型9(m10)下
												daily.put("type", type == 65 ? 9 : type-55);
												// A negative counter is what getView treats as
												// already rewarded.
												daily.put("num", -100);
												Game.getIntance().post("updateDaily", daily);
											} catch (Exception e) {
												e.printStackTrace();
											}
										};
									}.start();
								if(obj.getBoolean("issuccess")){
									Game.getIntance().showToast("成功领取奖励");
									System.out.println("obj getInt(0)"+obj.getJSONArray("newexp").get(0));
									// Takes the new total experience from the first element of
									// "newexp" and stores it before the level is derived from it.
									userData.setExp(((JSONObject)obj.getJSONArray("newexp").get(0)).getInt("exp"));
									
								    // The level is computed from the updated experience, then sent
								    // to the server and stored locally.
								    int lev = ToolUtils.getLevel(Singleton.getIntance().getUserData().getExp(),0);
									Game.getIntance().post("updatelev",lev);
								    userData.setLev(lev);
								    
									button.setColor(Color.GRAY);
									button.setDisabled(true);
									
									// Refetches progress so that the rebuilt list reflects the
									// claim.
									getDailyData();
								}else{
									Game.getIntance().showToast("领取奖励失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							GameManager.getIntance().hiddenProgress();
						};
					}.start();			
				}
				
				

			}

		});
	}
	/**
	 * 进度条
	 * @param process
	 */
	private void initProcess(int process) {
		// Draws the current count against the target that getCompleted has just set.
		MissionProcess missionProcess=new MissionProcess(process, this.completed);
		rewardGroup.addActor(missionProcess);
		
	}
	/**
	 * Builds the daily login row. A "login" value of 1 in dataObj means today's reward was already
	 * taken, so the button is created greyed and disabled.
	 */
	private void initView(final JSONObject data) throws JSONException {
		TextureRegion img = SkinFactory.getSkinFactory().getDrawable("36",TextureRegion.class);
		final TextImageButton button = new TextImageButton(img,SkinFactory.getSkinFactory().getSkin(),"blue_big");
		rewardGroup.addActor(button);
		if(dataObj.getInt("login") ==1){
			button.setColor(Color.GRAY);
			button.setDisabled(true);
			button.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					Game.getIntance().showToast("已经领过登录奖励");		
				}

			});

		}else{
			button.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					if(button.getColor().toString().equals(Color.GRAY.toString())){
						Game.getIntance().showToast("已经领过登录奖励");
					}else{
						
						new Thread(){
							public void run() {
								JSONObject obj;
								try {
									// The "lasts" value in the reply scales the coin reward: for
									// example, lasts 3 adds 3 × 1000 = 3000 mcoin.
									obj = (JSONObject) Game.getIntance().post("signup", "");
									if(obj.getBoolean("success")){
										Game.getIntance().showToast("奖励领取成功");
										int gold = obj.getInt("lasts")*1000;
										userData.setMcoin(userData.getMcoin()+gold);
										button.setColor(Color.GRAY);
										// Whether or not the claim succeeds, the button is hidden
										// and the row is removed from the list.
										button.setVisible(false);
										removeItem(data);
									}else{
										button.setColor(Color.GRAY);
										button.setVisible(false);
										removeItem(data);
										Game.getIntance().showToast("明日登陆领取更多奖励");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							};
						}.start();			
					}


				}

			});
		}

	}
	@Override
	public Actor getView(int position) {
		int viewType = 0;
		final JSONObject data  = getItem(position);
		try {
			// If "id" is missing, viewType stays 0, no case matches, and the row is left with an
			// empty reward column.
			viewType = data.getInt("id");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		factory = SkinFactory.getSkinFactory();
		LinearGroup  group = new LinearGroup(0);
		group.setSize(600,50);
		group.setBackground(factory.getDrawable("65"));
		group.setGravity(Align.center | Align.top);

		LinearGroup titleGroup ;

		titleGroup = new LinearGroup(1);
		titleGroup.setGravity(Align.center | Align.top);
		titleGroup.setSize(460,50);

		Label name = null;
		try {
			name = new Label(data.getString("name"), factory.getSkin());
			name.setFontScale(0.85f);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String descText = null;
		try {
			// Shows the condition text followed by the reward text built by getReward.
			descText = data.getString("condition")+"，奖励"+getReward(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		Label desc = new Label(descText, factory.getSkin());
		desc.setColor(Color.GREEN);
		desc.setFontScale(0.7f);
		titleGroup.addActor(name);
		titleGroup.addActor(desc);
		group.addActor(titleGroup);


		// Must be created before the switch, because every helper below adds its widgets into this
		// group.
		rewardGroup = new LinearGroup(1);
		rewardGroup.setGravity(Align.center);
		rewardGroup.setSize(140, 50);
		group.addActor(rewardGroup);

		// Each mission reads the counter m(id−55); id 65 reads m10 instead. Three outcomes follow:
		// a negative counter gives the already-rewarded button, a counter below the target gives a
		// progress bar, and anything else gives a claim button. For example, id 62 with target 5
		// shows progress for m7=4, a claim button for m7=5, and a grey button for m7=-100.
		switch(viewType){
		case 56:

			this.getCompleted(56);
			try {
				// No server reply has arrived yet, so zero progress is shown instead of reading
				// missing keys.
				if(dataObj.length()==0){
					initProcess(0);
					break;}
				if(dataObj.getInt("m1") <0){
					alreadyRewarded();
					break;
				}
				if(dataObj.getInt("m1")<this.completed){
					initProcess(dataObj.getInt("m1"));
					break;
				}
				initButton(data);
				break;
			} catch (JSONException e1) {
				e1.printStackTrace();
				break;
			}
		case 57:
			this.getCompleted(57);
			try {
				if(dataObj.length()==0){
					initProcess(0);
					break;}
				if(dataObj.getInt("m2") <0){
					alreadyRewarded();
					break;
				}
				if(dataObj.getInt("m2")<this.completed){
					initProcess(dataObj.getInt("m2"));
					break;
				}
				initButton(data);
				break;
			} catch (JSONException e1) {
				e1.printStackTrace();
				break;
			}
		case 58:
			this.getCompleted(58);
			try {
				if(dataObj.length()==0){
					initProcess(0);
					break;}
				if(dataObj.getInt("m3") <0){
					alreadyRewarded();
					break;
				}
				if(dataObj.getInt("m3")<this.completed){
					initProcess(dataObj.getInt("m3"));
					break;
				}
				initButton(data);
				break;
			} catch (JSONException e1) {
				e1.printStackTrace();
				break;
			}
		case 59:
			this.getCompleted(59);
			try {
				if(dataObj.length()==0){
					initProcess(0);
					break;}
				if(dataObj.getInt("m4") <0){
					alreadyRewarded();
					break;
				}
				if(dataObj.getInt("m4")<this.completed){
					initProcess(dataObj.getInt("m4"));
					break;
				}
				initButton(data);
				break;
			} catch (JSONException e1) {
				e1.printStackTrace();
				break;
			}
		case 60:
			this.getCompleted(60);
			try {
				if(dataObj.length()==0){
					initProcess(0);
					break;}
				if(dataObj.getInt("m5") <0){
					alreadyRewarded();
					break;
				}
				if(dataObj.getInt("m5")<this.completed){
					initProcess(dataObj.getInt("m5"));
					break;
				}
				initButton(data);
				break;
			} catch (JSONException e1) {
				e1.printStackTrace();
				break;
			}
		case 61:
			this.getCompleted(61);
			try {
				if(dataObj.length()==0){
					initProcess(0);
					break;}
				if(dataObj.getInt("m6") <0){
					alreadyRewarded();
					break;
				}
				if(dataObj.getInt("m6")<this.completed){
					initProcess(dataObj.getInt("m6"));
					break;
				}
				initButton(data);
				break;
			} catch (JSONException e1) {
				e1.printStackTrace();
				break;
			}
		case 62:
			this.getCompleted(62);
			try {
				if(dataObj.length()==0){
					initProcess(0);
					break;}

				if(dataObj.getInt("m7") <0){
					alreadyRewarded();
					break;
				}
				if(dataObj.getInt("m7")<this.completed){
					initProcess(dataObj.getInt("m7"));
					break;
				}
				initButton(data);
				break;
			} catch (JSONException e1) {
				e1.printStackTrace();
				break;
			}
		case 63:
			this.getCompleted(63);
			try {
				if(dataObj.length()==0){
					initProcess(0);
					break;}
				if(dataObj.getInt("m8") <0){
					alreadyRewarded();
					break;
				}
				if(dataObj.getInt("m8")<this.completed){
					initProcess(dataObj.getInt("m8"));
					break;
				}
				initButton(data);
				break;
			} catch (JSONException e1) {
				e1.printStackTrace();
				break;
			}
		case 64:
			//每日登陆
			this.getCompleted(64);
			try {
				initView(data);
				break;
			} catch (JSONException e1) {
				e1.printStackTrace();
				break;
			}
		case 65:
			this.getCompleted(65);
			try {
				if(dataObj.length()==0){
					initProcess(0);
					break;}
				if(dataObj.getInt("m10") <0){
					alreadyRewarded();
					break;
				}
				if(dataObj.getInt("m10")<completed){
					initProcess(dataObj.getInt("m10"));
					break;
				}
				initButton(data);
				break;
			} catch (JSONException e1) {
				e1.printStackTrace();
				break;
			}
		
		
		}

		return group;
	}
}
