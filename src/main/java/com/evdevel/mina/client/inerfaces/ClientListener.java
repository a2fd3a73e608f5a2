package com.evdevel.mina.client.inerfaces;

/**
 * 连接状态回调
 */
public interface ClientListener {
	/** 连接失败 */
	void onConnectFail();

	/** 连接断开 */
	void showClose();

	/** 重新连接 */
	void showConnect();
}
