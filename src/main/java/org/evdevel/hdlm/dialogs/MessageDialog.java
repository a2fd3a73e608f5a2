/*
 * A message dialog with up to two buttons. Left, right and content may each be a TextureRegion,
 * drawn as an image or image button, or any other object, drawn as its toString text. A null
 * button is left out. Each button closes the dialog and then forwards the click to the listener
 * set later through setLeftClickListener or setRightClickListener. show and hide keep isShow up to
 * date, but the left button closes through hide2, which leaves isShow unchanged.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

public class MessageDialog extends Dialog {
	public MessageDialog() {
		// Uses the shared skin's "default" window style with an empty title.
		super("", SkinFactory.getSkinFactory().getSkin().get("default", Window.WindowStyle.class));
	}

	public MessageDialog(Object left, Object right, Object content) {
		this();
		init(left, right, content);
	}

	/**
	 * Shorthand for the three-argument constructor, which builds the whole layout at once.
	 */
	public static MessageDialog make(Object left, Object right, Object content) {
		return new MessageDialog(left, right, content);
	}

	/**
	 * The click handlers read these fields when a button is clicked, so they may be set or
	 * replaced after init or show.
	 */
	private SingleClickListener leftClickListener;
	private SingleClickListener rightClickListener;

	public void setLeftClickListener(SingleClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(SingleClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	/**
	 * Set true by show and false by hide. hide2 and setShow are the other ways it changes.
	 */
	private boolean isShow;

	@Override
	public Dialog show(Stage stage) {
		isShow = true;
		return super.show(stage);
	}

	@Override
	public void hide() {
		isShow = false;
		super.hide();
	}

	/**
	 * Closes the dialog like hide but leaves isShow as it was.
	 */
	public void hide2() {
		super.hide();
	}

	public void init(Object left, Object right, Object content) {
		Table tb = new Table();
		// The panel has a fixed size of 351 by 237. Every position below is relative to it.
		tb.setSize(351, 237);
		Image bg = new Image(SkinFactory.getSkinFactory().getDrawable("91"));
		// The background is turned a quarter turn about its own centre and then shifted by 56 px
		// on both axes.
		bg.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);
		bg.setRotation(90);
		bg.setPosition(56, -56);
		// Removes any existing cells so init builds the layout afresh.
		this.clearChildren();
		tb.addActor(bg);
		add(tb).size(tb.getWidth(), tb.getHeight());

		Table btnTb = new Table();
		final Actor l;
		Actor r;
		Actor contentActor;
		if (content instanceof TextureRegion) {
			contentActor = new Image((TextureRegion) content);
		} else {
			// Text content is centred and wraps at 300 px; in the 351 px panel that centres it at
			// x = 25.5.
			contentActor = new Label(content.toString(), SkinFactory.getSkinFactory().getSkin());
			((Label) contentActor).setAlignment(Align.center);
			((Label) contentActor).setWidth(300);
			((Label) contentActor).setWrap(true);
		}
		if (left == null) {
			l = null;
		} else if (left instanceof TextureRegion) {
			l = new TextImageButton((TextureRegion) left, SkinFactory.getSkinFactory().getSkin(), "small2");
		} else {
			l = Tools.createTextButton(left.toString(), SkinFactory.getSkinFactory().getSkin(), "small2");
		}
		if (right == null) {
			r = null;
		} else if (right instanceof TextureRegion) {
			r = new TextImageButton((TextureRegion) right, SkinFactory.getSkinFactory().getSkin(), "small2");
		} else {
			r = Tools.createTextButton(right.toString(), SkinFactory.getSkinFactory().getSkin(), "small2");
		}

		// With one button it sits alone. With two, 60 px of padding on each side puts 120 px
		// between them.
		if (l == null)
			btnTb.add(r);
		else if (r == null)
			btnTb.add(l);
		else {
			btnTb.add(l).padRight(60);
			btnTb.add(r).padLeft(60);
		}
		// Centres the content, then raises it 40 px so it stays clear of the button row.
		contentActor.setPosition((tb.getWidth() - contentActor.getWidth()) / 2, (tb.getHeight() - contentActor.getHeight()) / 2 + 40);
		tb.addActor(contentActor);
		// The button row is centred horizontally with its bottom 60 px above the panel's bottom.
		btnTb.setPosition((tb.getWidth() - btnTb.getWidth()) / 2, 60);
		tb.addActor(btnTb);

		// The left button closes through hide2, the right one through hide. Both run the optional
		// listener after closing.
		if (l != null)
			l.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					hide2();
					if (leftClickListener != null)
						leftClickListener.clicked(event, x, y);
				}
			});
		if (r != null)
			r.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					hide();
					if (rightClickListener != null)
						rightClickListener.clicked(event, x, y);
				}
			});
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * Lets callers set the visibility flag directly, for example after closing through hide2.
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
}
