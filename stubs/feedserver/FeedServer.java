/*
 * FeedServer: a stand-in for the team's feed server, which can't be had here. Plain Java, JDK only.
 *
 *   java stubs/feedserver/FeedServer.java <port> <dataDir>
 *
 * GET  /a/b  answers the document <dataDir>/a/b.xml (leading and trailing "/" dropped, query
 *            ignored), or 404 when there is none.
 * POST /a/b  (feedback, keepsake photo, push registration, analytics reports) keeps the body as
 *            <dataDir>/received/a/b/<n> (n = 1, 2, ... in arrival order) and answers 200 with the
 *            same body: the keepsake screen shows the image it gets back; the others read only
 *            the status.
 * Every request line (method, path and query) is also appended to <dataDir>/received/requests.log.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class FeedServer {

	private final Path dataDir;

	private FeedServer(Path dataDir) {
		this.dataDir = dataDir;
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java FeedServer.java <port> <dataDir>");
			System.exit(2);
		}
		FeedServer feed = new FeedServer(Paths.get(args[1]).toAbsolutePath().normalize());
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/", feed::handle);
		server.start();
		System.out.println("Feed stand-in on port " + args[0] + ", data " + feed.dataDir);
	}

	/** Requests are handled one at a time, on the server's own thread. */
	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			String method = exchange.getRequestMethod();
			String line = method + " " + exchange.getRequestURI() + "\n";
			System.out.print(line);
			Files.createDirectories(inData("received"));
			Files.write(inData("received/requests.log"), line.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			if (method.equals("POST")) {
				byte[] body = exchange.getRequestBody().readAllBytes();
				Path folder = inData("received/" + path);
				Files.createDirectories(folder);
				long n;
				try (var files = Files.list(folder)) {
					n = files.count() + 1;
				}
				Files.write(folder.resolve(String.valueOf(n)), body);
				send(exchange, 200, exchange.getRequestHeaders().getFirst("Content-Type"), body);
			} else {
				Path file = path.isEmpty() ? null : inData(path + ".xml");
				if (file != null && Files.isRegularFile(file)) {
					send(exchange, 200, "text/xml; charset=utf-8", Files.readAllBytes(file));
				} else {
					send(exchange, 404, "text/plain", ("No document for /" + path + "\n").getBytes());
				}
			}
		} catch (IllegalArgumentException e) {
			send(exchange, 404, "text/plain", (e.getMessage() + "\n").getBytes());
		} finally {
			exchange.close();
		}
	}

	/** A path inside the data folder; one that climbs out of it is refused. */
	private Path inData(String relative) {
		Path p = dataDir.resolve(relative).normalize();
		if (!p.startsWith(dataDir)) {
			throw new IllegalArgumentException("Outside the data folder: " + relative);
		}
		return p;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
