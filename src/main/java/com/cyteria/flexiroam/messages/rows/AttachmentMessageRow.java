/*
 * Base for list rows that show a message attachment. The constructor parses the message body once
 * into the finder, id, file name (id followed by extension) and layout type. On bind,
 * handleAttachment stores that type in the holder's attachmentState, lets the subclass bind
 * content, sizes the image from attachmentState, then updates the progress bar. Subclasses supply
 * download, open, file location and a width offset. The listeners call back into them, so a tap on
 * the row opens or downloads depending on which bind method ran last.
 */
package com.cyteria.flexiroam.messages.rows;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.attachment.AttachmentFinder;
import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.cyteria.flexiroam.ui.DisplayUtils;
import com.cyteria.flexiroam.util.MimeTypes;
import com.cyteria.flexiroam.util.StringUtils;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

public abstract class AttachmentMessageRow extends MessageBase implements MessageRow {

    /**
     * Full-size images at two bytes per pixel, cached in memory and on disk.
     */
    public static final DisplayImageOptions FULL_IMAGE_OPTIONS =
        new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true).cacheInMemory(true).build();
    /**
     * Thumbnails show the attachment background while loading, are downsampled by powers of two
     * and are rotated according to EXIF data.
     */
    protected static final DisplayImageOptions THUMBNAIL_OPTIONS =
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.background_attachments)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheOnDisk(true)
            .cacheInMemory(true).considerExifParams(true).build();

    protected ImageLoader imageLoader;
    protected final AttachmentFinder attachment;
    protected final Long attachmentId;
    protected final String attachmentFileName;
    protected final int attachmentType;
    protected MessageListConfig listConfig;

    protected AttachmentMessageRow(SmsConfirmationParser message, MessageListConfig config) {
        super(message);
        this.imageLoader = ImageLoader.getInstance();
        this.listConfig = config;
        this.attachment = AttachmentFinder.parse(getMessage().getBody());
        this.attachmentId = AttachmentUtils.getId(attachment);
        this.attachmentFileName = attachmentId + AttachmentUtils.getExtension(attachment);
        this.attachmentType = AttachmentUtils.fromFinder(attachment);
    }

    @Override
    public void bindMessage(View v) {
        handleAttachment((MessageViewHolder) v.getTag());
    }

    protected void handleAttachment(MessageViewHolder holder) {
        // The Integer from getProgress is unboxed, so a null would throw. attachmentState is set
        // before bindContent so that a subclass can override it, as audio rows do with -1, before
        // the layout reads it.
        Logger.debug("AttachmentMessage handleAttachmentMessage : attId" + message.getId());
        final Integer progress = VippieApplication.getInstance().getAttachmentManager()
            .getProgress(Long.valueOf(message.getId()));

        holder.attachmentState = attachmentType;

        bindContent(holder);
        loadAttachmentLayout(holder, null);
        updateProgress(holder, progress.intValue());
    }

    private void updateProgress(MessageViewHolder holder, int progress) {
        // The bar shows only for an in-between value; both complete and none hide it, and the
        // spinner is left to the image listeners.
        if ((progress != AttachmentUtils.PROGRESS_COMPLETE.intValue())
            && (progress != AttachmentUtils.PROGRESS_NONE.intValue())) {
            holder.attachmentProgress.setProgress(progress);
            setProgressVisible(true, holder);
        } else {
            setProgressVisible(false, holder);
        }
    }

    private void setProgressVisible(boolean visible, MessageViewHolder holder) {
        if (visible) {
            holder.attachmentSpinner.setVisibility(View.VISIBLE);
            holder.attachmentProgress.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentProgress.setVisibility(View.GONE);
        }
    }

    protected void loadAttachmentLayout(MessageViewHolder holder, String filePath) {
        final WindowManager wm = (WindowManager) listConfig.context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        int maxWidth = computeMaxWidth(display.getWidth());
        final ViewGroup.LayoutParams params = holder.attachmentImage.getLayoutParams();
        // State 0 is resolved from the file's orientation, or to 3 (square) when there is no path,
        // and the method then re-enters with the new state. With a 1080x1920 display, a 120 px
        // avatar size, 10 dp as 30 px and offset 0, maxWidth is 930: landscape gets 930x523,
        // square 930x930, portrait 465x826. Any other state, such as -1, gets maxWidth by the
        // avatar height.
        switch (holder.attachmentState) {
            case 0:
                Logger.debug("MessagesListAdapter handle att as unknown");
                if (!StringUtils.isEmpty(filePath)) {
                    holder.attachmentState = MimeTypes.getOrientation(filePath);
                } else {
                    holder.attachmentState = 3;
                }
                loadAttachmentLayout(holder, null);
                break;
            case 1:
                Logger.debug("MessagesListAdapter handle att as vertical");
                setSquareSize(display, params);
                setPortraitSize(maxWidth, params);
                break;
            case 2:
                Logger.debug("MessagesListAdapter handle att as horizontal");
                setLandscapeSize(maxWidth, params);
                break;
            case 3:
                Logger.debug("MessagesListAdapter handle att as square");
                setSquareSize(display, params);
                break;
            default:
                Logger.debug("MessagesListAdapter handle att as default");
                params.width = maxWidth;
                params.height = listConfig.context.getResources().getDimensionPixelSize(R.dimen.messages_avatar_size);
                break;
        }
    }

    private void setLandscapeSize(int maxWidth, ViewGroup.LayoutParams params) {
        params.width = maxWidth;
        params.height = params.width * 9 / 16;
    }

    private int computeMaxWidth(int displayWidth) {
        // The subclass offset is added last, so a negative offset narrows the row further.
        return displayWidth
            - listConfig.context.getResources().getDimensionPixelSize(R.dimen.messages_avatar_size)
            - DisplayUtils.dpToPx(listConfig.context, 10) + getThumbnailOffset();
    }

    private void setPortraitSize(int maxWidth, ViewGroup.LayoutParams params) {
        // Halves the width already in params and ignores maxWidth, so it relies on setSquareSize
        // having run first.
        params.width /= 2;
        params.height = params.width * 16 / 9;
    }

    private void setSquareSize(Display display, ViewGroup.LayoutParams params) {
        // Uses the shorter display side so the square fits in either orientation.
        params.width = computeMaxWidth(Math.min(display.getWidth(), display.getHeight()));
        params.height = params.width;
    }

    protected void loadFile(MessageViewHolder holder, File file) {
        final String path = "file://" + file.getAbsolutePath();
        loadImage(holder, path, false);
    }

    protected void loadImage(MessageViewHolder holder, String path, boolean isBitmap) {
        Logger.debug("xxx start inJustDecodeBounds");
        // The scheme is stripped so the orientation lookup gets a plain file path. Sizing runs
        // before the load so the view already has its size when the image arrives.
        loadAttachmentLayout(holder, path.replace("file://", ""));
        imageLoader.displayImage(path, holder.attachmentImage,
            THUMBNAIL_OPTIONS, new AttachmentImageListener(this, holder.position, holder));
    }

    /**
     * View mode hides both buttons, and subclasses show the one they need after this call. A tap
     * on the view button clicks the message layout, which opens the attachment; both long-click
     * listeners return false.
     */
    protected void bindMessageListeners(MessageViewHolder holder) {
        setButtonsMode(holder, 1);
        holder.messageLayout.setOnLongClickListener(new ContentLongClickListener(this));
        holder.messageLayout.setOnClickListener(new AttachmentOpenListener(this));
        holder.viewButton.setOnLongClickListener(new ThumbnailLongClickListener(this));
        holder.viewButton.setOnClickListener(new ThumbnailClickListener(this, holder));
    }

    private void setButtonsMode(MessageViewHolder holder, int mode) {
        switch (mode) {
            case 1:
                //view
                holder.downloadButton.setVisibility(View.GONE);
                holder.viewButton.setVisibility(View.GONE);
                break;
            case 2:
                //download
                holder.downloadButton.setVisibility(View.GONE);
                holder.viewButton.setVisibility(View.GONE);
                // Download mode also lets the container wrap the download icon.
                ViewGroup.LayoutParams params = holder.attachmentContainer.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            default:
                break;
        }
    }

    protected void bindDownloadView(MessageViewHolder holder) {
        setButtonsMode(holder, 2);
        holder.attachmentSpinner.setVisibility(View.GONE);
        holder.attachmentImage.setImageResource(R.drawable.button_attachments_download);
        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER);
        // The layout and the download button both lead to download, the button by clicking the
        // layout.
        holder.messageLayout.setOnClickListener(new DownloadClickListener(this));
        holder.downloadButton.setOnClickListener(new DelegateClickListener(this, holder));
    }

    public abstract void download();

    public abstract void bindContent(MessageViewHolder holder);

    public abstract void open();

    public abstract int getThumbnailOffset();

    public abstract File getFile();

    public abstract int getAttachmentType();
}
