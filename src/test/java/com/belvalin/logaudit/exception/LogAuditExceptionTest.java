/*
 * Pins how LogAuditException reports itself. Without a cause, the message, toString and
 * printStackTrace all give the bare message. With a cause, the message gains "; nested exception
 * is" followed by the cause's message, and the printed trace starts with the cause's own trace.
 */
package com.belvalin.logaudit.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LogAuditExceptionTest {

	private static String printed(LogAuditException e) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		e.printStackTrace(new PrintStream(out));
		return out.toString();
	}

	@Test
	public void withoutCause() {
		LogAuditException e = new LogAuditException("失败");
		assertEquals("失败", e.getMessage());
		// toString has no class-name prefix, unlike the Throwable default.
		assertEquals("失败", e.toString());
		assertNull(e.getCause());
		assertEquals("失败", printed(e));
	}

	@Test
	public void withCause() {
		IllegalStateException cause = new IllegalStateException("原因");
		LogAuditException e = new LogAuditException("失败", cause);
		assertEquals("失败; nested exception is 原因", e.getMessage());
		assertEquals(e.getMessage(), e.toString());
		assertSame(cause, e.getCause());
		// The printout begins with the cause, not with the wrapping exception.
		assertTrue(printed(e).startsWith("java.lang.IllegalStateException: 原因"));
	}
}
