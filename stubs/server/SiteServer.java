/*
 * Stand-in for the app's site and ad server, which can't be had: a small HTTP server that takes
 * the POSTed "json" parameter, decrypts it with the key in the system property keji.key, reads
 * appName and requestCode, and answers from stubs/server-data.json (1: its "site" part, 2: its
 * "ad" part). Files beside the data (the ad's icon) are served by GET. "{server}" in the data
 * stands for this server's own address. Port: the system property keji.port.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SiteServer implements HttpHandler {
	private static final File dir = new File("stubs");
	private final ObjectMapper mapper = new ObjectMapper();
	private final int port;

	private SiteServer(int port) {
		this.port = port;
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new SiteServer(port));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("keji.port", 18080);
		start(port);
		System.out.println("site and ad server stand-in on http://127.0.0.1:" + port);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		if ("GET".equals(exchange.getRequestMethod())) {
			File file = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
			if (!file.isFile()) {
				send(exchange, 404, new byte[0]);
				return;
			}
			body = Files.readAllBytes(file.toPath());
		} else {
			body = mapper.writeValueAsBytes(answer(new String(
					exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		send(exchange, 200, body);
	}

	private void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private ObjectNode answer(String form) throws IOException {
		JsonNode request;
		try {
			String json = null;
			for (String pair : form.split("&")) {
				if (pair.startsWith("json=")) {
					json = URLDecoder.decode(pair.substring(5), "UTF-8");
				}
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
					System.getProperty("keji.key").getBytes(StandardCharsets.UTF_8), "AES"));
			request = mapper.readTree(cipher.doFinal(Base64.getDecoder().decode(json)));
		} catch (Exception e) {
			return failure(-1, "unreadable request: " + e);
		}
		String text = new String(Files.readAllBytes(new File(dir, "server-data.json").toPath()),
				StandardCharsets.UTF_8).replace("{server}", "http://127.0.0.1:" + port);
		JsonNode data = mapper.readTree(text);
		int requestCode = request.path("requestCode").asInt();
		JsonNode part = data.path(requestCode == 1 ? "site" : requestCode == 2 ? "ad" : "");
		if (!data.path("appName").asText().equals(request.path("appName").asText())) {
			return failure(-2, "unknown app: " + request.path("appName").asText());
		}
		if (!part.isObject()) {
			return failure(-2, "unknown request code: " + requestCode);
		}
		ObjectNode response = ((ObjectNode) part).deepCopy();
		response.put("responseCode", 1);
		response.put("requestCode", requestCode);
		return response;
	}

	private ObjectNode failure(int code, String msg) {
		ObjectNode response = mapper.createObjectNode();
		response.put("responseCode", code);
		response.put("responseMsg", msg);
		return response;
	}
}
