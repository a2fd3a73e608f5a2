/*
 * Turns each chat entry, a String array, into a two-row table: the sender from index 0 followed by
 * a colon, then the message from index 2, wrapped at 750 wide and indented 10. Entries with an
 * empty index 3 use the green style and all others yellow, so each entry needs at least four
 * elements.
 */
package org.evdevel.hdlm.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * 聊天室Adapter
 */
public class ChatAdapter extends Adapter<String[]> {
	SkinFactory skinFactory = SkinFactory.getSkinFactory();
	@Override
	public Actor getView(int position) {
		String[] strings = getItem(position);
		Table item =new Table();
		String color = "yellow";
		if (strings[3].equals("")) {
			color = "green";
		}
		Label nameLabel = new Label(strings[0] + " :",
				skinFactory.getSkin(), color);
		nameLabel.setAlignment(Align.left);
		
		Label chatLabel = new Label(strings[2],
				skinFactory.getSkin(), color);
		chatLabel.setAlignment(Align.left);
		chatLabel.setWrap(true);
		
		item.add(nameLabel).left().top().row();
		item.add(chatLabel).padLeft(10).top().left().width(750f);
		item.layout();
		item.pack();
		return item;
	}

}
