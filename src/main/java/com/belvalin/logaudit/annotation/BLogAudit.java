/*
 * Marks a method for a log entry written before it runs; the aspect's before-advice binds it and
 * passes value() into the operation name.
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
 * @ClassName: BLogAudit 
 * @Description: 日志记录
 * 当前方法执行前，记录日志
 *
 */
public @interface BLogAudit {
	String value() default "none";
}
