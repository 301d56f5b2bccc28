/*
 * A stand-in for the maker's API server (http://m.vendor.example/), which cannot be had.
 * It answers /adapi with the apps JSON that com.mivavan.util.AdApi reads, built from a data file,
 * and serves the image files that the apps name, from the data file's folder.
 * Data file: one app a line, tab-separated: name, pkg, description, icon file, banner file (may be empty).
 * It is reached as an HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so requests come
 * with the full URL. By hand: java stubs/src/com/mivavan/stubs/AdApiStub.java PORT DATAFILE
 */
package com.mivavan.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdApiStub {

	private static final String BASE_URL = "http://m.vendor.example/";

	public static HttpServer start(int port, File dataFile) throws IOException {
		File dir = dataFile.getAbsoluteFile().getParentFile();
		Set<String> files = new HashSet<String>();
		StringBuilder apps = new StringBuilder();
		List<String> lines = Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8);
		for (String line : lines) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] f = line.split("\t", -1);
			String banner = f.length > 4 ? f[4] : "";
			files.add(f[3]);
			if (!banner.isEmpty()) {
				files.add(banner);
			}
			apps.append(apps.length() == 0 ? "" : ",")
					.append("{\"name\":").append(quote(f[0]))
					.append(",\"pkg\":").append(quote(f[1]))
					.append(",\"description\":").append(quote(f[2]))
					.append(",\"urlImage\":").append(quote(BASE_URL + f[3]))
					.append(",\"urlBanner\":").append(quote(banner.isEmpty() ? "" : BASE_URL + banner))
					.append(",\"urlOpen\":").append(quote(BASE_URL + "play?" + f[1]))
					.append("}");
		}
		byte[] json = ("{\"code\":0,\"message\":\"OK\",\"switchTime\":10000,\"expTime\":86400000,\"apps\":["
				+ apps + "]}").getBytes(StandardCharsets.UTF_8);

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(1);
			byte[] body = null;
			if (name.equals("adapi")) {
				body = json;
				exchange.getResponseHeaders().set("Content-Type", "application/json");
			} else if (files.contains(name)) {
				body = Files.readAllBytes(new File(dir, name).toPath());
				exchange.getResponseHeaders().set("Content-Type", "image/png");
			}
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream os = exchange.getResponseBody()) {
					os.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("AdApiStub: proxy on 127.0.0.1:" + server.getAddress().getPort());
	}
}
