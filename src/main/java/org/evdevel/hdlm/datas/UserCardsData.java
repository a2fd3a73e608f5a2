/*
 * Holds one card a user owns, and through init() derives its combat figures from the shared
 * catalogue entry found under card_id. Callers fill the stored fields (card_id, card_star,
 * card_quality, card_exp, maybe card_level, position, skill) and then call init. It copies base
 * stats and per-level growth from that entry and scales them by star and quality. It also sets the
 * level, a combined power value and a leadership cost. Finally it writes the stored fields into
 * obj, so fields changed after init are not in obj until init runs again.
 */
package org.evdevel.hdlm.datas;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.utils.Tools;

import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;

public class UserCardsData {
	public int id;
	public int user_id;
	private String name;
	public int card_id;
	public int card_quality;
	public int card_star;
	public CardData card;// 卡牌
	public float card_atk;// 攻击力
	public float card_def;// 防御力
	public float card_hp;// 血量
	public float card_magic;// 法术
	public int card_profession;// 卡牌类型
	public int card_position;
	public int card_exp;
	public int card_level;
	public String card_skill;
	public int card_zhanli;// 战力
	public int card_skill_lev;
	private int atk_up;// 每级攻击力提升
	private float def_up;
	private int hp_up;
	private float magic_up;
	/**
	 * Stat multipliers indexed by card_star, so card_star must be 0, 1 or 2 unless this array is
	 * replaced through setTisheng.
	 */
	private float[] tisheng = { 1, 1.2f, 1.5f };
	public int lingdaoli;
	public JSONObject obj;

	public int getAtk_up() {
		return atk_up;
	}

	public CardData getCard() {
		return card;
	}

	public float getCard_atk() {
		return card_atk;
	}

	public float getCard_def() {
		return card_def;
	}

	public int getCard_exp() {
		return card_exp;
	}

	public float getCard_hp() {
		return card_hp;
	}

	public int getCard_id() {
		return card_id;
	}

	public int getCard_level() {
		return card_level;
	}

	public float getCard_magic() {
		return card_magic;
	}

	public int getCard_position() {
		return card_position;
	}

	public int getCard_profession() {
		return card_profession;
	}

	public int getCard_quality() {
		return card_quality;
	}

	public String getCard_skill() {
		return card_skill;
	}

	public int getCard_skill_lev() {
		return card_skill_lev;
	}

	public int getCard_star() {
		return card_star;
	}

	public int getCard_zhanli() {
		return card_zhanli;
	}

	public float getDef_up() {
		return def_up;
	}

	public int getHp_up() {
		return hp_up;
	}

	public int getId() {
		return id;
	}

	public int getLingdaoli() {
		return lingdaoli;
	}

	public float getMagic_up() {
		return magic_up;
	}

	public String getName() {
		return name;
	}

	public JSONObject getObj() {
		return obj;
	}

	public float[] getTisheng() {
		return tisheng;
	}

	public int getUser_id() {
		return user_id;
	}

