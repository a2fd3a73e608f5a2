/*
 * Shows a page counter "current/total" between two arrow buttons and steps the current page when
 * an arrow is clicked, keeping it between 1 and the total. Every constructor goes through init,
 * which takes its drawables from a FanyeGroupStyle and builds the row. The shared listener field
 * handles clicks and press feedback, and it notifies an optional FanYeInterface after each change.
 * The setters update the label text directly and never notify the interface.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.utils.SkinFactory;

public class FanYeGroup extends Table {
	/**
	 * middleBackGroup may be null, giving a plain centre table; jiantou is used for both arrows.
	 */
	public static class FanyeGroupStyle {
		/**
		 * 中间默认背景
		 */
		public Drawable middleBackGroup;
		/**
		 * 箭头的形状
		 */
		public Drawable jiantou;
		public FanyeGroupStyle() {
			super();
		}
		
		
		
		public FanyeGroupStyle(Drawable middleBackGroup, Drawable jiantou) {
			super();
			this.middleBackGroup = middleBackGroup;
			this.jiantou = jiantou;
		}


		
		
	}
	/**
	 * Called after a click has already changed the page and the label; not called when the page is
	 * already at a limit.
	 */
	public interface FanYeInterface{
		/*向左翻页*/
		public void fanyeleft();
		/*向右翻页*/
		public void fanyeright();
	}
	int currNum;//当前显示的页码
	int zongNum;//最大的页码
	FanYeInterface fanYeInterface;
	Label currlabel;//中间的label
	FanyeGroupStyle style;
	/**
	 * Looks up the unnamed FanyeGroupStyle registered in the skin.
	 */
	public FanYeGroup(int currNum, int zongNum,Skin skin){
		super();
		init(currNum, zongNum, skin.get(FanyeGroupStyle.class));
	}
	
	public FanYeGroup(int currNum, int zongNum,Skin skin, String styleName){
		super();
		init(currNum, zongNum, skin.get(styleName, FanyeGroupStyle.class));
	}
	
	public FanYeGroup(int currNum, int zongNum,FanyeGroupStyle style){
		super();
		init(currNum, zongNum, style);
	}
	
	public int getCurrNum() {
		return currNum;
	}

	/**
	 * Rejects a null style or a currNum above zongNum, but allows a currNum below 1. The listener
	 * field is already set here because field initializers run before the constructor body.
	 * Calling init again adds a second row without removing the first.
	 */
	public void init(int currNum, int zongNum,FanyeGroupStyle style) {
		if (style == null) throw new IllegalArgumentException("style cannot be null.");
		if (currNum > zongNum) throw new IllegalArgumentException("目前页数不能大于最大页数");
		this.style = style;
		this.currNum = currNum;
		this.zongNum = zongNum;
		
		// A width of zero means no size was set, so a default of 320 by 50 is used for centring
		// the row.
		if(getWidth() == 0)
			this.setSize(320,50);
		
		
		LinearGroup group = new LinearGroup(0);
		group.setMargin(25);
		Image leftimg = new Image(style.jiantou);
		// Arrows are shrunk to 90% and wrapped in a Group whose origin is its centre, so pressing
		// and mirroring scale them around the middle.
		leftimg.setSize(leftimg.getWidth() * 0.9f, leftimg.getHeight() * 0.9f);
		Group left = new Group();
		left.setSize(leftimg.getWidth(), leftimg.getHeight());
		left.setOrigin(left.getWidth() / 2,left.getHeight() / 2);
		left.addActor(leftimg);
		left.setName("left");
		left.addListener(listener);
		
		Image rightimg = new Image(style.jiantou);
		rightimg.setSize(rightimg.getWidth() * 0.9f, rightimg.getHeight() * 0.9f);
		
		Group right = new Group();
		right.setSize(rightimg.getWidth(), rightimg.getHeight());
		right.setOrigin(right.getWidth() / 2,right.getHeight() / 2);
		right.addActor(rightimg);
		// Mirroring the same arrow image with scaleX -1 makes the right arrow; the touch handlers
		// test this sign to keep it mirrored.
		right.setScaleX(-1);
		// The names drive the click handler: "right" moves forward, and any other name moves back.
		right.setName("right");
		right.addListener(listener);
		
		Table currTable;
		if(style.middleBackGroup == null)
			currTable = new Table();
		else currTable = new Table(style.middleBackGroup);
		currTable.setSize(60, 40);
		currlabel = new Label(currNum + "/" + zongNum, SkinFactory.getSkinFactory().getSkin(),"bigwhite");
		currlabel.setWidth(60);
		currlabel.setAlignment(Align.center);
		// Centres the label inside the 60 by 40 middle table.
		currlabel.setPosition((currTable.getWidth() - currlabel.getWidth())/2, (currTable.getHeight() - currlabel.getHeight())/2);
		currTable.addActor(currlabel);
		
		group.addActor(left);
		group.addActor(currTable);
		group.addActor(right);
		
		// The row is centred using its size after its three children have been added.
		group.setPosition((getWidth() - group.getWidth())/2, (getHeight() - group.getHeight())/2);
		addActor(group);
	}

	/**
	 * Sets the page without a range check and without notifying fanYeInterface.
	 */
	public void setCurrNum(int currNum) {
		this.currNum = currNum;
		currlabel.setText(this.currNum + "/" + this.zongNum);
	}

	public void setFanYeInterface(FanYeInterface fanYeInterface) {
		this.fanYeInterface = fanYeInterface;
	}

	/**
	 * 设置当前页码和总页码
	 * @param currNum
	 * @param zongNum
	 */
	public void setNum(int currNum, int zongNum) {
		this.zongNum = zongNum;
		this.currNum = currNum;
		currlabel.setText(this.currNum + "/" + this.zongNum);
	}
	/**
	 * Stores the style only; the arrows and background already built by init keep their old
	 * drawables.
	 */
	public void setStyle(FanyeGroupStyle style){
		if (style == null) throw new IllegalArgumentException("style cannot be null.");
		this.style = style;
	}


	public void setZongNum(int zongNum) {
		this.zongNum = zongNum;
		currlabel.setText(currNum + "/" + this.zongNum);
	}
	
	/**
	 * Shared by both arrows, which it tells apart by actor name.
	 */
	SingleClickListener listener = new SingleClickListener() {
		public void onClick(com.badlogic.gdx.scenes.scene2d.InputEvent event,
				float x, float y) {
			Actor listenerActor = event.getListenerActor();
			/*右转翻页*/
			if(listenerActor.getName().equals("right")){
				// Moves forward only while below the total: at 3/3 a right click does nothing and
				// sends no callback.
				if(currNum < zongNum){
					currNum++;
					currlabel.setText(currNum + "/" + zongNum);
					System.out.println(currlabel);
					if(null != fanYeInterface)
						fanYeInterface.fanyeright();
				}
			}/*左转翻页*/
			else{
				// Moving back stops at page 1, so at 1/5 a left click is ignored.
				if(currNum > 1){
					currNum --;
					currlabel.setText(currNum + "/" + zongNum);
					if(null != fanYeInterface)
						fanYeInterface.fanyeleft();
				}
			}
		}
		
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			Actor listenerActor = event.getListenerActor();
			// A pressed arrow grows to 1.1; the mirrored right arrow keeps its negative x scale so
			// it stays flipped.
			if(listenerActor.getScaleX() == -1){
				listenerActor.setScaleX(-1.1f);
				listenerActor.setScaleY(1.1f);
			}else{
				listenerActor.setScale(1.1f);
			}
			return super.touchDown(event, x, y, pointer, button);
		}
		
		public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
			Actor listenerActor = event.getListenerActor();
			// An x scale below -1 can only be the pressed right arrow, which returns to -1; the
			// other arrow returns to 1.
			if(listenerActor.getScaleX() < -1.0){
				listenerActor.setScaleX(-1);
				listenerActor.setScaleY(1);
			}else{
				listenerActor.setScale(1);
			}
			super.touchUp(event, x, y, pointer, button);
		}};

}
