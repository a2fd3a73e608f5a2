/*
 * Short on-stage message: a factory builds a label, optionally over a nine-patch background sized
 * to the text. show then places it on the stage it was made for and removes any actor already
 * named "toast". It plays a shrink, pause and rise-and-fade sequence that removes the toast at the
 * end.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.utils.SkinFactory;

/**
 *  提示框
 *
 */
public class Toast extends Group{
	private Stage stage;
	/**
	 * The background is the label plus 20 in width and 10 in height, so the centred label ends up
	 * 10 from each side and 5 from top and bottom. The group's size is only set when hasbg is
	 * true.
	 */
	private Toast(Stage stage, CharSequence sequence ,boolean hasbg,String stylename){
		this.stage=stage;
	    Label label=new Label(sequence,SkinFactory.getSkinFactory().getSkin(), stylename);
	    if(hasbg){
	    	NinePatch ninePatch = new NinePatch(SkinFactory.getSkinFactory().getSkin().getPatch("186"));
			Image bg = new Image(ninePatch);
			bg.setSize(label.getWidth()+20,label.getHeight()+10);
			setSize(bg.getWidth(), bg.getHeight());
			addActor(bg);
	    }
	    label.setPosition((getWidth() - label.getWidth()) / 2,
					(getHeight() - label.getHeight()) / 2);
	    addActor(label);
	    // This name is what a later show looks up, so only one default toast is on screen at a
	    // time.
	    setName("toast");
	}
	
	public static Toast makeText(Stage stage,CharSequence sequence){
		return new Toast(stage, sequence, true, "default");
	}
	
	public static Toast makeText(Stage stage,CharSequence sequence,boolean hasbg,String stylename){
		return new Toast(stage, sequence,hasbg,stylename);
	}
	
	public void show(){
		float x=(stage.getWidth()-getWidth())/2;
		// Horizontally centred, and 200 below the stage's vertical centre.
		float y=(stage.getHeight()-getHeight())/2-200;
		show(x, y);
	}

	public void show(float x,float y){
		// findActor searches the whole root tree and returns the first match, so only one earlier
		// toast is cleared per call.
		Actor actor=stage.getRoot().findActor("toast");
		if(actor!=null){
			actor.clearActions();
			actor.remove();
		}
		setPosition(x, y);
		// The origin is centred so the 1.1 to 1 scale in 0.3 s shrinks around the middle. A 0.2 s
		// pause follows, then 1.5 s of rising 60 while fading out, then removal: about 2 s in all.
		setOrigin(getWidth()/2, getHeight()/2);
		setScale(1.1f);
		addAction(Actions.sequence(
				Actions.scaleTo(1f, 1f,0.3f, Interpolation.sineOut),
				Actions.delay(0.2f),
				Actions.parallel(Actions.moveTo(x, y+60,1.5f),Actions.alpha(0f,1.5f)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						remove();
					}
				})	));
		stage.addActor(this);
	}
	
	//添加名字 放上移
	public void show(float upup,String name){
		setName(name);	
	    float x=(stage.getWidth()-getWidth())/2;
		float y=(stage.getHeight()-getHeight())/2+upup;
		show(x, y);
	}

}
