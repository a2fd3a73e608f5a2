/*
 * Exercises EditInterface under Robolectric as the keyboard sees it. A touch and show(Field) open
 * the editor, and idling the main looper runs what show posted. The input connection then commits
 * text. Each commit hands the field's whole text to Field.commit, with any sensitive word masked.
 */
package org.evdevel.yzqsMM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.evdevel.gdx.core.interfaces.Editable;
import com.evdevel.libgdx.android.interfaces.EditInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keyboard's text reaches the game's field through EditInterface, masked where it holds a sensitive word.
 */
@RunWith(RobolectricTestRunner.class)
public class EditInterfaceTest {
	/**
	 * Holds the last text that Field.commit received.
	 */
	private String committed;

	@Test
	public void typedTextIsCommittedAndSensitiveWordsMasked() {
		EditInterface edit = new EditInterface(RuntimeEnvironment.getApplication());
		// The tap on a field reaches the overlay first, then the field asks to be shown.
		edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		edit.show(new Field());
		// Runs what show posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		EditorInfo info = new EditorInfo();
		InputConnection ime = edit.onCreateInputConnection(info);
		// The keyboard is asked for text.
		assertEquals(EditorInfo.TYPE_CLASS_TEXT, info.inputType & EditorInfo.TYPE_MASK_CLASS);
		ime.commitText("ab", 1);
		// commit receives the field's whole text so far.
		assertEquals("ab", committed);

		ime.commitText("傻逼", 1);
		// The new word is masked and added to the earlier "ab"; EditInterface keeps the same
		// masked value.
		assertEquals("ab**", committed);
		assertEquals("ab**", edit.getValue());
	}

	/**
	 * A bare text field: empty to start with, not a password, at most 20 characters, with no next
	 * field.
	 */
	private class Field implements Editable {
		public String getValue() {
			return "";
		}

		public boolean isPassWord() {
			return false;
		}

		public int getMaxLength() {
			return 20;
		}

		public boolean hasNext(boolean b) {
			return false;
		}

		public Editable next(boolean b) {
			return null;
		}

		public String getHint() {
			return null;
		}

		public void commit(String text) {
			committed = text;
		}
	}
}
