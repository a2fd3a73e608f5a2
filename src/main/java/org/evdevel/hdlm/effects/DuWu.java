/*
 * Poison-fog effect played before an attack. The Role constructor attaches one copy 80 below the
 * role's centre. The Role-and-group constructor is an invisible spawner that, for the "all_hurt"
 * range only, places one copy on each of the opposing side's nine cells. The spawner then plays
 * the dark-magic sound.
 */
package org.evdevel.hdlm.effects;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.drawables.FightScreenGroup;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.utils.Singleton;

/**
 *  毒雾 攻击前释放
 *
 */
public class DuWu extends Effect {
    private int count;
	public DuWu(){
		super(Singleton.getIntance().animMap.get("duwu"));
		setDuration(0.07f);
	}
	
	/**
	 * Unlike the other constructors, this one sets no duration and plays no sound.
	 */
	public DuWu(Role role){
		super(Singleton.getIntance().animMap.get("duwu"));
		setPosition(role.getWidth()/2-getWidth()/2, role.getHeight()/2-getHeight()/2-80);
		role.addActor(this);
	}
	
	public DuWu(Role role,FightScreenGroup group){
		super(Singleton.getIntance().animMap.get("duwu"));
		String fanwei=role.getSkill1().getFanwei();
		setVisible(false);
		// Any range other than "all_hurt" spawns no copies, but the sound below still plays.
		if(fanwei.equals("all_hurt")){//全体攻击
     	    if(!role.isAttacker()){//右边
     	    	for(int i=1;i<=9;i++){
     	    		DuWu effect=new DuWu();
     	    		Vector2 vector2=group.getPositionByIndex(i);
     	    		// The copy's centre lands 20 left of the cell's horizontal centre and 170
     	    		// below vector2.y plus the full cell height. Both sides use the same offsets.
     	    		effect.setPosition(-20+vector2.x+group.getGeziWidth()/2-effect.getWidth()/2, -170+vector2.y+group.getGeziHeight()-effect.getHeight()/2);
     	    		group.addActor(effect);
     	    	}
     	    }else{//左边
     	    	for(int i=13;i<=21;i++){
     	    		DuWu effect=new DuWu();
     	    		Vector2 vector2=group.getPositionByIndex(i);
     	    		effect.setPosition(-20+vector2.x+group.getGeziWidth()/2-effect.getWidth()/2, -170+vector2.y+group.getGeziHeight()-effect.getHeight()/2);
     	    		group.addActor(effect);
     	    	}
     	    }
		}
		playSkillSound();
	}
	
	@Override
	public boolean onEnd(String animName) {
		return super.onEnd(animName);
	}

	public void playSkillSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_heianmofa);
	}

}
