/*
 * Declares the shared assets, which are the default skin, the public atlas, the background music
 * tracks and the sound effects, by path and type in assetMaping. Once they are loaded, it resolves
 * four skin drawables into static fields. The public static path constants are the same strings
 * used as map keys here, so other code can name an asset by the constant. loadTextures reads
 * through skinFactory, so it depends on the skin registered here being loaded first.
 */
package org.evdevel.hdlm.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.assets.LoadObjectAssets;

/**
 * 加载公共资源
 *
 */
public class LoadPubAssets extends LoadObjectAssets{
	/**
	 * Filled only by loadTextures and null before it runs.
	 */
	public static Drawable jinqian,yuanbao,yinyue,yinxiao;

	/**
	 * Music track paths. Each one is registered below with Music.class.
	 */
	public static String denglu_bm = "music/denglu.ogg" ;
	public static String home_bm = "music/home.ogg" ;
	public static String zhandou1 = "music/zhandou1.ogg" ;
	public static String zhandou2 = "music/zhandou2.ogg" ;
	public static String zhandou3 = "music/zhandou3.ogg" ;
	public static String zhandou4 = "music/zhandou4.ogg" ;

	/**
	 * Sound-effect paths. Each one is registered below with Sound.class.
	 */
	public static String sound_bishoucisha = "sound/bishoucisha.ogg" ;
	public static String sound_win = "sound/shengli.ogg" ;
	public static String sound_fail = "sound/shibai.ogg" ;
	public static String sound_dunpaigedang = "sound/dunpaigedang.ogg" ;
	public static String sound_gongjianjianshi = "sound/gongjianjianshi.ogg" ;
	public static String sound_heianmofa = "sound/heianmofa.ogg" ;
	public static String sound_huoyanmofa = "sound/huoyanmofa.ogg" ;
	public static String sound_jinengshuaxin = "sound/jinengshuaxin.ogg" ;
	public static String sound_jianrenhuiwu = "sound/jianrenhuiwu.ogg" ;
	public static String sound_kapaifenjie = "sound/kapaifenjie.ogg" ;
	public static String sound_kapaishengxing = "sound/kapaishengxing.ogg" ;
	public static String sound_kapaitunshi = "sound/kapaitunshi.ogg" ;
	public static String sound_lieqiangtiesha = "sound/lieqiangtiesha.ogg" ;
	public static String sound_mofahudun = "sound/mofahudun.ogg" ;
	public static String sound_qiangmaochuanci = "sound/qiangmaochuanci.ogg" ;
	public static String sound_shandianmofa = "sound/shandianmofa.ogg" ;
	public static String sound_tiechuizhuangji = "sound/tiechuizhuangji.ogg" ;
	public static String sound_xuanfeng = "sound/xuanfeng.ogg" ;
	public static String sound_zengyixiaoguo = "sound/zengyixiaoguo.ogg" ;
	public static String sound_zhiliaoshu = "sound/zhiliaoshu.ogg" ;

	@Override
	public void buildAssets() {//注册资源
		// The skin json is registered so that skinFactory can later supply the drawables that
		// loadTextures reads.
		assetMaping.put("skin/default.json", Skin.class);
		
		assetMaping.put("public/public.pack", TextureAtlas.class);

		// In libGDX the registered class picks the loader: Music is streamed while playing, and
		// Sound is decoded fully into memory, which suits short, repeated effects.
		assetMaping.put(denglu_bm, Music.class) ;
		// Registered by literal path, with no matching constant.
		assetMaping.put("music/shibai.ogg", Music.class) ; 
		assetMaping.put(home_bm, Music.class) ;
		assetMaping.put("music/denglu.ogg", Music.class) ;

		assetMaping.put(zhandou1, Music.class) ;
		assetMaping.put(zhandou2, Music.class) ;
		assetMaping.put(zhandou3, Music.class) ;
		assetMaping.put(zhandou4, Music.class) ;

		// Win and fail effects. The remaining entries are per-action sounds named as their
		// constants.
		assetMaping.put(sound_win, Sound.class) ;
		assetMaping.put(sound_fail, Sound.class) ;
		assetMaping.put(sound_bishoucisha, Sound.class) ;
		assetMaping.put(sound_bishoucisha, Sound.class) ;
		assetMaping.put(sound_dunpaigedang, Sound.class) ;
		assetMaping.put(sound_gongjianjianshi, Sound.class) ;
		assetMaping.put(sound_heianmofa, Sound.class) ;
		assetMaping.put(sound_huoyanmofa, Sound.class) ;
		assetMaping.put(sound_jinengshuaxin, Sound.class) ;
		assetMaping.put(sound_jianrenhuiwu, Sound.class) ;
		assetMaping.put(sound_kapaifenjie, Sound.class) ;
		assetMaping.put(sound_kapaishengxing, Sound.class) ;
		assetMaping.put(sound_kapaitunshi, Sound.class) ;
		assetMaping.put(sound_lieqiangtiesha, Sound.class) ;
		assetMaping.put(sound_mofahudun, Sound.class) ;
		assetMaping.put(sound_qiangmaochuanci, Sound.class) ;
		assetMaping.put(sound_shandianmofa, Sound.class) ;
		assetMaping.put(sound_tiechuizhuangji, Sound.class) ;
		assetMaping.put(sound_xuanfeng, Sound.class) ;
		assetMaping.put(sound_zengyixiaoguo, Sound.class) ;
		assetMaping.put(sound_zhiliaoshu, Sound.class) ;

	}

	@Override
	public void loadAssets() {//加载资源
		// Adds nothing beyond the base loading.
		super.loadAssets();
	}

	@Override
	protected void loadTextures() {
		// The keys "30", "29", "117" and "118" are drawable names in the skin and are assigned to
		// the fields as they stand.
		jinqian = skinFactory.getDrawable("30");
		yuanbao = skinFactory.getDrawable("29");
		yinyue = skinFactory.getDrawable("117");
		yinxiao = skinFactory.getDrawable("118");
	}
}
