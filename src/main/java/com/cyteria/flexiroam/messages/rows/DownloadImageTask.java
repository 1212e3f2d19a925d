/*
 * Downloads an image attachment off the UI thread and then, back on the UI thread, builds its
 * thumbnail and refreshes the owning row's list. doInBackground passes the six string arguments to
 * the application's attachment manager. onPostExecute receives either the local file name or an
 * empty result.
 */
package com.cyteria.flexiroam.messages.rows;

import android.os.AsyncTask;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.messages.widget.ThumbnailHelper;
import com.cyteria.flexiroam.util.StorageUtils;
import com.cyteria.flexiroam.util.StringUtils;
import com.jalvatra.util.Logger;

import java.io.File;

class DownloadImageTask extends AsyncTask<String, Void, String> {

    final ImageAttachmentRow row;

    DownloadImageTask(ImageAttachmentRow row) {
        this.row = row;
    }

    @Override
    protected String doInBackground(String... args) {
        return downloadAttachment(args);
    }

    @Override
    protected void onPostExecute(String fileName) {
        showDownloadedImage(fileName);
    }

    /**
     * Expects six arguments: message id, attachment id, two integers, local file name and key. For
     * "7","42","0","0","a.jpg",k the manager receives 7, 42, 0, 0 and k.
     */
    protected String downloadAttachment(String... args) {
        Logger.debug("ImageAtt run download id: " + args[0]);
        String result = VippieApplication.getInstance().getAttachmentManager().
                downloadAttachment(Long.parseLong(args[0]), VippieApplication.getSettings().getLogin(),
                        Long.parseLong(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]), args[5]);

        // A non-empty manager result is replaced by the file name in args[4], while an empty or
        // null result passes through unchanged.
        if (!StringUtils.isEmpty(result)) {
            result = args[4];
        }
        return result;
    }

    protected void showDownloadedImage(String fileName) {
            super.onPostExecute(null);
        // Only an empty name is logged; if the named file is missing, nothing happens at all.
        if (!StringUtils.isEmpty(fileName)) {
            File file = new File(StorageUtils.getPath("attachments/"), fileName);
            if (file.exists()) {
                ThumbnailHelper.createThumbnail(row.listConfig.context, file, "image/jpg");
                row.listConfig.adapter.notifyDataSetChanged();
            }
        } else {
            Logger.warn("ImageAtt download droped");
        }
    }
}
