/*
 * An Android EditText that acts as the text field for Editable inputs. Touches are only recorded.
 * show(Editable) then posts work to the handler that sets the input type, length limit, IME
 * action, hint and text from the Editable, focuses the view and replays the recorded touch. Each
 * text change passes through MinGanCi.mingan and is committed to the current Editable, and the IME
 * Next action moves on to editable.next(false).
 */
package com.evdevel.libgdx.android.interfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.evdevel.gdx.core.interfaces.Editable;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;

import org.evdevel.hdlm.utils.MinGanCi;

public class EditInterface extends EditText implements KeyBoardInterface {
	
	/**
	 * Holds the last touch received by onTouchEvent; show(Editable) does nothing until one exists.
	 */
	private    MotionEvent event;
	/**
	 * Bound to the looper of the thread that constructs the view, so the posted setHint, setText
	 * and showNext calls run on that thread.
	 */
	private Handler handler=new Handler();
	
	private  Editable editable;
	private InputFilter[] filters;
	class Info{
		public int inputType;
		public int imeOptions;
		public int actionId;
		public String actionLabel;
	}
	private Info info;
	public EditInterface(Context context ) {
		super(context);
		setPadding(0, 0, 0, 0);
		setSingleLine(true);	
		// showNext later replaces the element of this same array; setFilters is not called again
		// after construction.
		filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE);
		setFilters(filters);
		info=new Info();
	}

	@Override
	public String getValue() {
		return getText().toString();
	}

	@Override
	public void setHit(final String str) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setHint(str);
			}
		});
	}
	@Override
	public void onEditorAction(int actionCode) {
		// Only IME Next with a current Editable is intercepted. editable is cleared before
		// showNext runs, so it ends up pointing at the next field, or stays null when next returns
		// null.
		if (editable==null||actionCode != EditorInfo.IME_ACTION_NEXT) {
			super.onEditorAction(actionCode);
			return;
		}
		Editable e = editable.next(false);
		editable = null;
		if (e != null) {
			showNext(e);
		} else {
			super.onEditorAction(actionCode);
		}
	}

	@Override
	public void setPassword(boolean b) {
	}

	@Override
	public void setValue(final String text) {
		handler.post(new Runnable() {		
			@Override
			public void run() {
				setText(text);	
			}
		});
	}

	@Override
	public void show(final Editable editable) {
		// Because editable is cleared at once, text changes that happen before the posted showNext
		// runs are committed to no Editable.
		this.editable = null;
		if (event!=null&&editable != null) {
			handler.post(new Runnable() {
				public void run() {
					showNext(editable);
					requestFocus();
					doEvent(event);	
				}
			});
		}
	}
	
	private void doEvent(MotionEvent event){
		// Calls EditText's own touch handling, since this class's onTouchEvent only records the
		// event.
		super.onTouchEvent(event);
	}
	private   void showNext(Editable editable) {
		String str = editable.getValue();
		if (editable.isPassWord()) {
			info.inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
			// 设置键盘输入为密码模式
		}else{
			info.inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		}
		filters[0] = new InputFilter.LengthFilter(editable.getMaxLength());
		setInputType(info.inputType);
		if (editable.hasNext(false)) {
			// The Next/Done options are only stored in info; they reach the input method through
			// onCreateInputConnection.
			info.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
					| EditorInfo.IME_ACTION_NEXT;
			info.actionId = EditorInfo.IME_ACTION_NEXT;
			info.actionLabel = "下一步";
		} else {
			info.imeOptions = EditorInfo.IME_ACTION_DONE;
			info.actionId = EditorInfo.IME_ACTION_DONE;
			info.actionLabel = "完成";
		}
		setHit(editable.getHint() == null ? "" : editable.getHint());
		if (str != null)
			setValue(str);
		else
			setValue("");
		// This is set last. The text posted by setValue is applied after this point, so its
		// onTextChanged commits that text to this Editable.
		this.editable = editable;
	}
	
	
	@Override
	public void show(boolean b) {	
		
	}
	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		String masked = MinGanCi.mingan( ""+ text );
		String filtered;

		// A null from mingan is treated as no change, and the original text is kept.
		if (masked == null){
			filtered = "" + text;
		}
		else{
			filtered = masked;
		}
		super.onTextChanged(filtered, start, before, after);
		if(editable!=null){
			editable.commit(filtered);
		}	
		if(masked!=null){
			// setText starts another onTextChanged pass with the masked text.
			setText(masked);
		} 	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.event=event;
		// Returning false leaves the touch unconsumed.
		return false;
	}

	@Override
	public void draw(Canvas canvas) {
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		System.out.println("dddw"+editable);
		outAttrs.imeOptions =info.imeOptions;
		outAttrs.inputType =info.inputType;		
		outAttrs.actionId =info.actionId;
		outAttrs.actionLabel =info.actionLabel;
		return super.onCreateInputConnection(outAttrs);
	}
	
}
