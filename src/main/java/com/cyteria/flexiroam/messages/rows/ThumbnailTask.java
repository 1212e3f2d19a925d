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
        // Can return null for an unreadable video; compress then throws, and the catch closes the
        // stream and drops the partial file so the next bind tries again.
        final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(),
            MediaStore.Video.Thumbnails.MINI_KIND);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(thumbFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            com.android.camera.Util.closeSilently(out);
            thumbFile.delete();
        }
        // Posted even when writing failed, so loadThumbnail must cope with a missing file.
        owner.listConfig.handler.post(new ThumbnailCallback(this));
    }
}
