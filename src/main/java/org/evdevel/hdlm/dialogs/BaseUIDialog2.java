/*
 * Builds a full-screen dialog like BaseUIDialog, but bgGroup takes its size from the frame image
 * chosen by isBig (key "162" for big, otherwise "22"). The title is placed on its own backing
 * image straddling the top edge of the frame. The close button is inset 10 and 12 from the
 * top-right corner. Subclasses add content to bgGroup, whose size depends on the chosen frame. The
 * frame is added first, so later actors draw above it.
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

public class BaseUIDialog2 extends BaseDialog {
	
	public SkinFactory skinFactory = SkinFactory.getSkinFactory();
	public Group bgGroup;

	public BaseUIDialog2(Drawable  title,boolean isBig) {
		setSize(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
		bgGroup = new Group();
		String assName = "22";
		if(isBig){
			
			assName = "162";
		}
		// 大框背景
		Image bgImg = new Image(SkinFactory.getSkinFactory().getDrawable(assName));
		// The group matches the frame's size, so the centring below places the frame at (0, 0).
		// The frame is not scaled, so its centred origin has no visible effect.
		bgGroup.setSize(bgImg.getWidth(), bgImg.getHeight());
		bgImg.setOrigin(bgImg.getWidth() / 2, bgImg.getHeight() / 2);
		bgImg.setPosition((bgGroup.getWidth() - bgImg.getWidth()) / 2,
				(bgGroup.getHeight() - bgImg.getHeight()) / 2);
		
		bgGroup.addActor(bgImg);
		
		add(bgGroup);
		// 设置标题
		setTitle(new Image(title));
		// 关闭按钮
		Image closeBtn = new Image(SkinFactory.getSkinFactory().getDrawable("2"));
		closeBtn.setPosition(bgGroup.getWidth() - closeBtn.getWidth() - 10,
				bgGroup.getHeight() - closeBtn.getHeight() - 12);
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
	 * Centres the scaled title image on the backing drawable "23". That group is then centred
	 * horizontally, and half its height rises above the frame's top edge, lowered by 15. Each call
	 * adds another title group.
	 */
	public void setTitle(Image image) {
		
		Group titleGroup = new Group();
		Image backImg = new Image(SkinFactory.getSkinFactory().getDrawable("23"));
		titleGroup.setSize(backImg.getWidth(), backImg.getHeight());
		titleGroup.addActor(backImg);
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		image.setScale(1.1f);
		
		image.setPosition(
				(titleGroup.getWidth() - image.getWidth()) / 2, (titleGroup.getHeight() - image.getHeight()) / 2);
		titleGroup.addActor(image);
		
		
		// For example, a frame height of 500 and a title group height of 80 give y = 500 - 40 - 15
		// = 445, so the title spans 445 to 525.
		titleGroup.setPosition((bgGroup.getWidth()-titleGroup.getWidth())/2, bgGroup.getHeight()-titleGroup.getHeight()/2-15);
		bgGroup.addActor(titleGroup);
	
	}

	@Override
	public Dialog show(Stage stage) {
		return super.show(stage);
	}

}
