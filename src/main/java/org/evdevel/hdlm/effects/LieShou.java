/*
 * Puts a 152x160 group holding the miaozhun drawable centred on a role and starts a LieShouBaozha
 * on that role, which later removes the group.
 */
package org.evdevel.hdlm.effects;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.roles.Role;

public class LieShou extends LinearGroup {
	public LieShou(Role role) {
		super(1);
		this.setSize(152, 160);
		
		Image miaozhun = new Image(SkinFactory.getSkinFactory().getDrawable("miaozhun"));
		superAddActor(miaozhun);
		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		this.setPosition(role.getWidth() / 2 - this.getWidth() / 2, role.getHeight() / 2 - this.getHeight() / 2);
		// the explosion removes this group when it finishes
		new LieShouBaozha(role, this);

		// Added after the explosion, so as the later child of the role it is drawn above it.
		role.addActor(this);
	}	
}
