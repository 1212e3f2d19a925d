/*
 * Holds a message and lazily derives its display text by formatting the body and then converting
 * it to HTML.
 */
package com.cyteria.flexiroam.messages.rows;

import com.cyteria.flexiroam.messages.HtmlConverter;
import com.cyteria.flexiroam.messages.TextFormatter;
import com.jalvatra.data.SmsConfirmationParser;

public class MessageBase {
    private String text;
    protected SmsConfirmationParser message;

    public MessageBase(SmsConfirmationParser message) {
        this.message = message;
    }

    public String getText() {
        // Computed once and cached, so later changes to the message body are not reflected.
        if (text == null) {
            text = HtmlConverter.convert(TextFormatter.format(message.getBody()));
        }
        return text;
    }

    public SmsConfirmationParser getMessage() {
        return this.message;
    }
}
