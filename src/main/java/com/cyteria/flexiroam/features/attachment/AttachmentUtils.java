package com.cyteria.flexiroam.features.attachment;

import android.content.Context;

/**
 * Attachments of messages: the file names their links carry.
 */
public class AttachmentUtils {

	protected final Context context;

	public AttachmentUtils(Context context) {
		this.context = context;
	}

	/** "id_type.ext", type 0 image, 1 video, 2 audio. */
	public static String buildFileName(long id, int type, String extension) {
		return id + "_" + type + extension;
	}

	/** The attachment type of a found link, -1 for a text without one. */
	public static int fromFinder(AttachmentFinder finder) {
		return finder == null ? -1 : finder.type;
	}
}
