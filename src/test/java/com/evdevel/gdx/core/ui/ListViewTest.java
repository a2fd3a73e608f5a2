/*
 * Sets an adapter of three items with two columns on a ListView, then finds the item views by name
 * in the pane. It also checks that an item added later is only shown once the list acts, and that
 * clear cuts the list off from the adapter.
 */
package com.evdevel.gdx.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

/**
 * ListView shows an adapter's items as views named by their index, in rows of the pane of its
 * ScrollPane (the tutorial finds "0" there); items added later show at the next act, on the
 * render thread.
 */
public class ListViewTest {

	@Test
	public void viewsAreNamedByIndexAndLaterItemsShowAtNextAct() {
		Adapter<String> adapter = new Adapter<String>() {
			@Override
			public Actor getView(int position) {
				Actor view = new Actor();
				view.setSize(50, 30);
				return view;
			}
		};
		adapter.addItem("a");
		adapter.addItem("b");
		adapter.addItem("c");
		ListView listView = new ListView(200, 100);
		// With 2 columns, views "0" and "1" share a row and "2" starts the next.
		listView.setAdapter(adapter, 2);

		Actor first = listView.getGridLayout().getPane().findActor("0");
		// The chain runs from view to row, from row to pane, and from pane to the ScrollPane.
		assertTrue(first.getParent().getParent().getParent() instanceof ScrollPane);
		assertSame(first.getParent(), listView.getGridLayout().getPane().findActor("1").getParent());
		assertTrue(first.getParent() != listView.getGridLayout().getPane().findActor("2").getParent());

		adapter.addItem("d");
		// The adapter's change does not add a view by itself; only act does.
		assertNull(listView.getGridLayout().getPane().findActor("3"));
		listView.act(0);
		assertEquals("3", listView.getGridLayout().getPane().findActor("3").getName());

		// After clear the adapter's changes no longer reach this list.
		listView.clear();
		adapter.addItem("e");
		listView.act(0);
		// clear also removes the views already shown, so even "0" is gone.
		assertNull(listView.getGridLayout().getPane().findActor("0"));
	}
}
