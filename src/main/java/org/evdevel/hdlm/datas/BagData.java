/*
 * Holds one bag entry: count, goods code, goods level, hero id and row id, each with a getter and
 * a setter.
 */
package org.evdevel.hdlm.datas;

public class BagData {

	/**
	 * The fields are package-private and stay 0 until set.
	 */
	int count;
	int goods_code;
	int goods_lev;
	int hero_id;
	int id;

	public int getCount() {
		return count;
	}
	public int getGoods_code() {
		return goods_code;
	}
	public int getGoods_lev() {
		return goods_lev;
	}
	public int getHero_id() {
		return hero_id;
	}
	public int getId() {
		return id;
	}

	public void setCount(int count) {
		this.count = count;
	}
	public void setGoods_code(int goods_code) {
		this.goods_code = goods_code;
	}
	public void setGoods_lev(int goods_lev) {
		this.goods_lev = goods_lev;
	}
	public void setHero_id(int hero_id) {
		this.hero_id = hero_id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
