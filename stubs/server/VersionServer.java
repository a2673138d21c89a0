// Stand-in for the game's own version server: answers every request on 127.0.0.1 with the version
// it was started with. Run: java -cp target/classes server.VersionServer [port] [version]
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class VersionServer {
	public static HttpServer start(int port, String version) throws IOException {
		final byte[] body = version.getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18090, args.length > 1 ? args[1] : "1.0.0");
	}
}
