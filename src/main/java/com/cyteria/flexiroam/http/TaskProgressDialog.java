/*
 * Supplies HttpRequestTask's progress dialog to GlobalDialog. The dialog is created on the first
 * request, reused afterwards, and dismissed by the task when its result arrives.
 */
package com.cyteria.flexiroam.http;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.util.DialogProvider;
import com.jalvatra.util.Logger;

class TaskProgressDialog implements DialogProvider {
    final HttpRequestTask task;
    private ProgressDialog dialog;

    @Override
    public Dialog getDialog(Context context)
    {
        // Cached after the first call, so later calls return the same dialog even when given
        // another context. The dialog cannot be cancelled by the user.
        if (dialog == null)
        {
            dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.callback_status_connecting));
            dialog.setCancelable(false);
        }
        return dialog;
    }

    @Override
    public DialogInterface.OnDismissListener getOnDismissListener()
    {
        return null;
    }

    /**
     * Does nothing if getDialog was never called. A dismiss that throws, for example when the
     * window is already gone, is logged rather than rethrown.
     */
    public void dismissDialog()
    {
        if(dialog != null)
            try
            {
                dialog.dismiss();
            }
            catch(Exception exception)
            {
                Logger.warn("Dismissing log progress dialog failed");
            }
    }

    TaskProgressDialog(HttpRequestTask task)
    {
        this.task = task;
    }
}
