/*
 * Builds a player header panel as one scene2d group: the constructor loads images from the shared
 * skin, places them and the labels at fixed coordinates, and adds them as children, taking the
 * first coin figures from the Singleton user data. update() re-reads that user data and rewrites
 * the head drawable, every label and the bar target, so it must run after the constructor and
 * again whenever the data changes. The int and String fields are only held through getters and
 * setters, and update() does not read them.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.utils.Singleton;

/**
 * 玩家头像ui界面
 */
public class PlayerHeadUI extends Group {
	Image imgHead, imgLevel, imgHcoin, imgHcoinGround, imgMcoin,
			imgMcoinGround, imgTili;
	/**
	 * imgHeadFrame is never assigned in the constructor, so getImgHeadFrame returns null until
	 * setImgHeadFrame is called.
	 */
	Image imgZhanBg, imgZhanli, imgHeadFrame;
	public Label lLevel, lHcoin, lMcoin, lingdaoli;
	public Label lZhanli, lName, lTili;

	/**
	 * The bar takes the named skin drawable as a TextureRegion, so its starting size is that
	 * region's pixel size; update() later sets its target from the share of 300.
	 */
	ProcessBar tiliBar = new ProcessBar(SkinFactory.getSkinFactory()
			.getDrawable("228", TextureRegion.class));
	
	String nickName;
	/**
	 * These values are kept only for callers of the accessors; level starts at 60, the same number
	 * the constructor writes into lLevel.
	 */
	int hCoin, mCoin, level = 60, zhanlizhi, tiliAll;
	int tili;

	public PlayerHeadUI() {
		// This height is replaced at the end of the constructor by the head image height plus 70;
		// children placed at y 140 can reach past the group's bounds, which a scene2d Group does
		// not clip.
		setSize(400, 100);

		imgHead = new Image(SkinFactory.getSkinFactory().getDrawable("222"));
		imgLevel = new Image(SkinFactory.getSkinFactory().getDrawable("232"));
		imgHcoin = new Image(SkinFactory.getSkinFactory().getDrawable("67"));
		imgHcoinGround = new Image(SkinFactory.getSkinFactory().getDrawable(
				"84"));
		// imgExtra and imgGround are locals, so after construction they can only be reached
		// through the group's children.
		Image imgExtra = new Image(SkinFactory.getSkinFactory().getDrawable(
				"231"));
		Image imgGround = new Image(SkinFactory.getSkinFactory().getDrawable(
				"84"));
		imgMcoin = new Image(SkinFactory.getSkinFactory().getDrawable("68"));
		imgMcoinGround = new Image(SkinFactory.getSkinFactory().getDrawable(
				"84"));
		imgTili = new Image(SkinFactory.getSkinFactory().getDrawable("227"));

		imgHead.setPosition(0, 60);
		imgLevel.setPosition(70, 60);

		// Each coin background is stretched to 70 by 20 and then scaled by 1.5 from its origin, so
		// it covers about 105 by 30 pixels, with the icon set a few pixels inside it.
		imgHcoinGround.setPosition(110, 140);
		imgHcoinGround.setSize(70, 20);
		imgHcoinGround.setScale(1.5f);
		imgHcoin.setPosition(113, 142);
		imgHcoin.setScale(1.2f);

		imgMcoinGround.setPosition(227, 140);
		imgMcoinGround.setSize(70, 20);
		imgMcoinGround.setScale(1.5f);
		imgMcoin.setPosition(230, 140);

		imgTili.setPosition(100, 95);

		imgGround.setPosition(345, 140);
		imgGround.setSize(70, 20);
		imgGround.setScale(1.5f);
		imgExtra.setPosition(345, 140);

		// Add order is draw order: the backgrounds are added before the coin icons so the icons
		// render on top, and imgExtra follows imgGround for the same reason.
		addActor(imgHead);
		addActor(imgLevel);
		addActor(imgHcoinGround);
		addActor(imgMcoinGround);
		addActor(imgHcoin);
		addActor(imgMcoin);
		addActor(imgTili);
		addActor(imgGround);
		addActor(imgExtra);
		
		
		tiliBar.setPosition(100, 110);

		
		// Until update() runs, the labels show fixed text ("60", "9999", "1/5") or the coin values
		// read at construction.
		lLevel = new Label("60", SkinFactory.getSkinFactory().getSkin(),
				"white");
		lLevel.setFontScale(0.7f);
		lLevel.setPosition(77, 60);
		addActor(lLevel);
		lHcoin = new Label(Singleton.getIntance().getUserData().getHcoin()
				+ "", SkinFactory.getSkinFactory().getSkin(), "white");
		lHcoin.setFontScale(0.8f);
		lHcoin.setPosition(135, 136);
		addActor(lHcoin);

		lMcoin = new Label(Singleton.getIntance().getUserData().getMcoin()
				+ "", SkinFactory.getSkinFactory().getSkin(), "white");
		lMcoin.setFontScale(0.8f);
		lMcoin.setPosition(260, 136);
		addActor(lMcoin);

		lingdaoli = new Label(Singleton.getIntance().getUserData().getMcoin()
				+ "", SkinFactory.getSkinFactory().getSkin(), "white");
		lingdaoli.setFontScale(0.8f);
		lingdaoli.setPosition(380, 136);
		addActor(lingdaoli);

		imgZhanBg = new Image(SkinFactory.getSkinFactory().getDrawable("234"));
		imgZhanBg.setPosition(95, 60);
		addActor(imgZhanBg);
		imgZhanli = new Image(SkinFactory.getSkinFactory().getDrawable("233"));
		imgZhanli.setPosition(140, 60);
		addActor(imgZhanli);

		lZhanli = new Label("9999", SkinFactory.getSkinFactory().getSkin(),
				"white");
		lZhanli.setPosition(220, 55);
		addActor(lZhanli);

		// lName uses the skin's default label style, while the other labels ask for the "white"
		// style.
		lName = new Label("9999", SkinFactory.getSkinFactory().getSkin());
		lName.setPosition(10, 30);
		lTili = new Label("1/5", SkinFactory.getSkinFactory().getSkin(),
				"white");
		lTili.setPosition(150, 100);
		// The bar is added after imgTili so it draws over that image, and lTili is added after the
		// bar so its text draws over it.
		addActor(tiliBar);
		addActor(lTili);
		addActor(lName);
		
		setHeight(imgHead.getHeight()+70);
	}

