/*
 * Maps each attachment format to the suffix string its toString returns, such as ".jpg" for JPG or
 * "audio/mpeg" for AUDIO.
 */
package com.cyteria.flexiroam.messages.model;

public enum AttachmentFormat {

    JPG(".jpg"),
    MP4(".mp4"),
    AUDIO("audio/mpeg");

    private String extension;

    private AttachmentFormat(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
