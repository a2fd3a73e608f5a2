/*
 * Builds a 355 by 76 horizontal row for one reserve card on a nine-patch background cut from
 * region "65" with 10-unit borders. The constructor places three parts side by side: a framed head
 * image, a table of stars, name and level, and a two-by-two table of hp, defence, attack and
 * lingdaoli values. The row keeps the index it was created with for callers to read or change.
 * setSelected runs a repeating alpha pulse on the row.
 */
package org.evdevel.hdlm.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.datas.UserCardsData;

public class DaiJiGroup extends LinearGroup {
	private SkinFactory skinFactory = SkinFactory.getSkinFactory();
	/**
	 * Icon names for the attribute cells, picked by getAttributeItem's index: 0 for hp, 1 for def,
	 * 2 for attack, 3 for lingdaoli.
	 */
	private int[] attributeImage = new int[] { 86, 87, 88, 231 };
	private UserCardsData data;
	/**
	 * Not added to the row until setSelected replaces it with a fresh action.
	 */
	RepeatAction shanShuoAction = shanShuoAction();
	private int index;

	public DaiJiGroup(UserCardsData data, int index) {
		super(0);
		this.data = data;
		this.index = index;
		this.setBackground(new NinePatchDrawable(new NinePatch(skinFactory
				.getDrawable("65", TextureRegion.class), 10, 10, 10, 10)));
		setSize(355, 76);
		Group headImage = getHeadImage(data);
		Table starGroups = getStarGroup(data);
		Table cardAttribute = getCardAttribute(data);
		addActor(headImage);
		addActor(starGroups);
		addActor(cardAttribute);

	}
	public UserCardsData getData() {
		return data;
	}


	public int getIndex() {
		return index;
	}
	
	public void setData(UserCardsData data) {
		this.data = data;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Each selection adds a new pulse; deselection finishes only the latest one stored in the
	 * field.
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
	 * Each cell is 85 by 36: the icon followed by a 50-wide value label, squeezed horizontally to
	 * 0.7.
	 */
	private LinearGroup getAttributeItem(int value,int index){
		LinearGroup linearItem = new LinearGroup(0);
		linearItem.setSize(85, 36);
		Image image = new Image(skinFactory.getDrawable(attributeImage[index]+""));
		linearItem.addActor(image);
		Label label = new Label(value+"", skinFactory.getSkin(),"white");
		label.setSize(50, 36);
		label.setFontScaleX(0.7f);
		label.setAlignment(Align.center | Align.left);
		linearItem.addActor(label);
		return linearItem;
	}
	private Table getCardAttribute(UserCardsData data) {
		// Professions 1 and 4 show card_magic, all others show card_atk, truncated to int, e.g.
		// magic 123.8 shows 123.
		int atk = data.getCard_profession() == 1 || data.getCard_profession() == 4 ? (int)data.card_magic : (int)data.card_atk;
		Table table = new Table();
		LinearGroup itemGroupHp = getAttributeItem((int)data.card_hp,0);
		LinearGroup itemGroupDef = getAttributeItem((int)data.card_def, 1);
		LinearGroup itemGroupAtk = getAttributeItem(atk, 2);
		LinearGroup itemGroupLingD = getAttributeItem(data.lingdaoli, 3);
		table.add(itemGroupHp);
		table.add(itemGroupDef);
		table.row();
		table.add(itemGroupAtk);
		table.add(itemGroupLingD);
		// Layout and pack give the table its preferred size before the row places it.
		table.layout();
		table.pack();
		return table;
	}

	/**
	 * Thumbnail is 15 smaller than the quality frame on each axis and centred inside it; the frame
	 * is added last so it covers the thumbnail edges.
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

	/**
	 * Draws star+1 coloured stars and then 2 minus star grey "108" stars, so star values 0 to 2
	 * always give three images, e.g. star 1 gives two coloured and one grey. The quality picks the
	 * colour: 0 gives "111", 1 gives "113", 2 gives "109", 3 gives "112", 4 gives "110".
	 */
	private Table getStarGroup(UserCardsData data) {
		Table star_name_group = new Table(100, 74);
		LinearGroup linear = new LinearGroup(0);
		int	star = data.getCard_star();
		int quality = data.getCard_quality();
		int allStar = 2;
		int otherStar = allStar - star;
		String starString = "";
		switch (quality) {
		case 0:
			starString = "111";
			break;
		case 1:
			starString = "113";
			break;
		case 2:
			starString = "109";
			break;
		case 3:
			starString = "112";
			break;
		case 4:
			starString = "110";
			break;
		}
		for (int i = 0; i < star + 1; i++) {
			linear.addActor(new Image(skinFactory.getDrawable(starString)));
		}
		for (int i = 0; i < otherStar; i++) {
			linear.addActor(new Image(skinFactory.getDrawable("108")));
		}
		// Name comes from data.card, so that object must be set before the row is built.
		Label labelName = new Label(data.card.getName(), skinFactory.getSkin(),
				"white");
		LinearGroup levelGroup = new LinearGroup(0);
		Image levelBg = new Image(skinFactory.getDrawable("106"));
		Label levelLabel = new Label(data.getCard_level() + "",
				skinFactory.getSkin(), "white");
		levelLabel.setFontScale(0.8f);
		levelLabel.layout();
		levelGroup.addActor(levelBg);
		levelGroup.addActor(levelLabel);
		levelGroup.setSize(70, 20);
		star_name_group.add(linear).row().padTop(-15);
		star_name_group.add(labelName).row().padTop(3);
		star_name_group.add(levelGroup);
		return star_name_group;
	}

	private RepeatAction shanShuoAction() {
		return Actions
				.forever(Actions.sequence(Actions.alpha(0.5f, 0.6f),
						Actions.alpha(1f, 0.6f)));
	}
}
