/*
 * Tests the HTTP model: how a request is written out as text, looking methods up by name, parsing
 * status lines, and the two HTTP date formats.
 */
package org.cyvedex.httpmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;
import java.text.ParseException;
import java.util.Date;

import org.junit.Test;
import org.valmeto.util.DateTimeUtils;

public class HttpRequestDataTest {

	/**
	 * Shared by both requests; Content-Length 4 fits the four-character body "body".
	 */
	private static final HttpHeader[] HEADERS = { new HttpHeader("Host", "example.test"), new HttpHeader("Content-Length", "4") };

	@Test
	public void theRequestTextCarriesABodyOnlyForMethodsThatHaveOne() throws Exception {
		HttpRequestData post = new HttpRequestData(new URL("http://example.test/a/b?c=1"), HttpMethod.POST, HEADERS, "body");
		// The request line takes only path and query from the URL, then the headers, a blank line
		// and the body, each line ending in CRLF.
		assertEquals("POST /a/b?c=1 HTTP/1.1\r\nHost: example.test\r\nContent-Length: 4\r\n\r\nbody", post.toString());
		// The URL given had no port, yet getURL reports 80.
		assertEquals(80, post.getURL().getPort());

		HttpRequestData get = new HttpRequestData(new URL("http://example.test:8080/"), HttpMethod.GET, HEADERS, "body");
		// GET carries no entity body, so the text stops after the blank line even though getBody
		// still returns the body.
		assertEquals("GET / HTTP/1.1\r\nHost: example.test\r\nContent-Length: 4\r\n\r\n", get.toString());
		assertEquals(8080, get.getURL().getPort());
		assertEquals("body", get.getBody());
	}

	@Test
	public void methodsAreFoundByNameAndSayWhetherTheyCarryABody() throws Exception {
		assertSame(HttpMethod.PUT, HttpMethod.getMethod("PUT"));
		assertTrue(HttpMethod.POST.hasEntityBody());
		assertFalse(HttpMethod.DELETE.hasEntityBody());
		assertSame(HttpMethod.GET, HttpMethodGroup.getMethodGroups()[0].getMethods()[0]);
		try {
			// Lookup is case-sensitive: "get" is unknown, and the exception keeps the name that
			// was asked for.
			HttpMethod.getMethod("get");
			fail();
		} catch (HttpUnknownMethodException e) {
			assertEquals("get", e.getMethodName());
		}
	}

	@Test
	public void statusLinesAndDatesTakeTheirHttpForms() throws Exception {
		assertNull(HttpStatusLine.parse("HTTP/1.1 404 Not Found\r\n"));
		// Each must throw ParseException: a request line, a status code that is not a number, and
		// a code run together with its reason.
		for (String invalid : new String[] { "GET / HTTP/1.1\r\n", "HTTP/1.1 OK Not Found", "HTTP/1.1 200OK\r\n" }) {
			try {
				HttpStatusLine.parse(invalid);
				fail(invalid);
			} catch (ParseException e) {
			}
		}

		Date date = new Date(1000000000000L); // 2001-09-09 in every zone
		// Only zone-independent parts are checked: 10^12 ms is 10^9 s, and 10^9 mod 60 is 40, so
		// the seconds read 40 in every zone.
		assertTrue(DateTimeUtils.httpFormat.format(date), DateTimeUtils.httpFormat.format(date).matches("\\w{3}, \\d\\d \\w{3} 2001 .*"));
		assertTrue(DateTimeUtils.asctimeFormat.format(date), DateTimeUtils.asctimeFormat.format(date).endsWith(":40 2001"));
	}
}
