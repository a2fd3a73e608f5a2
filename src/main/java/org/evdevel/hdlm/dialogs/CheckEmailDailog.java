/*
 * Read-only view of one mail: a green subject line, a wrapped body inside a scroll pane and a
 * reply button. Reply hides this dialog and opens a WriteEmailDialog for the same id and nickname
 * on the stage recorded by show, so the dialog has to be opened through show(Stage) before the
 * button is used.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * 文件名： CheckEmailDailog 内容摘要： 查看邮件内容
 * 
 */
public class CheckEmailDailog extends BaseUIDialog {
	private SkinFactory factory;
	/**
	 * Set only by show(Stage); the reply handler reads it to place the new dialog.
	 */
	Stage stage;

	public CheckEmailDailog(Drawable drawable, String title, String content,
			final int id, final String nickName) {
		super(SkinFactory.getSkinFactory().getDrawable("47"));
		factory = SkinFactory.getSkinFactory();
		Image image = new Image(factory.getDrawable("52"));// 刷新背景
		image.setSize(800, 346);
		image.setPosition(80, 60);
		bgGroup.addActor(image);

		LinearGroup group = new LinearGroup(0);
		group.setPosition(100, 358);

		Label label = new Label("主题： ", factory.getSkin());
		label.setColor(Color.GREEN);
		group.addActor(label);
		group.addActor(new Label(title, factory.getSkin()));// 主题

		bgGroup.addActor(group);

		Label contentLabel = new Label(content, SkinFactory.getSkinFactory()
				.getSkin());
		// The body starts at the top-left.
		contentLabel.setAlignment(Align.left | Align.top);
		contentLabel.setWidth(380);
		// Wrapping lets a long body break into lines, and the 700 by 270 ScrollPane around it lets
		// text taller than the pane be scrolled.
		contentLabel.setWrap(true);

		ScrollPane pane = new ScrollPane(contentLabel);
		pane.setSize(700, 270);
		pane.setPosition(130, 80);
		bgGroup.addActor(pane);
		TextButton replyButton = new TextButton("回复", SkinFactory
				.getSkinFactory().getSkin(), "small2");
		replyButton.padBottom(10).padLeft(11);
		replyButton.setPosition(780, 408);
		replyButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Hides first, then opens the reply dialog with a null drawable, passing on the id
				// and nickName captured as finals.
				hide();
				new WriteEmailDialog(null, id, nickName).show(stage);
			}
		});

		bgGroup.addActor(replyButton);

	}

	@Override
	public Dialog show(Stage stage) {
		this.stage = stage;
		return super.show(stage);
	}

}
