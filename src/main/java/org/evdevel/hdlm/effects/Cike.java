/*
 * Assassin skill effect played before an attack. The no-arg constructor builds a bare animation.
 * The Role constructor attaches one mirrored copy beside the role. The Role-and-group constructor
 * makes an invisible instance that spawns one copy on each targeted grid cell, chosen by the
 * skill's range, and plays the skill sound. Every copy removes itself when its animation ends.
 */
package org.evdevel.hdlm.effects;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.drawables.FightScreenGroup;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.utils.Singleton;

/**
 *   刺客回武  攻击前释放
 *
 */
public class Cike extends Effect {
    private int count;
	public Cike(){
		super(Singleton.getIntance().animMap.get("cike"));
		setDuration(0.07f);
	}
	
	public Cike(Role role){
		super(Singleton.getIntance().animMap.get("cike"));
		setOrigin(getWidth()/2, getHeight()/2);
		setDuration(0.07f);
		float x = 0;
		// An attacker's effect sits 80 to the right of the role's centre and a defender's 80 to
		// the left, both 80 below centre. scaleX -1 mirrors it around the centred origin.
		if(role.isAttacker()){
			x = 80;
		}else{
			x = -80;
		}
		setScaleX(-1);
		setPosition(role.getWidth()/2-getWidth()/2 + x, role.getHeight()/2-getHeight()/2-80);
		role.addActor(this);
	}
	
	/**
	 * This instance is hidden and never added to the stage; it only spawns copies and plays the
	 * sound once. "all" covers nine cells and "pai_zhong" three; any other range spawns nothing
	 * but still plays the sound.
	 */
	public Cike(Role role,FightScreenGroup group){
		super(Singleton.getIntance().animMap.get("cike"));
		String fanwei=role.getSkill1().getFanwei();
		setVisible(false);
		if(fanwei.equals("all")){//全体攻击
     	    // A non-attacker's targets are cells 1 to 9; an attacker's are cells 13 to 21.
     	    if(!role.isAttacker()){//右边
     	    	for(int i=1;i<=9;i++){
     	    		Cike effect=new Cike();
     	    		Vector2 vector2=group.getPositionByIndex(i);
     				effect.setOrigin(effect.getWidth()/2, effect.getHeight()/2);
     				effect.setOrigin(effect.getWidth()/2, effect.getHeight()/2);
     				effect.setScale(0.87f);
     	    		// Each copy is centred in its cell, then moved 80 left and 60 down. With a
     	    		// cell at (100,200), cells 60 by 60 and an effect 40 by 40, x is -80+100+30-20
     	    		// = 30 and y is -60+200+30-20 = 150.
     	    		effect.setPosition(-80+vector2.x+group.getGeziWidth()/2-effect.getWidth()/2, -60+vector2.y+group.getGeziHeight()/2-effect.getHeight()/2);
     	    		group.addActor(effect);
     	    	}
     	    }else{//左边
     	    	for(int i=13;i<=21;i++){
     	    		Cike effect=new Cike();
					// On this side copies are mirrored at 0.8 scale and shifted 20 right rather
					// than 80 left.
					effect.setScaleX(-0.8f);
					effect.setScaleY(0.8f);
     	    		Vector2 vector2=group.getPositionByIndex(i);
     	    		effect.setPosition(20+vector2.x+group.getGeziWidth()/2-effect.getWidth()/2, -60+vector2.y+group.getGeziHeight()/2-effect.getHeight()/2);
     	    		group.addActor(effect);
     	    	}
     	    }
		}else if(fanwei.equals("pai_zhong")){//排中
			if(!role.isAttacker()){//右边
				// Cells 4 to 6 and 16 to 18 are each side's three middle cells of the nine.
				for(int i=4;i<=6;i++){
					Cike effect=new Cike();
					effect.setOrigin(effect.getWidth()/2, effect.getHeight()/2);
					effect.setOrigin(effect.getWidth()/2, effect.getHeight()/2);
					effect.setScale(0.87f);
					Vector2 vector2=group.getPositionByIndex(i);
					effect.setPosition(-80+vector2.x+group.getGeziWidth()/2-effect.getWidth()/2, -60+vector2.y+group.getGeziHeight()/2-effect.getHeight()/2);
					group.addActor(effect);
				}
			}else{//左边
				for(int i=16;i<=18;i++){
					Cike effect=new Cike();
					effect.setOrigin(effect.getWidth()/2, effect.getHeight()/2);
					effect.setOrigin(effect.getWidth()/2, effect.getHeight()/2);
					effect.setScale(0.87f);
					Vector2 vector2=group.getPositionByIndex(i);
					effect.setPosition(-80+vector2.x+group.getGeziWidth()/2-effect.getWidth()/2, -60+vector2.y+group.getGeziHeight()/2-effect.getHeight()/2);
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

	/**
	 * Plays the assassin skill sound once for the whole spread.
	 */
	public void playSkillSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_jianrenhuiwu);
	}
}
