/*
 * Fixed pool of SIZE JDBC connections, all opened together by createPool and all guarded by the
 * monitor of the free list. getConnection blocks until a connection is free and then hands it out.
 * returnConnection puts a connection back and wakes every waiter. createPool must run first;
 * otherwise each getConnection waits until some connection is returned.
 */
package com.evdevel.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库连接池
 */
public class ConnectionPool {
	/** 连接数 */
	private static final int SIZE = 3;
	private String driver;
	private String url;
	private String user;
	private String password;
	private List<Connection> free = new ArrayList<Connection>();

	public ConnectionPool(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public void createPool() throws ClassNotFoundException, SQLException {
		Class.forName(driver);
		synchronized (free) {
			for (int i = 0; i < SIZE; i++) {
				free.add(DriverManager.getConnection(url, user, password));
			}
		}
	}

	/**
	 * 取一个空闲连接, 没有时等待归还
	 */
	public Connection getConnection() throws SQLException {
		synchronized (free) {
			while (free.isEmpty()) {
				try {
					free.wait();
				} catch (InterruptedException e) {
					// An interrupt while waiting is reported as a SQLException, and no connection
					// is taken.
					throw new SQLException(e);
				}
			}
			// Takes the oldest free connection; returned ones go to the end of the list.
			return free.remove(0);
		}
	}

	public void returnConnection(Connection conn) {
		if (conn == null) {
			return;
		}
		synchronized (free) {
			free.add(conn);
			free.notifyAll();
		}
	}
}
