/*
 * Holds a message's type, text, SIP address, status and optional file name, exposed only through
 * getters; the four-argument constructor leaves the file name null, and the five-argument one
 * chains to it before setting it.
 */
package com.cyteria.flexiroam.messages.model;

import com.jalvatra.sip.SipUri;

public class BaseMessage {

    private MessageType type;
    /**
     * Protected, so subclasses may change the text after construction.
     */
    protected String text;
    private SipUri uri;
    private String fileName;
    private int status;

    public BaseMessage(String text, SipUri uri, MessageType type, int status, String fileName) {
        this(text, uri, type, status);
        this.fileName = fileName;
    }

    public BaseMessage(String text, SipUri uri, MessageType type, int status) {
        this.text = text;
        this.uri = uri;
        this.type = type;
        this.status = status;
    }

    public MessageType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public SipUri getUri() {
        return uri;
    }

    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }
}
