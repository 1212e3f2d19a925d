/*
 * Shows an image attachment inside a message row, fetches it when needed and opens it in a
 * full-screen viewer. bindView switches the holder to the attachment layout with a placeholder.
 * bindContent then checks the download status and either loads the local file or, for incoming
 * messages, starts a DownloadImageTask. Click listeners are attached only once the file is on
 * disk. The manual download and the automatic one use the same argument layout, which the task
 * reads back.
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
import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.cyteria.flexiroam.features.attachment.ImageViewer;
import com.cyteria.flexiroam.util.StorageUtils;
import com.cyteria.flexiroam.util.StringUtils;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.util.Logger;

import java.io.File;

public class ImageAttachmentRow extends AttachmentMessageRow {

    protected ImageAttachmentRow(SmsConfirmationParser message, MessageListConfig listConfig) {
        super(message, listConfig);
    }

    /**
     * Sets text, buttons and width explicitly, since the same holder type is also bound by other
     * row kinds, and shows the placeholder drawable until content is bound.
     */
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
        // Arguments follow DownloadImageTask's order: message id, attachment id, two zeros, file
        // name, then key. The task returns the file name when the download succeeds.
        new DownloadImageTask(this).execute("" + message.getId(), String
                .valueOf(attachmentId), "0", "0", attachmentFileName, attachment.getKey());
    }

    @Override
    public void bindContent(MessageViewHolder holder) {
        bindAttachment(holder);
    }

    @Override
    public void open() {
        openImage();
    }

    @Override
    public int getThumbnailOffset() {
        return 0;
    }

    private void openImage() {
        // Without a file name there is no local path to open, so the tap does nothing.
        if (StringUtils.isEmpty(attachmentFileName)) {
            return;
        }

        Uri uri = Uri.parse("file://"
                + StorageUtils.getPath("attachments/")
                + attachmentFileName);
        Logger.debug("MessagesList: open image" + uri);
        startImageViewer(uri);
    }

    private void startImageViewer(Uri path) {
        Intent intent = new Intent(listConfig.context, ImageViewer.class);
        ImageViewer.putImageUri(intent, path.toString());
        listConfig.context.startActivity(intent);
    }

    private void bindAttachment(MessageViewHolder holder) {
        ensureDownloaded(holder);
        File file = new File(StorageUtils.getPath("attachments/"), attachmentFileName);
        // Listeners are bound only for a file already on disk, so a row whose image is still
        // downloading stays inert until it is bound again.
        if (file.exists()) {
            bindMessageListeners(holder);
        }
    }

    /**
     * Nothing is loaded or fetched unless the manager reports the attachment as completed or
     * accepted. An existing file is loaded straight away. A missing one is downloaded only for
     * incoming messages, using the id and key parsed from the message body.
     */
    private void ensureDownloaded(MessageViewHolder holder) {
        String localFile = getMessage().isOutgoing() ?
                StorageUtils.getPath("attachments/")
                        + attachmentFileName :
                StorageUtils.getPath("attachments/")
                        + attachmentFileName;
        File file = new File(localFile);
        AttachmentFinder finder = AttachmentFinder.parse(getMessage().getBody());
        Integer status = VippieApplication.getInstance().getAttachmentManager().getDownloadStatus(message.getId());
        if (status != AttachmentUtils.STATUS_COMPLETED && status != AttachmentUtils.STATUS_ACCEPTED) {
            return;
        }

        if (file.exists()) {
            loadFile(holder, file);
        } else {
            if (!getMessage().isOutgoing()) {
                String id = String.valueOf(AttachmentUtils.getId(finder));
                String key = AttachmentUtils.getKey(finder);
                new DownloadImageTask(this).execute("" + message.getId(),
                        id, "0", "0", attachmentFileName, key);
            }
        }
    }

    @Override
    public File getFile() {
        return new File(StorageUtils.getPath("attachments/"), attachmentFileName);
    }

    @Override
    public int getAttachmentType() {
        return 0;
    }
}
