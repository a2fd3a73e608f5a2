package com.evdevel.hdlm.interfaces;

import com.evdevel.hdlm.entitys.City;
import com.evdevel.mina.handler.HRequset;

/**
 * 城市定时处理
 */
public interface Performable {
	/** 执行处理 */
	void execute(HRequset request, City city);

	/** 时间到 */
	void timeOut(HRequset request, City city);
}
