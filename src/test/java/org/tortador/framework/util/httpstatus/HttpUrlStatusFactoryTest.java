package org.tortador.framework.util.httpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HttpUrlStatusFactoryTest {

	private HttpServer server;

	/**
	 * JUnit builds a new instance per test, so the count starts at zero in each test.
	 */
	private AtomicInteger requests = new AtomicInteger();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			// Length -1 sends no body. getPath excludes the query, so /ok?cached also gets 200.
			exchange.sendResponseHeaders("/ok".equals(exchange.getRequestURI().getPath()) ? 200 : 404, -1);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String path) {
		return "127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void statusAndValidity() throws Exception {
		HttpUrlStatusFactory factory = HttpUrlStatusFactory.getInstance(300);
		HttpUrlStatus ok = factory.getUrlStatus(url("/ok"));
		assertEquals(200, ok.getHttpStatus());
		assertTrue(ok.isValid());
		assertEquals("http://" + url("/ok"), ok.getStrUrl());
		assertEquals(404, factory.getUrlStatus("http://" + url("/missing")).getHttpStatus());
		// Validity here means a response arrived, not a 2xx status.
		assertTrue(factory.isUrlValid("http://" + url("/missing")));

		int freePort;
		// Binding port 0 and then closing the socket yields a port that nothing is likely to be
		// listening on.
		try (ServerSocket socket = new ServerSocket(0)) {
			freePort = socket.getLocalPort();
		}
		assertFalse(factory.isUrlValid("127.0.0.1:" + freePort + "/ok"));
	}

	@Test
	public void recheckedOnlyAfterTheInterval() throws Exception {
		HttpUrlStatusFactory factory = HttpUrlStatusFactory.getInstance(300);
		HttpUrlStatus status = factory.getUrlStatus(url("/ok?cached"));
		// Within the 300 interval the factory hands back the same object without making a second
		// request.
		assertSame(status, factory.getUrlStatus(url("/ok?cached")));
		assertEquals(1, requests.get());

		// A factory with interval 0 contacts the server again for the same URL.
		HttpUrlStatusFactory.getInstance(0).getUrlStatus(url("/ok?cached"));
		assertEquals(2, requests.get());
	}
}
