/*
 * Runs on the handler's thread after ThumbnailTask and passes the task's holder and thumbnail file
 * to its owner's loadThumbnail.
 */
package com.cyteria.flexiroam.messages.rows;

class ThumbnailCallback implements Runnable {
    final ThumbnailTask task;

    ThumbnailCallback(ThumbnailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.loadThumbnail(task.holder, task.thumbFile);
    }
}
