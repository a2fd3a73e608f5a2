/*
 * Attack state names; the constants carry nothing but name and ordinal.
 */
package org.evdevel.hdlm.enums;

/**
 * 攻击状态: 普通, 眩晕, 中毒, 狙击, 虚无, 盾墙, 格挡, 反弹, 技能
 */
public enum State {
	NOMAL, XUANYUN, ZHONGDU, JUJI, XUWU, DUNQIANG, GEDANG, FANTAN, SKILL
}
