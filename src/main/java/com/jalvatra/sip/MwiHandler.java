package com.jalvatra.sip;

/**
 * Message-waiting indications for the account's voicemail.
 */
public abstract class MwiHandler implements Notifier {

	protected void onAccountChanged(SipCallState state) {
	}

	protected void onAccountStopped() {
	}

	public abstract void registerMwiReceiver();

	public abstract void unregisterMwiReceiver();

	/**
	 * The new messages of a message-summary body ("Voice-Message: 2/8 (0/1)" gives 2); 0 when
	 * there is none.
	 */
	public int parseMessageCount(String body) {
		if (body == null)
			return 0;
		int at = body.indexOf("Voice-Message:");
		if (at < 0)
			return 0;
		// The counts start after the label, as in "2/8 (0/1)".
		String counts = body.substring(at + "Voice-Message:".length()).trim();
		int slash = counts.indexOf('/');
		try {
			return Integer.parseInt((slash < 0 ? counts : counts.substring(0, slash)).trim());
		} catch (NumberFormatException e) {
			// Text that is not a number, such as "none", gives 0.
			return 0;
		}
	}
}
