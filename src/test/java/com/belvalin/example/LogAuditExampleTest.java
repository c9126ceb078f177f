/*
 * Integration tests that run the example app on MockMvc and check the rows the aspect writes to
 * TB_PT_LOG. They read those rows through a JdbcTemplate opened from the same logaudit settings.
 * Each test starts from an emptied table, sends requests with a fixed remote address and user
 * parameter, and then reads the stored columns. The cases cover names from the before and after
 * advice, failure rows, concurrent requests, the unknown-user fallback, and switching to the local
 * service by rewriting the properties file during the test.
 */
package com.belvalin.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.util.NestedServletException;

@RunWith(SpringRunner.class)
@WebAppConfiguration
@ContextConfiguration(classes = LogAuditExample.class)
public class LogAuditExampleTest {

	@Autowired
	private WebApplicationContext context;
	private MockMvc mvc;
	private JdbcTemplate jt;

	/**
	 * Sets both the URI prefix and the context path, because MockMvc strips only a declared
	 * context path before matching /queryUser. The fixed remote address is what IP must hold when
	 * no forwarded header is sent.
	 */
	private static MockHttpServletRequestBuilder call(String path) {
		return get("/example" + path).contextPath("/example").with(request -> {
			request.setRemoteAddr("127.0.0.5");
			return request;
		});
	}

	/**
	 * Opens the database with the settings' password before any advice does: H2 then holds the
	 * user to that password, so the aspect must use it too.
	 */
	@Before
	public void setUp() {
		ResourceBundle settings = ResourceBundle.getBundle("logaudit");
		jt = new JdbcTemplate(new DriverManagerDataSource(settings.getString("url"),
				settings.getString("username"), settings.getString("password")));
		// Clears rows left by earlier tests, so each single-row query sees only the rows from its
		// own test.
		jt.update("DELETE FROM TB_PT_LOG");
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	@Test
	public void beforeAdviceStoresRecord() throws Exception {
		mvc.perform(call("/queryUser").param("name", "li").param("user", "tom"));
		// queryForMap fails unless exactly one row exists, so this also checks that one request
		// stored one row.
		Map<String, Object> row = jt.queryForMap("SELECT * FROM TB_PT_LOG");
		assertEquals("查询数据返回成功", row.get("OPERATIONNAME"));
		assertEquals("tom", row.get("OPERATOR"));
		assertEquals("127.0.0.5", row.get("IP"));
		assertEquals("com.belvalin.example.LogAuditExample$UserController", row.get("ACTIONCLASSNAME"));
		assertEquals("queryUser", row.get("ACTIONMETHODNAME"));
		assertEquals("example", row.get("PROJECTNAME"));
		assertEquals("belvalin", row.get("SSPROJECT"));
	}

	@Test
	public void afterAdviceStoresSuccessAndFailure() throws Exception {
		// The success call runs first, so its row gets the smaller LOGID and comes first in the
		// ordered list.
		mvc.perform(call("/updateUser").param("name", "li").param("user", "tom"));
		NestedServletException e = assertThrows(NestedServletException.class,
				() -> mvc.perform(call("/updateUser").param("name", "").param("user", "tom")));
		assertTrue(e.getCause() instanceof IllegalArgumentException);
		// The failure name has a space before its suffix and the success name does not.
		assertEquals(Arrays.asList("修改用户返回成功", "修改用户 返回异常"),
				jt.queryForList("SELECT OPERATIONNAME FROM TB_PT_LOG ORDER BY LOGID", String.class));
	}

	/**
	 * Each call's row is stored, and its method and user stay together.
	 */
	@Test
	public void concurrentCallsKeepTheirOwnRecord() throws Exception {
		// Two threads share one MockMvc and each sends 200 requests, so the per-call audit state
		// is exercised while requests overlap.
		ExecutorService pool = Executors.newFixedThreadPool(2);
		Future<?> query = pool.submit(() -> perform("/queryUser", "tom"));
		Future<?> update = pool.submit(() -> perform("/updateUser", "ann"));
		query.get();
		update.get();
		pool.shutdown();
		// The WHERE compares two booleans: it is true for queryUser rows by tom and for updateUser
		// rows by ann. All 400 rows (2 × 200) match only if every call stored a row and no row
		// mixes one call's method with the other call's user.
		assertEquals(400, (int) jt.queryForObject(
				"SELECT COUNT(*) FROM TB_PT_LOG WHERE (ACTIONMETHODNAME = 'queryUser') = (OPERATOR = 'tom')", Integer.class));
	}

	private Void perform(String path, String user) throws Exception {
		for (int i = 0; i < 200; i++) {
			mvc.perform(call(path).param("name", "li").param("user", user));
		}
		// Returns Void so the lambda is a Callable, which may throw the checked exception from
		// perform.
		return null;
	}

	@Test
	public void missingUserIsUnknown() throws Exception {
		// With no user parameter, getOperator throws and the stored operator is the fallback name.
		mvc.perform(call("/queryUser").param("name", "li"));
		assertEquals("未知用户", jt.queryForObject("SELECT OPERATOR FROM TB_PT_LOG", String.class));
	}

	@Test
	public void localSaveGoesToLocalService() throws Exception {
		// Edits the logaudit.properties copy on the test classpath, so that copy must be a
		// writable file.
		Path file = Paths.get(getClass().getResource("/logaudit.properties").toURI());
		byte[] saved = Files.readAllBytes(file);
		StringWriter printed = new StringWriter();
		Logger.getLogger(LogAuditExample.class).addAppender(new WriterAppender(new SimpleLayout(), printed));
		try {
			Files.write(file, new String(saved, "UTF-8").replace("isLocalSave=false", "isLocalSave=true").getBytes("UTF-8"));
			// Without clearing the cache, the aspect would keep reading the cached
			// isLocalSave=false.
			ResourceBundle.clearCache();
			mvc.perform(call("/queryUser").param("name", "li").param("user", "tom"));
		} finally {
			// Restores both the bytes and the cache even if the request fails, so later tests see
			// isLocalSave=false again.
			Files.write(file, saved);
			ResourceBundle.clearCache();
			Logger.getLogger(LogAuditExample.class).removeAllAppenders();
		}
		// Arrays.toString joins the argument array with ", ", so this matches the operation name,
		// operator and class name as consecutive values.
		assertTrue(printed.toString().contains("查询数据返回成功, tom, com.belvalin.example.LogAuditExample$UserController"));
		// With local save on, nothing reaches the table.
		assertEquals(0, (int) jt.queryForObject("SELECT COUNT(*) FROM TB_PT_LOG", Integer.class));
	}
}
