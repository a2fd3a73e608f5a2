/*
 * Builds one 740×60 row per JSON item for a list adapter, with an icon, the item's name, its
 * description, its price converted from fen to yuan, and a buy button. getView reads the item at
 * the given position and adds five fixed-size groups to the row in that order. It wires the button
 * so that a click posts a task to the render thread. That task maps the item's id to a pay code
 * and hands it to the game's bridge listener. The skin factory is captured once in the
 * constructor, but several lookups still call the singleton directly.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

public class ChongzhiAdapter extends Adapter<JSONObject>{
	private SkinFactory factory;
	
	public ChongzhiAdapter() {
		factory=SkinFactory.getSkinFactory();
	}
	@SuppressWarnings("unchecked")
	@Override
	public Actor getView(int position) {
		final JSONObject data = getItem(position);
		LinearGroup contentView = new LinearGroup(0);
		contentView.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		// The five column widths (70, 140, 300, 100 and 120) add up to 730, which fits inside this
		// 740-wide row.
		contentView.setSize(740,60);
		
	    Group group1 = new Group();
		group1.setSize(70, 60);
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("67"));
		image.setPosition(group1.getWidth()/2 - image.getWidth()/2, group1.getHeight()/2 - image.getHeight()/2);
		group1.addActor(image);
		
		
		Group group2 = new Group();
		group2.setSize(140, 60);
		// A missing "name" key throws JSONException, which is printed. This column then stays
		// empty instead of aborting the whole row.
		try {
			Label nameLabel = new Label(data.getString("name"), factory.getSkin());
			nameLabel.setColor(Color.YELLOW);
			group2.addActor(nameLabel);
			nameLabel.setPosition(10, 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Group group3 = new Group();
		group3.setSize(300, 60);
		
		try {
			
			// The "info" key is read the same way; if it is absent, the 300-wide column is still
			// added to the row, just without a label.
			Label descLabel = new Label(data.getString("info"), factory.getSkin());
			descLabel.setColor(Color.GREEN);
			group3.addActor(descLabel);
			descLabel.setPosition(10, 10);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
		
		Group group4 = new Group();
		group4.setSize(100, 60);
		try {
			// hcoin is stored in fen; shown here in yuan
			String hcionString = "";
			// Only 1 and 10 get decimal strings. Every other value is integer-divided by 100, so
			// an hcoin of 600 shows as "6" before the currency suffix is appended.
			if(data.getInt("hcoin")==1){
				hcionString="0.01";
			}else if(data.getInt("hcoin")==10){
				hcionString="0.1";
			}else
				hcionString=data.getInt("hcoin")/100+ "";
			Label dianLabel = new Label(hcionString+"\u5143", factory.getSkin());
			dianLabel.setColor(Color.RED);
			group4.addActor(dianLabel);
			// The negative x places the label 50 units left of this group's origin, so the price
			// extends over the preceding description column.
			dianLabel.setPosition(-50, 10);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Group group5 = new Group();
		group5.setSize(120, 60);
		TextImageButton buy = new TextImageButton(SkinFactory.getSkinFactory().getDrawable("71", TextureRegion.class), SkinFactory.getSkinFactory().getSkin(), "blue_small");
		group5.addActor(buy);
		buy.setPosition(10, 10);
		buy.addListener(new SingleClickListener() {
			
			 @Override
			public void onClick(InputEvent event, float x, float y) {
				 // postRunnable defers the payment call to the application's render thread on a
				 // later frame, instead of running it inside the input handler.
				 Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						 try {
							 int id = data.getInt("id");
							 // Each id matches at most one branch below. An id outside them leaves
							 // this empty string, which is still passed to pay.
							 String paycode = "";
							 System.err.println("id == "+id);
							 if(id == 276){
								 paycode = "PAYCODE_03";
							 }
							 
							 if(id == 278){
								 paycode = "PAYCODE_02";
							 }
							 if(id == 279){
								 paycode = "PAYCODE_07";
							 }
							 if(id == 280){
								 paycode = "PAYCODE_04";
							 }
							 if(id == 289){
								 paycode = "PAYCODE_05";
							 }
							 if(id == 290){
								 paycode = "PAYCODE_06";
							 }
							 if(id == 299){
								 paycode = "PAYCODE_08";
							 }
							 if(id == 300){
								 paycode = "PAYCODE_01";
							 }
							 if(id == 301){
								 paycode = "PAYCODE_09";
							 }
							 if(id == 302){
								 paycode = "PAYCODE_10";
							 }
							 // Any exception, including a missing "id" key or a failure inside
							 // pay, is caught and printed here, so it never reaches the render
							 // loop.
							 Game.getIntance().bridgeListener.pay(paycode);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		contentView.addActor(group1);
		contentView.addActor(group2);
		contentView.addActor(group3);
		contentView.addActor(group4);
		contentView.addActor(group5);
		return contentView;
	}
	
}
