/*
 * Builds a card actor from four stacked images picked from the skin by the card's quality,
 * profession and id. Everything is sized and aligned to the frame image.
 */
package org.evdevel.hdlm.roles;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.datas.UserCardsData;

public class CardImage extends Group {
	private float maxHp,curHp,lastHp;
	
	public Image bg,frame,professionImage,roleImage;
	public UserCardsData roleData;
	public CardImage(UserCardsData roleData) {
		this.roleData = roleData;
		int card_quality = roleData.getCard_quality();
		int card_profession = roleData.card_profession;		
		int card_id=roleData.card_id;
		// The number is added before it becomes a string. Quality 2 gives background "149" and
		// frame "139". Profession 1 gives icon "143", and card id 1001 gives portrait "1001s".
		bg = new Image(SkinFactory.getSkinFactory().getDrawable(147+card_quality+""));
		frame = new Image(SkinFactory.getSkinFactory().getDrawable(137+card_quality+""));
		professionImage = new Image(SkinFactory.getSkinFactory().getDrawable(142+card_profession+""));		
		roleImage = new Image(SkinFactory.getSkinFactory().getDrawable(card_id+"s"));
		
		// The group takes the frame's size. Background and portrait are centred inside it, so the
		// frame's edges set the card's bounds.
		setSize(frame.getWidth(), frame.getHeight());
		
		bg.setPosition((getWidth()-bg.getWidth())/2, (getHeight()-bg.getHeight())/2);
		roleImage.setPosition((getWidth()-roleImage.getWidth())/2, (getHeight()-roleImage.getHeight())/2);
		// x is the width minus the icon width and y is 0, which puts the icon in the bottom-right
		// corner.
		professionImage.setPosition(getWidth() - professionImage.getWidth(), 0);
		// Actors added later draw on top. The order is background, then portrait, then frame over
		// both, then the profession icon last.
		addActor(bg);
		addActor(roleImage);
		addActor(frame);
		addActor(professionImage);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
	}	
	/** 设置hp */
	public void updataHP(float hp,float maxHp){
		curHp = hp;
		this.maxHp = maxHp;
	}
	 
}
