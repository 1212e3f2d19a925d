/*
 * Image-loading callbacks for a video row's thumbnail, which toggle the row's spinner and overlay
 * a centred play button on the image view.
 */
package com.cyteria.flexiroam.messages.rows;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cyteria.flexiroam.R;

class VideoThumbLoadListener extends PositionedImageListener {

    final VideoRow owner;
    final MessageViewHolder holder;
    VideoThumbLoadListener(VideoRow owner, int position, MessageViewHolder holder) {
        super(position);
        this.owner = owner;
        this.holder = holder;
    }


    @Override
    public void hideProgress(String imageUri, View view) {
        holder.attachmentSpinner.setVisibility(View.GONE);
        ImageView image = (ImageView) view;
        image.setBackgroundResource(R.drawable.bck_video_play);
        image
                .setImageResource(R.drawable.button_attachments_play);
        image.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void showProgress(String imageUri, View view) {
        holder.attachmentSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void showImage(String imageUri, View view, Bitmap loadedImage) {
        holder.attachmentSpinner.setVisibility(View.GONE);
        ImageView image = (ImageView) view;
        image.setBackgroundDrawable(new BitmapDrawable(owner.listConfig.context.getResources(),
                loadedImage));
        image
                .setImageResource(R.drawable.button_attachments_play);
        image.setScaleType(ImageView.ScaleType.CENTER);
    }
}
