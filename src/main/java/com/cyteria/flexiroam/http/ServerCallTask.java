/*
 * Performs one SOAP call as an AsyncTask with a 30-second watchdog. runRequest takes the
 * ActionBase from createAction, wraps its request in a .NET-style envelope and posts it. It wraps
 * the reply or the error in an OperationResult, which reaches onResult on the UI thread. If the
 * watchdog fires first, the task is cancelled, onCancelled runs instead of onPostExecute, and an
 * error dialog is shown in place of a result.
 */
package com.cyteria.flexiroam.http;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.cyteria.flexiroam.R;
import com.jalvatra.util.Logger;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ServerCallTask extends AsyncTask<Void, Void, OperationResult> {

    protected Context context;

    private ProgressDialog progressDialog;

    /**
     * Built in the field initializer, so it binds to the Looper of the thread that constructs the
     * task, and that thread must have one.
     */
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
        // Dismissed in handleResult or onCancelled, and both places check the same flag.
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
        // Only IOException and XmlPullParserException become STATUS_ERROR results. Any other
        // exception, including one thrown by createAction above, propagates out of doInBackground.
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(120);
            // dotNet switches ksoap2 to the encoding style that .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(action.buildRequest());

            HttpTransportSE soapForPost = new HttpTransportSE(action.getUrl());
            // The SOAP action string is sent with the call, which blocks until the reply arrives
            // or an I/O error occurs.
            soapForPost.call(action.getSoapAction(), envelope);

            SoapObject response = (SoapObject) envelope.getResponse();
            result = new OperationResult(OperationResult.STATUS_OK,
                    response,
                    null);
        } catch (IOException e) {
            Logger.error("IOStream problem with connection to remote server",
                    e);
            result = new OperationResult(OperationResult.STATUS_ERROR,
                    null,
                    e);
        } catch (XmlPullParserException e) {
            Logger.error("XmlPullParserException problem with connection to remote server",
                            e);
            result = new OperationResult(OperationResult.STATUS_ERROR,
                    null,
                    e);
        }
        return result;
    }

    public abstract ActionBase createAction();

    /**
     * progressDialog was created in onPreExecute only when showProgress was true, which is the
     * condition this check repeats.
     */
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

    /**
     * Uses the task's context, which must still be able to show a dialog when the timeout fires.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.regstate_error_title);
        builder.setMessage(R.string.regstate_server_error);
        builder.setPositiveButton(R.string.callback_message_ok,
                null);
        builder.show();
    }
}
