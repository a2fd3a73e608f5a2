/*
 * Holds one stage's table data in public fields with plain getters and setters; the only logic
 * turns the stage id into a display code. setId stores the id and then calls getGuanka, which
 * rewrites guanka. So a value stored earlier through setGuanka is replaced whenever setId or
 * getGuanka runs.
 */
package org.evdevel.hdlm.datas;

public class Guan {
	public int id;     //关卡id
	public String guanka;   //关卡的显示为101这种格式
	public String diaoluo;   //关卡掉落的英雄编号
	public int gold;        //通关获得
	public int blv;     //boss的等级
	public String boss;    //boss编号
	public int exp;        //经验
	public int bquality;        //boss掉落品质  1 为绿色  2 为蓝色  3 为金色  4为紫色  5为橙色
	public String image;      //关卡图片
	public int xcount;  //小怪数量
	public int xquality;  //小怪品质
	public int lvt;
	public int lvb;
	public String x1;
	public String x2;
	public String x3;
	public String x4;
	public String x5;
	/**
	 * Starts false on every new stage and changes only through setPK or direct field access.
	 */
	public boolean pk = false;
	
	public int getBlv() {
		return blv;
	}
	public String getBoss() {
		return boss;
	}
	public int getBquality() {
		return bquality;
	}
	public String getDiaoluo() {
		return diaoluo;
	}
	public int getExp() {
		return exp;
	}
	public int getGold() {
		return gold;
	}
	/**
	 * Rebuilds guanka from id on every call rather than returning the stored value: chapter
	 * followed by a two-digit stage within the chapter. For example, id 45 gives chapter 3 and
	 * stage 5, so "305"; id 20 gives "120"; id 1 gives "101".
	 */
	public String getGuanka() {
		int zj=0;    //记录章节  每20关为一章
		int gk=0;   //记录关卡
		// Integer division puts ids 1 to 20 in chapter 1 and 21 to 40 in chapter 2. Id 0 gives
		// chapter 1, stage 0, so "100".
		zj=(id-1)/20+1;    //找出id所属于哪一章  2为2章  
		gk=id-(zj-1)*20;     //找出id所属于哪一章的第几关
		// Pads stages 1 to 9 with a zero so each chapter's codes stay three digits for chapters
		// below 10.
		if(gk<10){           //关数小于10显示0X
			guanka=""+zj+"0"+gk;
		}else{
			guanka=""+zj+gk;
		}
		return guanka;
	}
	
	public int getId() {
		return id;
	}
	public String getImage() {
		return image;
	}
	public int getLvb() {
		return lvb;
	}
	public int getLvt() {
		return lvt;
	}
	public boolean getPK(){
		return pk;
	}
	
	public String getX1() {
		return x1;
	}
	public String getX2() {
		return x2;
	}
	public String getX3() {
		return x3;
	}
	public String getX4() {
		return x4;
	}
	public String getX5() {
		return x5;
	}
	public int getXcount() {
		return xcount;
	}
	public int getXquality() {
		return xquality;
	}
	public void setBlv(int blv) {
		this.blv = blv;
	}
	public void setBoss(String boss) {
		this.boss = boss;
	}
	public void setBquality(int bquality) {
		this.bquality = bquality;
	}
	public void setDiaoluo(String diaoluo) {
		this.diaoluo = diaoluo;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public void setGuanka(String guanka) {
		this.guanka = guanka;
	}
	public void setId(int id) {
		this.id = id;
		// Called only for its side effect of refreshing guanka to match the new id.
		getGuanka();
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setLvb(int lvb) {
		this.lvb = lvb;
	}
	public void setLvt(int lvt) {
		this.lvt = lvt;
	}
	public void setPK(boolean pk) {
		this.pk = pk;
	}
	
	public void setX1(String x1) {
		this.x1 = x1;
	}
	public void setX2(String x2) {
		this.x2 = x2;
	}
	public void setX3(String x3) {
		this.x3 = x3;
	}
	public void setX4(String x4) {
		this.x4 = x4;
	}
	public void setX5(String x5) {
		this.x5 = x5;
	}
	public void setXcount(int xcount) {
		this.xcount = xcount;
	}
	public void setXquality(int xquality) {
		this.xquality = xquality;
	}
	
	
	
}
