package com.cyteria.flexiroam.messages.rows;

import android.view.View;

/**
 * Contract of a message row: binding a view, binding the message's content into it and reporting
 * whether it can play.
 */
public interface MessageRow {
    void bindMessage(View v);

    /**
     * The adapter calls bindView first, then bindMessage, on the same view.
     */
    void bindView(View view);

    boolean isPlayable();
}
