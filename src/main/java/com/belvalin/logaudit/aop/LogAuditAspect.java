package com.belvalin.logaudit.aop;

import com.belvalin.logaudit.annotation.BLogAudit;
import com.belvalin.logaudit.annotation.LogAudit;
import com.belvalin.logaudit.repository.LogAuditJdbc;
import com.belvalin.logaudit.service.ILogAuditLocalServ;
import com.belvalin.logaudit.utils.LogAspectUtils;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.beans.factory.annotation.Autowired;

@Aspect
/**
 * 日志切面
 * @ClassName: LogAuditAspect 
 * @Description: 日志切面类
 *
 */
public class LogAuditAspect extends AbstractLogAudit{
	
	private Logger log = Logger.getLogger(LogAuditAspect.class);
	
	/**
	 * alog binds to the advice parameter, so each advice fires only on methods carrying that
	 * parameter's annotation: BLogAudit for beforeLog, LogAudit for the other two.
	 */
	private static final String withinarea = "within(com.belvalin..*) && @annotation(alog)";//切面的范围

	@Autowired
	private ILogAuditLocalServ localServ;
	/**
	 * 
	 * @Title: successLog
	 * @Description: 接口被调用返回成功时，记录日志
	 * @param jp
	 * @param alog
	 * @return void
	 */
	@AfterReturning(withinarea)
	@Override
	public synchronized void successLog(JoinPoint jp, LogAudit alog) {
		// Exceptions are caught so a logging failure does not replace the intercepted method's
		// result or exception.
		try {
			Object[] args = initArgs(jp, alog,null);
			// printLog reads the fields that initArgs has just set, so it must run after initArgs.
			// The advices are synchronized, so another call can't overwrite the fields in between.
			printLog(3);
			insLog(args);
		} catch (Exception  e) {
			e.printStackTrace();
			log.info("日志记录失败");
		}
	}
	/**
	 * 
	 * @Title: failLog
	 * @Description: 接口被调用返回异常时,记录日志
	 * @param jp
	 * @param alog
	 * @param ex
	 * @return void
	 */
	@AfterThrowing(pointcut = withinarea, throwing = "ex")
	@Override
	public synchronized void failLog(JoinPoint jp, LogAudit alog, Throwable ex) {
		try {
			Object[] args = initArgs(jp, alog,ex);
			printLog(2);
			insLog(args);
		} catch (Exception  e) {
			e.printStackTrace();
			log.info("日志记录失败");
		}
		
	}
	/**
	 * 
	 * @Title: beforeLog
	 * @Description: 接口方法被调用前，记录日志
	 * @param jp
	 * @param alog
	 * @return void
	 */
	@Before(withinarea)
	@Override
	public synchronized void beforeLog(JoinPoint jp, BLogAudit alog) {
		try {
			Object[] args = initArgs(jp, alog,null);
			printLog(1);
			insLog(args);
		} catch (Exception  e) {
			e.printStackTrace();
			log.info("日志记录失败");
		}
	}
	/**
	 * 日志存储入库
	 * @throws Exception 
	 */
	private void insLog(Object[] args) throws Exception {
		try {
			String isLocalSave = LogAspectUtils.reString("isLocalSave");
			// Only the exact string "true" selects the local service. Blank, missing or any other
			// value goes through direct JDBC.
			if(StringUtils.isNotBlank(isLocalSave)&& isLocalSave.equals("true")) {
				localServ.insAudtitLog(args);
			}else {
			LogAuditJdbc.insLog(args);
			}
			log.info(new StringBuilder(String.valueOf(operationName)).append("---存入日志成功").toString());
		} catch (Exception e) {
			e.printStackTrace();
			log.info(new StringBuilder(String.valueOf(operationName)).append("---存入日志失败失败").toString());
		}
	}
	/**
	 * 
	 * @Title: printLog
	 * @Description: 打印日志信息
	 * @param flag
	 * @return void
	 */
	private void printLog(int flag) {
		String mes = "";
		// An unknown flag leaves the status text empty.
		switch (flag) {
		case 1:
			mes = "前置监控";
			break;
		case 2:
			mes = "返回失败";
			break;
		case 3:
			mes = "返回成功";
			break;
		default:
			break;
		}
		// Requires a current request. All slashes are stripped, so "/app" prints as "app".
		String contentPath = localServ.reRequest().getContextPath();
		log.info(new StringBuilder("----------日志记录---------logid: ").append(logId).toString());
		log.info(new StringBuilder("ip为：").append(ip).append(" 用户： ").append(operator).append(" 于：").append(operationSj).append(" 进行 ")
				.append(operationName).toString());
		log.info(new StringBuilder("使用模块：").append(projectName).append(" ").append(contentPath.replace("/", "")).append(" 所属工程:")
				.append(ssProject).toString());
		log.info(new StringBuilder("使用类：").append(actionClassName).append(" 使用方法： ").append(actionMethodName).append("---").append(mes)
				.toString());
	}
	/**
	 * 
	 * @Title: getOperater
	 * @Description: 获取操作用户
	 * @return String
	 */
	private String getOperater() {
		String reMes = "";
		try {
			reMes = localServ.getOperator();
		} catch (Exception  e) {
			// The caller assigns the return value to operator anyway, so both paths end with the
			// same text.
			operator = "未知用户";
			reMes = "未知用户";
		}
		return reMes;
	}
	/**
	 * 
	 * @Title: initArgs
	 * @Description: 初始化执行日志数组
	 * @param jp
	 * @param alog
	 * @param ex
	 * @return Object[]
	 */
	private Object[] initArgs(JoinPoint jp, Object alog,Throwable ex) {
		String value = "";
		String isSuccess = "返回成功";
		// Anything that is not LogAudit is cast to BLogAudit. The advices here pass only these two
		// types.
		if (alog instanceof LogAudit) {
			value = ((LogAudit) alog).value();
		} else {
			value = ((BLogAudit) alog).value();
		}
		if (ex != null) {
			// The leading space separates the status from the operation name.
			isSuccess = " 返回异常";
		}
		String className = jp.getTarget().getClass().toString();
		// Class.toString gives "class com.x.Y", and this keeps "com.x.Y". A class name without
		// "com" throws, and the advice's catch absorbs it.
		actionClassName = className.substring(className.indexOf("com"));
		logId = LogAspectUtils.generateNumber();// 获取该次请求logid
		projectName = LogAspectUtils.reString("projectname");// 获取当前项目工程名
		actionMethodName = jp.getSignature().getName();// 获取该次请求操作方法
		ip = LogAspectUtils.getIpAddr(localServ.reRequest());// 获取请求ip
		ssProject = LogAspectUtils.reString("ssProject");// 获取该次请求所属的工程
		// String.valueOf turns a null result into the text "null".
		operationName = new StringBuilder(String.valueOf(LogAspectUtils.getOperaType(actionMethodName, value))).append(isSuccess).toString();// 获取该次请求的操作名称
		operator = getOperater();
		operationSj = new Date();// 操作时间
		// The order must match the column order of LOGASPECT_INSERT.
		Object[] args = new Object[] { logId, operationName, operator, actionClassName, actionMethodName, ip,
				ssProject, projectName, operationSj };
		return args;
	}

}
