/*
 * Shows a first-recharge gift package inside the inherited bgGroup: a top bar with a prompt and a
 * recharge button, then a panel with a fixed card image, reward labels and icons, and a claim
 * button. The recharge button only shows a toast. Pressing claim starts two background posts, one
 * to claim the prize and one to update the package's claimed status, and swaps in an
 * already-claimed button at once without waiting for either reply. Building order matters:
 * makeRechargeGroup must assign the rechargeGroup field before makeRechargeButtonGroup reads its
 * size. Hiding the dialog refreshes HomeScreen first.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.roles.CardImage;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Singleton;

public class NewPackDialog extends BaseUIDialog2 {
	/**
	 * Assigned by makeRechargeGroup and read by makeRechargeButtonGroup to place the button at the
	 * bar's right edge.
	 */
	private LinearGroup rechargeGroup;
	public NewPackDialog(Drawable title, boolean isBig) {
		super(title, isBig);
		// bgGroup comes from BaseUIDialog2; all content hangs off the single main group.
		bgGroup.addActor(makeMainGroup());
	}
	/**
	 * 高性价比标签
	 * @return
	 */
	private LinearGroup makeGaoZiGroup(){
		LinearGroup gaoziGroup = new LinearGroup(0);
		gaoziGroup.setSize(300f, 110f);
		
		Label gaoziLabel = new Label("高性价比", SkinFactory.getSkinFactory().getSkin());
		gaoziLabel.setSize(180f, 100f);
		// Centers vertically: (110 - 100) / 2 = 5.
		gaoziLabel.setPosition(5f, (gaoziGroup.getHeight()-gaoziLabel.getHeight())/2f);
		gaoziLabel.setFontScale(1.5f,1.5f);
		gaoziGroup.superAddActor(gaoziLabel);
		
		Label zikaLabel = new Label("紫卡", SkinFactory.getSkinFactory().getSkin(), "zika");
		zikaLabel.setSize(120f, 100f);
		// x = 180 - 20 = 160, so this label starts 20 px inside the first label's box; y = (110 -
		// 100) / 2 + 10 = 15.
		zikaLabel.setPosition(gaoziLabel.getWidth()-20f, (gaoziGroup.getHeight()-zikaLabel.getHeight())/2f+10);
		zikaLabel.setFontScale(1.5f,1.5f);
		gaoziGroup.superAddActor(zikaLabel);
		
		return gaoziGroup;
	}
	
	/**
	 * 领取按钮
	 * @return
	 */
	private LinearGroup makeGetButtonGroup(){
		final LinearGroup getButtonGroup = new LinearGroup(0);
		getButtonGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("3"));
		getButtonGroup.setSize(89f, 49f);
		
		final Button  getButton = new Button(SkinFactory.getSkinFactory().getDrawable("292"));
		// Created up front but only added to the group once the claim button has been clicked.
		final Button  alreadyGetButton = new Button(SkinFactory.getSkinFactory().getDrawable("195"));
		getButton.addListener(new SingleClickListener(true) {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				//点击领取首次充值的礼包
				getFirstRechargePrizeById();
				//领取之后更新喜事连包的领取状态
				updateXslbByUserId(false);
				// The swap happens straight after both requests are started, whatever their
				// result; removing getButton also stops a second claim from this dialog.
				getButtonGroup.removeActor(getButton);
				getButtonGroup.addActor(alreadyGetButton);
			}
		});
		getButtonGroup.addActor(getButton);
		
		return getButtonGroup;
		
	}
	
	/**
	 * 赠送的礼物物品
	 * @return
	 */
	private LinearGroup makeGiftGroup(){
		LinearGroup giftGroup = new LinearGroup(0);
		giftGroup.setSize(490f, 255f);
		
		CardImage cardImage = makeUserCardImage();
		
		
		giftGroup.superAddActor(cardImage);
		
		LinearGroup infoGroup = makeInfoGroup();
		giftGroup.superAddActor(infoGroup);
		
		return giftGroup;
	}
	/**
	 * 高性价比标签和赠送物品
	 * @return
	 */
	private LinearGroup makeInfoGroup(){
		LinearGroup infoGroup = new LinearGroup(1);
		infoGroup.setSize(300f, 180f);
		// x 150 keeps the info column to the right of the card, which spans x 35 to 126.
		infoGroup.setPosition(150f,70f);
		LinearGroup gaoziGroup = makeGaoZiGroup();
		infoGroup.addActor(gaoziGroup);
		
		LinearGroup prizeGroup = makePrizeGroup();
		infoGroup.addActor(prizeGroup);
		
		return infoGroup;
	}
	
	private LinearGroup makeMainGroup(){
		LinearGroup mainGroup = new LinearGroup(1);
		mainGroup.setSize(500f, 405f);
		// Centers the 500-wide main group horizontally in bgGroup.
		mainGroup.setPosition((bgGroup.getWidth()-mainGroup.getWidth())/2f,30f);
		mainGroup.setMargin(15f);
		// This local and the field are the same object, since makeRechargeGroup assigns the field
		// and returns it.
		LinearGroup rechargeGroup = makeRechargeGroup();
		mainGroup.addActor(rechargeGroup);
		
		LinearGroup packageGroup = makePackageGroup();
		mainGroup.addActor(packageGroup);
		return mainGroup;
	}
	/**
	 * 礼包团
	 * @return
	 */
	private LinearGroup makePackageGroup(){
		LinearGroup packageGroup = new LinearGroup(1);
		packageGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("81"));
		packageGroup.setSize(500f, 325f);
		LinearGroup giftGroup = makeGiftGroup();
		packageGroup.addActor(giftGroup);
		
		LinearGroup getGroup = makegetGroup();
		// Added with superAddActor like the other hand-placed children here, so makegetGroup's
		// setPosition(10, 0) puts it at the bottom of the 325-high panel.
		packageGroup.superAddActor(getGroup);
		
		return packageGroup;
	}
	
	/**
	 * 赠送物品
	 * @return
	 */
	private LinearGroup makePrizeGroup(){
		LinearGroup prizeGroup = new LinearGroup(0);
		prizeGroup.setSize(300f, 70f);
		
		Label prizeLabel = new Label("金币徽章全赠送", SkinFactory.getSkinFactory().getSkin());
		prizeLabel.setPosition(5f,(prizeGroup.getHeight()-prizeLabel.getHeight())/2f);
		prizeLabel.setFontScale(1.2f,1.5f);
		prizeGroup.superAddActor(prizeLabel);
		return prizeGroup;
	}
	
	/**
	 * 前往充值按钮
	 * @return
	 */
	private LinearGroup makeRechargeButtonGroup(){
		LinearGroup rechargeButtonGroup = new LinearGroup(0);
		rechargeButtonGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("14"));
		rechargeButtonGroup.setSize(143f, 55f);
		// Needs rechargeGroup already sized: x = 500 - 143 - 10 = 347, y = (55 - 55) / 2 = 0.
		rechargeButtonGroup.setPosition(rechargeGroup.getWidth()-rechargeButtonGroup.getWidth()-10f, (rechargeGroup.getHeight()-rechargeButtonGroup.getHeight())/2f);
		
		Button rechargeButton = new Button(SkinFactory.getSkinFactory().getDrawable("194"));
		rechargeButton.addListener(new SingleClickListener(true) {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// No recharge flow is started; the click only shows a toast.
				GameManager.getIntance().showToast("功能暂未开放");
			}
		});
		rechargeButtonGroup.addActor(rechargeButton);
		
		return rechargeButtonGroup;
	}
	
	/**
	 * 喜事连包的充值
	 * @return
	 */
	private LinearGroup makeRechargeGroup(){
		rechargeGroup = new LinearGroup(0);
		rechargeGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		rechargeGroup.setSize(500f, 55f);
		
		Label rechargeLabel = new Label("首次充值即可获得以下奖励", SkinFactory.getSkinFactory().getSkin(), "green");
		rechargeLabel.setPosition(10f,(rechargeGroup.getHeight()-rechargeLabel.getHeight())/2f);
		
		rechargeGroup.superAddActor(rechargeLabel);
		
		
		LinearGroup rechargeButtonGroup = makeRechargeButtonGroup();
		rechargeGroup.superAddActor(rechargeButtonGroup);
		
		return rechargeGroup;
	}
	/**
	 * 礼物卡牌
	 * @return 图片
	 */
	private CardImage makeUserCardImage(){
		// The gift card is fixed in code, card id 14 with quality 3, not read from the server.
		UserCardsData userCardData=new UserCardsData();
		userCardData.setCard_id(14);
		userCardData.setCard_quality(3);
		CardImage cardImage = new CardImage(userCardData);
		cardImage.setSize(91f, 130f);
		cardImage.setPosition(35f, 100f);
		return cardImage;
		
	}
	
	/**
	 * 礼物内容物
	 * 
	 * @return 组
	 */

	private LinearGroup makegetGroup() {
		LinearGroup getGroup = new LinearGroup(0);
		getGroup.setSize(490f, 80f);
		getGroup.setPosition(10f, 0);
		// Margin 20 spaces the three icon and amount pairs along the 490-wide row.
		getGroup.setMargin(20f);
		Image xzImage = new Image(SkinFactory.getSkinFactory().getDrawable("75"));
		
		getGroup.addActor(xzImage);
		Label xzText=new Label("20", SkinFactory.getSkinFactory().getSkin(), "white");
		getGroup.addActor(xzText);
		
		
		Image fmImage = new Image(SkinFactory.getSkinFactory().getDrawable("76"));
		getGroup.addActor(fmImage);
		Label fmText=new Label("88", SkinFactory.getSkinFactory().getSkin(), "white");
		getGroup.addActor(fmText);
		
		Image tzImage = new Image(SkinFactory.getSkinFactory().getDrawable("68"));
		getGroup.addActor(tzImage);
		Label tzText=new Label("30万", SkinFactory.getSkinFactory().getSkin(), "white");
		getGroup.addActor(tzText);

		return getGroup;
	}
	
	/** 使用异步请求领取首次充值的礼包 */
	public void getFirstRechargePrizeById() {
		// The request runs on a worker thread; the user id is read inside that thread when it
		// starts.
		GameManager.getIntance().startThread(new Runnable() {

			@Override
			public void run() {
				try {
					int userId = Singleton.getIntance().getUserData().getId();
					JSONObject params = new JSONObject();
					try {
						params.put("userId", userId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					GameManager.getIntance().post("user_getFirstRechargePrizeById",
							params);
				} catch (TimeroutException e) {
					GameManager.getIntance().showToast("网络异常,请求超时!");
				}
			}
		});
	}
	
	@Override
	public void hide() {
		// HomeScreen is updated before the base hide so it is refreshed when the dialog closes.
		HomeScreen.getInstance().update();
		super.hide();
	}
	/**
	 * 更新喜事连包的领取状态
	 * @param isGet:领取时传 false; 服务器记 !isGet, xslb=1 为已领取 (与竞技榜的 jingji 相同)
	 */
	public void updateXslbByUserId(final boolean isGet){
		// Same pattern as getFirstRechargePrizeById, sending both userId and the isGet flag.
		GameManager.getIntance().startThread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject params =new JSONObject();
					try {
						params.put("userId", Singleton.getIntance().getUserData().getId());
						params.put("isGet",isGet);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					GameManager.getIntance().post("ac_updateXslbByUserId", params);
				} catch (TimeroutException e) {
					GameManager.getIntance().showToast("网络异常,请求超时!");
				}
			}
		});
	}

}
