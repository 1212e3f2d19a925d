/*
 * Caches a message row's child views so that binding avoids repeated lookups. fromView looks up
 * each child by id and casts it; an id missing from the layout leaves that field null. Rows read
 * and write attachmentState while binding, and image listeners are created with position.
 */
package com.cyteria.flexiroam.messages.rows;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.widget.SendingIndicator;

public class MessageViewHolder {
    public ImageView avatar;
    public TextView address;
    public TextView text;
    public TextView date;
    public ImageView attachmentImage;
    public ProgressBar attachmentSpinner;
    public FrameLayout attachmentContainer;
    public ProgressBar attachmentProgress;
    public ImageView deliveredIcon;
    public ImageView viewButton;
    public LinearLayout messageLayout;
    public ImageView downloadButton;
    public SendingIndicator sendingIndicator;

    /**
     * Not set by fromView; the caller must assign the row position, which image listeners compare
     * with the view's tag.
     */
    public int position;
    /**
     * 0 means unknown and is resolved by loadAttachmentLayout; 1 is vertical, 2 horizontal, 3
     * square, and -1 gives audio its default size.
     */
    public int attachmentState = 0;

    public static MessageViewHolder fromView(View view) {
        MessageViewHolder holder = new MessageViewHolder();
        holder.avatar = (ImageView) view.findViewById(R.id.avatar_image);
        holder.address = (TextView) view.findViewById(R.id.messages_list_row_address);
        holder.text = (TextView) view.findViewById(R.id.messages_list_row_text);
        holder.date = (TextView) view.findViewById(R.id.messages_list_row_date);
        holder.attachmentImage = (ImageView) view.findViewById(R.id.messages_list_row_attachment_img);
        holder.attachmentSpinner = (ProgressBar) view.findViewById(R.id.messages_list_row_attachment_spinner);
        holder.attachmentContainer = (FrameLayout) view.findViewById(R.id.messages_list_row_attachment_container);
        holder.attachmentProgress = (ProgressBar) view.findViewById(R.id.message_attachment_progress_bar);
        holder.deliveredIcon = (ImageView) view.findViewById(R.id.messages_message_delivered);
        // ImageButton extends ImageView, so the field accepts it.
        holder.viewButton = (ImageButton) view.findViewById(R.id.messages_list_row_attachment_view);
        holder.messageLayout = (LinearLayout) view.findViewById(R.id.messages_message);
        holder.downloadButton = (ImageButton) view.findViewById(R.id.messages_list_row_attachment_download);
        holder.sendingIndicator = (SendingIndicator) view.findViewById(R.id.messages_list_row_sending);
        return holder;
    }
}
