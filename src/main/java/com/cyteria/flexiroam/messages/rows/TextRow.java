/*
 * Displays a plain or decrypted text message, rendering the cached HTML text with inline images
 * and clickable links. bindView hides every attachment widget and shows the text view. bindMessage
 * then fills that view, substituting a fixed notice for bodies flagged as unsupported.
 */
package com.cyteria.flexiroam.messages.rows;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.messages.MessageImageGetter;
import com.cyteria.flexiroam.messages.UnsupportedMessages;
import com.jalvatra.data.SmsConfirmationParser;

public class TextRow extends MessageBase implements MessageRow{

    /**
     * Created once per row with the view context and reused on every bind to supply drawables for
     * image tags in the HTML.
     */
    private MessageImageGetter imageGetter;

    protected TextRow(SmsConfirmationParser message, Context viewContext) {
        super(message);
        imageGetter = new MessageImageGetter(viewContext);
    }

    /**
     * Sets each widget's visibility and the width explicitly, because the holder may last have
     * been bound by an attachment row.
     */
    @Override
    public void bindView(View view) {
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        ImageView image = holder.attachmentImage;
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.text.setVisibility(View.VISIBLE);
        holder.attachmentContainer.setVisibility(View.GONE);
        holder.attachmentProgress.setVisibility(View.GONE);
        holder.downloadButton.setVisibility(View.GONE);
        holder.viewButton.setVisibility(View.GONE);
        holder.messageLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void bindMessage(View v) {
        MessageViewHolder holder = (MessageViewHolder) v.getTag();
        bindText(holder);
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    private void bindText(MessageViewHolder holder) {
        if (UnsupportedMessages.isUnsupported(getMessage().getBody())) {
            holder.text.setText(R.string.messages_unsupported_operation);
        } else {
            holder.text.setText(Html.fromHtml(getText(), imageGetter, null));
            // Without this movement method, links in the spanned text render but do not respond to
            // taps.
            holder.text.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
