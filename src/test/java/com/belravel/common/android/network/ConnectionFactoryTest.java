/*
 * Checks the connection layer against the local feed server. A GET to home must carry the fixed
 * default query parameters ahead of the caller's, and a POST body must arrive intact. Failures
 * must give a code that the error popup text is built from, either the HTTP status or
 * ERROR_NO_CONNECTION.
 */
package com.belravel.common.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import com.belravel.common.android.network.ConnectionFactory.RequestMethod;
import com.belravel.nhl.mobile.AppTest;

public class ConnectionFactoryTest extends AppTest {

	private static final String BASE = "http://localhost:" + PORT + "/";

	@Test
	public void getCarriesTheDefaultParameters() throws Exception {
		launchHome();
		String nonce = String.valueOf(System.nanoTime());
		Connection c = ConnectionFactory.getConnection(BASE + "home", RequestMethod.GET, null, null, Collections.singletonMap("n", nonce), true);
		assertTrue(c.dataValid);
		String line = null;
		// The last logged line with the nonce is taken, which is the request this call made.
		for (String l : requests())
			if (l.contains("n=" + nonce))
				line = l;
		// The line must start with these defaults in this order, and carrier must appear after the
		// first parameter, with whatever value it has.
		assertTrue(line, line.startsWith("GET /home?platform=Android&version=1&application=redwings&"));
		assertTrue(line, line.contains("&carrier="));
	}

	@Test
	public void postBodyArrives() throws Exception {
		String body = "<Report>" + System.nanoTime() + "</Report>";
		// The count of stored bodies is taken first, so the new body is the one found at that
		// index.
		int before = received("core/post").length;
		Connection c = ConnectionFactory.getConnection(BASE + "core/post", RequestMethod.POST, body.getBytes(), null, null, false);
		assertEquals(200, c.code);
		String[] bodies = received("core/post");
		assertEquals(before + 1, bodies.length);
		assertEquals(body, bodies[before]);
	}

	@Test
	public void failuresGiveTheCodeTheErrorPopupShows() throws Exception {
		// An absent path gives 404 and no valid data, and the popup message quotes both the code
		// and the path.
		Connection missing = ConnectionFactory.getConnection(BASE + "core/no_such_document", RequestMethod.GET, null, null, null, true);
		assertEquals(404, missing.code);
		assertFalse(missing.dataValid);
		assertEquals("Server Error", Connection.errorPopupTitle(missing.code));
		assertTrue(Connection.errorPopupMessage(missing).contains("(error 404)"));
		assertTrue(Connection.errorPopupMessage(missing).contains("/core/no_such_document"));

		// Nothing listens on port 1 of localhost, so the request cannot connect and the code is
		// ERROR_NO_CONNECTION, titled Connection Error rather than Server Error.
		Connection down = ConnectionFactory.getConnection("http://localhost:1/home", RequestMethod.GET, null, null, null, true);
		assertEquals(Connection.ERROR_NO_CONNECTION, down.code);
		assertEquals("Connection Error", Connection.errorPopupTitle(down.code));
	}
}
