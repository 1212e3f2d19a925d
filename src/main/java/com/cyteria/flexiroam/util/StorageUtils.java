package com.cyteria.flexiroam.util;

import com.cyteria.flexiroam.VippieApplication;

import java.io.File;

/**
 * The app's own storage: a root folder, and folders under it (such as "attachments/") made on
 * first use. Paths end with a separator, so a file name can be appended directly.
 */
public class StorageUtils {

	public static String getRootPath() {
		return VippieApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator;
	}

	public static String getPath(String folder) {
		File dir = new File(getRootPath(), folder);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
