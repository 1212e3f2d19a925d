package com.jalvatra.sip;

/**
 * A SIP MESSAGE: content type, the remote address, an id and the body, stamped when made.
 */
public class SipMessage {

	private final String contentType;
	private final SipUri uri;
	private final String id;
	private final String body;
	/**
	 * The time is stamped when the object is made, so a fetched offline message carries the fetch
	 * time.
	 */
	private final long time = System.currentTimeMillis();

	public SipMessage(String contentType, SipUri uri, String id, String body) {
		this.contentType = contentType;
		this.uri = uri;
		this.id = id;
		this.body = body;
	}

	public String getContentType() {
		return contentType;
	}

	public SipUri getUri() {
		return uri;
	}

	/**
	 * The same value as getUri; for an incoming message it is the sender.
	 */
	public SipUri getFrom() {
		return uri;
	}

	public String getId() {
		return id;
	}

	public String getBody() {
		return body;
	}

	public long getTime() {
		return time;
	}
}
