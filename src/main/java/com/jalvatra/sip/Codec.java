package com.jalvatra.sip;

/**
 * A media codec with its priority and type (0 audio, 1 video); an optional codec may be left off.
 */
public class Codec {

	private final String name;
	private final int priority;
	private final int type;
	private final boolean optional;
	/**
	 * A new codec starts enabled; only enabled codecs reach the stack through
	 * BaseCodecConfigurator.
	 */
	private boolean enabled = true;

	/**
	 * The name, priority and type are fixed; only the enabled flag changes.
	 */
	public Codec(String name, int priority, int type, boolean optional) {
		this.name = name;
		this.priority = priority;
		this.type = type;
		this.optional = optional;
	}

	public String getName() {
		return name;
	}

	public int getPriority() {
		return priority;
	}

	public int getType() {
		return type;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
