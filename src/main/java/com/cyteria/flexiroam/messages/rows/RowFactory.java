/*
 * Picks the row implementation for a message from its attachment type, using a body prefix to
 * detect location messages.
 */
package com.cyteria.flexiroam.messages.rows;

import com.cyteria.flexiroam.messages.rows.encrypted.EncryptedMessageRow;
import com.jalvatra.data.SmsConfirmationParser;

public class RowFactory {

    public static MessageRow createRow(SmsConfirmationParser message,
            MessageListConfig config) {

        MessageRow row;
        switch(message.getAttachmentType()) {
            case -1:
                String body = message.getBody();
                // Type -1 with a body beginning "~[LOC J:'" becomes a location row; any other -1
                // body falls through to the text rules below, as do all unlisted types.
                if (body.startsWith("~[LOC J:'")) {
                    row = new LocationRow(message, config);
                    break;
                }
                // fall through
            default:
                // Encryption type 0 is plain text. Otherwise, an undecrypted message gets an
                // encrypted row and a decrypted one is shown as text.
                if (message.getEncryptionType() == 0) {
                    row = new TextRow(message, config.context);
                } else if (!message.isDecrypted()) {
                    row = new EncryptedMessageRow(message);
                } else {
                    row = new TextRow(message, config.context);
                }
                break;
            case 0:
                row = new ImageAttachmentRow(message, config);
                break;
            case 1:
                row = new VideoRow(message, config);
                break;
            case 2:
                row = new AudioAttachmentRow(message, config);
                break;
        }

        return row;
    }

}
