package com.cyteria.flexiroam.http;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.cyteria.flexiroam.R;
import com.jalvatra.util.Logger;

import java.io.IOException;

public abstract class ServerCallTask extends AsyncTask<Void, Void, OperationResult> {

    protected Context context;

    private ProgressDialog progressDialog;

    private Handler timeoutHandler = new TimeoutHandler(this);
    private boolean showProgress;

    @Override
    protected OperationResult doInBackground(Void... params) {
        return runRequest(params);
    }

    @Override
    protected void onPostExecute(OperationResult result) {
        handleResult(result);
    }

    public ServerCallTask(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context,
                    null,
                    context.getResources()
                            .getText(R.string.callback_message_connecting));
        }
    }

    protected OperationResult runRequest(Void... unused) {
        OperationResult result = null;
        // cancels the task if it is still running after 30 seconds
        timeoutHandler.sendEmptyMessageDelayed(0,
                30000L);
        ActionBase action = createAction();
        try {
            c.b.a.j envelope = new c.b.a.j(120);
            envelope.p = true;
            envelope.a(action.buildRequest());

            c.b.b.a_2 soapForPost = new c.b.b.a_2(action.getUrl());
            soapForPost.a(action.getSoapAction(), envelope);

            c.b.a.h response = (c.b.a.h) envelope.a();
            result = new OperationResult(OperationResult.STATUS_OK,
                    response,
                    null);
        } catch (IOException e) {
            Logger.error("IOStream problem with connection to remote server",
                    e);
            result = new OperationResult(OperationResult.STATUS_ERROR,
                    null,
                    e);
        } catch (c.d.a.b_2 e) {
            Logger.error("XmlPullParserException problem with connection to remote server",
                            e);
            result = new OperationResult(OperationResult.STATUS_ERROR,
                    null,
                    e);
        }
        return result;
    }

    public abstract ActionBase createAction();

    protected void handleResult(OperationResult result) {
        if (showProgress) {
            progressDialog.dismiss();
        }
        onResult(result);
    }

    public abstract void onResult(OperationResult operationResult);

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (showProgress) {
            progressDialog.dismiss();
        }

        showErrorDialog();
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.regstate_error_title);
        builder.setMessage(R.string.regstate_server_error);
        builder.setPositiveButton(R.string.callback_message_ok,
                null);
        builder.show();
    }
}
