/*
 * Builds one shop card per JSON goods item, showing its name, its price in yuan, an item image, a
 * description and a buy button. getView converts the JSON to a GoodsItem for the display fields.
 * The id used for payment is read straight from the raw JSON, inside a task that the button's
 * click posts to the render thread. That task maps the id to a pay code and calls the game's
 * bridge listener. The ShopDialog given to the constructor is kept in a field.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.hdlm.datas.GoodsItem;
import org.evdevel.hdlm.dialogs.ShopDialog;

public class ShopAdapter extends Adapter<JSONObject> {
	SkinFactory skinFactory=SkinFactory.getSkinFactory();
	private ShopDialog sd;
	public ShopAdapter(ShopDialog sd){
		this.sd=sd;
	}
	
	@Override
	public Actor getView(int position) {
		final JSONObject data = getItem(position);
		// The labels and the image take their values from this mapped object, while the click
		// handler below keeps reading the raw JSON.
		GoodsItem gi=Tools.getObjectByMap(data,GoodsItem.class);
		
		LinearGroup group = new LinearGroup(1);
		group.setSize(133, 210);
		
		// This 128×190 card background sits inside the 133×210 outer group, which also holds the
		// buy button added last.
		LinearGroup bgGroup = new LinearGroup(1);
		bgGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("70"));
		bgGroup.setSize(128, 190);
		
		
		
		Label nameLabel=new Label(gi.getName(),skinFactory.getSkin(),"white");
		nameLabel.setSize(bgGroup.getWidth()-10, 16);
		nameLabel.setAlignment(Align.center);
		nameLabel.setFontScale(0.75f);
		
		bgGroup.addActor(nameLabel);
		
		
		
		// hcoin is stored in fen; shown here in yuan
		String hcionString = "";
		// This uses the same fen-to-yuan rule as the row adapter: 1 shows "0.01", 10 shows "0.1",
		// and 1000 shows "10" after integer division by 100.
		if(gi.getHcoin()==1){
			hcionString="0.01";
		}else if(gi.getHcoin()==10){
			hcionString="0.1";
		}else
			hcionString=gi.getHcoin()/100+ "";
		
		Label nameLabel3=new Label(hcionString+"\u5143",skinFactory.getSkin(),"red");
		nameLabel3.setSize(bgGroup.getWidth()-5, 15);
		nameLabel3.setAlignment(Align.center);
		nameLabel3.setFontScale(0.6f);
		bgGroup.addActor(nameLabel3);
		
		
		// The drawable name is the id with an "s" suffix, so an item with id 300 looks up "300s".
		Image img = new Image(SkinFactory.getSkinFactory().getDrawable(gi.getId()+"s"));
		bgGroup.addActor(img);
		
		
		Label nameLabel2=new Label(gi.getInfo(),skinFactory.getSkin(),"white");
		nameLabel2.setSize(bgGroup.getWidth()-10, 13);
		nameLabel2.setAlignment(Align.center);
		nameLabel2.setFontScale(0.6f);
		bgGroup.addActor(nameLabel2);
		
		
		LinearGroup hGroup=new LinearGroup(0);
		Image imgConsume=new Image(SkinFactory.getSkinFactory().getDrawable("67"));
		hGroup.addActor(imgConsume);
		hGroup.setSize(bgGroup.getWidth()-10, imgConsume.getHeight());
		
		Label lvalue=new Label(gi.getHcoin()+"",skinFactory.getSkin(),"green");
		lvalue.setFontScale(0.7f);
		lvalue.setHeight(7);
		hGroup.addActor(lvalue);
		// Only the card is added to the outer group at this point; the buy button follows after
		// it.
		group.addActor(bgGroup);
		
		
		TextImageButton tibBuy = new TextImageButton(
				skinFactory.getDrawable("71", TextureRegion.class),
				skinFactory.getSkin(),"small");
		tibBuy.addListener(new SingleClickListener(){
			 @Override
			public void onClick(InputEvent event, float x, float y) {
				 // The payment work is posted to run on the render thread on a later frame rather
				 // than inside the click callback.
				 Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						 try {
							 int id = data.getInt("id");
							 // This is the same id-to-pay-code table as ChongzhiAdapter. An id
							 // missing from it sends an empty pay code to pay.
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
							 // Exceptions from the JSON lookup or from pay are caught and printed,
							 // so the card and the render loop keep running.
							 Game.getIntance().bridgeListener.pay(paycode);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			 }
		});
		group.addActor(tibBuy);
		
		return group;
	}
}
