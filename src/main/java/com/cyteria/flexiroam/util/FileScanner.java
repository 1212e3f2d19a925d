package com.cyteria.flexiroam.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Has the media scanner take in the file an intent names, then tells the callback its content URI.
 */
public class FileScanner implements MediaScannerConnection.OnScanCompletedListener {

	public interface Callback {
		void onScanned(Uri uri);
	}

	private final Context context;
	private final Callback callback;

	public FileScanner(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void scan(Intent data) {
		Uri uri = data.getData();
		// An intent without data scans the empty path instead of failing here.
		MediaScannerConnection.scanFile(context, new String[] { uri == null ? "" : uri.getPath() }, null, this);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// The URI is null when the scan found no file to add.
		callback.onScanned(uri);
	}
}
