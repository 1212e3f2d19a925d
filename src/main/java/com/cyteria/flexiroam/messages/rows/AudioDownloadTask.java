/*
 * Downloads an audio attachment on a worker thread, then, back on the UI thread, refreshes the
 * owner's list only if the named file now exists.
 */
package com.cyteria.flexiroam.messages.rows;

import android.os.AsyncTask;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.util.StorageUtils;

import java.io.File;

class AudioDownloadTask extends AsyncTask<String, Integer, String> {
    final AudioAttachmentRow owner;

    AudioDownloadTask(AudioAttachmentRow owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(String... params) {
        return updateAttachment(params);
    }

    @Override
    protected void onPostExecute(String result) {
        notifyIfDownloaded(result);
    }

    /**
     * Params must be a numeric message id, a numeric attachment id, a URL and the file name; a
     * non-numeric id throws NumberFormatException.
     */
    protected String updateAttachment(String... params) {
        VippieApplication.getInstance().getAttachmentManager().download(Long.parseLong(params[0]),
            VippieApplication.getSettings().getLogin(), Long.parseLong(params[1]), params[2]);
        return params[3];
    }

    protected void notifyIfDownloaded(String fileName) {
        super.onPostExecute(null);
        final File localFile = new File(StorageUtils.getPath("attachments/"), fileName);
        // A failed download leaves the list as it was.
        if (localFile.exists()) {
            owner.listConfig.adapter.notifyDataSetChanged();
        }
    }
}
