/*
 * A tooltip-like panel: a table with a dark translucent nine-patch background and one wrapped
 * label 300 px wide. It ignores touches, so it never blocks input beneath it. show() fills the
 * label with name and intro lines from a JSON object and fixes the size; hidden() only hides it.
 */
package org.evdevel.hdlm.drawables;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;

/**
 * 浮动对话盒
 */

public class FloatingBox extends Table {
	public Label property, desc;
	public float x, y;

	public FloatingBox() {

	}

	public FloatingBox(float x, float y) {
		this.x = x;
		this.y = y;

		// Black at 0.8 alpha tints the transition patch into a dark, translucent backing.
		NinePatch ninePatch = new NinePatch(GameManager.getIntance().transition, new Color(0, 0,
				0, 0.8f));
		setBackground(new NinePatchDrawable(ninePatch));
		property = new Label("", SkinFactory.getSkinFactory().getSkin(),
				"yellow-gray");
		property.setWrap(true);
		property.setWidth(300);
		property.setAlignment(Align.left | Align.bottom);
		this.addActor(property);
		this.setVisible(true);
		setTouchable(Touchable.disabled);
	}

	public void hidden() {
		this.setVisible(false);
	}

	public void show(JSONObject info) {
		StringBuffer sb = new StringBuffer();
		if (info == null) {

			sb.append("名字:\n");
			sb.append("简介:\n");
			
		} else {
			// If a key is missing, the stack trace is printed and any lines already appended are
			// still shown.
			try {
				sb.append("名字:" + info.getString("name")+"\n");
				sb.append("简介:" + info.getString("info")+"\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		property.setText(sb.toString());

		layout();
		pack();
		// The fixed size is applied after pack(), so the box is 300 by 120 whatever its text.
		this.setSize(300, 120);
		this.setVisible(true);
	}

}
