/*
 * Shows a video attachment as a thumbnail with a play button, downloads it on request and hands
 * playback to an external viewer. bindContent checks for the local file. If it is present, the row
 * binds listeners and shows a cached thumbnail or generates one on a background thread. If it is
 * absent, incoming messages get the download view. Thumbnails are stored next to the video under a
 * derived "_thumb" name, and VideoThumbLoadListener draws the play button over the loaded image.
 */
package com.cyteria.flexiroam.messages.rows;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.attachment.AttachmentFinder;
import com.cyteria.flexiroam.features.attachment.AttachmentProvider;
import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.cyteria.flexiroam.util.StorageUtils;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.util.Logger;

import java.io.File;

public class VideoRow extends AttachmentMessageRow {


    protected VideoRow(SmsConfirmationParser message, MessageListConfig listConfig) {
        super(message, listConfig);
    }

    @Override
    public void bindView(View view) {
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        ImageView image = holder.attachmentImage;
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.text.setVisibility(View.GONE);
        holder.attachmentContainer.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.background_attachments);
        holder.downloadButton.setVisibility(View.GONE);
        holder.viewButton.setVisibility(View.GONE);
        holder.messageLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void download() {
        // Unlike the image task, takes id, attachment id, URL, then file name.
        new AttachmentDownloadTask(this).execute("" + message.getId(),
                String.valueOf(attachmentId), attachment.getUrl(),
                attachmentFileName);
    }

    @Override
    public void bindContent(MessageViewHolder holder) {
        bindVideo(holder);
    }

    @Override
    public void open() {
        playVideo();
    }

    @Override
    public int getThumbnailOffset() {
        return 0;
    }

    private void playVideo() {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        Uri uri = AttachmentProvider.getUri(getFile());
        Logger.debug("MessagesList: open video" + uri);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        listConfig.context.startActivity(intent);
    }

    private void bindVideo(MessageViewHolder holder) {
        // The bck_video background with a transparent image stays visible until a thumbnail or the
        // download view replaces it.
        holder.attachmentState = 3;
        holder.attachmentImage
                .setBackgroundResource(R.drawable.bck_video);
        holder.attachmentImage
                .setImageResource(android.R.color.transparent);

        File file = new File(
                StorageUtils.getPath("attachments/"),
                attachmentFileName);
        if (file.exists()) {
            bindMessageListeners(holder);
            bindThumbnail(holder, file);
        } else {
            // Outgoing videos with no local file get neither a download view nor listeners.
            if (!getMessage().isOutgoing()) {
                bindDownloadView(holder);
            }
        }
    }

    private void bindThumbnail(MessageViewHolder holder, File file) {
        File thumbFile = thumbnailFile(file);
        Logger.debug("MessagesListAdapter: video thumb file: "
                + thumbFile);
        if (thumbFile.exists()) {
            loadThumbnail(holder, thumbFile);
        } else {
            generateThumbnail(holder, file, thumbFile);
        }
    }

    final void loadThumbnail(MessageViewHolder holder, File file) {
        final String uri = "file://" + file.getAbsolutePath();
        imageLoader.displayImage(uri, holder.attachmentImage, FULL_IMAGE_OPTIONS,
                new VideoThumbLoadListener(this, holder.position,
                        holder));
    }

    private void generateThumbnail(MessageViewHolder holder, File file, File thumbFile) {
        AttachmentFinder.parse(getMessage().getBody());
        Integer status = VippieApplication.getInstance().getAttachmentManager().getDownloadStatus(message.getId());
        Logger.debug("MessagesListAdapter: getThumbForVideoFile: " + status);
        // A thumbnail is generated only after the manager reports the download as completed or
        // accepted. Otherwise the row keeps the plain video background.
        if (status == AttachmentUtils.STATUS_COMPLETED || status == AttachmentUtils.STATUS_ACCEPTED) {
            Thread thumb = new Thread(new ThumbnailTask(this, file, thumbFile, holder));
            thumb.start();
        }
    }

    /**
     * Strips the last extension and prefixes "_thumb" in the same directory, so /dir/clip.mp4
     * gives /dir/_thumbclip. Because the check is idx > 0, a name whose only dot is its first
     * character, like ".mp4", is kept whole, giving _thumb.mp4.
     */
    private File thumbnailFile(File file) {
        File dir = file.getParentFile();
        String fileName = file.getName();
        int idx = fileName.lastIndexOf(".");

        if (idx > 0) {
            fileName = fileName.substring(0, idx);
        }

        return new File(dir + File.separator + "_thumb"
                + fileName);
    }

    @Override
    public File getFile() {
        return new File(StorageUtils.getPath("attachments/"), attachmentFileName);
    }

    @Override
    public int getAttachmentType() {
        return 1;
    }
}
