/*
 * Static helpers for the audit code: reading settings from the logaudit resource bundle, issuing
 * rising log ids, finding the client address, and naming the operation from an annotation value or
 * a method-name prefix. The id counter is the only state shared between calls, and all threads
 * update it atomically.
 */
package com.belvalin.logaudit.utils;

import com.belvalin.logaudit.constants.LogAuditContants;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * 日志工具
 * @ClassName: LogAspectUtils 
 * @Description: 日志切面使用的工具方法
 *
 */
public class LogAspectUtils {

	/**
	 * Holds the last id handed out. It is updated only through updateAndGet, so two threads can
	 * never read the same value and both add one to it.
	 */
	private static final AtomicLong lastNumber = new AtomicLong();// 上一个logid

	private LogAspectUtils() {
	}
	/**
	 * 
	 * @Title: reString
	 * @Description: 读取logaudit.properties中的配置，没有该配置时返回空串
	 * @param key
	 * @return String
	 */
	public static String reString(String key) {
		try {
			// getBundle caches the bundle, so edits to the file are seen only after
			// ResourceBundle.clearCache.
			return ResourceBundle.getBundle("logaudit").getString(key);
		} catch (MissingResourceException e) {
			return "";
		}
	}
	/**
	 * 
	 * @Title: generateNumber
	 * @Description: 生成logid：毫秒时间乘以1000，同一毫秒内依次加一，每次调用都不相同
	 * @return String
	 */
	public static String generateNumber() {
		// At clock time 5 ms, now is 5000. The first call returns 5000, and a second call in the
		// same millisecond returns max(5001, 5000) = 5001. If the clock steps back, ids keep
		// rising from the last one.
		long now = System.currentTimeMillis() * 1000;
		return String.valueOf(lastNumber.updateAndGet(last -> Math.max(last + 1, now)));
	}
	/**
	 * 
	 * @Title: getIpAddr
	 * @Description: 获取请求ip，经过代理时取X-Forwarded-For的第一个地址
	 * @param request
	 * @return String
	 */
	public static String getIpAddr(HttpServletRequest request) {
		String forwarded = request.getHeader("X-Forwarded-For");
		if (StringUtils.isNotBlank(forwarded)) {
			return forwarded.split(",")[0].trim();
		}
		return request.getRemoteAddr();
	}
	/**
	 * 
	 * @Title: getOperaType
	 * @Description: 获取操作名称：注解给出的值优先，否则按方法名前缀判断
	 * @param methodName
	 * @param value
	 * @return String 无法判断时返回null
	 */
	public static String getOperaType(String methodName, String value) {
		// Any value other than the literal "none", including an empty string or null, takes
		// priority over the prefix rules.
		if (!"none".equals(value)) {
			return value;
		}
		// loginout以login开头，须先判断
		if (methodName.startsWith(LogAuditContants.LOGASPECT_LOGINOUT)) {
			return LogAuditContants.LOGASPECT_LOGINOUT_MES;
		} else if (methodName.startsWith(LogAuditContants.LOGASPECT_LOGIN)) {
			return LogAuditContants.LOGASPECT_LOGIN_MES;
		} else if (methodName.startsWith(LogAuditContants.LOGASPECT_INS)) {
			return LogAuditContants.LOGASPECT_INS_MES;
		} else if (methodName.startsWith(LogAuditContants.LOGASPECT_UPD)
				|| methodName.startsWith(LogAuditContants.LOGASPECT_SAV)) {
			return LogAuditContants.LOGASPECT_SAV_MES;
		} else if (methodName.startsWith(LogAuditContants.LOGASPECT_QUERY)) {
			return LogAuditContants.LOGASPECT_QUERY_MES;
		} else if (methodName.startsWith(LogAuditContants.LOGASPECT_DEL)) {
			return LogAuditContants.LOGASPECT_DEL_MES;
		} else if (methodName.startsWith(LogAuditContants.LOGASPECT_ACTION)) {
			return LogAuditContants.LOGASPECT_ACTION_MES;
		}
		// Callers get null for a name that matches no prefix, such as "listUser".
		return null;
	}
}
