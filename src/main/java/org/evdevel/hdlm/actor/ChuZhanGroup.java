/*
 * Shows one formation slot as an 83 by 112 vertical stack: a 71 by 76 head area above a level bar.
 * The constructor writes a card_position into the card data from the slot index through
 * ToolUtils.ZhenTOCardPosition. It then calls updateChuZhanInfo, which either clears the head area
 * and level text when the card id is 0, or rebuilds the head image and shows "lv" plus the level.
 * setSelected starts or ends a repeating alpha pulse on the whole group.
 */
package org.evdevel.hdlm.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.utils.ToolUtils;

public class ChuZhanGroup extends LinearGroup {
	private SkinFactory skinFactory = SkinFactory.getSkinFactory();
	private UserCardsData data;
	private Drawable bgDrawable;
	private Group headImage;
	private LinearGroup headGroup;
	/**
	 * Built here but not added to the group; setSelected replaces it with a fresh action before
	 * adding.
	 */
	RepeatAction shanShuoAction = shanShuoAction();
	private Label lvLabel;
	public ChuZhanGroup(UserCardsData data,int index) {
		super(1);
		this.data = data;
		this.setBackground(skinFactory.getDrawable("83"));
		setSize(83, 112);
		bgDrawable = SkinFactory.getSkinFactory().getDrawable("85");

		headGroup = new LinearGroup(1);
		headGroup.setSize(71, 76);
		headGroup.setBackground(bgDrawable);
		headImage = getHeadImage(data);
		// Writes into the passed record, so the caller's data object carries the slot's position
		// afterwards.
		data.card_position=ToolUtils.ZhenTOCardPosition(index);
		
		LinearGroup levelGroup = new LinearGroup(0);
		levelGroup.setBackground(skinFactory.getDrawable("84"));
		levelGroup.setSize(61, 20);
		lvLabel = new Label("lv "+data.getCard_level(), skinFactory.getSkin(),"white");
		lvLabel.setFontScale(0.8f);
		lvLabel.setSize(50, 20);
		lvLabel.setAlignment(Align.left);
		// Text is blanked until updateChuZhanInfo fills it in at the end of the constructor.
		lvLabel.setText("");
		levelGroup.addActor(lvLabel);
		
		addActor(headGroup);
		addActor(levelGroup);
		updateChuZhanInfo(data);
	}

	/**
	 * Thumbnail is sized 15 smaller than the quality frame on each axis and centred, e.g. a 70 by
	 * 70 frame gives a 55 by 55 thumbnail at (7.5,7.5); the frame is added second so it draws over
	 * the thumbnail.
	 */
	private Group getHeadImage(UserCardsData data) {
		Group group = new Group();
		int quality = data.getCard_quality();
		int modeId = data.getCard_id();
		Drawable mohuDrawable = skinFactory.getDrawable((quality+152)+"");
		Image mohuImage = new Image(mohuDrawable);
		Image headImage = new Image(skinFactory.getDrawable(modeId + "t"));
		headImage.setSize(mohuImage.getWidth()-15,mohuImage.getHeight()-15);
		headImage.setPosition((mohuImage.getWidth()-headImage.getWidth())/2,(mohuImage.getHeight()-headImage.getHeight())/2);
        group.setSize(mohuImage.getWidth(), mohuImage.getHeight());
		group.addActor(headImage);
		group.addActor(mohuImage);
		return group;
	}
	public UserCardsData getData() {
		return data;
	}

	public boolean isSelected() {
		return isSelected;
	}
	public void setData(UserCardsData data) {
		this.data = data;
	}

	/**
	 * Selecting builds and adds a new pulse each time; deselecting calls finish on the most recent
	 * pulse so it stops repeating.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (isSelected) {
			shanShuoAction = shanShuoAction();
			addAction(shanShuoAction);
			shanShuoAction.restart();
		} else {
			if (shanShuoAction != null) {
				shanShuoAction.finish();
			}
		}
	}
	private boolean isSelected;

	/**
	 * Fades to 0.5 alpha over 0.6 s and back to 1 over 0.6 s, forever, giving a 1.2 s cycle.
	 */
	private RepeatAction shanShuoAction() {
		return Actions
				.forever(Actions.sequence(Actions.alpha(0.5f, 0.6f),
						Actions.alpha(1f, 0.6f)));
	}

	/**
	 * Card id 0 marks an empty slot: background "85" is restored, the head is removed and the
	 * level text becomes a space. Otherwise the background is cleared and a new head is built from
	 * the data. The data field is set before either branch.
	 */
	public void updateChuZhanInfo(UserCardsData _data) {
		this.data = _data;
		if (_data.getCard_id() == 0) {// 没有卡片
			_data = new UserCardsData();
			bgDrawable = SkinFactory.getSkinFactory().getDrawable("85");
			headGroup.setBackground(bgDrawable);
			headGroup.removeActor(headImage);
			lvLabel.setText(" ");
		} else {
			bgDrawable = null;
			headGroup.setBackground(bgDrawable);
			headGroup.removeActor(headImage);
			headImage = getHeadImage(_data);
			headGroup.addActor(headImage);
			lvLabel.setText("lv "+_data.getCard_level()+"");
		}
	}
}
