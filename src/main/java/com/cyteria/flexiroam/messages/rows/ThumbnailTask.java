package com.cyteria.flexiroam.messages.rows;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.jalvatra.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Builds a video thumbnail off the UI thread, writes it to thumbFile, then posts ThumbnailCallback
 * through the list handler.
 */
class ThumbnailTask implements Runnable {
    final VideoRow owner;
    final File videoFile;
    final File thumbFile;
    final MessageViewHolder holder;

    ThumbnailTask(VideoRow owner, File videoFile, File thumbFile, MessageViewHolder holder) {
        this.owner = owner;
        this.videoFile = videoFile;
        this.thumbFile = thumbFile;
        this.holder = holder;
    }

    @Override
    public void run() {
        Logger.debug("MessagesListAdapter: obtain bitmap for video thumb");
        // Can return null for an unreadable video; compress then throws, and the catch swallows
        // it.
        final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(),
            MediaStore.Video.Thumbnails.MINI_KIND);
        try {
            FileOutputStream out = new FileOutputStream(thumbFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Not reached if compress throws, so the stream is left open in that case.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even when writing failed, so loadThumbnail must cope with a missing or partial
        // file.
        owner.listConfig.handler.post(new ThumbnailCallback(this));
    }
}
