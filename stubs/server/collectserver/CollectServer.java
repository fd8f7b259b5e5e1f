/*
 * Stand-in for the analytics collect/engage server, which is not part of this project: an HTTP
 * server on loopback that keeps and prints each request (method, path, body) and answers 200 with
 * {}. A GET answers what was last PUT or POSTed at its path, 404 when nothing was. It computes no
 * decisions.
 */
package collectserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectServer {
	public static final int PORT = 18452;

	public static class Request {
		public final String method, path, body;

		Request(String method, String path, String body) {
			this.method = method;
			this.path = path;
			this.body = body;
		}
	}

	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	private final Map<String, String> bodies = new ConcurrentHashMap<String, String>();
	private final HttpServer server;

	public CollectServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add(new Request(method, path, body));
		System.out.println("collect/engage stand-in: " + method + " " + path + " " + body);

		String answer = "{}";
		int status = 200;
		if (method.equals("GET")) {
			answer = bodies.getOrDefault(path, "");
			status = bodies.containsKey(path) ? 200 : 404;
		} else {
			bodies.put(path, body);
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	public void stop() {
		server.stop(0);
	}
}
