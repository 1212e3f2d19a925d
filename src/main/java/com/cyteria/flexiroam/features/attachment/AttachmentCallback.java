package com.cyteria.flexiroam.features.attachment;

/**
 * Told how the transfers of attachments go: the progress of one message's file, and the end of
 * an upload.
 */
public interface AttachmentCallback {

	void onProgressChanged(Long id, int progress);

	void onProgressDone(boolean success);
}