	public Image getImgHcoin() {
		return imgHcoin;
	}

	public Image getImgHcoinGround() {
		return imgHcoinGround;
	}

	public Image getImgHead() {
		return imgHead;
	}

	public Image getImgHeadFrame() {
		return imgHeadFrame;
	}

	public Image getImgLevel() {
		return imgLevel;
	}

	public Image getImgMcoin() {
		return imgMcoin;
	}

	public Image getImgMcoinGround() {
		return imgMcoinGround;
	}

	public Image getImgTili() {

		return imgTili;
	}

	public Image getImgZhanBg() {
		return imgZhanBg;
	}

	public Image getImgZhanli() {
		return imgZhanli;
	}

	public int getLevel() {
		return level;
	}

	public Label getLingdaoli() {
		return lingdaoli;
	}

	public String getNickName() {
		return nickName;
	}

	public int getTili() {
		return tili;
	}

	public int getTiliAll() {
		return tiliAll;
	}

	public ProcessBar getTiliBar() {
		return tiliBar;
	}

	public int getZhanlizhi() {
		return zhanlizhi;
	}

	public int gethCoin() {
		return hCoin;
	}

	public Label getlHcoin() {

		return lHcoin;
	}

	public Label getlLevel() {
		return lLevel;
	}

	public Label getlMcoin() {
		return lMcoin;
	}

	public Label getlName() {
		return lName;
	}

	public Label getlTili() {
		return lTili;
	}

	public Label getlZhanli() {
		return lZhanli;
	}

	public int getmCoin() {
		return mCoin;
	}

	/**
	 * These setters only replace the field: the actor added in the constructor stays on screen,
	 * and update() then writes to the new object.
	 */
	public void setImgHcoin(Image imgHcoin) {
		this.imgHcoin = imgHcoin;
	}

	public void setImgHcoinGround(Image imgHcoinGround) {
		this.imgHcoinGround = imgHcoinGround;
	}

	public void setImgHead(Image imgHead) {
		this.imgHead = imgHead;
	}

	public void setImgHeadFrame(Image imgHeadFrame) {
		this.imgHeadFrame = imgHeadFrame;
	}

	public void setImgLevel(Image imgLevel) {
		this.imgLevel = imgLevel;
	}

	public void setImgMcoin(Image imgMcoin) {
		this.imgMcoin = imgMcoin;
	}

