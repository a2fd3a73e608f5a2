/*
 * A bag slot that shows one item. setInfo takes an item JSON and turns its "code" into the slot
 * image. For items of type 5 or above with a positive count, it also shows an "x" count label. The
 * slot keeps one Image and one Label child, each created on first use and afterwards only updated
 * or hidden.
 */
package org.evdevel.hdlm.drawables;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.ui.CheckedDivision;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * 空背包格子
 */
public class GoodsBox extends CheckedDivision {
	Image fontImage;
	Label num;
	JSONObject info;
	public GoodsBox(Skin skin) {
		super(skin);
		this.setIconZIndex(-1);
	}

	public GoodsBox(Skin skin, String styleName) {
		super(skin, styleName);
		this.setIconZIndex(-1);
	}

	public GoodsBox(CheckedDivisionStyle style) {
		super(style);
	}

	public TextureRegionDrawable getImageDrawable(){
		// Returns null until the first non-null image is set; the cast expects a
		// TextureRegionDrawable.
		return  fontImage==null?null:(TextureRegionDrawable)fontImage.getDrawable();
	}
	public JSONObject getInfo() {
		return info;	
	}
	/**
	 * The first Image passed is adopted as a child, sized to the slot as it is at that moment and
	 * scaled to 90% about its centre. Later calls only copy the drawable into it, so those Images
	 * are never added. Passing null hides the image.
	 */
	public void setImage(Image image) {
		if(image != null){
			if(fontImage==null){
				this.fontImage = image;
				fontImage.setSize(getWidth(), getHeight());
				fontImage.setOrigin(fontImage.getWidth()/2, fontImage.getHeight()/2);
				fontImage.setScale(0.9f);
				fontImage.setPosition((getWidth() - fontImage.getWidth()) / 2, (getHeight() - fontImage.getHeight()) / 2);
				addActor(fontImage);
			}else{
				fontImage.setVisible(true);
				fontImage.setDrawable(image.getDrawable());
			}
		}else{
			if(fontImage != null){
				fontImage.setVisible(false);
			}
		}
	}

	public void setInfo(JSONObject info) {
		this.info = info;
		if(info != null){
			try {
				setImage(new Image(SkinFactory.getSkinFactory().getDrawable(info.getString("code"))));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(num==null){
				num = new Label("", SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
				num.setWidth(50);
				num.setAlignment(Align.right);
				num.setVisible(false);
				// The count label sits 10 px up and 10 px right of the horizontal centre. It is 50
				// px wide and right-aligned.
				num.setPosition((getWidth() - num.getWidth()) / 2 + 10, 10);
				num.setZIndex(0);
				addActor(num);
			}
			try {
				// For example, type 6 with count 3 shows x3, while type 4 or count 0 hides the
				// label. If either key is missing, the exception is swallowed and the label keeps
				// its previous state.
				if(info.getInt("type") >= 5 && info.getInt("count") > 0){
					num.setText("x"+info.getInt("count"));
					num.setVisible(true);
				}else{
					num.setVisible(false);
				}
			} catch (JSONException e) {
			}
			
		}else{
			setImage(null);
			if(num != null){
				num.setVisible(false);
			}
		}
	}
	
	
}
