/*
 * Actor that loops an eight-frame effect made from the skin regions named 220 to 227, each frame
 * shown for 0.1 s, and sized to match the first frame.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.utils.SkinFactory;

public class AnimEffectActor extends Actor{
	private Animation animation;
	private float stateTime = 0;
	public AnimEffectActor() {
		Array<TextureRegion> frames = new Array<TextureRegion>();
		for(int i=0;i<8;i++){
			TextureRegion textureRegion =SkinFactory.getSkinFactory().getDrawable(String.valueOf(220+i),TextureRegion.class);
			frames.add(textureRegion);
			if(i == 0)
				setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
		}
		animation = new Animation(0.1f,frames, 2);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Time only advances while draw is called, so a hidden actor resumes where it stopped.
		stateTime += Gdx.graphics.getDeltaTime();
		// The cast needs every skin region to be an AtlasRegion; a plain TextureRegion would throw
		// ClassCastException here.
		TextureAtlas.AtlasRegion frame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(stateTime, true);
		batch.draw(frame,getX()+frame.offsetX, getY()+frame.offsetY); //以防切图的大小不固定
	}
}
