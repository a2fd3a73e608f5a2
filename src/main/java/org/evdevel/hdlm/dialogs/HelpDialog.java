/*
 * Shows the help text from the internal file help.txt as a wrapped label in a scroll pane on the
 * dialog's background.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evdevel.gdx.utils.SkinFactory;

import java.io.BufferedReader;
import java.io.IOException;

public class HelpDialog extends BaseUIDialog {

	public HelpDialog() {
		super(SkinFactory.getSkinFactory().getDrawable("271"));
		StringBuilder sb = new StringBuilder("");
		try {
			BufferedReader bufferedReader = new BufferedReader(Gdx.files
					.internal("help.txt").reader("GBK"));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				// Lines are read as GBK and each is followed by a newline and two spaces,
				// indenting every line after the first; on an I/O error the text read so far is
				// shown.
				sb.append(line + "\n  ");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		Label label = new Label(sb.toString(), SkinFactory.getSkinFactory()
				.getSkin());
		label.setColor(0.40784314f, 0.24705882f, 0.07450981f, 1f);
		label.setSize(650, 800);
		label.setWrap(true);
		ScrollPane pane = new ScrollPane(label);
		pane.setScrollX(10);
		pane.setSize(750, 400);
		pane.setPosition(95, 50);
		

		bgGroup.addActor(pane);
	}
}
