/*
 * Saves the bitmap as a JPEG at quality 95 into a temporary file under the avatars storage path
 * and uploads that file through AvatarManager. A reply longer than three characters counts as
 * success: every 'T' in it becomes a space, the result becomes the account's last-change value,
 * and it is combined with the name view's text to build the updated profile. On success the
 * refresh is posted to the activity's handler as an AvatarUploadedRunnable. Any exception is only
 * logged, and nothing is posted.
 */
package com.cyteria.flexiroam.features.profile;

import android.graphics.Bitmap;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.avatars.AvatarManager;
import com.cyteria.flexiroam.util.StorageUtils;
import com.jalvatra.account.UserAccount;
import com.jalvatra.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

class AvatarSaveRunnable implements Runnable {
	final MyProfileActivity activity;
	final Bitmap bitmap;

	AvatarSaveRunnable(MyProfileActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	// Uploads the avatar and, on success, keeps a local copy named after the login.
	public void run() {
		try {
			File file = new File(StorageUtils.getPath("avatars/")
					+ "VippieAvatarTemp.jpg");
			OutputStream os = new FileOutputStream(file);
			Logger.debug("On crop from camera result of saveing: "
					+ bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os));
			os.flush();
			os.close();
			String reply = AvatarManager.uploadAvatar(file.getPath());
			UserAccount account = VippieApplication.getAccount();

			// A reply of three characters or fewer skips the profile update, the local copy and
			// the refresh; only the cleanup in finally runs.
			if (reply.length() > 3) {
				reply = reply.replace("T", " ");
				account.setLastChange(reply);
				MyProfileActivity.updateProfile(ProfileFactory.create(reply,
						activity.nameView.getText().toString()));
				file = new File(StorageUtils.getPath("avatars/")
						+ account.getLogin() + "av.jpg");
				os = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
				os.flush();
				os.close();
				// refreshAvatar runs on the activity handler's thread, not on the thread that runs
				// this task.
				activity.handler.post(new AvatarUploadedRunnable(this));
			}
		} catch (Exception e) {
			Logger.error("MyProfileActivity: error sending avatar", e);
		} finally {
			// Runs after success, a short reply or an exception, so neither temporary file
			// survives the attempt.
			File file = new File(StorageUtils.getPath("avatars/")
					+ "VippieAvatarTemp.jpg");
			if (file.exists()) {
				file.delete();
			}
			file = new File(StorageUtils.getPath("avatars/")
					+ "VippieCropTemp.jpg");
			if (file.exists()) {
				file.delete();
			}
		}
	}

}
