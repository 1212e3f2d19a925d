package com.jalvatra.sip;

/**
 * Applies each enabled codec of the subclass's list to the SIP stack.
 */
public abstract class BaseCodecConfigurator implements AccountsHolder {

	protected SipCallState config;

	public void setConfig(SipCallState config) {
		this.config = config;
	}

	public void start() {
	}

	public abstract Codec[] getCodecs();

	public abstract void applyCodec(Codec codec);

	public void configure() {
		// Disabled codecs are skipped, not removed; the codecs go in the order getCodecs returns.
		for (Codec codec : getCodecs())
			if (codec.isEnabled())
				applyCodec(codec);
	}
}
