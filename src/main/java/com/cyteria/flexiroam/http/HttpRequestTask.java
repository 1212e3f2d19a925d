/*
 * Runs an HttpAction as an AsyncTask and delivers an ActionResult to onResult on the UI thread.
 * Subclasses supply createAction and onResult. runRequest builds the GET or POST and attaches the
 * stored credentials, both to the credentials provider and up front through
 * CredentialsInterceptor. It then executes the request and maps the status or any exception to a
 * result. An optional progress dialog is shown in onPreExecute and dismissed in handleResult, and
 * executeSync runs the same path on the caller's thread.
 */
package com.cyteria.flexiroam.http;

import android.os.AsyncTask;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.util.GlobalDialog;
import com.cyteria.flexiroam.util.StringUtils;
import com.jalvatra.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class HttpRequestTask extends AsyncTask<Void, Void, ActionResult> {

	private boolean showDialog = false;


	/**
	 * Created only in onPreExecute and only when showDialog is set. handleResult dismisses it.
	 */
	private TaskProgressDialog dialog = null;
	
	public HttpRequestTask() {
		
	}

	@Override
	protected ActionResult doInBackground(Void... params) {
		return runRequest(params);
	}

	@Override
	protected void onPostExecute(ActionResult result) {
		handleResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		// The null check keeps a repeated onPreExecute call, such as the one from executeSync,
		// from showing a second dialog.
		if (showDialog && dialog == null) {
			dialog = new TaskProgressDialog(this);
			GlobalDialog.show(dialog);
		}
	}

	

	protected UsernamePasswordCredentials createCredentials() {
		String username = VippieApplication.getSettings().getUsername();
		String password = VippieApplication.getSettings().getPassword();
		return new UsernamePasswordCredentials(username, password);
	}

	
	 /**
	  * Any exception becomes a FAIL result with a text message, while a non-200 reply becomes FAIL
	  * with a resource id as its code.
	  */
	 protected ActionResult runRequest(Void... unused) {
		ActionResult result = null;
		 try {
			 
			HttpAction action = createAction();
			HttpRequestBase request = createRequest(action);
			
			// A fresh client is used for each run, so the credentials and interceptor registered
			// below stay with this request only.
			DefaultHttpClient client = HttpPostClient.createHttpClient();
			// ANY_PORT lets the stored username and password match the request's host on whatever
			// port its URL uses.
			client.getCredentialsProvider().setCredentials(new AuthScope(request.getURI().getHost(), AuthScope.ANY_PORT), createCredentials());
            // Index 0 makes this interceptor run before the client's other request interceptors,
            // so the Basic scheme is in place when the request is prepared.
            client.addRequestInterceptor(new CredentialsInterceptor(this),0);


            HttpResponse response = client.execute(request);
			
			int statusCode = response.getStatusLine().getStatusCode();
			// The body is read for every status so that it can be logged. Only a 200 reply passes
			// it on to parseResponse.
			String body = readBody(response);
			
			Logger.debug(String.format("HttpAction Url:%s|Status:%s|Response:%s", action.getUrl(), statusCode, body));
			switch (statusCode) {

			case HttpsURLConnection.HTTP_OK:
				result = action.parseResponse(body);
				break;


			default:
				// Returns at once with the string resource id as code and no exception, and the
				// body is dropped.
				return new ActionResult(ResultStatus.FAIL, R.string.http_connection_failed, null);
			}
			
			} catch (IllegalStateException e) {
				// IllegalStateException also covers createRequest failing to parse the URL, so a
				// bad URL is reported as a connection problem.
				Logger.error("Http: Problem with Http connection", e);
				result = new ActionResult(ResultStatus.FAIL, "Problems with connection to server", e);
			} catch (ClientProtocolException e) {
				Logger.error("Http: Problem with Http connection", e);
				result = new ActionResult(ResultStatus.FAIL, "Problems with connection to server", e);
			} catch (IOException e) {
				Logger.error("Http: Problem with parsing IOStreams", e);
				result = new ActionResult(ResultStatus.FAIL, "Problems with connection to server", e);
			} catch (Exception e) {
				Logger.warn("Http: Unknow error", e);							
				result = new ActionResult(ResultStatus.FAIL, "Unknown error", e);
			}
			return result;
	}
	
	/**
	 * Runs the request on the calling thread and blocks until it completes. The result is returned
	 * to the caller instead of being passed to onResult.
	 */
	public ActionResult executeSync(Void... unused){
		onPreExecute();
		return runRequest(unused);
	}

	public abstract HttpAction createAction();
	
	public abstract void onResult(ActionResult operationResult);
	
	/**
	 * The URL is escaped through StringUtils.escapeUrl. Any failure here, including a null method,
	 * is rethrown as IllegalStateException, which runRequest catches.
	 */
	public HttpRequestBase createRequest(HttpAction action){
        try {
            HttpRequestBase request = null;

            switch(action.getMethod()) {
                case POST:
                    request = new HttpPost(StringUtils.escapeUrl(action.getUrl()));
                    if (action.getEntity() != null) {
                        ((HttpPost)request).setEntity(action.getEntity());
                    }
                    break;
                case GET:
                    request = new HttpGet(StringUtils.escapeUrl(action.getUrl()));
                    break;
            }

            return request;
        } catch(Exception e) {
            Logger.error("HttpRequestAsyncTask Cannot parse url", e);
            throw new IllegalStateException(e);
        }
   }
	
	/**
	 * The dialog is dismissed first, and onResult receives the result unchanged, null included.
	 */
	protected void handleResult(ActionResult result) {
		if (showDialog && dialog != null){
			dialog.dismissDialog();
		}
		onResult(result);
	}

	/**
	 * Reads with the platform default charset and joins the lines with no separator, so line
	 * breaks in the reply are dropped.
	 */
	private String readBody(HttpResponse response) throws IOException {
		HttpEntity httpEntity = response.getEntity();
		InputStream is = httpEntity.getContent();
        final StringBuffer stringBuffer = new StringBuffer();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(is)); 

		String line;
		while ((line = reader.readLine()) != null) {
			stringBuffer.append(line);
			
		}
		return stringBuffer.toString();
	}
	
}
