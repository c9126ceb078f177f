/*
 * Marks a method for a log entry after it returns or throws; the aspect's after-returning and
 * after-throwing advices bind it, passing value() along.
 */
package com.belvalin.logaudit.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)//注解使用的范围
@Retention(RetentionPolicy.RUNTIME)//注解在哪个阶段执行
@Documented
/**
 * 注解声明
 * @ClassName: LogAudit 
 * @Description: 日志记录
 * 当前方法执行完成后(有可能抛出异常)，记录日志
 *
 */
public @interface LogAudit {
	String value() default "none";
}
