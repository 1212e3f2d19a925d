/*
 * Attachment row for audio messages that shows a placeholder instead of a thumbnail. bindAudioView
 * sets state -1 so that base sizing takes its default branch. It loads a ready or a pending
 * placeholder depending on whether the file is already in the attachments folder. Taps then either
 * start an AudioDownloadTask or hand the file to an external audio player.
 */
package com.cyteria.flexiroam.messages.rows;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.features.attachment.AttachmentProvider;
import com.cyteria.flexiroam.util.StorageUtils;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.util.Logger;

import java.io.File;

public class AudioAttachmentRow extends AttachmentMessageRow {

    protected AudioAttachmentRow(SmsConfirmationParser message, MessageListConfig config) {
        super(message, config);
    }

    @Override
    public void bindView(View view) {
        final MessageViewHolder holder = (MessageViewHolder) view.getTag();
        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        holder.text.setVisibility(View.GONE);
        holder.attachmentContainer.setVisibility(View.VISIBLE);
        holder.attachmentImage.setImageResource(R.drawable.background_attachments);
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
        // Params follow the order AudioDownloadTask expects; the last one is the name it checks
        // for after the download.
        new AudioDownloadTask(this).execute("" + message.getId(),
            String.valueOf(attachmentId), attachment.getUrl(), attachmentFileName);
    }

    @Override
    public void bindContent(MessageViewHolder holder) {
        bindAudioView(holder);
    }

    @Override
    public void open() {
        openAudio();
    }

    @Override
    public int getThumbnailOffset() {
        // Negative, so computeMaxWidth removes the avatar size twice: 1080 - 120 - 30 - 120 = 810
        // with the earlier numbers.
        return -listConfig.context.getResources().getDimensionPixelSize(R.dimen.messages_avatar_size);
    }

    private void bindAudioView(MessageViewHolder holder) {
        // -1 replaces the type set in handleAttachment, so loadAttachmentLayout gives the default
        // size.
        holder.attachmentState = -1;
        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final File localFile = new File(
            StorageUtils.getPath("attachments/"), attachmentFileName);
        if (localFile.exists()) {
            bindMessageListeners(holder);
            loadPlaceholder(holder, "drawable://" + R.drawable.attachment_audio_ready);
            holder.viewButton.setVisibility(View.VISIBLE);
            holder.viewButton.setImageResource(R.drawable.audio_play);
        } else {
            // A message flagged new gets neither listeners nor a placeholder.
            if (!getMessage().isNew()) {
                bindDownloadView(holder);
                loadPlaceholder(holder, "drawable://" + R.drawable.attachment_audio_pending);
                // Shown after bindDownloadView has hidden it, so this order must stay.
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setImageResource(R.drawable.audio_play);
            }
        }
    }

    private void openAudio() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final Uri data = AttachmentProvider.getUri(getFile());
        Logger.debug("MessagesList: open audio" + data);
        intent.setDataAndType(data, "audio/*");
        // The read grant lets the receiving player open the provider's content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        listConfig.context.startActivity(intent);
    }

    private void loadPlaceholder(MessageViewHolder holder, String placeholderRes) {
        holder.attachmentImage.setBackgroundResource(R.drawable.bck);
        holder.attachmentImage.setImageResource(android.R.color.transparent);
        imageLoader.displayImage(placeholderRes, holder.attachmentImage,
            FULL_IMAGE_OPTIONS, new AudioImageListener(this, holder.position, holder));
    }

    @Override
    public File getFile() {
        return new File(StorageUtils.getPath("attachments/"), attachmentFileName);
    }

    @Override
    public int getAttachmentType() {
        return 2;
    }
}
