package com.jalvatra.sip;

import java.io.Serializable;

/**
 * A SIP address: optional display name, user, host and port, as in
 * "\"Alice\" <sip:alice@voip.example:5080;transport=tcp>". Parameters are not kept.
 */
public class SipUri implements Serializable {

	private final String user;
	private final String host;
	private final String displayName;
	private final String port;

	private SipUri(String user, String host, String displayName, String port) {
		// User and host are never null, empty at worst; an empty name or port becomes null. For
		// example, "\"Bob\" <sip:bob@h:5080;transport=tcp>" parses to name Bob, user bob, host h
		// and port 5080.
		this.user = user == null ? "" : user;
		this.host = host == null ? "" : host;
		this.displayName = displayName == null || displayName.length() == 0 ? null : displayName;
		this.port = port == null || port.length() == 0 ? null : port;
	}

	public static SipUri create(String user, String host, String displayName, String port) {
		return new SipUri(user, host, displayName, port);
	}

	/**
	 * Reads a name-addr ("Name" <sip:u@h>, Name <sip:u@h>, "Name"sip:u@h), an addr-spec (sip:u@h:p,
	 * u@h) or a bare user; an unclosed '<' runs to the end.
	 */
	public static SipUri parse(String text) {
		String s = text.trim();
		String display = null;
		if (s.startsWith("\"")) {
			// A quote with no closing one throws StringIndexOutOfBoundsException.
			int quote = s.indexOf('"', 1);
			display = s.substring(1, quote);
			s = s.substring(quote + 1).trim();
		}
		int open = s.indexOf('<');
		if (open >= 0) {
			// A quoted name takes precedence over any text before '<'.
			if (display == null)
				display = s.substring(0, open).trim();
			int close = s.indexOf('>', open);
			s = s.substring(open + 1, close < 0 ? s.length() : close);
		}
		if (s.startsWith("sip:") || s.startsWith("sips:"))
			s = s.substring(s.indexOf(':') + 1);
		int params = s.indexOf(';');
		if (params >= 0)
			s = s.substring(0, params);
		// The last '@' splits user from host, so "a@b@h" has the user "a@b".
		int at = s.lastIndexOf('@');
		// Without '@', the whole text is the user and the host is empty, so needsDomain is true.
		String hostPort = at < 0 ? "" : s.substring(at + 1);
		// "h:5080" gives the host "h" and the port "5080".
		int colon = hostPort.indexOf(':');
		return new SipUri(at < 0 ? s : s.substring(0, at), colon < 0 ? hostPort : hostPort.substring(0, colon), display,
				colon < 0 ? null : hostPort.substring(colon + 1));
	}

	public static SipUri fromString(String text) {
		return parse(text);
	}

	/**
	 * The address with its host (and port, as "host:port") taken from the domain.
	 */
	public static SipUri withDomain(SipUri uri, String domain) {
		// The domain is parsed behind a placeholder user, so "voip.example:5080" splits into host
		// and port.
		SipUri hostPort = parse("x@" + domain);
		return new SipUri(uri.user, hostPort.host, uri.displayName, hostPort.port);
	}

	public static SipUri withDisplayName(String uri, String displayName) {
		SipUri parsed = parse(uri);
		return new SipUri(parsed.user, parsed.host, displayName, parsed.port);
	}

	public String getUser() {
		return user;
	}

	public String getUserName() {
		return user;
	}

	public String getHost() {
		return host;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPort() {
		return port;
	}

	/** No host yet: the account's domain has to be added. */
	public boolean needsDomain() {
		return host.length() == 0;
	}

	/** "user@host[:port]" */
	public String getDisplayUri() {
		// An address with no host prints only the user, with no port.
		return needsDomain() ? user : user + "@" + host + (port == null ? "" : ":" + port);
	}

	/** "sip:user@host[:port]" */
	public String getUriString() {
		return "sip:" + getDisplayUri();
	}

	public String getUriStringWithScheme() {
		return getUriString();
	}

	public String toUriString() {
		return getUriString();
	}

	/** "\"Name\" <sip:user@host[:port]>", or the plain URI without a display name. */
	public String toFullString() {
		return displayName == null ? getUriString() : "\"" + displayName + "\" <" + getUriString() + ">";
	}

	@Override
	public String toString() {
		return toFullString();
	}

	/** A SipUri holds no native memory here: there is nothing to free. */
	public void release() {
	}
}
