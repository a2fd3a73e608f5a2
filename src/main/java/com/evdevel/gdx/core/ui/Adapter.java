/*
 * Backs a ListView with a list of items. Every change calls changed, which notifies the attached
 * ListView through its package-visible dataChanged.
 */
package com.evdevel.gdx.core.ui;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Items of a ListView; getView builds a new actor for an item. A change to the items is shown by
 * the ListView this adapter was last set on, at its next act on the render thread.
 */
public abstract class Adapter<T> {
	protected List<T> items = new ArrayList<T>();
	/**
	 * Package-private and set by ListView; until it is set, changes are not reported.
	 */
	ListView listView;

	public abstract Actor getView(int position);

	public T getItem(int position) {
		return items.get(position);
	}

	public int getCount() {
		return items.size();
	}

	public void addItem(T item) {
		items.add(item);
		changed();
	}

	public void removeItem(T item) {
		items.remove(item);
		changed();
	}

	public void setItems(List<T> items) {
		// The given list is kept by reference, so later outside edits to it are not reported.
		this.items = items;
		changed();
	}

	public void clear() {
		items.clear();
		changed();
	}

	private void changed() {
		if (listView != null)
			listView.dataChanged();
	}
}
