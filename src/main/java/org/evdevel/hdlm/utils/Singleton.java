/*
 * Holds the state the screens share in one eagerly created instance. Getters and setters swap
 * whole references: the tables are set when loaded, the animation map is filled by initAnimations,
 * and the flags are set by one screen and read by another. Only the account methods are
 * synchronized, and they alone touch the lazily opened Preferences, so a saved login is read and
 * written under one lock.
 */
package org.evdevel.hdlm.utils;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.gdx.core.editor.Animations;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.datas.UserData;

/**
 * Client state shared by the screens: the logged-in user and cards, the game tables that
 * MenuScreen loads (keyed by id as a String, null until loaded), the effect animations, the
 * screens' flags, and the saved account.
 */
public class Singleton {
	/**
	 * Created when the class loads, so getIntance never returns null.
	 */
	private static final Singleton intance = new Singleton();

	/** Effect animation keys, each a set of regions in public/public.pack */
	private static final String[] animKeys = { "cike", "cike2", "duwu", "fanshe", "fashi", "hudun",
			"lieshou2", "lieshoubaozha", "shandian", "zhanshi", "zhiliao" };

	private UserData userData;
	/**
	 * Starts as an empty list, so callers can iterate before any cards arrive.
	 */
	private List<UserCardsData> userCardsData = new ArrayList<UserCardsData>();

	private Map<String, JSONObject> cardsMap;
	private Map<String, JSONObject> skillMap;
	private Map<String, JSONObject> guanMap;
	private Map<String, JSONObject> goodsMap;
	private Map<String, JSONObject> equipMap;
	private Map<String, JSONObject> liBaoMap;
	private Map<String, JSONObject> daoJuMap;
	private Map<String, JSONObject> taMap;

	/**
	 * Public and replaced as a whole by initAnimations; null until it runs.
	 */
	public Map<String, Animations> animMap;

	/** 当前地图 */
	private int curMap;
	/** 战斗暂停 */
	private boolean pause;
	/** Reopen the dungeon / tower / arena dialog on returning from a battle */
	private boolean showFuben, showTa;
	/**
	 * Public and written directly as well as through setShowJJC; there is no getter.
	 */
	public boolean isShowJJC;
	/** 关闭游戏退出标志 */
	public boolean isExit;
	/** Volumes kept while muted */
	public float lastMusic, lastSound;
	/** 今日收集卡牌 */
	private int card_collect;
	/** 收集奖励已领取 */
	private int shoujiLingqu;

	/** Where the account is saved, opened on first use */
	private Preferences preferences;

	/**
	 * Private, so the static instance is the only one.
	 */
	private Singleton() {
	}

	public static Singleton getIntance() {
		return intance;
	}

	/**
	 * Runs on the loadData worker, so it only collects regions of the loaded atlas.
	 */
	public void initAnimations() {
		// The atlas must already be loaded in the skin factory, or every Animations gets what
		// getAtlas returns.
		TextureAtlas atlas = SkinFactory.getSkinFactory().getAtlas("public/public.pack");
		Map<String, Animations> map = new HashMap<String, Animations>();
		for (String key : animKeys) {
			map.put(key, new Animations(atlas, key));
		}
		// Assigned only once filled, so the field goes from null to a complete map rather than
		// growing key by key.
		animMap = map;
	}

	/**
	 * Opened on first use because Gdx.app must exist; called only from the synchronized account
	 * methods.
	 */
	private Preferences getPreferences() {
		if (preferences == null) {
			preferences = Gdx.app.getPreferences("hdlm");
		}
		return preferences;
	}

	/**
	 * @return {loginname, password} saved by the last registration or login, null when none
	 */
	public synchronized String[] getAccount() {
		Preferences prefs = getPreferences();
		// Only loginname is checked; a missing password comes back as getString's default, an
		// empty string.
		if (!prefs.contains("loginname")) {
			return null;
		}
		return new String[] { prefs.getString("loginname"), prefs.getString("password") };
	}

	public synchronized void setAccount(String loginName, String password) {
		Preferences prefs = getPreferences();
		prefs.putString("loginname", loginName);
		prefs.putString("password", password);
		// flush writes the values to storage; without it they could be lost when the app closes.
		prefs.flush();
	}

	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	/**
	 * The live list, not a copy, so changes show to every screen.
	 */
	public List<UserCardsData> getUserCardsData() {
		return userCardsData;
	}

	/**
	 * Replaces the reference; lists already handed out keep the old one.
	 */
	public void setUserCardsData(List<UserCardsData> userCardsData) {
		this.userCardsData = userCardsData;
	}

	/**
	 * null until set; keys are ids as strings, as getMapForJson builds them.
	 */
	public Map<String, JSONObject> getCardsMap() {
		return cardsMap;
	}

	public void setCardsMap(Map<String, JSONObject> cardsMap) {
		this.cardsMap = cardsMap;
	}

	public Map<String, JSONObject> getSkillMap() {
		return skillMap;
	}

	public void setSkillMap(Map<String, JSONObject> skillMap) {
		this.skillMap = skillMap;
	}

	public Map<String, JSONObject> getGuanMap() {
		return guanMap;
	}

	public void setGuanMap(Map<String, JSONObject> guanMap) {
		this.guanMap = guanMap;
	}

	public Map<String, JSONObject> getGoodsMap() {
		return goodsMap;
	}

	public void setGoodsMap(Map<String, JSONObject> goodsMap) {
		this.goodsMap = goodsMap;
	}

	public Map<String, JSONObject> getEquipMap() {
		return equipMap;
	}

	public void setEquipMap(Map<String, JSONObject> equipMap) {
		this.equipMap = equipMap;
	}

	public Map<String, JSONObject> getLiBaoMap() {
		return liBaoMap;
	}

	public void setLiBaoMap(Map<String, JSONObject> liBaoMap) {
		this.liBaoMap = liBaoMap;
	}

	public Map<String, JSONObject> getDaoJuMap() {
		return daoJuMap;
	}

	public void setDaoJuMap(Map<String, JSONObject> daoJuMap) {
		this.daoJuMap = daoJuMap;
	}

	public Map<String, JSONObject> getTaMap() {
		return taMap;
	}

	public void setTaMap(Map<String, JSONObject> taMap) {
		this.taMap = taMap;
	}

	/**
	 * The map index as stored by setCurMap; nothing here checks its range.
	 */
	public int getCurMap() {
		return curMap;
	}

	public void setCurMap(int curMap) {
		this.curMap = curMap;
	}

	public boolean isPause() {
		return pause;
	}

	/**
	 * Only stored here; the battle code decides what the flag stops.
	 */
	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public boolean isShowFuben() {
		return showFuben;
	}

	public void setShowFuben(boolean showFuben) {
		this.showFuben = showFuben;
	}

	public boolean isShowTa() {
		return showTa;
	}

	public void setShowTa(boolean showTa) {
		this.showTa = showTa;
	}

	/**
	 * Same field as the public isShowJJC.
	 */
	public void setShowJJC(boolean isShowJJC) {
		this.isShowJJC = isShowJJC;
	}

	public int getCard_collect() {
		return card_collect;
	}

	/**
	 * Stored as given, so it only changes when the caller sets it.
	 */
	public void setCard_collect(int card_collect) {
		this.card_collect = card_collect;
	}

	public int getShoujiLingqu() {
		return shoujiLingqu;
	}

	/**
	 * Stored as given; nothing here checks it against the collection count.
	 */
	public void setShoujiLingqu(int shoujiLingqu) {
		this.shoujiLingqu = shoujiLingqu;
	}
}
