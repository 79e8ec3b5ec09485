package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ad server that Logo asks for its banners, which can't be reached here. It
 * listens on this machine's port 80 (stubs/hosts maps the ad host here).
 * GET /wap/client/getAdLibJson.do?adPos=N answers {"root":[{"photo":…,"url":…},…]} built from
 * stubs/ads/N.txt, whose lines each name a banner image in stubs/ads and its link, and {"root":[]}
 * for a position without a file. GET /ads/NAME serves those images.
 */
public class AdServer {
	static final Path ADS = Paths.get("stubs", "ads");

	/** Starts the server, unless this JVM already has it running. */
	public static synchronized void start() throws IOException {
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/wap/client/getAdLibJson.do", AdServer::list);
		server.createContext("/ads/", AdServer::image);
		server.start();
	}

	static void list(HttpExchange ex) throws IOException {
		Matcher pos = Pattern.compile("(?:^|&)adPos=(\\w+)").matcher(String.valueOf(ex.getRequestURI().getQuery()));
		Path file = ADS.resolve((pos.find() ? pos.group(1) : "") + ".txt");
		StringBuilder root = new StringBuilder();
		if (Files.isRegularFile(file)) {
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				String[] banner = line.trim().split("\\s+", 2);
				if (banner.length == 2) {
					root.append(root.length() == 0 ? "" : ",").append("{\"photo\":\"http://")
							.append(ex.getRequestHeaders().getFirst("Host")).append("/ads/").append(banner[0])
							.append("\",\"url\":\"").append(banner[1]).append("\"}");
				}
			}
		}
		send(ex, "text/plain; charset=UTF-8", ("{\"root\":[" + root + "]}").getBytes(StandardCharsets.UTF_8));
	}

	static void image(HttpExchange ex) throws IOException {
		Path file = ADS.resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
		if (file.toString().endsWith(".png") && Files.isRegularFile(file)) {
			send(ex, "image/png", Files.readAllBytes(file));
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
		}
	}

	static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
