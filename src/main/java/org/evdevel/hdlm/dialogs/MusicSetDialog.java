/*
 * Builds a full-screen dialog holding one panel with a title row, a music slider and an effect
 * slider. Each slider starts at the current value from GameManager and writes back to it on every
 * change, so a setting takes effect while the user drags and there is no confirm step. The close
 * image in the title row hides the dialog. show records the stage it is given, then defers to the
 * base dialog.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;

/**
 * @ClassName: MusicSetDialog
 * @Description: 音乐设置弹框
 */
public class MusicSetDialog extends BaseDialog {
	/**
	 * Set by show to the stage the dialog was last shown on.
	 */
	private Stage stage;

	public MusicSetDialog() {
		// The dialog itself covers the whole screen; the visible panel is the 300x308 group added
		// inside it.
		setSize(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
		add(makeMusicSetGroup());
	}

	/**
	 * 可滑动的音效设置按钮
	 * 
	 * @return
	 */
	private LinearGroup makeEffectGroup() {
		// Children of this row are added with superAddActor and placed with explicit setPosition
		// coordinates inside the 300x100 box.
		LinearGroup effectGroup = new LinearGroup(0);
		effectGroup.setSize(300f, 100f);
		Label effectLabel = new Label("音效",
				SkinFactory.getSkinFactory().getSkin(), "bigwhite");
		effectLabel.setPosition(35f, 45f);
		effectGroup.superAddActor(effectLabel);
		Slider.SliderStyle ss = new Slider.SliderStyle();

		// NinePatch borders are left 2, right 2, top 8, bottom 8, so only the middle of the region
		// stretches to the 150-wide track.
		NinePatchDrawable bgDrawable = new NinePatchDrawable(new NinePatch(
				SkinFactory.getSkinFactory().getDrawable("37",
						TextureRegion.class), 2, 2, 8, 8));

		// Drawn over the part of the track to the left of the knob, showing how much of the range
		// is filled.
		NinePatchDrawable knobBeforeDrawable = new NinePatchDrawable(
				new NinePatch(SkinFactory.getSkinFactory().getDrawable("20",
						TextureRegion.class), 8, 8, 8, 8));

		ss.background = bgDrawable;
		ss.knob = SkinFactory.getSkinFactory().getDrawable("21");

		// Range 0 to 1 in steps of 0.1, horizontal; a stored effect of 0.5 puts the knob at the
		// track's midpoint.
		final Slider slider = new Slider(0, 1, 0.1f, false, ss);
		slider.setWidth(150f);
		slider.setPosition(120f, 45f);
		// The value is set before the listener is attached, so this initial setValue does not call
		// setEffect back.
		slider.setValue(GameManager.getIntance().getEffect());
		// getStyle returns the style the slider was built with, so this writes knobBefore into ss
		// after construction.
		slider.getStyle().knobBefore = knobBeforeDrawable;
		slider.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				// Fires on every step while dragging, so the effect setting is updated
				// continuously rather than on release.
				float value = ((Slider) actor).getValue();
				GameManager.getIntance().setEffect(value);
			}
		});
		effectGroup.superAddActor(slider);
		return effectGroup;
	}

	/**
	 * 可滑动的音乐设置按钮
	 * 
	 * @return
	 */
	private LinearGroup makeMusicGroup() {
		LinearGroup musicGroup = new LinearGroup(0);
		musicGroup.setSize(300f, 100f);
		Label musicLabel = new Label("音乐",
				SkinFactory.getSkinFactory().getSkin(), "bigwhite");
		musicLabel.setPosition(35f, 20f);
		musicGroup.superAddActor(musicLabel);
		Slider.SliderStyle ss = new Slider.SliderStyle();

		NinePatchDrawable bgDrawable = new NinePatchDrawable(new NinePatch(
				SkinFactory.getSkinFactory().getDrawable("37",
						TextureRegion.class), 2, 2, 8, 8));

		NinePatchDrawable knobBeforeDrawable = new NinePatchDrawable(
				new NinePatch(SkinFactory.getSkinFactory().getDrawable("20",
						TextureRegion.class), 8, 8, 8, 8));

		ss.background = bgDrawable;
		ss.knob = SkinFactory.getSkinFactory().getDrawable("21");

		final Slider slider = new Slider(0, 1, 0.1f, false, ss);
		slider.setWidth(150f);
		slider.setPosition(120f, 20f);
		// Same order as the effect row: load the stored volume first so the listener below does
		// not write it back straight away.
		slider.setValue(GameManager.getIntance().getVolume());
		slider.getStyle().knobBefore = knobBeforeDrawable;
		slider.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				float value = ((Slider) actor).getValue();
				GameManager.getIntance().setVolume(value);
			}
		});
		musicGroup.superAddActor(slider);
		return musicGroup;
	}

	/**
	 * 音乐设置弹框的group
	 * 
	 * @return
	 */
	private LinearGroup makeMusicSetGroup() {
		// Unlike the rows, this group takes its children through addActor; they go in as title (30
		// high), music (100) and effect (100), which fit inside the 308-high panel.
		LinearGroup musicSetGroup = new LinearGroup(1);
		musicSetGroup.setBackground(SkinFactory.getSkinFactory().getDrawable(
				"17"));

		musicSetGroup.setSize(300f, 308f);
		musicSetGroup.addActor(makeSetTitleGroup());
		musicSetGroup.addActor(makeMusicGroup());
		musicSetGroup.addActor(makeEffectGroup());

		return musicSetGroup;
	}

	/**
	 * 设置标题的group
	 * 
	 * @return
	 */
	private LinearGroup makeSetTitleGroup() {
		LinearGroup setTitleGroup = new LinearGroup(0);
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("16"));
		image.setPosition(110f, 15f);
		setTitleGroup.superAddActor(image);

		Image closeImage = new Image(SkinFactory.getSkinFactory().getDrawable(
				"2"));
		// A negative y places the close image partly below its 30-high title row.
		closeImage.setPosition(240f, -20f);
		closeImage.addListener(new SingleClickListener(true) {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Only hides the dialog; slider changes have already been written to GameManager.
				MusicSetDialog.this.hide();
			}
		});
		setTitleGroup.superAddActor(closeImage);
		setTitleGroup.setSize(300f, 30f);
		return setTitleGroup;
	}

	@Override
	public Dialog show(Stage stage) {
		// Stored before super.show so the field holds the stage even while the show call runs.
		this.stage = stage;
		return super.show(stage);
	}
}
