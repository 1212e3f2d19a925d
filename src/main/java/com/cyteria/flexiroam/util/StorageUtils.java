package com.cyteria.flexiroam.util;

import com.cyteria.flexiroam.VippieApplication;

import java.io.File;

/**
 * The app's own folders, in its private files: paths end with '/'.
 */
public class StorageUtils {

	public static String getRootPath() {
		return VippieApplication.getAppContext().getFilesDir().getAbsolutePath() + "/";
	}

	/** The sub folder ("attachments/"), made when missing. */
	public static String getPath(String sub) {
		File dir = new File(getRootPath(), sub);
		// Also makes missing parent folders, and keeps a folder that already exists. For example
		// "attachments" gives the files path plus "/attachments/".
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	public static boolean deleteFile(String path) {
		// False when the file is missing or could not be deleted; a folder is deleted only when it
		// is empty.
		return new File(path).delete();
	}
}
