package com.cyteria.flexiroam.util;

import com.cyteria.flexiroam.VippieApplication;

import java.io.File;

/**
 * The app's folders for files it keeps (avatars, attachments), under its own files folder.
 */
public class StorageUtils {

	/** The folder, made if missing, with a separator at its end. */
	public static String getPath(String folder) {
		File dir = new File(VippieApplication.getAppContext().getFilesDir(), folder);
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}
}
