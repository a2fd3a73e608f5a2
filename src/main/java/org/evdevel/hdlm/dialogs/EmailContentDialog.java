/*
 * Shows one email's text in a fixed 500×520 panel with a title, a close image and a reply button.
 * The body sits in a scroll pane, so long mail scrolls instead of overflowing the panel. Reply
 * closes this dialog and opens an EmailDialog in compose mode addressed to the constructor's id.
 * It uses the stage recorded by show, so the dialog must be shown through show(Stage) before reply
 * can work.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.utils.SkinFactory;

public class EmailContentDialog extends BaseDialog {
	/**
	 * Assigned only in show and read by the reply listener so the compose dialog opens on the same
	 * stage; it stays null until show has run.
	 */
	Stage stage;
	public EmailContentDialog(String content, final int id) {
		Group root = new Group();
		root.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		add(root);
		
		Group panel = new Group();
		panel.setSize(500, 520);
		panel.setPosition(230, 10);
		root.addActor(panel);
		
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("12"));
		image.setSize(500, 520);
		panel.addActor(image);
		Label label = new Label("收件箱",SkinFactory.getSkinFactory().getSkin(),"white");
		// Centres the title horizontally in the 500-wide panel and puts its top edge 10 units
		// below the panel's top (510 minus the label height).
		label.setPosition((500-label.getWidth())/2, 510 - label.getHeight());
		panel.addActor(label);
		Image closeImage = new Image(SkinFactory.getSkinFactory().getDrawable("2"));
		closeImage.setPosition(460, 460);
		panel.addActor(closeImage);
		closeImage.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		
		Label contentLabel = new Label(content,SkinFactory.getSkinFactory().getSkin());
		// top-left alignment
		contentLabel.setAlignment(Align.left | Align.top);
		// Wrapping needs a fixed width to break lines against; 380 is narrower than the pane's
		// 400, so wrapped lines fit inside and only vertical scrolling is needed once the text is
		// taller than 412.
		contentLabel.setWidth(380);
		contentLabel.setWrap(true);
		ScrollPane pane = new ScrollPane(contentLabel);
		pane.setSize(400, 412);
		pane.setPosition(50, 25);
		panel.addActor(pane);
		TextButton replyButton = new TextButton("回复", SkinFactory.getSkinFactory().getSkin(),"default");
		replyButton.setPosition(360, 10);
		panel.addActor(replyButton);
		replyButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Hides this dialog before opening the compose one, so the two never stack; false
				// selects compose mode and id becomes the recipient.
				hide();
				new EmailDialog(false, id).show(stage);
			}
		});
	
		
	}

	@Override
	public Dialog show(Stage stage) {
		this.stage = stage;
		return super.show(stage);
	}
}
