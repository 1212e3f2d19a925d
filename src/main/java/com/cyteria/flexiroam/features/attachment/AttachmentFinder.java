package com.cyteria.flexiroam.features.attachment;

/**
 * An attachment reference found in a message body.
 */
public class AttachmentFinder {

	public static AttachmentFinder find(String text) {
		return new AttachmentFinder();
	}
}
