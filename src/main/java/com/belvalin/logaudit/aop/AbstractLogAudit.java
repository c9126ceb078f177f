package com.belvalin.logaudit.aop;

import com.belvalin.logaudit.annotation.BLogAudit;
import com.belvalin.logaudit.annotation.LogAudit;

import java.util.Date;

import org.aspectj.lang.JoinPoint;

/**
 * Holds the fields of one log record. Subclass advice refills them on each intercepted call, then
 * hands them on in the nine-column insert order.
 */
public abstract class AbstractLogAudit {
	protected String logId = "";// 日志id；
	protected String operationName = "";// 操作名称
	protected String operator = "";// 操作执行者
	protected String actionClassName = "";// 操作执行的类
	protected String actionMethodName = "";// 操作执行的方法
	protected String ip = "";// 操作ip
	protected String ssProject = "";// 所属项目
	protected String projectName = "";// 使用项目
	/**
	 * Null until the first record is built.
	 */
	protected Date operationSj;// 操作时间
	protected String isLocalUser = "0";// 是否启用本地用户体系
	/**
	 * 
	 * @Title: beforeLog
	 * @Description: 记录方法前置日志信息
	 * @param jp
	 * @param alog
	 * @return void
	 */
	public abstract void beforeLog(JoinPoint jp, BLogAudit alog);

	/**
	 * 
	 * @Title: successLog
	 * @Description: 记录方法返回成功日志信息
	 * @param jp
	 * @param alog
	 * @return void
	 */
	public abstract void successLog(JoinPoint jp, LogAudit alog);

	/**
	 * 
	 * @Title: failLog
	 * @Description: 记录返回异常日志信息
	 * @param jp
	 * @param alog
	 * @param ex
	 * @return void
	 */
	public abstract void failLog(JoinPoint jp, LogAudit alog, Throwable ex);

}
