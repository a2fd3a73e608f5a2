/*
 * Holds one player's account fields as a plain bean. Only setLev does more than store: it also
 * derives lingdaoli from the level in three linear bands bounded by fenge. setFenge does not
 * recompute lingdaoli, so any custom bands must be set before the level.
 */
package org.evdevel.hdlm.datas;

public class UserData {
	private int id;// 序号
	private String loginname;// 登录名
	private String nickname;// 昵称
	private int lev;
	private int progress;
	private int exp;
	private int profession;
	private int hcoin;// 金币
	private int mcoin;// 钻石
	private int tili;// 体力
	private int zhanli;// 战力
	private int win;// 战力胜
	private int lose;// 战力负
	private int jjc_count;// 竞技场剩余挑战次数
	private int pata;// 爬塔当前进度
	private int pata_record;// 爬塔记录
	/**
	 * Ascending upper bounds of the level bands used by setLev; levels above the last bound have
	 * no band.
	 */
	private int[] fenge = { 40, 80, 120 };
	private int lingdaoli;// 领导力，由等级按 fenge 分段计算
	private int xiaofei;// 累计消费数量
	private int huizhang_0;
	private int huizhang_1;
	private int huizhang_2;
	private int huizhang_3;
	private int isteach;// 是否用了新手引导
	private int jjc;// 竞技场名次
	private int saodangCount;// 今日扫荡次数
	private int saodangTime;// 扫荡总时间时间戳

	public int getExp() {
		return exp;
	}

	public int[] getFenge() {
		return fenge;
	}

	public int getHcoin() {
		return hcoin;
	}

	public int getHuizhang_0() {
		return huizhang_0;
	}

	public int getHuizhang_1() {
		return huizhang_1;
	}

	public int getHuizhang_2() {
		return huizhang_2;
	}

	public int getHuizhang_3() {
		return huizhang_3;
	}

	public int getId() {
		return id;
	}

	public int getIsteach() {
		return isteach;
	}

	public int getJjc() {
		return jjc;
	}

	public int getJjc_count() {
		return jjc_count;
	}

	public int getLev() {
		return lev;
	}

	public int getLingdaoli() {
		return lingdaoli;
	}

	public String getLoginname() {
		return loginname;
	}

	public int getLose() {
		return lose;
	}

	public int getMcoin() {
		return mcoin;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPata() {
		return pata;
	}

	public int getPata_record() {
		return pata_record;
	}

	public int getProfession() {
		return profession;
	}

	public int getProgress() {
		return progress;
	}

	public int getSaodangCount() {
		return saodangCount;
	}

	public int getSaodangTime() {
		return saodangTime;
	}

	public int getTili() {
		return tili;
	}

	public int getWin() {
		return win;
	}

	public int getXiaofei() {
		return xiaofei;
	}

	public int getZhanli() {
		return zhanli;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setFenge(int[] fenge) {
		this.fenge = fenge;
	}

	public void setHcoin(int hcoin) {
		this.hcoin = hcoin;
	}

	public void setHuizhang_0(int huizhang_0) {
		this.huizhang_0 = huizhang_0;
	}

	public void setHuizhang_1(int huizhang_1) {
		this.huizhang_1 = huizhang_1;
	}

	public void setHuizhang_2(int huizhang_2) {
		this.huizhang_2 = huizhang_2;
	}

	public void setHuizhang_3(int huizhang_3) {
		this.huizhang_3 = huizhang_3;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsteach(int isteach) {
		this.isteach = isteach;
	}

	public void setJjc(int jjc) {
		this.jjc = jjc;
	}

	public void setJjc_count(int jjc_count) {
		this.jjc_count = jjc_count;
	}

	/**
	 * Leadership grows by 1 per level up to fenge[0], by 2 up to fenge[1] and by 3 up to fenge[2],
	 * joining smoothly at 59, 139 and 259 with the default bounds. For example, level 30 gives 49,
	 * level 60 gives 40 + 19 + 20 * 2 = 99, and level 100 gives 59 + 80 + 20 * 3 = 199. Above
	 * fenge[2] no branch matches, so lingdaoli keeps its previous value.
	 */
	public void setLev(int lev) {
		this.lev = lev;
		if (lev <= fenge[0]) {
			setLingdaoli(lev + 19);
		} else if (lev <= fenge[1]) {
			setLingdaoli(fenge[0] + 19 + (lev - fenge[0]) * 2);
		} else if (lev <= fenge[2]) {
			setLingdaoli(fenge[0] + 19 + (fenge[1] - fenge[0]) * 2
					+ (lev - fenge[1]) * 3);

		}
	}

	/**
	 * A value set here is overwritten the next time setLev matches a band.
	 */
	public void setLingdaoli(int lingdaoli) {
		this.lingdaoli = lingdaoli;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public void setLose(int lose) {
		this.lose = lose;
	}

	public void setMcoin(int mcoin) {
		this.mcoin = mcoin;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPata(int pata) {
		this.pata = pata;
	}

	public void setPata_record(int pata_record) {
		this.pata_record = pata_record;
	}

	public void setProfession(int profession) {
		this.profession = profession;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setSaodangCount(int saodangCount) {
		this.saodangCount = saodangCount;
	}

	public void setSaodangTime(int saodangTime) {
		this.saodangTime = saodangTime;
	}

	public void setTili(int tili) {
		this.tili = tili;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public void setXiaofei(int xiaofei) {
		this.xiaofei = xiaofei;
	}

	public void setZhanli(int zhanli) {
		this.zhanli = zhanli;
	}

}
