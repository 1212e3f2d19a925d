package com.cyteria.flexiroam.features.attachment;

/**
 * Told how the transfers of attachments go.
 */
public interface AttachmentCallback {

	/**
	 * Reports the progress of one transfer, keyed by its id.
	 */
	void onProgressChanged(Long id, int progress);

	void onProgressDone(boolean success);
}
