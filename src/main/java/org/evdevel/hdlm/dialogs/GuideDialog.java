/*
 * Shows one tutorial page over the screen: a scaled mascot image, a framed text area and a
 * continue button. Each click sends the current step to the server on a background thread and
 * advances the stored step at once. When the reply succeeds, that step's effect runs back on the
 * render thread: new text, a granted card, or hiding the dialog and asking the host to show its
 * index view.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;

public class GuideDialog extends BaseDialog {
	
	/**
	 * 教学弹出框
	 * @param iJiaoxue
	 */
	public GuideDialog(InterfaceJiaoxue iJiaoxue){
		// Field initialisers such as skinFactory run before this body, so the button below can use
		// it.
		this.iJiaoxue = iJiaoxue;
		layout = new Group();
		layout.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		add(layout);
		this.setSize(Constant.BASE_WIDTH,Constant.BASE_HEIGHT);
		
		Image main = new Image(SkinFactory.getSkinFactory().getDrawable("teach"));
		main.setScale(0.7f);
		main.setPosition(0,0);
		layout.addActor(main);
		
		TextureRegion tr = SkinFactory.getSkinFactory().getDrawable("162",TextureRegion.class);
		Image frameImage = new Image(new NinePatch(tr, 20, 20, 20, 20));
		frameImage.setSize(500, 300);
		frameImage.setPosition((getWidth()-frameImage.getWidth())/2+50, (getHeight()-frameImage.getHeight())/2);
		layout.addActor(frameImage);
 
		lInfoLabel = new Label("教学引导，教学引导", SkinFactory.getSkinFactory().getSkin());
		lInfoLabel.setFontScale(0.8f);
		lInfoLabel.setSize(550, 300);
		lInfoLabel.setPosition(320, 150);
		layout.addActor(lInfoLabel);
		
		
		lInfoLabel.setWrap(true);
		final TextButton button = new TextButton("继续",skinFactory.getSkin(), "small");
		button.setPosition(620,140);
		
		button.addListener(new SingleClickListener()
		{

			@Override
			public void onClick(InputEvent event, float x, float y) {
				
				// The step is read on the render thread into a local, so the background task and
				// its callback keep the step of this click even if another click follows.
				final int isteach = Singleton.getIntance().getUserData().getIsteach();

				GameManager.getIntance().startThread(new Runnable() {
					@Override
					public void run() {
						JSONObject param = new JSONObject();
						try {
							
							param.put("step", isteach);
							
							// The reply is handled only inside postRunnable, because scene2d
							// actors must be changed on the render thread.
							final JSONObject reply =(JSONObject) GameManager.getIntance().controller
									.post("updateTeach", param);
							Gdx.app.postRunnable(new Runnable() {
								
								@Override
								public void run() {
									try {
										// A nonzero code or a JSON error only prints a trace; the
										// stored step has already moved on.
										if (reply.getInt("code") == 0) {
											
											if (isteach == 1) {
												updateContent(2);
												// After step 1, the reply's "new" object becomes a
												// card added to the player's collection.
												UserCardsData newUC = Tools.getObjectByMap(reply.getJSONObject("new"),UserCardsData.class);
												Singleton.getIntance().getUserCardsData().add(newUC);
											}
											// These steps end a page: the dialog hides and the
											// host shows its index view; step 4 also sets
											// huizhang_0 to 20.
											if(isteach==2||isteach==4||isteach==6||isteach==9||isteach==11||isteach==15){
												hide();
												iJiaoxue.showIndex();										
												if(isteach==4){
													Singleton.getIntance().getUserData().setHuizhang_0(20);																
												}
											}
											if(isteach==8){
												updateContent(6);
											}	
											if(isteach==13){
												updateContent(9);
											}
											if(isteach==14){
												updateContent(10);
											}
											if(isteach==17){									
												hide();
											}
										}
									} catch (JSONException e) {
									
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// The stored step advances without waiting for the server: step 17 goes to 0 and
				// any other step n goes to n+1.
				if(isteach==17){
					Singleton.getIntance().getUserData().setIsteach(0);
				}else{
					Singleton.getIntance().getUserData().setIsteach(isteach + 1);				
				}			
			}
		});
		layout.addActor(button);
	}
	/**
	 * Replaces the page text with the trimmed tutorial text numbered i.
	 */
	public void updateContent(int i){
		lInfoLabel.setText(ToolUtils.getJiaoxueInfo(i).trim());
	}
	
	private Group layout;
	SkinFactory skinFactory = SkinFactory.getSkinFactory();
	Label lInfoLabel;
	
	InterfaceJiaoxue iJiaoxue;
	/**
	 * Implemented by the screen that opens the tutorial; this dialog calls only showIndex.
	 */
	public interface InterfaceJiaoxue{
		
		void showFuben();
		public void showIndex();
	}
}
