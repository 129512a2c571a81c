/*
 * Checks that the built plug-in posts a metrics report only when useMetrics is switched on. Before
 * each test, a local HTTP server on a free loopback port queues the method and body of every
 * request it gets. metrics.yml is also pre-written, so the plug-in uses a known guid and reports
 * to that server.
 */
package de.f012.bungeecord.PingUtils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

public class MetricsIT extends ProxyTest {

	static final String GUID = "0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0";

	final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
	HttpServer server;

	@Before
	public void listen() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the report
		// url.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ByteStreams.toByteArray(exchange.getRequestBody());
			// Each request is answered 204 with no body before it is queued, so the sender sees a
			// success.
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_NO_CONTENT, -1);
			exchange.close();
			reports.add(exchange.getRequestMethod() + " " + new String(body, StandardCharsets.UTF_8));
		});
		server.start();
		dataFolder.mkdirs();
		String metrics = "guid: " + GUID + "\nurl: http://127.0.0.1:" + server.getAddress().getPort() + "/report\n";
		Files.write(dataFolder.toPath().resolve("metrics.yml"), metrics.getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void stopListening() {
		server.stop(0);
	}

	@Test
	public void reportsWithGuidWhenMetricsAreOn() throws Exception {
		start("useMetrics: false", "useMetrics: true");
		String report = reports.poll(10, TimeUnit.SECONDS);
		assertNotNull(report);
		// guid must come first and plugin second in the form, with the guid exactly as written
		// into metrics.yml.
		assertTrue(report, report.startsWith("POST guid=" + GUID + "&plugin=PingUtils&"));
	}

	@Test
	public void sendsNothingWhenMetricsAreOff() throws Exception {
		start();
		// The example config has useMetrics off, so nothing may arrive within two seconds.
		assertNull(reports.poll(2, TimeUnit.SECONDS));
	}
}
