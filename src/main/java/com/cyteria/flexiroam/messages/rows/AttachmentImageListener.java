/*
 * Image-loader callbacks for a picture attachment row that show the holder's spinner while loading
 * and hide it afterwards; the base class drops callbacks whose view now shows another position.
 */
package com.cyteria.flexiroam.messages.rows;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalvatra.util.Logger;

class AttachmentImageListener extends PositionedImageListener {
    final AttachmentMessageRow owner;
    final MessageViewHolder holder;

    AttachmentImageListener(AttachmentMessageRow owner, int position, MessageViewHolder holder) {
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
        Logger.debug("MessagesListAdapter onLoadingStarted");
        holder.attachmentSpinner.setVisibility(View.VISIBLE);

        //clean up previous background
        view.setBackgroundDrawable(null);
        // Clearing the background removes a placeholder such as the one audio rows set, and
        // CENTER_CROP undoes the CENTER scale that bindDownloadView applies to the download icon.
        ImageView imageView = (ImageView) view;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void showImage(String imageUri, View view, Bitmap loadedImage) {
        holder.attachmentSpinner.setVisibility(View.GONE);
    }
}
