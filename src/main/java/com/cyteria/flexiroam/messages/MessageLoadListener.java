package com.cyteria.flexiroam.messages;

/**
 * Asked for (more) messages of the conversation, up to the limit.
 */
public interface MessageLoadListener {

	/**
	 * Callers pass the list's current total row count, or 0 from refresh.
	 */
	void onLoadRequested(int limit);
}
