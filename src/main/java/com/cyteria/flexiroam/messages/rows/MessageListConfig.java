/*
 * Shared list objects: a context for resources, system services and activities, a handler that
 * ThumbnailTask posts back through, and an adapter refreshed after downloads.
 */
package com.cyteria.flexiroam.messages.rows;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseAdapter;

public class MessageListConfig {

    Context context;
    Handler handler;
    BaseAdapter adapter;

    public MessageListConfig(Context context, Handler handler, BaseAdapter adapter) {
        this.context = context;
        this.handler = handler;
        this.adapter = adapter;
    }
}
