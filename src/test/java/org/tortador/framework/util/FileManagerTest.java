/*
 * Runs FileManager's download methods inside an embedded Jetty servlet and fetches their output
 * over HTTP. It also sends a file to a JDK HttpServer receiver with transferFile and checks
 * deleting, moving and free file names in a temporary folder. The servlet picks the method by the
 * op parameter. Any exception it throws goes into the static seen field, since it happens on the
 * server's thread, where the test cannot catch it.
 */
package org.tortador.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tortador.io.TortadorIOException;

import com.sun.net.httpserver.HttpServer;

public class FileManagerTest {

	/**
	 * The space and the non-ASCII characters make the encoding visible: the header is expected to
	 * carry URLEncoder's UTF-8 form, where the space becomes '+'.
	 */
	private static final String SAVE_NAME = "보고서 1.txt";

	private static Server server;

	private static Exception seen;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Calls FileManager as a web application would, by the op parameter. */
	public static class DownloadServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
			String path = request.getParameter("path");
			try {
				switch (request.getParameter("op")) {
				case "ext":
					FileManager.fileStreamDownload(path, response);
					break;
				case "container":
					FileManager.fileStreamDownload(getServletContext(), path, response);
					break;
				case "attach":
					FileManager.fileDownload(path, response);
					break;
				default:
					// "save" and any other op land here. The response charset is set to UTF-8
					// first, and the test then expects "charset=utf-8" in the content type.
					response.setCharacterEncoding("UTF-8");
					FileManager.fileDownload(path, request, response, SAVE_NAME);
				}
			} catch (Exception e) {
				seen = e;
			}
		}
	}

	@BeforeClass
	public static void startContainer() throws Exception {
		// Port 0 lets the system pick a free port, which get reads back from server.getURI().
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(DownloadServlet.class, "/download");
		server.setHandler(context);
		server.start();
	}

	@AfterClass
	public static void stopContainer() throws Exception {
		server.stop();
	}

	private HttpURLConnection get(String op, File file) throws IOException {
		// The path goes URL-encoded as a query parameter, so the temporary folder's path arrives
		// intact.
		URL url = new URL("http", "127.0.0.1", server.getURI().getPort(),
				"/download?op=" + op + "&path=" + URLEncoder.encode(file.getPath(), "UTF-8"));
		return (HttpURLConnection) url.openConnection();
	}

	private static byte[] body(HttpURLConnection con) throws IOException {
		try (InputStream in = con.getInputStream()) {
			return in.readAllBytes();
		}
	}

	private File file(String name, String content) throws IOException {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	@Test
	public void downloadsThroughTheContainer() throws Exception {
		File pdf = file("report.pdf", "%PDF-1.4 report");
		HttpURLConnection con = get("ext", pdf);
		assertArrayEquals(Files.readAllBytes(pdf.toPath()), body(con));
		assertEquals("application/pdf", con.getContentType());

		// The variant given the servlet context is expected to take the type for .svg from the
		// container.
		con = get("container", file("picture.svg", "<svg/>"));
		body(con);
		assertEquals("image/svg+xml", con.getContentType());

		con = get("attach", pdf);
		assertArrayEquals(Files.readAllBytes(pdf.toPath()), body(con));
		// The plain attachment header uses the file's own name, unencoded.
		assertEquals("attachment;filename=report.pdf", con.getHeaderField("Content-Disposition"));

		con = get("save", file("data.txt", "some text"));
		assertEquals("some text", new String(body(con), "UTF-8"));
		assertEquals("attachment;filename=" + URLEncoder.encode(SAVE_NAME, "UTF-8"), con.getHeaderField("Content-Disposition"));
		assertEquals("text/plain;charset=utf-8", con.getContentType());
	}

	@Test
	public void missingFileSendsNothing() throws Exception {
		// For each of these ops a missing file gives an empty body, and the FileNotFoundException
		// is expected to reach the servlet rather than the client.
		for (String op : new String[] { "ext", "attach", "save" }) {
			seen = null;
			assertEquals(0, body(get(op, new File(folder.getRoot(), "none.pdf"))).length);
			assertTrue(op, seen instanceof FileNotFoundException);
		}
	}

	@Test
	public void transferFileToAReceiver() throws Exception {
		HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String[] received = new String[3];
		receiver.createContext("/receive", exchange -> {
			// The receiver reads file_name, then path, from the raw query and decodes both as
			// EUC-KR. So transferFile is expected to send them in that order and encoding, with
			// the file's bytes as the body.
			String[] query = exchange.getRequestURI().getRawQuery().split("&");
			received[0] = URLDecoder.decode(query[0].substring("file_name=".length()), "EUC-KR");
			received[1] = URLDecoder.decode(query[1].substring("path=".length()), "EUC-KR");
			received[2] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			byte[] answer = ("stored " + received[2].length()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		receiver.start();
		try {
			String answer = FileManager.transferFile(file("a.txt", "payload"), "127.0.0.1",
					receiver.getAddress().getPort(), "/receive", "문서.txt", "in/box");
			assertArrayEquals(new String[] { "문서.txt", "in/box", "payload" }, received);
			// transferFile returns the receiver's answer text, where 7 is the length of "payload".
			assertEquals("stored 7", answer);
		} finally {
			receiver.stop(0);
		}

		// Binding port 0 and closing the socket at once leaves a port with nothing listening. The
		// connection is then refused, and the IOException is expected wrapped in
		// TortadorIOException.
		int freePort;
		try (ServerSocket socket = new ServerSocket(0)) {
			freePort = socket.getLocalPort();
		}
		try {
			FileManager.transferFile(file("b.txt", "x"), "127.0.0.1", freePort, "/receive", "b.txt", "p");
			fail();
		} catch (TortadorIOException e) {
			assertTrue(e.getCause() instanceof IOException);
		}
	}

	@Test
	public void deleteMoveAndSafeName() throws Exception {
		File dir = folder.getRoot();
		assertTrue(FileManager.deleteFile(file("x.txt", "x").getPath()));
		assertTrue(FileManager.deleteFile(dir.getPath(), file("y.txt", "y").getName()));
		// Deleting a file that is already gone returns false, in either form of the call.
		assertFalse(FileManager.deleteFile(dir.getPath(), "y.txt"));
		assertFalse(FileManager.deleteFile(new File(dir, "x.txt").getPath()));

		file("m.txt", "first");
		// The missing folders new/sub are expected to be made, and a null new name keeps m.txt.
		// The returned path names the moved file, and the source is gone.
		String moved = FileManager.moveFile(dir.getPath(), "m.txt", dir.getPath() + "/new/sub", null);
		assertEquals("first", new String(Files.readAllBytes(new File(moved).toPath()), "UTF-8"));
		assertFalse(new File(dir, "m.txt").exists());
		file("m.txt", "second");
		// Moving onto an existing file of the same name replaces it and returns the same path.
		assertEquals(moved, FileManager.moveFile(dir.getPath(), "m.txt", dir.getPath() + "/new/sub", "m.txt"));
		assertEquals("second", new String(Files.readAllBytes(new File(moved).toPath()), "UTF-8"));
		// /dev/shm is another file system, where a rename cannot reach
		File shm = Files.createTempDirectory(Paths.get("/dev/shm"), "move").toFile();
		Files.write(new File(shm, "m.txt").toPath(), "third".getBytes("UTF-8"));
		assertEquals(moved, FileManager.moveFile(shm.getPath(), "m.txt", dir.getPath() + "/new/sub", "m.txt"));
		assertEquals("third", new String(Files.readAllBytes(new File(moved).toPath()), "UTF-8"));
		// File.delete removes a directory only when it is empty, so success here also shows the
		// move removed the source.
		assertTrue(shm.delete());
		// A missing source file gives null.
		assertNull(FileManager.moveFile(dir.getPath(), "gone.txt", dir.getPath(), "z.txt"));

		file("a.txt", "");
		file("a(1).txt", "");
		// With a.txt and a(1).txt taken, the next free name is a(2).txt, while a name not yet used
		// comes back unchanged.
		assertEquals("a(2).txt", FileManager.getSafeFileName(dir.getPath(), "a.txt"));
		assertEquals("b.txt", FileManager.getSafeFileName(dir.getPath(), "b.txt"));
	}
}
