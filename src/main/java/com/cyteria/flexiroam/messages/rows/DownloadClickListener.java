/*
 * Starts the owner's download on a click; bindDownloadView installs it on the message layout.
 */
package com.cyteria.flexiroam.messages.rows;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final AttachmentMessageRow owner;

    DownloadClickListener(AttachmentMessageRow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.download();
    }
}
