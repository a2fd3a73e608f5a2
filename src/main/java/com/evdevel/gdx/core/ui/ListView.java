/*
 * Group holding a ScrollPane around a Table. setAdapter links an Adapter to this view, and build
 * fills the table with the adapter's views, placed columns at a time into LinearGroup rows. The
 * adapter reports changes through dataChanged, which only sets a volatile flag; the next act then
 * rebuilds every row, so actors are touched only in act. A click on a view reports its index to
 * the ListViewSelectedIndex.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * Scrolling list (one column) or grid (several columns) of the views of an Adapter. Each view is
 * named by its adapter index and sits in an unnamed row, in the pane of getGridLayout(): view ->
 * row -> pane -> ScrollPane. Changes to the adapter's items are shown at the next act, on the
 * render thread.
 */
public class ListView extends Group {
	private ScrollPane scrollPane;
	private Table pane;
	private Adapter<?> adapter;
	private int columns = 1;
	private float marginX, marginY;
	private ListViewSelectedIndex listViewSelectedIndex;
	private volatile boolean changed;

	public ListView(float width, float height) {
		this(width, height, null);
	}

	/**
	 * @param styleName the skin's ScrollPaneStyle for the pane
	 */
	public ListView(float width, float height, String styleName) {
		pane = new Table();
		pane.top().left();
		if (styleName == null)
			scrollPane = new ScrollPane(pane);
		else
			scrollPane = new ScrollPane(pane, SkinFactory.getSkinFactory().getSkin(), styleName);
		addActor(scrollPane);
		setSize(width, height);
	}

	public void setAdapter(Adapter<?> adapter) {
		setAdapter(adapter, 1);
	}

	public void setAdapter(Adapter<?> adapter, int columns) {
		// Unlinks any earlier adapter first, so its later dataChanged calls no longer reach this
		// view.
		detach();
		this.adapter = adapter;
		this.columns = columns;
		// This back link is how the adapter's changes reach dataChanged.
		adapter.listView = this;
		build();
	}

	/**
	 * Gap between columns.
	 */
	public void setMarginX(float marginX) {
		this.marginX = marginX;
	}

	/**
	 * Gap between rows.
	 */
	public void setMarginY(float marginY) {
		this.marginY = marginY;
	}

	public void setListViewSelectedIndex(ListViewSelectedIndex listViewSelectedIndex) {
		this.listViewSelectedIndex = listViewSelectedIndex;
	}

	public ScrollPane getGridLayout() {
		return scrollPane;
	}

	/**
	 * Drops the rows and the adapter; the pane stays for the next setAdapter.
	 */
	@Override
	public void clear() {
		detach();
		pane.clearChildren();
	}

	void dataChanged() {
		changed = true;
	}

	@Override
	public void act(float delta) {
		// A change reported with no adapter is ignored. The rebuild runs before super.act, so the
		// new views act in this same frame.
		if (changed && adapter != null)
			build();
		super.act(delta);
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		// Keeps the scroll pane filling this group at every size.
		scrollPane.setSize(getWidth(), getHeight());
	}

	private void detach() {
		// Clears the back link only if it still points here, so an adapter already moved to
		// another ListView keeps that link.
		if (adapter != null && adapter.listView == this)
			adapter.listView = null;
		adapter = null;
		changed = false;
	}

	private void build() {
		// Cleared before the adapter is read, so a change reported during the build still triggers
		// another rebuild.
		changed = false;
		pane.clearChildren();
		LinearGroup row = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A new row starts every columns views; with 3 columns, views 0-2 go in row 0 and 3-5
			// in row 1.
			if (i % columns == 0) {
				row = new LinearGroup(0);
				row.setMargin(marginX);
				// Rows are left-aligned and separated by marginY, with no gap above the first row.
				pane.add(row).left().padTop(i == 0 ? 0 : marginY);
				pane.row();
			}
			Actor view = adapter.getView(i);
			view.setName(String.valueOf(i));
			// Final copy, so the listener reports the index the view had when it was built.
			final int index = i;
			view.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (listViewSelectedIndex != null)
						listViewSelectedIndex.click(index);
				}
			});
			row.addActor(view);
		}
		// Lays out now so the scroll extent matches the new rows before the next draw.
		scrollPane.validate();
	}

	public interface ListViewSelectedIndex {
		void click(int index);
	}
}
