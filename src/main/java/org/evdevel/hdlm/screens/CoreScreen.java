/*
 * Runs one battle screen in one of three modes, chosen by type. Mode 0 builds three random waves
 * from a Guan stage record. Mode 1 fights one wave of another player's cards. Mode 2 fights one
 * boosted wave from a Ta record. The constructor parses the JSON and sets the Singleton show
 * flags; build() then creates the top bar, the FightScreenGroup and every wave, hands the first
 * wave over at once and keeps the rest in enemys. next() pulls the following wave and scrolls the
 * two-image background from setBackgroud; once enemys is empty it reports the win to the server,
 * while setFail() reports a loss. Server posts run on worker threads, and their results are
 * applied on the render thread through Gdx.app.postRunnable.
 */
package org.evdevel.hdlm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.handler.GameScreen;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.evdevel.hdlm.datas.Guan;
import org.evdevel.hdlm.datas.Ta;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.datas.UserData;
import org.evdevel.hdlm.dialogs.FightMenuDialog;
import org.evdevel.hdlm.dialogs.FightOverDialog;
import org.evdevel.hdlm.drawables.FightScreenGroup;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;
import org.evdevel.hdlm.utils.UpdateDailyProcess;

public class CoreScreen extends GameScreen{
	/**
	 * Holds the two map copies and the decoration images; mapMove re-adds actors to it to change
	 * their drawing order.
	 */
	private Group bgGroup;
	/**
	 * Two full-screen copies of one map texture. Index 0 is on screen and index 1 waits to its
	 * right; mapMove swaps them after each scroll.
	 */
	private List<Image> mapList;
	/**
	 * Decoration images that start two screen widths to the right and move one width left on each
	 * wave change.
	 */
	private List<Image> mapZhuangshi;
	private int curMap;
	public TextButton tiaoGuoButton;
	public Label jieduanlabel, huiheLabel;
	/**
	 * Counts wave changes done so far; the stage label shows it plus one, and next() passes it to
	 * fightGroup.init.
	 */
	private int movecount;	//移动次数
	private FightScreenGroup fightGroup;
	
	private int exp;	//本场获得经验
	private int gold;	//金币
	
	private Random random = new Random();
	
	private int lvb;	//对应关卡最低等级
	
	/**
	 * Quality and star of mode 0 minions, split in build() from the single Guan quality value.
	 */
	private int card_quality_x, card_star_x;	//小怪属性
	/**
	 * Stays "0" when the stage has no boss; every boss check in this class compares against that
	 * value.
	 */
	private String boss ="0" ;		//boss_id
	/**进入关卡信息*/
 	public Guan guanInfo;		
 	private Ta taInfo;
	/**
	 * Set only by the skip button; when true, mapMove does not animate.
	 */
	public boolean isTiaoguo;	//是否跳过
	private ArrayList<String> xiaoguaiIds;	//小怪ID集合
	/**
	 * Captured before the first wave is removed from enemys, so it counts every wave.
	 */
	private int zongBoShu;		//总波数
	
	/**
	 * wincount and failCount let next() and setFail() report a result only on their first call.
	 */
	int wincount = 0;
	int failCount;
	/**
	 * -1 means no badge dropped; mode 2 sets it to 1, 2 or 3.
	 */
	int huizhang=-1;
	List<Integer> zhanlipin = new ArrayList<Integer>();
	public int type;
	FightMenuDialog dialog = new FightMenuDialog();
	
