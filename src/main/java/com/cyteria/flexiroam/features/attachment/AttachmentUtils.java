package com.cyteria.flexiroam.features.attachment;

import android.content.Context;

/**
 * Attachments of messages.
 */
public class AttachmentUtils {

	public AttachmentUtils(Context context) {
	}

	/** The attachment type of a message; -1 for none. */
	public static int fromFinder(AttachmentFinder finder) {
		return -1;
	}
}
