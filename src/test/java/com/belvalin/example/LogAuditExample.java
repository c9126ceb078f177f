/*
 * Small web app that wires the audit aspect into Spring MVC and serves it through Jetty. It
 * registers the aspect, a local service bean and two endpoints carrying the audit annotations. The
 * local service takes the current request from Spring's thread-bound RequestContextHolder, reads
 * the operator from the "user" parameter, and writes locally stored rows to log4j. The tests use
 * this class as their Spring configuration.
 */
package com.belvalin.example;

import com.belvalin.logaudit.annotation.BLogAudit;
import com.belvalin.logaudit.annotation.LogAudit;
import com.belvalin.logaudit.aop.LogAuditAspect;
import com.belvalin.logaudit.service.ILogAuditLocalServ;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

/**
 * 示例应用
 * @ClassName: LogAuditExample 
 * @Description: 使用本组件的一个小型web应用，在8080端口的/example下提供服务
 *
 */
@Configuration
@EnableWebMvc
@EnableAspectJAutoProxy
public class LogAuditExample {

	/**
	 * The local-save test attaches an appender to this same logger to capture what insAudtitLog
	 * prints.
	 */
	private static Logger log = Logger.getLogger(LogAuditExample.class);

	@Bean
	public LogAuditAspect logAuditAspect() {
		return new LogAuditAspect();
	}

	@Bean
	public ILogAuditLocalServ logAuditLocalServ() {
		return new ILogAuditLocalServ() {
			@Override
			public void insAudtitLog(Object[] args) {
				log.info("本地存储日志：" + Arrays.toString(args));
			}

			@Override
			public HttpServletRequest reRequest() {
				// currentRequestAttributes throws IllegalStateException when no request is bound
				// to the calling thread, so this works only while a request is being handled.
				return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
			}

			@Override
			public String getOperator() {
				String user = reRequest().getParameter("user");
				if (user == null) {
					// Throwing here instead of returning null makes the row be stored with the
					// unknown-user name, as missingUserIsUnknown checks.
					throw new IllegalStateException("未登录");
				}
				return user;
			}
		};
	}

	// 作为配置类的成员类，自动注册为bean
	@RestController
	public static class UserController {
		/**
		 * With no name given, the test expects the operation name that comes from the "query"
		 * prefix.
		 */
		@BLogAudit
		@GetMapping("/queryUser")
		public String queryUser(@RequestParam String name) {
			return name;
		}

		@LogAudit("修改用户")
		@GetMapping("/updateUser")
		public String updateUser(@RequestParam String name) {
			// An empty name throws, and the tests use this to produce the failure row.
			if (name.isEmpty()) {
				throw new IllegalArgumentException("用户名为空");
			}
			return name;
		}
	}

	public static void main(String[] args) throws Exception {
		AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
		// The context is passed to the DispatcherServlet without being refreshed; the servlet
		// refreshes it when it starts.
		context.register(LogAuditExample.class);
		ServletContextHandler handler = new ServletContextHandler();
		handler.setContextPath("/example");
		handler.addServlet(new ServletHolder(new DispatcherServlet(context)), "/*");
		Server server = new Server(8080);
		server.setHandler(handler);
		server.start();
		// join blocks main until the server stops.
		server.join();
	}
}
