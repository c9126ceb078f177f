/*
 * Holds the SQL and the method-name and message words used by audit logging; LOGASPECT_INSERT
 * writes one log row whose nine placeholders follow the order of the array the aspect builds.
 */
package com.belvalin.logaudit.constants;

public class LogAuditContants {
	// -----------------------------------------
	// 数据库SQL语句
	public final static String LOGASPECT_INSERT = "INSERT INTO TB_PT_LOG(LOGID,OPERATIONNAME,OPERATOR,ACTIONCLASSNAME,ACTIONMETHODNAME,IP,SSPROJECT,PROJECTNAME,OPERATIONSJ)"
			+ " VALUES(?,?,?,?,?,?,?,?,?)";
	/**
	 * Joining LOGASPECT_INSART, a table name and LOGASPECT_LogDETAIL yields the same nine-column
	 * insert as LOGASPECT_INSERT, aimed at that table instead.
	 */
	public final static String LOGASPECT_INSART = "INSERT INTO ";
	public final static String LOGASPECT_LogDETAIL = "(LOGID,OPERATIONNAME,OPERATOR,ACTIONCLASSNAME,ACTIONMETHODNAME,IP,SSPROJECT,PROJECTNAME,OPERATIONSJ)"
			+ " VALUES(?,?,?,?,?,?,?,?,?)";
	// 标识方法名称
	public final static String LOGASPECT_INS = "insert";// 新增
	/**
	 * Lower-case keywords, each paired with a message constant below, except update, which has
	 * none.
	 */
	public final static String LOGASPECT_ACTION = "action";// 页面跳转
	public final static String LOGASPECT_UPD = "update";// 更新
	public final static String LOGASPECT_SAV = "save";// 保存
	public final static String LOGASPECT_QUERY = "query";// 查询
	public final static String LOGASPECT_DEL = "delete";// 删除
	public final static String LOGASPECT_LOGIN = "login";// 登录
	public final static String LOGASPECT_LOGINOUT = "loginout";// 退出登录
	// --------------------------------------------
	// 操作名字
	public final static String LOGASPECT_INS_MES = "插入数据";
	public final static String LOGASPECT_ACTION_MES = "页面跳转";
	public final static String LOGASPECT_SAV_MES = "更新数据";
	public final static String LOGASPECT_QUERY_MES = "查询数据";
	public final static String LOGASPECT_DEL_MES = "删除数据";
	public final static String LOGASPECT_LOGIN_MES = "登录操作";
	public final static String LOGASPECT_LOGINOUT_MES = "退出登录";
}
