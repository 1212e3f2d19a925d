/*
 * Row of an encrypted message that has not been decrypted yet. It shows the notice string in the
 * text view and hides every attachment view. It never reports itself as playable.
 */
package com.cyteria.flexiroam.messages.rows.encrypted;

import android.view.View;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.messages.rows.MessageRow;
import com.cyteria.flexiroam.messages.rows.MessageBase;
import com.cyteria.flexiroam.messages.rows.MessageViewHolder;
import com.jalvatra.data.SmsConfirmationParser;

/**
 * Row of an encrypted message not yet decrypted: a notice instead of its text.
 */
public class EncryptedMessageRow extends MessageBase implements MessageRow {

    public EncryptedMessageRow(SmsConfirmationParser message) {
        super(message);
    }

    /**
     * MessagesAdapter reuses row views, so the text is shown again and each attachment part an
     * earlier row may have left visible is hidden.
     */
    @Override
    public void bindView(View view) {
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        holder.text.setVisibility(View.VISIBLE);
        holder.attachmentContainer.setVisibility(View.GONE);
        holder.attachmentProgress.setVisibility(View.GONE);
        holder.downloadButton.setVisibility(View.GONE);
        holder.viewButton.setVisibility(View.GONE);
    }

    /**
     * Needs the MessageViewHolder that MessagesAdapter stores as the view's tag, and puts the
     * notice string in place of the message body.
     */
    @Override
    public void bindMessage(View v) {
        ((MessageViewHolder) v.getTag()).text.setText(R.string.messages_encrypted);
    }

    @Override
    public boolean isPlayable() {
        return false;
    }
}
