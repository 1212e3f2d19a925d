package com.cyteria.flexiroam.sip;

/**
 * A SIP server of the balancing list and the dial prefix it serves.
 */
public class ServerEntry {

	/**
	 * Both are set once here and never change.
	 */
	private final String prefix;
	private final String dns;

	public ServerEntry(String prefix, String dns) {
		this.prefix = prefix;
		this.dns = dns;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getDns() {
		return dns;
	}
}
