package com.belvalin.logaudit.service;

import javax.servlet.http.HttpServletRequest;

/**
 * 本地日志服务
 * @ClassName: ILogAuditLocalServ 
 * @Description: 由使用本组件的项目实现并注册为Spring bean，组件本身不提供实现
 *
 */
public interface ILogAuditLocalServ {
	/**
	 * 
	 * @Title: insAudtitLog
	 * @Description: isLocalSave=true时，由项目自行存储日志
	 * @param args 按LOGASPECT_INSERT的列顺序排列
	 * @return void
	 */
	void insAudtitLog(Object[] args);

	/**
	 * 
	 * @Title: reRequest
	 * @Description: 获取当前请求
	 * @return HttpServletRequest
	 */
	HttpServletRequest reRequest();

	/**
	 * 
	 * @Title: getOperator
	 * @Description: 获取当前操作用户，抛出异常时记为未知用户
	 * @return String
	 */
	String getOperator();
}
