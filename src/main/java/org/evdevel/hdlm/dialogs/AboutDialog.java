/*
 * Shows a single wrapped text label inside a scroll pane placed on the shared framed dialog from
 * BaseUIDialog.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * 关于勇者骑士
 */
public class AboutDialog extends BaseUIDialog {
	public AboutDialog() {
		super(SkinFactory.getSkinFactory().getDrawable("270"));
		Label tv = new Label("勇者骑士", SkinFactory.getSkinFactory().getSkin());
		tv.setSize(600, 800);
		tv.setWrap(true);
		// The 800-high label sits in a 400-high pane, so the text scrolls vertically.
		ScrollPane scrollPane = new ScrollPane(tv);
		scrollPane.setSize(750, 400);
		scrollPane.setPosition(85, 50);
		bgGroup.addActor(scrollPane);
	}
}
