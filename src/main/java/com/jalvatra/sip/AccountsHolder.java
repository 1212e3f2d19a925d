package com.jalvatra.sip;

/**
 * What a SIP manager hands out as its AccountsHolder part; BaseCodecConfigurator is the kind of it.
 */
public interface AccountsHolder {

	void configure();
}
