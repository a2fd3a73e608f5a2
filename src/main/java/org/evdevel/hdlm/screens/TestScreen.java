/*
 * Defines a screen whose build, loadData and background methods only call the GameScreen defaults.
 */
package org.evdevel.hdlm.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.handler.GameScreen;

public class TestScreen extends GameScreen {
	@Override
	protected void build() {
		super.build();
	}
	
	@Override
	protected void loadData() {
		super.loadData();
	}
	
	@Override
	protected Group setBackgroud() {
		return super.setBackgroud();
	}
	
}
