/*
 * Calls the owner's open on a click; bindMessageListeners installs it on the message layout.
 */
package com.cyteria.flexiroam.messages.rows;

import android.view.View;

class AttachmentOpenListener implements View.OnClickListener {
    final AttachmentMessageRow owner;

    AttachmentOpenListener(AttachmentMessageRow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.open();
    }
}
