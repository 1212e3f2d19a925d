/*
 * Long-click handler that takes no action and returns false for every long click.
 */
package com.cyteria.flexiroam.messages.rows;

import android.view.View;

class ThumbnailLongClickListener implements View.OnLongClickListener {
    final AttachmentMessageRow owner;

    ThumbnailLongClickListener(AttachmentMessageRow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
