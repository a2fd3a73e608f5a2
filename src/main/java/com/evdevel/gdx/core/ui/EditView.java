/*
 * Draws a single-line text box from a skin TextFieldStyle and hands all editing to a
 * KeyBoardInterface. A click passes this view, as an Editable, to show(). The keyboard then reads
 * getValue, getHint, getMaxLength and isPassWord, and writes the result back through commit. next
 * walks the stage's actor tree to find the following EditView, so the keyboard can move between
 * fields. draw renders the background and then the text, the masked text or the hint each frame,
 * from the current field values.
 */
package com.evdevel.gdx.core.ui;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.interfaces.Editable;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;

/**
 * Text field drawn with the skin's TextFieldStyle. Its text is typed on the platform's keyboard:
 * a tap shows the keyboard (if the game has one) on this field, and the keyboard commits what is
 * typed. With no text the hint shows.
 */
public class EditView extends Actor implements Editable {
	private TextFieldStyle style;
	private KeyBoardInterface keyBoardInterface;
	private String text;
	private String hint;
	/**
	 * Only reported to the keyboard through getMaxLength; setText and commit here do not cut text
	 * to it.
	 */
	private int maxLength = Integer.MAX_VALUE;
	private boolean passwordMode;
	/**
	 * In password mode each character of the text is drawn as this one; the stored text stays as
	 * typed.
	 */
	private char passwordCharacter = '*';

	public EditView(String text, Skin skin, KeyBoardInterface keyBoardInterface) {
		this(text, skin, "default", keyBoardInterface);
	}

	public EditView(String text, Skin skin, String styleName, KeyBoardInterface keyBoardInterface) {
		this.text = text;
		this.style = skin.get(styleName, TextFieldStyle.class);
		this.keyBoardInterface = keyBoardInterface;
		// Width is fixed at 150 and height is one line of the style's font, which the vertical
		// centring in draw relies on.
		setSize(150, style.font.getLineHeight());
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Without a keyboard a click does nothing, and the text changes only through
				// setText.
				if (EditView.this.keyBoardInterface != null)
					EditView.this.keyBoardInterface.show(EditView.this);
			}
		});
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setPasswordCharacter(char passwordCharacter) {
		this.passwordCharacter = passwordCharacter;
	}

	public void setPasswordMode(boolean passwordMode) {
		this.passwordMode = passwordMode;
	}

	@Override
	public String getValue() {
		return text;
	}

	@Override
	public boolean isPassWord() {
		return passwordMode;
	}

	@Override
	public int getMaxLength() {
		return maxLength;
	}

	@Override
	public String getHint() {
		return hint;
	}

	/**
	 * The keyboard's text becomes this field's text.
	 */
	@Override
	public void commit(String text) {
		this.text = text;
	}

	@Override
	public boolean hasNext(boolean flag) {
		// Builds the same list that next builds, so each call walks the whole stage.
		return next(flag) != null;
	}

	/**
	 * The next visible EditView on the stage, in drawing order, or null (the keyboard asks with
	 * false).
	 */
	@Override
	public Editable next(boolean flag) {
		if (getStage() == null)
			return null;
		// The list is rebuilt on every call, so views added, removed or hidden since the last call
		// are taken into account.
		List<EditView> views = new ArrayList<EditView>();
		collect(getStage().getRoot(), views);
		int index = views.indexOf(this);
		// The last view gives null. So does a view that is not found because it or an ancestor is
		// hidden. With visible fields A, B and C, next of A is B and next of C is null.
		return index >= 0 && index + 1 < views.size() ? views.get(index + 1) : null;
	}

	private static void collect(Group group, List<EditView> views) {
		for (Actor actor : group.getChildren()) {
			// A hidden actor is skipped together with its whole subtree, so fields inside a hidden
			// group are never returned as next.
			if (!actor.isVisible())
				continue;
			// EditView is tested first; it is an Actor, not a Group, so there is nothing below it
			// to search.
			if (actor instanceof EditView)
				views.add((EditView) actor);
			else if (actor instanceof Group)
				collect((Group) actor, views);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float left = 0;
		if (style.background != null) {
			style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
			// The text starts after the background's left inset so it does not overlap the border.
			left = style.background.getLeftWidth();
		}
		BitmapFont font = style.font;
		Color fontColor = style.fontColor;
		// Null text is treated as empty, so the hint shows.
		String shown = text == null ? "" : text;
		if (shown.length() == 0) {
			if (hint == null)
				return;
			shown = hint;
			// The hint uses the style's message font and colour when they are set, and the normal
			// ones otherwise.
			if (style.messageFont != null)
				font = style.messageFont;
			if (style.messageFontColor != null)
				fontColor = style.messageFontColor;
		} else if (passwordMode) {
			StringBuilder builder = new StringBuilder();
			// The mask keeps the length, so "abc" draws as "***" with the default character.
			for (int i = 0; i < shown.length(); i++)
				builder.append(passwordCharacter);
			shown = builder.toString();
		}
		if (fontColor != null)
			font.setColor(fontColor.r, fontColor.g, fontColor.b, fontColor.a * color.a * parentAlpha);
		// BitmapFont treats y as the top of the capitals. With height 30 and cap height 10, that
		// top lands at 20 and the base at 10, which centres the capitals in the box.
		font.draw(batch, shown, getX() + left, getY() + (getHeight() + font.getCapHeight()) / 2);
	}
}
