package com.cyteria.flexiroam.messages;

import android.content.Intent;
import android.net.Uri;

import com.cyteria.flexiroam.util.FileScanner;

/**
 * Once the media scanner knows the captured file, it is handled as the crop result.
 */
class FileScanCallback implements FileScanner.Callback {

	final BaseMessageActivity owner;
	final Intent data;

	FileScanCallback(BaseMessageActivity owner, Intent data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void onScanned(Uri uri) {
		// Falls back to the capture intent's own uri when the scan gives none. data must not be
		// null in that case.
		owner.onCropResult(uri != null ? uri : data.getData());
	}
}
