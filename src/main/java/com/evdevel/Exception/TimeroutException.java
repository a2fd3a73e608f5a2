/*
 * Checked exception with nothing added beyond what Exception already provides.
 */
package com.evdevel.Exception;

/**
 * 请求超时
 */
public class TimeroutException extends Exception {
	private static final long serialVersionUID = 1L;
}
