/*
 * Draws a horizontally scrolling battle scene: layers of background tiles at different parallax
 * factors sit behind and in front of the child actors, and the children are drawn back to front by
 * their Y. All drawing goes through one ParallaxCamera. Its x position is clamped in each draw
 * call, and touchDragged moves it by the world distance the finger travelled. A uniform scale
 * taken from the screen height is applied both to the background tiles and to every actor added
 * through addActor, so the two stay in proportion.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.interfaces.Orderable;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.TreeSet;

import org.evdevel.hdlm.cameras.ParallaxCamera;

/**
 * 战斗背景
 */
public class Battleground extends Group implements InputProcessor{

	/**
	 * Scratch vectors reused on every drag so no new objects are created; last holds the previous
	 * raw screen point, and (-1,-1,-1) means no drag is in progress.
	 */
	private final Vector3 curr = new Vector3();
	private final Vector3 last = new Vector3(-1, -1, -1);
	private final Vector3 delta = new Vector3();


	/**
	 * Ids of pointers that have dragged; only the highest id in the set may move the camera, and
	 * touchUp removes an id when its pointer lifts.
	 */
	private TreeSet<Integer> pointers;
	private ParallaxCamera camera;


	private float scX, scY;
	public Battleground(float viewportWidth, float viewportHeight){
		camera = new ParallaxCamera(viewportWidth, viewportHeight);
		pointers = new TreeSet<Integer>();

		// The scale is the screen height divided by 500 and is used for both axes, so art keeps
		// its aspect ratio; a 1000-pixel-high screen, for example, gives 2.
		scY = Constant.SCREEN_HEIGHT * 1.0f / 500f;
		scX = scY;
		// Starts the camera at half of 2215*scX, minus half a screen, because the tiles and the
		// clamp limits carry the same -SCREEN_WIDTH/2 shift.
		camera.position.x = 2215 * scX / 2 - Constant.SCREEN_WIDTH / 2;
	}


	@Override
	public void addActor(Actor actor) {
		// Multiplies the actor's existing scale, so an actor that is already scaled, or is added
		// twice, is scaled again.
		actor.setScale(actor.getScaleX() * scX , actor.getScaleY() * scY);
		super.addActor(actor);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Keep the camera within the horizontal bounds of the background
		if(camera.position.x < camera.viewportWidth / 2 - Constant.SCREEN_WIDTH / 2 ){
			camera.position.x = (int)(camera.viewportWidth / 2) - Constant.SCREEN_WIDTH / 2;
		}
		// The upper limit is 2215*scX minus half the viewport; both limits subtract half a screen
		// to match the offset used in drawBackgroud.
		if(camera.position.x > 2215 * scX - camera.viewportWidth / 2 - Constant.SCREEN_WIDTH / 2){
			camera.position.x = 2215 * scX - (int)(camera.viewportWidth / 2) - Constant.SCREEN_WIDTH / 2;
		}


		// Layer order sets depth: the "y" tiles at parallax 0.2 scroll slowest and are drawn
		// first, then the "z" tiles at parallax 1 move with the camera.
		drawBackgroud(batch,3,"y",0.2f,0);
		drawBackgroud(batch,5,"z",1,0);
		// Children must be drawn with the parallax (1,0) matrix so they move together with the "z"
		// layer.
		batch.setProjectionMatrix(camera.calculateParallaxMatrix(1, 0));


		super.draw(batch, parentAlpha);


		// The "j" layer is drawn after the children so it covers them, and at parallax 2.5 it
		// slides faster than the scene.
		drawBackgroud(batch,10, "j",2.5f,0);
	}


