/*
 * Cancels its ServerCallTask when the delayed message posted by runRequest arrives after 30
 * seconds.
 */
package com.cyteria.flexiroam.http;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {
    final ServerCallTask task;

    TimeoutHandler(ServerCallTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (!task.isCancelled()) {
                    // Passing true asks AsyncTask to interrupt the worker thread, and messages
                    // with other codes are ignored.
                    task.cancel(true);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
