/*
 * Stand-in for the insurer's EIP web service, which can't be had here: a small HTTP server on
 * localhost that answers GET /getPolicyDetails?policyNo=… and GET /getFundDetail?policyNo=… from
 * <data folder>/<policyNo>/<service>.json, and 404 for a policy or service it doesn't know.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class EIPStandIn {

	/** Starts the server on a free loopback port. */
	public static HttpServer start(Path dataFolder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);

		server.createContext("/", exchange -> {
			String query = String.valueOf(exchange.getRequestURI().getRawQuery());
			String policyNo = query.startsWith("policyNo=") ? URLDecoder.decode(query.substring(9), StandardCharsets.UTF_8) : "";
			Path file = dataFolder.resolve(policyNo).resolve(exchange.getRequestURI().getPath().substring(1) + ".json").normalize();
			byte[] body = policyNo.matches("[\\w-]+") && file.startsWith(dataFolder.normalize()) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;

			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);

			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();

		return server;
	}

}
