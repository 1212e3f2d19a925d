package com.cyteria.flexiroam.messages.rows;

import android.view.View;

/**
 * Contract rows implement for binding a view, handling attachment taps and reporting whether they
 * can play.
 */
public interface AttachmentClickListener {
    void onAttachmentClick(View v);

    void bindView(View view);

    boolean isPlayable();
}
