/*
 * Part of the server stand-in (see StubServer): one request as the endpoints read it.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class StubRequest {

	public final String method;
	public final String host;
	public final String path;
	public final String query;
	public final byte[] body;
	/** Query and url-encoded form fields together. */
	public final Map<String, String> params = new HashMap<String, String>();
	private final HttpExchange exchange;

	StubRequest(HttpExchange exchange, byte[] body) {
		this.exchange = exchange;
		this.method = exchange.getRequestMethod();
		String hostHeader = exchange.getRequestHeaders().getFirst("Host");
		this.host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
		this.path = exchange.getRequestURI().getRawPath();
		this.query = exchange.getRequestURI().getRawQuery();
		this.body = body;
		parse(query);
		String type = header("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(text());
		}
	}

	private void parse(String encoded) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	public String text() {
		return new String(body, StandardCharsets.UTF_8);
	}

	public String param(String name) {
		return params.get(name);
	}

	/** The user:password of a Basic Authorization header, or null. */
	public String basicAuth() {
		String auth = header("Authorization");
		if (auth == null || !auth.startsWith("Basic ")) {
			return null;
		}
		return new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
	}
}
