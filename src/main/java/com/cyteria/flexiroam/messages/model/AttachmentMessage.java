/*
 * Message model for an attachment that keeps the file name and works out a format from the message
 * type once, in the constructor; its text is always empty.
 */
package com.cyteria.flexiroam.messages.model;

import com.jalvatra.sip.SipUri;

public class AttachmentMessage extends BaseMessage {

    private AttachmentFormat format;
    private String name;

    public AttachmentMessage(String fileName, SipUri uri, MessageType type, int status) {
        super("", uri, type, status);
        this.name = fileName;
        resolveFormat();
    }

    /**
     * IMAGE_MESSAGE gives JPG, and AUDIO_MESSAGE and VIDEO_MESSAGE both give MP4; any other type
     * leaves format null, so getFormat callers must handle null.
     */
    private void resolveFormat() {
        switch (getType()) {
            case IMAGE_MESSAGE:
                format = AttachmentFormat.JPG;
                break;
            case AUDIO_MESSAGE:
                format = AttachmentFormat.MP4;
                break;
            case VIDEO_MESSAGE:
                format = AttachmentFormat.MP4;
                break;
            default:
                break;
        }
    }

    public AttachmentFormat getFormat() {
        return format;
    }

    public String getName() {
        return name;
    }
}
