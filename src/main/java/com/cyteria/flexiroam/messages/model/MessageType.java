/*
 * Kinds of message; the three media kinds choose an attachment format in AttachmentMessage.
 */
package com.cyteria.flexiroam.messages.model;

public enum MessageType {
    OFF_NET_TEXT_MESSAGE,
    ON_NET_TEXT_MESSAGE,
    IMAGE_MESSAGE,
    AUDIO_MESSAGE,
    VIDEO_MESSAGE,
    LOCATION_MESSAGE;
}
