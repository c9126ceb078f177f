/*
 * Writes one audit row through a JdbcTemplate built anew on each insLog call from the logaudit
 * bundle's url, username and password; the static block loads driverClassName once.
 */
package com.belvalin.logaudit.repository;

import com.belvalin.logaudit.constants.LogAuditContants;

import java.util.ResourceBundle;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.transaction.annotation.Transactional;

public class LogAuditJdbc {
	static {
		try {
			ResourceBundle rBundle = ResourceBundle.getBundle("logaudit");
			String driver = rBundle.getString("driverClassName");
			Class.forName(driver);
		}catch(ClassNotFoundException e) {
			System.out.println("LogAudit所需jdbc驱动加载失败");
			e.printStackTrace();
		}
	}
	private LogAuditJdbc() {
	}

	private static JdbcTemplate getJt() {
		try {
			DriverManagerDataSource ds = new DriverManagerDataSource();
			ResourceBundle rBundle = ResourceBundle.getBundle("logaudit");
			String url = rBundle.getString("url");
			String userString = rBundle.getString("username");
			ds.setPassword(rBundle.getString("password"));
			ds.setUrl(url);
			ds.setUsername(userString);
			return new JdbcTemplate(ds);
		}catch(Exception e) {
			e.printStackTrace();
			System.out.println("jdbc初始化失败");
			// A null template makes insLog skip the insert without an error.
			return null;
		}
	}
	
	@Transactional
	public static void insLog(Object[] args) {
		JdbcTemplate jt = getJt();
		if(jt != null) {
			// args must hold nine values in the column order of LOGASPECT_INSERT.
			jt.update(LogAuditContants.LOGASPECT_INSERT, args);
		}
	}
}
