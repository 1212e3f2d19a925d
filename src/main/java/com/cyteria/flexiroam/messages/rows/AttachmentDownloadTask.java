/*
 * Downloads an attachment on a worker thread, then refreshes the owner's list on the UI thread.
 * doInBackground hands its params to the attachment manager, and onPostExecute checks that the
 * saved file exists before notifying the adapter.
 */
package com.cyteria.flexiroam.messages.rows;

import android.os.AsyncTask;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.util.StorageUtils;

import java.io.File;

class AttachmentDownloadTask extends AsyncTask<String, Integer, String> {
    final VideoRow owner;

    AttachmentDownloadTask(VideoRow owner) {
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

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Params must be, in order: a numeric message id, a numeric attachment id, a URL and the local
     * file name. A non-numeric id throws NumberFormatException, and the file name is returned for
     * the UI step.
     */
    protected String updateAttachment(String... params) {
        VippieApplication.getInstance().getAttachmentManager().download(Long.parseLong(params[0]),
            VippieApplication.getSettings().getLogin(), Long.parseLong(params[1]), params[2]);
        return params[3];
    }

    protected void notifyIfDownloaded(String fileName) {
        super.onPostExecute(null);
        final File localFile = new File(StorageUtils.getPath("attachments/"), fileName);
        // If the file did not appear, the list is left unchanged.
        if (localFile.exists()) {
            owner.listConfig.adapter.notifyDataSetChanged();
        }
    }
}