	public void setImgMcoinGround(Image imgMcoinGround) {
		this.imgMcoinGround = imgMcoinGround;
	}

	public void setImgTili(Image imgTili) {
		this.imgTili = imgTili;

	}

	public void setImgZhanBg(Image imgZhanBg) {
		this.imgZhanBg = imgZhanBg;
	}

	public void setImgZhanli(Image imgZhanli) {
		this.imgZhanli = imgZhanli;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLingdaoli(Label lingdaoli) {
		this.lingdaoli = lingdaoli;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setTili(int tili) {
		this.tili = tili;
	}

	public void setTiliAll(int tiliAll) {
		this.tiliAll = tiliAll;
	}

	public void setTiliBar(ProcessBar tiliBar) {
		this.tiliBar = tiliBar;
	}

	public void setZhanlizhi(int zhanlizhi) {
		this.zhanlizhi = zhanlizhi;
	}

	public void sethCoin(int hCoin) {
		this.hCoin = hCoin;
	}

	public void setlHcoin(Label lHcoin) {

		this.lHcoin = lHcoin;
	}

	public void setlLevel(Label lLevel) {
		this.lLevel = lLevel;
	}

	public void setlMcoin(Label lMcoin) {
		this.lMcoin = lMcoin;
	}

	public void setlName(Label lName) {
		this.lName = lName;
	}

	public void setlTili(Label lTili) {
		this.lTili = lTili;
	}

	public void setlZhanli(Label lZhanli) {
		this.lZhanli = lZhanli;
	}

	public void setmCoin(int mCoin) {
		this.mCoin = mCoin;
	}
	
	public void update(){
		
		
		// Only professions 1, 3, 6, 8 and 10 change the head drawable; any other value keeps the
		// current one, and 3 restores the constructor's "222".
		switch (Singleton.getIntance().getUserData().getProfession()) {
		case 1:
			imgHead.setDrawable(SkinFactory.getSkinFactory().getDrawable("223"));
			break;
		case 3:
			imgHead.setDrawable(SkinFactory.getSkinFactory().getDrawable("222"));
			break;
		case 6:

			imgHead.setDrawable(SkinFactory.getSkinFactory().getDrawable("226"));
			break;

		case 8:
			imgHead.setDrawable(SkinFactory.getSkinFactory().getDrawable("225"));
			break;
		case 10:

			imgHead.setDrawable(SkinFactory.getSkinFactory().getDrawable("224"));
			break;

		default:
			break;
		}
		// 更改数据
		lName.setText(Singleton.getIntance().getUserData().getNickname());
		lLevel.setText(Singleton.getIntance().getUserData().getLev() + "");
		if (Singleton.getIntance().getUserData().getHcoin() > 10000) {

			// The division is done in float, so the fraction is kept: 25000 shows "2.5万" and
			// 19999 shows "1.9999万". Exactly 10000 takes the plain branch.
			float hcoinWan = Singleton.getIntance().getUserData()
					.getHcoin() / 10000f;
			lHcoin.setText(hcoinWan + "万");
		} else {
			lHcoin.setText(Singleton.getIntance().getUserData().getHcoin() + "");
		}

		if (Singleton.getIntance().getUserData().getMcoin() > 10000) {

			// Same rule as the hcoin label, so 35500 shows "3.55万".
			float mcoinWan = Singleton.getIntance().getUserData()
					.getMcoin() / 10000f;
			lMcoin.setText(mcoinWan + "万");
		} else {
			lMcoin.setText(Singleton.getIntance().getUserData().getMcoin() + "");
		}

		lZhanli.setText(Singleton.getIntance().getUserData().getZhanli() + "");
		// The capacity is fixed at 300 both here and in the bar calculation below, so a user with
		// 150 sees "150/300".
		lTili.setText(Singleton.getIntance().getUserData().getTili() + "/300");
		lingdaoli.setText(Singleton.getIntance().getUserData().getLingdaoli()
				+ "");

		// The cast to float comes before the division so it does not round down to 0: 150 gives
		// 0.5 * 100 = 50, and 100 gives 33.33, which the int cast truncates to 33.
		float tiliPercent = ((float) Singleton.getIntance().getUserData()
				.getTili() / 300) * 100f;

		// processTo only sets the target, so the bar slides toward it one percent per drawn frame.
		tiliBar.processTo((int) tiliPercent);
	
	}

}
