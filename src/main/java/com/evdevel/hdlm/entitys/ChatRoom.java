/*
 * Holds one chat record's name, time and content, all strings set and read through plain getters
 * and setters with no checks.
 */
package com.evdevel.hdlm.entitys;

/**
 * 一条聊天记录
 */
public class ChatRoom {
	private String name;
	private String time;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
