/*
 * Checks LinearGroup's layout, which addActor and removeActor redo at once. Margins fall only
 * between children, and Y counts up from the bottom, so the last child added sits at 0. A vertical
 * group inside a ScrollPane grows past its set height and shrinks back to the pane's height, as
 * the pane lays it out over two validations.
 */
package com.evdevel.gdx.core.layout;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import org.junit.Test;

/**
 * addActor lays the children out at once: a vertical group that was never sized takes the size of
 * its children and margins (MenuDialog reads it right after adding), while a set width stays and
 * the children are placed in it by gravity. Only a vertical group in a ScrollPane grows past its
 * set height (CardsOvenDialog's card list), so that the pane scrolls to every child.
 */
public class LinearGroupTest {

	@Test
	public void addActorSizesFreeAxesAndPlacesChildrenByGravity() {
		// The argument 1 gives the vertical layout that both tests check.
		LinearGroup menuList = new LinearGroup(1);
		menuList.setMargin(20);
		menuList.setWidth(140);
		menuList.setGravity(Align.center);
		Actor first = actor(100, 40), second = actor(120, 40), third = actor(100, 40);
		menuList.addActor(first);
		menuList.addActor(second);
		menuList.addActor(third);

		assertEquals(140, menuList.getWidth(), 0);
		// Three children with two margins between them and none at the ends: 3*40 + 2*20 = 160.
		assertEquals(3 * 40 + 2 * 20, menuList.getHeight(), 0);
		// Top to bottom in add order, each centred across the set width.
		assertEquals(120, first.getY(), 0);
		// Bottom up: third at 0, second at 40 + 20 = 60, first at 60 + 40 + 20 = 120.
		assertEquals(60, second.getY(), 0);
		assertEquals(0, third.getY(), 0);
		// Centred means X = (140 - width) / 2, which is 20 for the 100-wide child and 10 for the
		// 120-wide one.
		assertEquals(20, first.getX(), 0);
		assertEquals(10, second.getX(), 0);

		// A removed child leaves no gap.
		menuList.removeActor(second);
		// Two children and one margin: 2*40 + 20 = 100, so first drops from 120 to 60.
		assertEquals(100, menuList.getHeight(), 0);
		assertEquals(0, third.getY(), 0);
		assertEquals(60, first.getY(), 0);
	}

	@Test
	public void verticalListInScrollPaneGrowsToAllItsChildren() {
		LinearGroup cards = new LinearGroup(1);
		cards.setSize(260, 370);
		cards.setMargin(10);
		Actor first = actor(250, 75), last = null;
		cards.addActor(first);
		for (int i = 1; i < 10; i++)
			cards.addActor(last = actor(250, 75));
		// Outside a pane the set height stays.
		assertEquals(370, cards.getHeight(), 0);

		ScrollPane pane = new ScrollPane(cards);
		pane.setSize(270, 380);
		// The first layout sizes the list; the list grows and has the pane laid out again, as the
		// next frame does.
		pane.validate();
		pane.validate();
		// Ten cards with nine margins: 750 + 90 = 840.
		assertEquals(10 * 75 + 9 * 10, cards.getHeight(), 0);
		assertEquals(0, last.getY(), 0);
		// The top child sits at 840 - 75 = 765.
		assertEquals(cards.getHeight() - 75, first.getY(), 0);
		// The scroll range is the list's height less the pane's: 840 - 380 = 460.
		assertEquals(cards.getHeight() - 380, pane.getMaxY(), 0);

		// With fewer children it shrinks back to the pane's height, and the pane follows.
		for (int i = 0; i < 6; i++)
			cards.removeActor(cards.getChildren().peek());
		// peek returns the last child, so the six most recent cards go and four stay: 4*75 + 3*10
		// = 330, below the pane's 380, so the list takes 380.
		pane.validate();
		assertEquals(380, cards.getHeight(), 0);
		assertEquals(0, pane.getMaxY(), 0);
	}

	private static Actor actor(float width, float height) {
		Actor actor = new Actor();
		actor.setSize(width, height);
		return actor;
	}
}
