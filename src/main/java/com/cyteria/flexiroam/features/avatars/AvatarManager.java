package com.cyteria.flexiroam.features.avatars;

import android.util.Base64;

import com.cyteria.flexiroam.http.AuthHttpPostClient;
import com.cyteria.flexiroam.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * The contacts' avatars; runs while the SIP manager is open. The account's own avatar is uploaded
 * to and kept from the voip server, as a JPEG named after the login in the avatars folder.
 */
public class AvatarManager {

	private static final CopyOnWriteArrayList<AvatarListener> listeners = new CopyOnWriteArrayList<AvatarListener>();

	/**
	 * start and stop do nothing; the listeners are static and outlive any instance.
	 */
	public void start() {
	}

	public void stop() {
	}

	public static void addListener(AvatarListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(AvatarListener listener) {
		listeners.remove(listener);
	}

	/** Uploads the JPEG as the account's avatar: the server's change time, or its status code. */
	public static String uploadAvatar(String jpegPath) throws IOException {
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>(1);
		// The whole file is read into memory and sent as base64 without line breaks, in the form
		// field "a".
		nvps.add(new BasicNameValuePair("a", Base64.encodeToString(Files.readAllBytes(new File(jpegPath).toPath()), Base64.NO_WRAP)));
		return new AuthHttpPostClient().post(nvps, "https://voip.example/avatar.ashx");
	}

	/** Keeps the login's avatar that the server sent (base64 JPEG) and tells the listeners. */
	public static void saveAvatar(String login, String jpegBase64) throws IOException {
		// The name is the login followed by "av.jpg": login "u1" gives avatars/u1av.jpg.
		FileOutputStream out = new FileOutputStream(StorageUtils.getPath("avatars/") + login + "av.jpg");
		try {
			out.write(Base64.decode(jpegBase64, Base64.DEFAULT));
		} finally {
			// Closed even when the decoding throws; the listeners are then not told.
			out.close();
		}
		for (AvatarListener listener : listeners) {
			listener.onAvatarsUpdated();
		}
	}
}
