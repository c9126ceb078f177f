/*
 * Unit tests for the static helpers. They cover operation naming from the annotation value and
 * method prefix, the client address with and without a forwarded header, uniqueness of
 * back-to-back log ids, and the empty-string result for an absent setting.
 */
package com.belvalin.logaudit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvalin.logaudit.constants.LogAuditContants;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class LogAspectUtilsTest {

	@Test
	public void operaTypeRules() {
		assertEquals("修改用户", LogAspectUtils.getOperaType("queryUser", "修改用户"));
		// "loginoutUser" also starts with "login", so this confirms the loginout check runs first.
		assertEquals(LogAuditContants.LOGASPECT_LOGINOUT_MES, LogAspectUtils.getOperaType("loginoutUser", "none"));
		assertEquals(LogAuditContants.LOGASPECT_LOGIN_MES, LogAspectUtils.getOperaType("loginUser", "none"));
		// Both the update and save prefixes map to the same saved-operation name.
		assertEquals(LogAuditContants.LOGASPECT_SAV_MES, LogAspectUtils.getOperaType("updateUser", "none"));
		assertEquals(LogAuditContants.LOGASPECT_SAV_MES, LogAspectUtils.getOperaType("saveUser", "none"));
		// "list" matches no known prefix, so the result is null.
		assertNull(LogAspectUtils.getOperaType("listUser", "none"));
	}

	@Test
	public void ipAddrPrefersForwardedHeader() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteAddr("127.0.0.2");
		assertEquals("127.0.0.2", LogAspectUtils.getIpAddr(request));
		request.addHeader("X-Forwarded-For", "127.0.0.3, 127.0.0.4");
		assertEquals("127.0.0.3", LogAspectUtils.getIpAddr(request));
	}

	@Test
	public void numbersDifferWithinOneMillisecond() {
		// Two calls in quick succession usually share a millisecond, so the second id differs only
		// through the last + 1 branch.
		String first = LogAspectUtils.generateNumber();
		String second = LogAspectUtils.generateNumber();
		// Ids must be plain decimal digits, at most 32 of them.
		assertTrue(first.matches("\\d{1,32}") && second.matches("\\d{1,32}"));
		assertNotEquals(first, second);
	}

	@Test
	public void missingKeyIsEmpty() {
		assertEquals("", LogAspectUtils.reString("noSuchKey"));
	}
}
