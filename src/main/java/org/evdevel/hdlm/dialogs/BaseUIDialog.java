/*
 * Builds a full-screen dialog whose content sits in bgGroup, a fixed base-size group holding a
 * scaled frame image, a title image and a close button. Subclasses add their own actors to bgGroup
 * after super(), using its coordinates. Actors are drawn in the order they are added, so the frame
 * stays behind everything added later. Clicking the close button calls hide(); the show and hide
 * overrides only delegate to the parent.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.utils.SkinFactory;

public class BaseUIDialog extends BaseDialog {
	
	public SkinFactory skinFactory = SkinFactory.getSkinFactory();
	public Group bgGroup;

	public BaseUIDialog(Drawable title) {
		setSize(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
		bgGroup = new Group();
		bgGroup.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		// 大框背景
		Image bgImg = new Image(SkinFactory.getSkinFactory().getDrawable("79"));
		// With a centred origin, the 1.1 scale grows the frame evenly around its middle. The
		// position is based on the unscaled size, so the frame stays centred in bgGroup.
		bgImg.setOrigin(bgImg.getWidth() / 2, bgImg.getHeight() / 2);
		bgImg.setScale(1.1f);
		bgImg.setPosition((bgGroup.getWidth() - bgImg.getWidth()) / 2,
				(bgGroup.getHeight() - bgImg.getHeight()) / 2);
		
		bgGroup.addActor(bgImg);
		
		add(bgGroup);
		// 设置标题
		setTitle(new Image(title));
		// 关闭按钮
		Image closeBtn = new Image(SkinFactory.getSkinFactory().getDrawable("2"));
		// Top-right corner, inset 65 from the right edge and 15 from the top edge of bgGroup.
		closeBtn.setPosition(bgGroup.getWidth() - closeBtn.getWidth() - 65,
				bgGroup.getHeight() - closeBtn.getHeight() - 15);
		closeBtn.addListener(new SingleClickListener(true) {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		bgGroup.addActor(closeBtn);

	}

	@Override
	public void hide() {
		super.hide();
	}

	/**
	 * Centres the image horizontally, shifted 10 to the left, at a fixed height of 490. Each call
	 * adds a new actor, so calling it again stacks titles instead of replacing the first.
	 */
	public void setTitle(Image image) {
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		image.setScale(1.1f);
		image.setPosition(
				(bgGroup.getWidth() - image.getWidth()) / 2 - 10, 490);
		bgGroup.addActor(image);

	}

	@Override
	public Dialog show(Stage stage) {
		return super.show(stage);
	}

}
