/*
 * Forwards a click to the message layout, so after bindMessageListeners a tap on the view button
 * opens the attachment.
 */
package com.cyteria.flexiroam.messages.rows;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
    final AttachmentMessageRow owner;
    final MessageViewHolder holder;

    ThumbnailClickListener(AttachmentMessageRow owner, MessageViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.messageLayout.performClick();
    }
}
