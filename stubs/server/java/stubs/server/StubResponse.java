/*
 * Part of the server stand-in (see StubServer): a status, a content type and a body.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;

public final class StubResponse {

	public final int status;
	public final String contentType;
	public final byte[] body;

	public StubResponse(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	public static StubResponse text(String body) {
		return new StubResponse(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	public static StubResponse json(String body) {
		return new StubResponse(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	public static StubResponse status(int status, String message) {
		return new StubResponse(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
	}
}
