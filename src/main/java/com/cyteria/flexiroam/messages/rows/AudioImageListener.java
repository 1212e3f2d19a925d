/*
 * Spinner callbacks for audio placeholders: shown while loading, hidden on success, failure or
 * cancellation, and only for the position the load began for.
 */
package com.cyteria.flexiroam.messages.rows;

import android.graphics.Bitmap;
import android.view.View;

class AudioImageListener extends PositionedImageListener {
    final AudioAttachmentRow owner;
    final MessageViewHolder holder;

    AudioImageListener(AudioAttachmentRow owner, int position, MessageViewHolder holder) {
        super(position);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void hideProgress(String imageUri, View view) {
        holder.attachmentSpinner.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(String imageUri, View view) {
        holder.attachmentSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void showImage(String imageUri, View view, Bitmap loadedImage) {
        holder.attachmentSpinner.setVisibility(View.GONE);
    }
}
