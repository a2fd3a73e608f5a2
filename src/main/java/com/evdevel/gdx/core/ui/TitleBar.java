/*
 * Group that places tabs left to right as they are added and grows to fit them. A click calls
 * setSelected on every tab, so afterwards exactly the clicked tab is selected. The listener is
 * told only after the selection has changed. Before the first click, no tab is selected.
 */
package com.evdevel.gdx.core.ui;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Row of tabs, left to right. A click selects that tab, deselects the others and tells the
 * listener which TitleBarItem it was. A tab with no name is named by its index.
 */
public class TitleBar extends Group {
	private List<TitleBarItem> items = new ArrayList<TitleBarItem>();
	private TitleBarListener titleBarListener;

	/**
	 * The callers' flags (always true, then true or false) do not change how the bar works.
	 */
	public TitleBar(boolean flag) {
	}

	public TitleBar(boolean flag, boolean flag2) {
	}

	public void addTitleBarItem(TitleBarItem item) {
		addTitleBarItem(item, false, 0);
	}

	/**
	 * @param margin gap before this tab when it is not the first
	 */
	public void addTitleBarItem(final TitleBarItem item, boolean flag, float margin) {
		// An unnamed tab is named by its index, so the third unnamed tab becomes "2".
		if (item.getName() == null)
			item.setName(String.valueOf(items.size()));
		// The current width is the right edge of the last tab, so the new tab starts margin after
		// it; width 100 with margin 10 gives x 110.
		float x = items.isEmpty() ? 0 : getWidth() + margin;
		item.setPosition(x, 0);
		items.add(item);
		addActor(item);
		// Width grows to the new tab's right edge, and height is the tallest tab so far.
		setSize(x + item.getWidth(), Math.max(getHeight(), item.getHeight()));
		item.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				for (TitleBarItem other : items)
					other.setSelected(other == item);
				if (titleBarListener != null)
					titleBarListener.changeTitleBarItem(item);
			}
		});
	}

	public void setTitleBarListener(TitleBarListener titleBarListener) {
		this.titleBarListener = titleBarListener;
	}

	public interface TitleBarListener {
		void changeTitleBarItem(Actor item);
	}
}
