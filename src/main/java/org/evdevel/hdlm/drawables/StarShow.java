/*
 * Shows a level's star rating as a horizontal row of three star images. The constructor builds all
 * three with drawable "108". Calling update afterwards swaps in one colour's drawable and decides
 * how many of the stars stay visible.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * 关卡中星星展示
 */
public class StarShow extends HorizontalGroup {
	/**
	 * update never hides star1, so at least one star always shows; only star2 and star3 switch
	 * between hidden and visible.
	 */
	Image star1;
	Image star2;
	Image star3;

	/**
	 * Every star starts visible with drawable "108", whatever the arguments; call update to apply
	 * a colour and count.
	 */
	public StarShow(int star, int col) {
		// The stars sit 5 apart inside a fixed 90 by 25 box.
		setSpacing(5);
		setSize(90, 25);

		star1 = new Image(SkinFactory.getSkinFactory().getDrawable("108"));
		star2 = new Image(SkinFactory.getSkinFactory().getDrawable("108"));
		star3 = new Image(SkinFactory.getSkinFactory().getDrawable("108"));

		addActor(star1);
		addActor(star2);
		addActor(star3);
	}

	/**
	 * Note the argument order is colour first, the reverse of the constructor. col picks one
	 * drawable for every shown star: 0 gives "111", 1 gives "113", 2 gives "109", 3 gives "112",
	 * any other value gives "110". star is zero-based: 0 shows one star, 1 shows two, 2 shows
	 * three. Any other star value leaves the images untouched.
	 */
	public void update(int col, int star) {
		switch (star) {
		case 0:
			if (col == 0) {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
			} else if (col == 1) {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
			} else if (col == 2) {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
			} else if (col == 3) {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
			} else {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
			}
			// star1 needs no setVisible(true) here because nothing ever hides it.
			star2.setVisible(false);
			star3.setVisible(false);
			break;
		case 1:
			if (col == 0) {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
				star2.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
			} else if (col == 1) {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
				star2.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
			} else if (col == 2) {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
				star2.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
			} else if (col == 3) {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
				star2.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
			} else {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
				star2.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
			}
			// Visibility is reset explicitly because an earlier call may have hidden star2; for
			// example update(1,0) then update(1,1) ends with two "113" stars and star3 hidden.
			star1.setVisible(true);
			star2.setVisible(true);
			star3.setVisible(false);
			break;
		case 2:
			if (col == 0) {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
				star2.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
				star3.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
			} else if (col == 1) {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
				star2.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
				star3.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
			} else if (col == 2) {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
				star2.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
				star3.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
			} else if (col == 3) {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
				star2.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
				star3.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
			} else {
				star1.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
				star2.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
				star3.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
			}
			star1.setVisible(true);
			star2.setVisible(true);
			star3.setVisible(true);
			break;
		}
	}

}
