/*
 * Classifies a SIP message body by searching it for one fixed marker substring per type, in
 * declaration order, and returns the first type whose marker it finds.
 */
package com.cyteria.flexiroam.sip;

import com.jalvatra.sip.SipMessage;

public enum MessageType {

    GROUPCHAT_MSG("~[GC"), NORMAL_MSG("~[ID:"), CONFIRMATION_MSG("~[CONF:"), UNKNOWN_TYPE("");

    private String marker;

    private MessageType(String marker) {
        this.marker = marker;
    }

    public boolean containsMarker(String msg) {
        return (msg.indexOf(marker) != -1);
    }

    public static MessageType fromMessage(SipMessage message) {
        String msg = message.getBody();
        MessageType[] values = MessageType.values();
        MessageType result = UNKNOWN_TYPE;
        // Order matters: a body that contains several markers gets the earliest declared type.
        for (MessageType t : values) {
            if (t.containsMarker(msg)) {
                result = t;
                break;
            }
        }
        return result;
    }
}
