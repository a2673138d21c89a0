/*
 * Keeps the player's user name in a singleton and pushes each new value to the page as
 * ResUserName, so MessageManager must be initialised before setUsername.
 */
package com.sh.data;

import com.sh.msg.MessageManager;

/**
 * 玩家数据，用户名变化时通知页面
 */
public class APPData {
	private static final APPData instance = new APPData();
	private String username;

	public static APPData getInstance() {
		return instance;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
		MessageManager.getInstance().sendMsg("ResUserName", username);
	}
}