	/**
	 * Opponent cards parsed in the constructor for mode 1; build() turns them into a single wave.
	 */
	private List<UserCardsData> enemyCards = new ArrayList<UserCardsData>(); 	//竞技场卡牌信息
	/**
	 * True when the constructor's JSON has a pk key, whatever its value.
	 */
	private boolean pk;
	private UserData enemyUserData;
	/**竞技场 试炼之塔 pk*/
	public CoreScreen(JSONObject guaninfo,int type) {
		this.type = type;
		if (guaninfo.has("pk")) {
			pk = true;
		}else {
			pk = false;
		}
		// Each mode sets all three Singleton show flags so that at most the one matching the mode
		// is true; a pk arena fight leaves all three false.
		if(type ==0){
			guanInfo = Tools.getObjectByMap(guaninfo, Guan.class);
			Singleton.getIntance().setShowTa(false);
			Singleton.getIntance().setShowFuben(true);
			Singleton.getIntance().setShowJJC(false);
		}else if(type ==1) {	//竞技场
			try {
				Singleton.getIntance().setShowFuben(false);
				Singleton.getIntance().setShowTa(false);
				if (!pk) {
					Singleton.getIntance().setShowJJC(true);
				}
				// A missing key or a bad entry lands in the catch below, leaving enemyUserData
				// null or enemyCards only partly filled.
				JSONArray jsonArray = guaninfo.getJSONArray("cardsInfo");
				enemyUserData = Tools.getObjectByMap(guaninfo.getJSONObject("enemyUserInfo"), UserData.class);
				for (int i = 0; i < jsonArray.size(); i++) {
					enemyCards.add(Tools.getObjectByMap(jsonArray.getJSONObject(i), UserCardsData.class));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(type ==2) {
			Singleton.getIntance().setShowFuben(false);
			Singleton.getIntance().setShowJJC(false);
			Singleton.getIntance().setShowTa(true);
			taInfo = Tools.getObjectByMap(guaninfo, Ta.class);
		}
	}
	/**最上面的文字*/
	private Group getTop(){
		Group root = new Group();
		Image topBg = new Image(SkinFactory.getSkinFactory().getDrawable("216"));
		root.setSize(topBg.getWidth(), topBg.getHeight());
		root.addActor(topBg);
		
		// The nine-patch keeps 120 pixels on the left and right and 10 on the top and bottom
		// unstretched; both label strips share it.
		NinePatch ninepatch = new NinePatch(SkinFactory.getSkinFactory().getDrawable("220",TextureRegion.class), 120, 120, 10, 10);
		LinearGroup labgroup = new LinearGroup(0);
		labgroup.setBackground(new NinePatchDrawable(ninepatch));
		labgroup.setSize(225, 30);
		labgroup.setGravity(Align.center);
		Label label = new Label("",SkinFactory.getSkinFactory().getSkin());
		if(type ==0){
			// MapName is indexed from 0 while getCurMap() counts from 1, so map 1 reads entry 0.
			label.setText(ToolUtils.MapName[Singleton.getIntance().getCurMap() - 1]);
		}else if(type ==1){
			label.setText("竞技场");
		}else if(type ==2){
			label.setText("试炼之塔");
		}
		label.setSize(95, labgroup.getHeight());
		labgroup.addActor(label);
		// Each element takes its x from the previous element's right edge plus a gap and is
		// centred vertically in the bar, so resizing one shifts everything after it.
		labgroup.setPosition(45, root.getHeight()/2-labgroup.getHeight()/2);
		root.addActor(labgroup);
		
		Image tempimg  = new Image(SkinFactory.getSkinFactory().getDrawable("219"));
		tempimg.setPosition(labgroup.getX()+labgroup.getWidth()+32, root.getHeight()/2-tempimg.getHeight()/2);
		
		LinearGroup labgroup1 = new LinearGroup(0);
		labgroup1.setBackground(new NinePatchDrawable(ninepatch));
		labgroup1.setMargin(30);
		labgroup1.setSize(290, 30);
		// enemys is still empty when build() calls getTop, so this text reads 1/0 until build()
		// rewrites it with the real total.
		jieduanlabel = new Label("阶段:1/"+enemys.size(),SkinFactory.getSkinFactory().getSkin());
		jieduanlabel.setSize(95, labgroup1.getHeight());
		labgroup1.addActor(jieduanlabel);
		
		huiheLabel = new Label("回合:1",SkinFactory.getSkinFactory().getSkin());
		huiheLabel.setSize(95, labgroup1.getHeight());
		labgroup1.addActor(huiheLabel);
		labgroup1.setPosition(tempimg.getX()+tempimg.getWidth()+35,root.getHeight()/2-labgroup1.getHeight()/2);
		root.addActor(labgroup1);
		
		Image tempimg2  = new Image(SkinFactory.getSkinFactory().getDrawable("218"));
		tempimg2.setPosition(labgroup1.getX()+labgroup1.getWidth()+50, root.getHeight()/2-tempimg2.getHeight()/2);

		tiaoGuoButton = Tools.createTextButton("跳过", SkinFactory.getSkinFactory().getSkin(), "small3");
		tiaoGuoButton.setVisible(false);
		tiaoGuoButton.setHeight(root.getHeight()- 5);
		tiaoGuoButton.setPosition(tempimg2.getX()+tempimg2.getWidth()+10, root.getHeight()/2-tiaoGuoButton.getHeight()/2 + 3);
		root.addActor(tiaoGuoButton);
		
		
		tiaoGuoButton.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				isTiaoguo = true;
				fightGroup.setIstiaoguo(true);
				// The progress indicator shown here is hidden again by next() on victory or by
				// setFail().
				Game.getIntance().showProgress();
				// enemys holds only the waves not yet handed to fightGroup, so this loop hides the
				// pending waves; the wave already fighting is covered by setIstiaoguo.
				for(int j=0;j<enemys.size();j++){
					for(Role e : enemys.get(j)){
						e.setVisible(false);
						e.getHpbar().setVisible(false);
						e.setTiaoguo(true);
					}
				}
				
			}
		});
		
		Image dialogImage = new Image(SkinFactory.getSkinFactory().getDrawable("217"));
		dialogImage.setPosition(root.getWidth() - dialogImage.getWidth() - 30, root.getHeight()/2 - dialogImage.getHeight() / 2);
		root.addActor(dialogImage);
		
		dialogImage.addListener(new SingleClickListener(true) {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The same FightMenuDialog instance is shown on every click.
				dialog.show(gameStage);
			}
		});
		return root;
	}
	
	
	/**
	 * Waves still waiting to fight. build() fills it and removes the first at once; next() removes
	 * one more per wave change.
	 */
	public List<List<Role>> enemys = new ArrayList<List<Role>>();	//怪物列表
	/**开始战斗*/
	@Override
	protected void build() {
		super.build();
		Group top = getTop();
		// The +1 pushes the bar one pixel past the top edge; the fight area is then centred in the
		// height left below the bar.
		top.setY(gameStage.getHeight() - top.getHeight() + 1);
		gameStage.addActor(top);
		fightGroup = new FightScreenGroup(this);
		fightGroup.setPosition(gameStage.getWidth() / 2 - fightGroup.getWidth()/2, (gameStage.getHeight() - top.getHeight()) / 2 - fightGroup.getHeight() / 2);
		gameStage.addActor(fightGroup);
		if(type ==0){
			// Any Guan boss value other than "0" is kept; it later has every b removed to give the
			// card id, e.g. "b12" gives 12.
			if(!guanInfo.getBoss().equals("0")){
				boss = guanInfo.getBoss();
			}
			int boshu = 3;			//波数
			int num_x = guanInfo.getXcount();//小怪数量
			int quality = guanInfo.getXquality();
			// Splits one quality number into quality and star in steps of three: 1 gives 0 and 0,
			// 3 gives 0 and 2, 5 gives 1 and 1. The star is therefore (quality-1) mod 3.
			card_quality_x = (quality-1)/3;
			card_star_x = quality-((quality-1)/3)*3-1;
			
			lvb = guanInfo.getLvb();
			int lvt = guanInfo.getLvt();
			
			xiaoguaiIds = new ArrayList<String>();
			// Minion ids come from up to five slots, with "0" marking an empty one. At least one
			// slot must be set, since the draws below pick from this list.
			if(!guanInfo.getX1().equals("0")){
				xiaoguaiIds.add(guanInfo.getX1());
			}
			if(!guanInfo.getX2().equals("0")){
				xiaoguaiIds.add(guanInfo.getX2());
			}
			if(!guanInfo.getX3().equals("0")){
				xiaoguaiIds.add(guanInfo.getX3());
				
			}
			if(!guanInfo.getX4().equals("0")){
				xiaoguaiIds.add(guanInfo.getX4());
			}
			if(!guanInfo.getX5().equals("0")){
				xiaoguaiIds.add(guanInfo.getX5());
			}
			Random xuanran = new Random();
			// This mode always builds three waves; a boss, if any, is added as one extra enemy in
			// the third.
			for(int i=0; i<boshu; i++){
				List<Role> wave = new ArrayList<Role>();
				// num_x is not reset between waves, but this line only fires on the last pass, so
				// only the third wave grows by one.
				if(i == 2&&!boss.equals("0"))num_x ++;
				
				// Nine grid slots. Each minion removes the slot it takes, so no two enemies in a
				// wave share one.
				List<Integer> position_ids = new ArrayList<Integer>(Arrays.asList(1,2,3,4,5,6,7,8,9));
				for(int j=0;j<num_x;j++){
					int cardPosition;
					UserCardsData e = new UserCardsData();
					// The boss is always the last entry of the third wave and always sits in slot
					// 8, a slot never removed from position_ids.
					if(i == 2&&!boss.equals("0")&&j == num_x-1){	//如果第3波 并且 有boss 并且 是最后一个小怪 设置boss属性
						int quality_b = guanInfo.getBquality();  
						e.card_level = guanInfo.getBlv(); 
						e.card_star = quality_b-((quality_b-1)/3)*3-1;
						e.card_quality = (quality_b-1)/3;
						
						e.card_position = 8;
						
						e.card_id = Integer.valueOf(boss.replace("b", "").trim());
					}else{								//小怪属性
						  // Level is lvb plus a draw from 0 to lvt-lvb-1, e.g. lvb 10 and lvt 13
						  // give 10 to 12. Equal bounds are widened to a range of one so nextInt
						  // gets a positive bound; lvt below lvb would make nextInt throw.
						  int level = lvt-lvb;
						  if(level == 0){
							  level = 1;
						  }
						  int l = xuanran.nextInt(level);
						  e.card_level = lvb+l ;
						  e.card_star = card_star_x;
						  e.card_quality = card_quality_x;
						  
						  int idx = xuanran.nextInt(position_ids.size());
						  cardPosition = position_ids.get(idx);
						  // With a boss, slot 8 is kept free in every wave, not only the third.
						  // Draws that land on 8 are repeated until another slot comes up, so at
						  // most eight minions fit in a wave.
						  if(!boss.equals("0")){
							  if(cardPosition == 8){	//如果有boss  重新随机定位
								  while(cardPosition == 8){
									  idx = xuanran.nextInt(position_ids.size());
									  cardPosition  = position_ids.get(idx);
								  }
								  position_ids.remove(idx);
							  }else{
								  position_ids.remove(idx);
							  }
							  e.card_position = cardPosition;
						  }else{
							  e.card_position = cardPosition;
							  position_ids.remove(idx);
						  }
						  
						  // A random xiaoguaiIds entry with every x removed becomes the card id,
						  // e.g. "x7" gives 7.
						  e.card_id = Integer.valueOf(xiaoguaiIds.get(xuanran.nextInt(xiaoguaiIds.size())).replace("x", "").trim());
						  
					}
					// init() runs only after level, star, quality, position and id are set, and
					// before the card is wrapped in a Role.
					e.init();
					Role role = new Role(e,fightGroup,false);
					role.hpbar.setVisible(false);
					wave.add(role);
				}
				enemys.add(wave);
			}
		}else if(type ==1){
			// Arena mode uses the opponent's cards unchanged as one wave, so zongBoShu becomes 1.
			List<Role> wave = new ArrayList<Role>();
			for (UserCardsData e : enemyCards) {
				e.init();
				Role role = new Role(e,fightGroup,false);
				role.hpbar.setVisible(false);
				wave.add(role);
			}
			enemys.add(wave);
		}else if (type == 2) {
			int num_x = taInfo.getCount();//小怪数量
			int quality = taInfo.getQuality();
			int card_quality_x = (quality-1)/3;
			int card_star_x = quality-((quality-1)/3)*3-1;
			
			int card_lv = (int) (taInfo.getId()/1.2f);
			float jiacheng = Float.valueOf(taInfo.getJiacheng());
			
			// Level is the Ta id divided by 1.2 and truncated, e.g. id 10 gives 8; ids 0 and 1
			// give 0, which is raised to 1.
			int card_lv_x = (int) (taInfo.getId()/1.2f);
			if (card_lv_x == 0) {
				card_lv_x = 1;
			}
			
			Random random = new Random();
			List<Role> wave = new ArrayList<Role>();
			List<Integer> position_ids = new ArrayList<Integer>(Arrays.asList(1,2,3,4,5,6,7,8,9));
			for (int j = 0; j < num_x; j++) {
				UserCardsData e = new UserCardsData();
				e.card_level = card_lv_x;
				e.card_star = card_star_x;
				e.card_quality = card_quality_x;
				int idx = random.nextInt(position_ids.size());
				e.card_position = position_ids.get(idx);
				position_ids.remove(idx);
				// Card ids are drawn from 1 to 38, independent of the Ta record. Each enemy takes
				// a distinct slot, so a count above nine would leave nextInt with a zero bound.
				e.card_id = random.nextInt(38) + 1;
				e.init();
				// The bonus is applied after init() has filled the stats, e.g. jiacheng 0.5
				// multiplies attack, defence, magic and hit points by 1.5.
				e.card_atk *= (1 + jiacheng);
				e.card_def *= (1 + jiacheng);
				e.card_magic *= (1 + jiacheng);
				e.card_hp *= (1 + jiacheng);
				Role role = new Role(e,fightGroup,false, true);
				role.hpbar.setVisible(false);
				wave.add(role);
			}
			enemys.add(wave);
		}
		// Counted before the first wave is removed: 3 in mode 0 and 1 in the other modes.
		zongBoShu = enemys.size();
		
		jieduanlabel.setText("阶段:"+(movecount+1)+"/"+zongBoShu);
		// The first wave goes straight to fightGroup without mapMove, so the background does not
		// scroll for it and movecount stays 0.
		fightGroup.setDefenders(enemys.remove(0));
		fightGroup.first();
	}

	@Override
	public void create() {
		super.create();
		
	}
	
	@Override
	public void loadData() {
		
	}
	public void mapMove(){
		// The counter and label advance even when skipping, so the stage text stays correct.
		movecount++;
		jieduanlabel.setText("阶段:"+(movecount+1)+"/"+zongBoShu);
		// When skipping, the background stays where it is and neither list is rotated.
		if(!isTiaoguo){
			final Image map1 = mapList.get(0);
			// The run action runs in parallel with the move, so it fires on the first frame the
			// action is processed. map2 and the decorations slide one screen left in the same two
			// seconds, and the list rotates so map1 becomes the spare at index 1.
			map1.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(-map1.getWidth(), 0, 2.0f),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					Image map2 = mapList.get(1);
					for (Image zhuangshi : mapZhuangshi) {
						zhuangshi.addAction(Actions.moveBy(-map1.getWidth(), 0, 2.0f));
					}
					map2.addAction(Actions.moveTo(0, 0, 2.0f));
					mapList.remove(0);
					mapList.add(map1);
				}
			}))));
			
			
			
			// This code runs before that first frame, so index 1 is still map2. It is placed flush
			// against map1's right edge, which is where its moveTo(0, 0) starts from.
			final Image map2 = mapList.get(1);
			map2.setPosition(mapList.get(0).getX() + mapList.get(0).getWidth(), 0);
			// Re-adding an actor to bgGroup moves it to the end of the child list, so map2 and
			// then the decorations draw over map1.
			bgGroup.addActor(mapList.get(1));
			for (Image zhuangshi: mapZhuangshi) {
				bgGroup.addActor(zhuangshi);
				
			}
		}
	
	}
	public void next() {
		System.out.println("++++");
		// Another wave remains: hand it over, scroll the map, move the roles, then call init with
		// movecount already raised by mapMove.
		if(enemys.size() > 0 ){
			fightGroup.setDefenders(enemys.remove(0));
			mapMove();
			fightGroup.roleMove(true);
			fightGroup.init(movecount);
		}else{
			// No waves remain, so the fight is won; the badge and drop list are reset before the
			// result is built.
			huizhang = -1;
			zhanlipin.clear();
			System.out.println("-----------------胜利------------------");
			wincount ++;
			Game.getIntance().hiddenProgress();
			// Only the first call reports a win; a repeated next() after victory sends nothing.
			if (wincount <= 1) {
				if(type ==0){
					List<UserCardsData> canzhanCards = fightGroup.canzhan;
					exp = guanInfo.exp;
					gold = guanInfo.gold;
					int zhanli = 0;
					
					JSONArray jsonArray = new JSONArray();
					// Every card in fightGroup.canzhan gets the full battle exp. init() runs again
					// so card_zhanli reflects it, and those values summed become the zhanli sent.
					for (UserCardsData e : canzhanCards) {
						e.card_exp +=exp;
						e.init();
						zhanli += e.card_zhanli;
						jsonArray.add(e.obj);
					}
					// The player's totals and the dropped cards are set only once the server has stored them.
					int exp = Singleton.getIntance().getUserData().getExp() + this.exp;
					JSONObject json = new JSONObject();
					try {
						JSONArray mzhanlipin = new JSONArray();
						List<Integer> zhanlipinObjs = new ArrayList<Integer>();
						
						// Minion drop rolls: three, or two when the stage has a boss. A boss stage
						// adds its own roll, at 4 percent, or at the Guan diaoluo value for stage
						// ids above 120.
						int looptimer = 3;
						if (!boss.equals("0")) {
							looptimer = 2;
							float jilv = 0.04f;
							if (guanInfo.getId() > 120) {
								jilv = Float.valueOf(guanInfo.getDiaoluo());
							}
							
							if(random.nextFloat() <= jilv){
								UserCardsData xiaoguai = new UserCardsData();
								xiaoguai.card_level = 1;
								xiaoguai.card_id = Integer.valueOf(boss.replace("b", "").trim());
								xiaoguai.init();
								zhanlipinObjs.add(xiaoguai.card_id);
								mzhanlipin.add(xiaoguai.obj);
							}
						}
						for (int i = 0; i < looptimer; i++) {
							// While isteach is 10, every roll drops a minion card and asks the
							// server to move isteach to 11. The continue skips both the 20 percent
							// roll and the check for 3.
							if (Singleton.getIntance().getUserData().getIsteach() == 10) {
								UserCardsData xiaoguai = new UserCardsData();
								xiaoguai.card_level = lvb;
								xiaoguai.card_id = Integer.valueOf(xiaoguaiIds.get(random.nextInt(xiaoguaiIds.size())).replace("x", "").trim());
								xiaoguai.init();
								zhanlipinObjs.add(xiaoguai.card_id);
								mzhanlipin.add(xiaoguai.obj);
								json.put("isteach", 11);
								continue;
							}
							
							// Otherwise each roll drops a minion card at the stage's lowest level
							// with a 20 percent chance.
							if(random.nextFloat() <= 0.2){
								UserCardsData xiaoguai = new UserCardsData();
								xiaoguai.card_level = lvb;
								xiaoguai.card_id = Integer.valueOf(xiaoguaiIds.get(random.nextInt(xiaoguaiIds.size())).replace("x", "").trim());
								xiaoguai.init();
								zhanlipinObjs.add(xiaoguai.card_id);
								mzhanlipin.add(xiaoguai.obj);
							}
							if (Singleton.getIntance().getUserData().getIsteach() == 3) {
								json.put("isteach", 4);
							}
						}
						// Progress is area*100 + stage, with 20 stages per area: clearing 320
						// gives 401 and clearing 305 gives 306. Replaying an older stage sends
						// progress unchanged.
						int progress = Singleton.getIntance().getUserData().getProgress();
						if(Integer.valueOf(guanInfo.getGuanka()) == progress){		//如果打的最新关
							int areaId = progress/100;
							int guanId = progress - ((progress/100) * 100);
							if(guanId == 20){	//如果这个区域最后一个关
								progress = (areaId+1)*100+1;
							}else{
								progress ++;
							}
						}
						// exp here is the local total, player exp plus battle exp, and lev is
						// derived from that total; mcoin is likewise the new total, not the gain.
						json.put("exp", exp);
						json.put("zhanli", zhanli);
						json.put("mcoin",Singleton.getIntance().getUserData().getMcoin() + gold);
						json.put("lev", ToolUtils.getLevel(exp,0));
						json.put("cardsInfo", jsonArray);
						json.put("zhanlipin", mzhanlipin);
						json.put("progress", progress);
						// The post runs on a worker thread; its reply is applied inside
						// Gdx.app.postRunnable so that UserData and the dialogs change on the
						// render thread.
						Game.getIntance().startThread(new Runnable() {
							public void run() {
								try {
									JSONObject result = (JSONObject) Game.getIntance().post("fightover", json);
									Gdx.app.postRunnable(new Runnable() {
										public void run() {
											try {
												if(result.getInt("code") == 0 ){
													Singleton.getIntance().getUserData().setExp(json.getInt("exp"));
													Singleton.getIntance().getUserData().setLev(json.getInt("lev"));
													Singleton.getIntance().getUserData().setMcoin(json.getInt("mcoin"));
													Singleton.getIntance().getUserData().setProgress(json.getInt("progress"));
													// The dropped cards are added to the player's card
													// list from the same JSON that was sent.
													for (int i = 0; i < mzhanlipin.size(); i++) {
														Singleton.getIntance().getUserCardsData().add(Tools.getObjectByMap(mzhanlipin.getJSONObject(i), UserCardsData.class));
													}
													// CoreScreen.this.exp is the battle gain, not the
													// local total of the same name.
													new FightOverDialog(true, CoreScreen.this.exp,gold,zhanlipinObjs,false).show(gameStage);
													if (guanInfo.id > 120) {
														UpdateDailyProcess.update(7, 1);
													}else {
														UpdateDailyProcess.update(6, 1);
													}
													// isteach is taken from the server reply, not from
													// the value placed in the request.
													if(result.has("isteach")){
														int isteach = result.getInt("isteach");
														Singleton.getIntance().getUserData().setIsteach(isteach);
													}
												}else{
													Game.getIntance().showToast("操作失败");
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								} catch (Exception e1) {
									e1.printStackTrace();
									Gdx.app.postRunnable(new Runnable() {
										public void run() {
											Game.getIntance().showToast("网络异常,请求超时!");
										}
									});
								}
							}
						});
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				
				
				// Arena win: a fixed 500 coins is sent and, on success, added locally; the new
				// rank comes back as ownjjc.
				if(type ==1){
					Game.getIntance().startThread(new Runnable() {
						public void run() {
							try {
								JSONObject sendJson = new JSONObject();
								sendJson.put("enemyId", enemyUserData.getId());
								sendJson.put("mcoin", 500);
								sendJson.put("iswin", true);
								sendJson.put("pk", pk);
								final JSONObject object =  (JSONObject) Game.getIntance().post("jjc", sendJson);
								Gdx.app.postRunnable(new Runnable() {
									public void run() {
										try {
											// Only a zero code changes local data or shows the
											// dialog; pk fights add one extra daily update and do
											// not raise jjc_count.
											if(object.getInt("code")==0){
												if (pk) {
													UpdateDailyProcess.update(9, 1);
												}
												UpdateDailyProcess.update(1, 1);
												int ownjjc = object.getInt("ownjjc");
												Singleton.getIntance().getUserData().setJjc(ownjjc);
												Singleton.getIntance().getUserData().setWin(Singleton.getIntance().getUserData().getWin() + 1);
												if (!pk) {
													Singleton.getIntance().getUserData().setJjc_count(Singleton.getIntance().getUserData().getJjc_count() + 1);
												}
												Singleton.getIntance().getUserData().setMcoin(Singleton.getIntance().getUserData().getMcoin() + 500);
												new FightOverDialog(true, 0, 500,null,false).show(gameStage);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					});
				}else if(type == 2)	{
					Game.getIntance().startThread(new Runnable() {
						public void run() {
							try {
								JSONObject sendJson = new JSONObject();
								if(Singleton.getIntance().getUserData().getIsteach() == 16){
									sendJson.put("isteach", 17);
								}
								// The badge roll happens on the worker thread before the request
								// is built, because huizhang goes into it; the chance is the Ta
								// jilv value.
								if(random.nextFloat() <= Float.valueOf(taInfo.getJilv())){
									// The badge kind comes from the Ta zhanlipin text. An
									// unmatched text leaves huizhang at -1, so nothing is added
									// and -1 is sent.
									if(taInfo.getZhanlipin().trim().equals("绿色徽章")){
										huizhang = 1;
										UpdateDailyProcess.update(3, 1);
									}else if(taInfo.getZhanlipin().trim().equals("蓝色徽章")){
										huizhang = 2;
										UpdateDailyProcess.update(4, 1);
									}else if(taInfo.getZhanlipin().trim().equals("紫色徽章")){
										huizhang = 3;
										UpdateDailyProcess.update(5, 1);
									}
									if (huizhang >= 0) {
										zhanlipin.add(huizhang);
									}
								}
								// Asks for one floor past the player's pata; the local value is
								// then replaced by the pata the server returns.
								sendJson.put("pata", Singleton.getIntance().getUserData().getPata() + 1);
								sendJson.put("huizhang", huizhang);
								sendJson.put("iswin", true);
								final JSONObject object =  (JSONObject) Game.getIntance().post("ta", sendJson);
								Gdx.app.postRunnable(new Runnable() {
									public void run() {
										try {
											if(object.getInt("code")==0){
												UpdateDailyProcess.update(2, 1);
												// Each badge value raises its own counter, e.g.
												// huizhang 2 adds one to huizhang_2.
												if(huizhang == 3){
													Singleton.getIntance().getUserData().setHuizhang_3(Singleton.getIntance().getUserData().getHuizhang_3() + 1);
												}else if(huizhang == 1){
													Singleton.getIntance().getUserData().setHuizhang_1(Singleton.getIntance().getUserData().getHuizhang_1() + 1);
												}else if(huizhang == 2){
													Singleton.getIntance().getUserData().setHuizhang_2(Singleton.getIntance().getUserData().getHuizhang_2() + 1);
												}
												int pata = object.getInt("pata");
												if (object.has("isteach")) {
													int isteach = object.getInt("isteach");
													Singleton.getIntance().getUserData().setIsteach(isteach);
												}
												Singleton.getIntance().getUserData().setPata(pata);
												new FightOverDialog(true, 0, 0,zhanlipin,true).show(gameStage);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					});
				}
			}
		}
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
	}
	/**背景*/
	@Override
	protected Group setBackgroud() {
		// Both copies use one texture named from the map number, e.g. map 3 uses map30, sized to
		// fill the back stage; the second copy sits one width to the right, ready for mapMove.
		mapList = new ArrayList<Image>();
		mapZhuangshi = new ArrayList<Image>();
		curMap = Singleton.getIntance().getCurMap();
		
		TextureRegion mapTR = SkinFactory.getSkinFactory().getDrawable("map" + curMap*10,TextureRegion.class);
		Image map1 = new Image(mapTR);
		map1.setSize(backStage.getWidth(),backStage.getHeight());
		Image map2 = new Image(mapTR);
		map2.setSize(backStage.getWidth(),backStage.getHeight());
		map2.setPosition(map1.getWidth(), 0);
		
		bgGroup = new Group();
		bgGroup.addActor(map1);
		bgGroup.setSize(map1.getWidth(), map1.getHeight());
		bgGroup.addActor(map2);
		mapList.add(map1);
		mapList.add(map2);
		// curMap is forced to 7 only after the textures are chosen, so arena fights keep the
		// current map picture but match none of the decoration branches below.
		if(type == 1){
			curMap = 7;
		}
		// Each map has its own decoration layout; textures are named from the map number times ten
		// plus one, two or three, e.g. map 5 uses map51 to map53.
		if(curMap == 1){
			Image zhuangshi1 = new Image(SkinFactory.getSkinFactory().getDrawable("map"+(curMap*10+1),TextureRegion.class));
			zhuangshi1.setPosition(bgGroup.getWidth()-zhuangshi1.getWidth()-20, bgGroup.getHeight()/2 - zhuangshi1.getHeight()/2);
			bgGroup.addActor(zhuangshi1);
			mapZhuangshi.add(zhuangshi1);
		}else if (curMap == 2) {
			Image zhuangshi1 = new Image(SkinFactory.getSkinFactory().getDrawable("map"+(curMap*10+1),TextureRegion.class));
			zhuangshi1.setPosition(bgGroup.getWidth()-zhuangshi1.getWidth(), bgGroup.getHeight()/2 - zhuangshi1.getHeight()/2-20);
			bgGroup.addActor(zhuangshi1);
			mapZhuangshi.add(zhuangshi1);
		}else if (curMap == 3) {
			Image zhuangshi1 = new Image(SkinFactory.getSkinFactory().getDrawable("map"+(curMap*10+1),TextureRegion.class));
			zhuangshi1.setPosition(bgGroup.getWidth()-zhuangshi1.getWidth()-20, bgGroup.getHeight()/2 - zhuangshi1.getHeight()/2);
			bgGroup.addActor(zhuangshi1);
			mapZhuangshi.add(zhuangshi1);
		}else if (curMap == 4) {
			Image zhuangshi1 = new Image(SkinFactory.getSkinFactory().getDrawable("map"+(curMap*10+1),TextureRegion.class));
			zhuangshi1.setPosition(bgGroup.getWidth()-zhuangshi1.getWidth()-10, bgGroup.getHeight()/2 - zhuangshi1.getHeight()/2);
			bgGroup.addActor(zhuangshi1);
			mapZhuangshi.add(zhuangshi1);
		}else if (curMap == 5) {
			Image zhuangshi1 = new Image(SkinFactory.getSkinFactory().getDrawable("map"+(curMap*10+1),TextureRegion.class));
			zhuangshi1.setPosition(300, bgGroup.getHeight()-zhuangshi1.getHeight());
			bgGroup.addActor(zhuangshi1);
			mapZhuangshi.add(zhuangshi1);
			
			Image zhuangshi2 = new Image(SkinFactory.getSkinFactory().getDrawable("map"+(curMap*10+2),TextureRegion.class));
			zhuangshi2.setPosition(bgGroup.getWidth()-zhuangshi2.getWidth()-20, 0);
			bgGroup.addActor(zhuangshi2);
			mapZhuangshi.add(zhuangshi2);
			
			Image zhuangshi3 = new Image(SkinFactory.getSkinFactory().getDrawable("map"+(curMap*10+3),TextureRegion.class));
			zhuangshi3.setPosition(bgGroup.getWidth()-zhuangshi3.getWidth() + 25, bgGroup.getHeight()/2 - zhuangshi3.getHeight()/2);
			bgGroup.addActor(zhuangshi3);
			mapZhuangshi.add(zhuangshi3);
		}else if (curMap == 6) {
			Image zhuangshi1 = new Image(SkinFactory.getSkinFactory().getDrawable("map"+(curMap*10+1),TextureRegion.class));
			zhuangshi1.setPosition(bgGroup.getWidth()-zhuangshi1.getWidth(), bgGroup.getHeight()/2 - zhuangshi1.getHeight()/2+5);
			bgGroup.addActor(zhuangshi1);
			mapZhuangshi.add(zhuangshi1);
			
			Image zhuangshi2 = new Image(SkinFactory.getSkinFactory().getDrawable("map"+(curMap*10+2),TextureRegion.class));
			zhuangshi2.setPosition((bgGroup.getWidth()-zhuangshi1.getWidth())/2, bgGroup.getHeight()/2 - zhuangshi1.getHeight()/2+20);
			bgGroup.addActor(zhuangshi2);
			mapZhuangshi.add(zhuangshi2);
		}
		// Shifting every decoration two screen widths right keeps it off screen until the second
		// mapMove, which in a three-wave stage brings it into view for the last wave; addActor
		// again puts it above both maps.
		for (Image zhuangshi: mapZhuangshi) {
			zhuangshi.setX(zhuangshi.getX()  + bgGroup.getWidth()*2);
			bgGroup.addActor(zhuangshi);
		}
		return bgGroup;
	}
	/**
	 * Reports a loss once; later calls only hide the progress indicator again.
	 */
	public void setFail() {
		failCount++;
		Game.getIntance().hiddenProgress();
		if (failCount <= 1) {
			// Arena loss: on success the loss count and jjc_count each rise by one, whether or not
			// the fight was pk.
			if(type == 1){
				Game.getIntance().startThread(new Runnable() {
					public void run() {
						try {
							JSONObject sendJson = new JSONObject();
							sendJson.put("iswin", false);
							final JSONObject object =  (JSONObject) Game.getIntance().post("jjc", sendJson);
							Gdx.app.postRunnable(new Runnable() {
								public void run() {
									try {
										if(object.getInt("code")==0){
											Singleton.getIntance().getUserData().setLose(Singleton.getIntance().getUserData().getLose() + 1);
											Singleton.getIntance().getUserData().setJjc_count(Singleton.getIntance().getUserData().getJjc_count() + 1);
											new FightOverDialog(false, 0, 0,null,false).show(gameStage);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});
			}else if(type == 2){
				// Tower loss makes two independent posts: a challenge post with argument 0 on a
				// plain Thread, and a ta post that, on success, resets pata to 0 and shows the
				// loss dialog. Neither waits for the other.
				new Thread(){
					@Override
					public void run() {
						try {
							boolean b = (Boolean) Game.getIntance().post("challenge", 0);
						} catch (TimeroutException e) {
							e.printStackTrace();
						}
					}
				}.start();
				
				Game.getIntance().startThread(new Runnable() {
					public void run() {
						try {
							JSONObject sendJson = new JSONObject();
							sendJson.put("iswin", false);
							final JSONObject object =  (JSONObject) Game.getIntance().post("ta", sendJson);
							Gdx.app.postRunnable(new Runnable() {
								public void run() {
									try {
										if(object.getInt("code")==0){
											Singleton.getIntance().getUserData().setPata(0);
											new FightOverDialog(false, 0, 0,null,false).show(gameStage);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});
			}else{
				// Stage mode shows the loss dialog at once, without contacting the server.
				new FightOverDialog(false, 0, 0,null,false).show(gameStage);
			}
		}
	}
}
