package com.cyteria.flexiroam.features.attachment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import com.cyteria.flexiroam.util.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the app's own files to other apps (players, the camera) through content URIs, which they
 * may open only while the intent grants it.
 */
public class AttachmentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.cyteria.flexiroam.attachments";

	/** The content URI of a file under the app's storage root. */
	public static Uri getUri(File file) {
		// The file must lie under the storage root, whose length is cut off; root "/r" and file
		// "/r/attachments/5.jpg" give the path "/attachments/5.jpg".
		String path = file.getAbsolutePath().substring(StorageUtils.getRootPath().length());
		return new Uri.Builder().scheme("content").authority(AUTHORITY).encodedPath(path).build();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The reverse of getUri: the URI's path is resolved again under the storage root.
		return ParcelFileDescriptor.open(new File(StorageUtils.getRootPath(), uri.getPath()), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		String path = uri.getPath();
		// The extension is the text after the last dot. A path without a dot looks up the whole
		// path, and an unknown extension gives null.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Files are only opened through this provider: nothing is listed, added, deleted or
		// changed.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