	/**
	 * Sets the projection for the given parallax factors, then lays num regions left to right.
	 * Names cycle from pic1 to pic5, so 10 tiles of "j" repeat j1 to j5 twice. A region the skin
	 * does not return is skipped and its slot stays empty; a non-null result must be an
	 * AtlasRegion or the cast throws.
	 */
	public void drawBackgroud(SpriteBatch batch,int num,String pic,float parallaxX,float parallaxY){
		batch.setProjectionMatrix(camera.calculateParallaxMatrix(parallaxX, parallaxY));
		for(int i = 0; i < num; i++)
		{
			int im = i % 5;
			TextureAtlas.AtlasRegion t = (TextureAtlas.AtlasRegion) SkinFactory.getSkinFactory().getDrawable(pic+ ( im + 1),TextureRegion.class);
			if(t != null){
				// Each tile starts one scaled width after the previous one and is pulled left by i
				// scaled units, so neighbours overlap slightly; with width 400, scX 1, offsetX 0
				// and i 2, x = 800 - 2 - SCREEN_WIDTH/2.
				float x = i  * (t.getRegionWidth() * scX) + (t.offsetX - i) * scX - Constant.SCREEN_WIDTH / 2;
				float y = t.offsetY * scY - Constant.SCREEN_HEIGHT / 2;
				
				batch.draw(t, x, y, t.getRegionWidth() * scX, t.getRegionHeight() * scY);
			}
		}
	}

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {

		parentAlpha *= this.getColor().a;
		SnapshotArray<Actor> children = this.getChildren();
		// Sort children so that those with a higher Y are drawn first
		for(int i=0;i<children.size;i++){
			for(int j=i+1;j<children.size;j++){
				Actor actor1 = children.items[i];
				Actor actor2 = children.items[j];
				float y1,y2;
				if(actor1 instanceof Orderable){
					y1=((Orderable) actor1) .getOrderY();
				}else 
					y1 = actor1.getY();
				if(actor2 instanceof Orderable){
					y2=((Orderable) actor2) .getOrderY();
				}else 
					y2 = actor2.getY();

				// Swapping whenever the later actor is higher leaves the array in descending Y
				// order, so actors lower on screen are drawn last and appear in front; the new
				// order is kept in the group's own array between frames.
				if(y1<y2){
					Actor temp = children.items[i];
					children.items[i] = children.items[j];
					children.items[j] = temp;
				}
			}

		}
		// The snapshot from begin/end keeps children that are added or removed during a draw from
		// disturbing the loops below.
		Actor[] actors = children.begin();
		Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {
			// Draw children only if inside culling area.
			float cullLeft = cullingArea.x;
			float cullRight = cullLeft + cullingArea.width;
			float cullBottom = cullingArea.y;
			float cullTop = cullBottom + cullingArea.height;
			if (isTransform()) {
				// No need to offset as cull area is relative to group.
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible()) continue;
					float cx = child.getX(), cy = child.getY();
					if (cx <= cullRight && cy <= cullTop && cx + child.getWidth() >= cullLeft && cy + child.getHeight() >= cullBottom)
						child.draw(batch, parentAlpha);
				}
				batch.flush();
			} else {
				// Offset cull area position by group position.
				float offsetX = getX(), offsetY = getY();
				// The group's position is set to zero while each child is shifted by it, so
				// children draw at absolute coordinates without a transform; both positions are
				// restored after the loop.
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible()) continue;
					float cx = child.getX(), cy = child.getY();
					if (cx <= cullRight && cy <= cullTop && cx + child.getWidth() >= cullLeft && cy + child.getHeight() >= cullBottom) {
						child.setX(cx + offsetX);
						child.setY(cy + offsetY);
						child.draw(batch, parentAlpha);
						child.setX(cx);
						child.setY(cy);
					}
				}
				setX(offsetX);
				setY(offsetY);
			}
		} else {
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible()) continue;
					child.draw(batch, parentAlpha);
				}
				batch.flush();
			} else {
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible()) continue;
					float cx = child.getX(), cy = child.getY();
					child.setX(cx + offsetX);
					child.setY(cy + offsetY);
					child.draw(batch, parentAlpha);
					child.setX(cx);
					child.setY(cy);
				}
				setX(offsetX);
				setY(offsetY);
			}
		}
		children.end();
	}


	public float getScX() {
		return scX;
	}


	public float getScY() {
		return scY;
	}

	/**
	 * Returning false from these handlers passes the event on to the next input processor.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}


	@Override
	public boolean keyTyped(char character) {
		return false;
	}


	@Override
	public boolean keyUp(int keycode) {
		return false;
	}


	@Override
	public boolean mouseMoved(int screenX, int screenY) {

		return false;
	}


	@Override
	public boolean scrolled(int amount) {
		return false;
	}


	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		return false;
	}


	/**
	 * Pans the camera so the point under the finger stays under it. Both the current and the
	 * previous screen point are unprojected, and their world difference (last minus current) is
	 * added to the camera position. The first event of a drag only records last, since touchDown
	 * does not set it. Returning false lets other processors see the drag too.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointers.size() > 0) {
			// When several pointers are down, only the one with the largest recorded id pans the
			// camera.
			if (pointers.last() != pointer)
				return false;
		}
		pointers.add(pointer);
		camera.unproject(curr.set(screenX, screenY, 0));
		if (!(last.x == -1 && last.y == -1 && last.z == -1)) {
			camera.unproject(delta.set(last.x, last.y, 0));
			delta.sub(curr);
			camera.position.add(delta.x, delta.y, 0);
		}
		last.set(screenX, screenY, 0);
		return false;
	}


	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		// Resetting the marker makes the next drag start fresh instead of jumping by the distance
		// from the old lift point.
		last.set(-1, -1, -1);
		if (pointers.contains(pointer))
			pointers.remove(pointer);

		return false;
	}


}