	public void init() {
		card = Tools.getObjectByMap(
				Singleton.getIntance().getCardsMap()
						.get("" + card_id), CardData.class);
		name = card.name;
		// A new object is built on each init call, so earlier references to obj keep the old
		// values.
		obj = new JSONObject();
		int atk = card.getAtk();
		atk_up = card.getAtk_up();
		float def = card.getDef();
		def_up = card.getDef_up();
		int hp = card.getHp();
		hp_up = card.getHp_up();
		float magic = card.getMagic();
		magic_up = card.getMagic_up();
		// Scale starts from the star multiplier and doubles once per quality step. For example,
		// star 1 and quality 2 give 1.2, then 2.4, then 4.8.
		float scale = tisheng[card_star];
		for (int i = 0; i < card_quality; i++) {
			scale += scale;
		}
		// keep an explicitly set level when there is no experience yet
		if (card_exp != 0 || card_level <= 1) {
			// Otherwise, when experience is 0 and the level is above 1, the stored card_level is
			// used unchanged in the stat formulas below.
			card_level = ToolUtils.getLevel(card_exp, 1);
		}
		System.out.println("card_level:" + card_level);
		// Level 1 yields the base stat times scale. For example, atk 100, atk_up 10, level 5 and
		// scale 1.2 give (100 + 40) * 1.2 = 168.
		card_atk = (atk + atk_up * (card_level - 1)) * scale;
		card_def = (def + def_up * (card_level - 1)) * scale;
		card_hp = (hp + hp_up * (card_level - 1)) * scale;
		card_magic = (magic + magic_up * (card_level - 1)) * scale;
		card_profession = card.getProfession();
		// Weighted sum truncated toward zero. For example, hp 1000, atk 200, def 50 and magic 40
		// give 100 + 100 + 50 + 30 = 280.
		card_zhanli = (int) (card_hp * 0.1 + card_atk * 0.5 + card_def + card_magic * 0.75);
		// Rows are indexed by card_quality (0 to 4) and columns by card_star (0 to 2). For
		// example, quality 2 and star 1 give 14. Values outside those ranges throw
		// ArrayIndexOutOfBoundsException.
		int ldl[][] = { { 1, 2, 3 }, { 5, 7, 9 }, { 11, 14, 17 },
				{ 20, 24, 28 }, { 40, 45, 50 } };
		lingdaoli = ldl[card_quality][card_star];
		// Only the stored fields and card_zhanli are written. A JSONException is printed and
		// swallowed, which can leave obj partly filled.
		try {
			obj.put("card_zhanli", card_zhanli);
			obj.put("id", id);
			obj.put("card_id", card_id);
			obj.put("card_position", card_position);
			obj.put("card_skill", card_skill);
			obj.put("card_quality", card_quality);
			obj.put("card_star", card_star);
			obj.put("card_level", card_level);
			obj.put("card_exp", card_exp);
			obj.put("card_skill_lev", card_skill_lev);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void setAtk_up(int atk_up) {
		this.atk_up = atk_up;
	}

	public void setCard(CardData card) {
		this.card = card;
	}

	public void setCard_atk(float card_atk) {
		this.card_atk = card_atk;
	}

	public void setCard_def(float card_def) {
		this.card_def = card_def;
	}

	public void setCard_exp(int card_exp) {
		this.card_exp = card_exp;
	}

	public void setCard_hp(float card_hp) {
		this.card_hp = card_hp;
	}

	public void setCard_id(int card_id) {
		this.card_id = card_id;
	}

	public void setCard_level(int card_level) {
		this.card_level = card_level;
	}

	public void setCard_magic(float card_magic) {
		this.card_magic = card_magic;
	}

	public void setCard_position(int card_position) {
		this.card_position = card_position;
	}

	public void setCard_profession(int card_profession) {
		this.card_profession = card_profession;
	}

	public void setCard_quality(int card_quality) {
		this.card_quality = card_quality;
	}

	public void setCard_skill(String card_skill) {
		this.card_skill = card_skill;
	}

	public void setCard_skill_lev(int card_skill_lev) {
		this.card_skill_lev = card_skill_lev;
	}

	public void setCard_star(int card_star) {
		this.card_star = card_star;
	}

	public void setCard_zhanli(int card_zhanli) {
		this.card_zhanli = card_zhanli;
	}

	public void setDef_up(float def_up) {
		this.def_up = def_up;
	}

	public void setHp_up(int hp_up) {
		this.hp_up = hp_up;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLingdaoli(int lingdaoli) {
		this.lingdaoli = lingdaoli;
	}

	public void setMagic_up(float magic_up) {
		this.magic_up = magic_up;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setObj(JSONObject obj) {
		this.obj = obj;
	}

	public void setTisheng(float[] tisheng) {
		this.tisheng = tisheng;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

}
