/*
 * Long-click handler that takes no action and returns false, so the event is reported as not
 * handled.
 */
package com.cyteria.flexiroam.messages.rows;

import android.view.View;

class ContentLongClickListener implements View.OnLongClickListener {
    final AttachmentMessageRow owner;

    ContentLongClickListener(AttachmentMessageRow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
