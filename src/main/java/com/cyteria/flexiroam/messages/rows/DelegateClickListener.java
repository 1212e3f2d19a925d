/*
 * Forwards a click to the message layout, so the button does whatever the layout's current
 * listener does, which is download after bindDownloadView.
 */
package com.cyteria.flexiroam.messages.rows;

import android.view.View;

class DelegateClickListener implements View.OnClickListener {
    final AttachmentMessageRow owner;
    final MessageViewHolder holder;

    DelegateClickListener(AttachmentMessageRow owner, MessageViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.messageLayout.performClick();
    }
}
