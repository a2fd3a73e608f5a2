/*
 * Plain data holder for one Ta entry: the card level, quality and count it needs, plus three bonus
 * values. Fields are private and reached only through getters and setters, with no checks or
 * derived values.
 */
package org.evdevel.hdlm.datas;

public class Ta {
	private int id;           //id
	private int lv;              //拥有的卡牌等级
	private int quality;         //拥有的卡牌品质
	private int count;           //所需卡牌数目
	/**
	 * The three bonus fields are kept as raw text; nothing in this class parses or validates them.
	 */
	private String jiacheng;     //总属性加成
	private String zhanlipin;    //战利品属性加成
	private String jilv;         //机率加成
	
	
	
	public int getCount() {
		return count;
	}
	public int getId() {
		return id;
	}
	public String getJiacheng() {
		return jiacheng;
	}
	public String getJilv() {
		return jilv;
	}
	public int getLv() {
		return lv;
	}
	public int getQuality() {
		return quality;
	}
	public String getZhanlipin() {
		return zhanlipin;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setJiacheng(String jiacheng) {
		this.jiacheng = jiacheng;
	}
	public void setJilv(String jilv) {
		this.jilv = jilv;
	}
	public void setLv(int lv) {
		this.lv = lv;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
	public void setZhanlipin(String zhanlipin) {
		this.zhanlipin = zhanlipin;
	}
	
	
	
}
