/*
 * Shows and edits the account profile. ProfileRequestTask loads it with m=get, and the reply fills
 * the views. Edited details come back through onActivityResult and are saved with m=set. E-mail
 * goes through its own request and dialog. Username checks and avatar saving run on plain threads
 * and report back through handler. The password row's state and results come from
 * PhoneNumberOfferService callbacks, which are posted to the UI thread through postOffer and then
 * onOfferMessage.
 */
package com.cyteria.flexiroam.features.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.avatars.AvatarManager;
import com.cyteria.flexiroam.features.profile.dialogs.PasswordDialog;
import com.cyteria.flexiroam.features.profile.dialogs.SetEmailDialog;
import com.cyteria.flexiroam.features.profile.dialogs.SetVippieIdDialog;
import com.cyteria.flexiroam.http.AuthHttpPostClient;
import com.cyteria.flexiroam.util.StorageUtils;
import com.jalvatra.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * My profile: the account's avatar, name and details, ID (username), e-mail, password and
 * numbers, loaded from and saved to the voip server.
 */
public class MyProfileActivity extends Activity implements OfferCallback {

	/**
	 * Profile request kinds passed to ProfileRequestTask. EMAIL picks email.ashx, the others
	 * profile.ashx.
	 */
	static final int LOAD = 1;
	static final int SAVE = 2;
	static final int EMAIL = 3;
	/**
	 * Activity request codes for the avatar picture. They share values with the request kinds, but
	 * those never reach onActivityResult.
	 */
	private static final int CAMERA = 1;
	private static final int GALLERY = 2;

	/** The record of the last profile shown or changed, shown while the server answers. */
	private static UserProfile lastProfile;

	Context context;
	UserProfile userProfile;
	final Handler handler = new Handler();
	TextView nameView;
	TextView usernameView;
	TextView emailView;
	private TextView passwordView;
	private ImageView avatarView;
	private View progress;
	/**
	 * Kept so reply handlers can read the entered value and dismiss the dialog.
	 */
	SetVippieIdDialog usernameDialog;
	SetEmailDialog emailDialog;
	private PhoneNumberOfferService offerService;
	private ProfileRefreshCallback avatarListener;
	private final ProfileErrorHandler errorHandler = new ProfileErrorHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile);
		context = this;
		avatarView = (ImageView) findViewById(R.id.my_profile_avatar);
		nameView = (TextView) findViewById(R.id.my_profile_name);
		usernameView = (TextView) findViewById(R.id.my_profile_username);
		emailView = (TextView) findViewById(R.id.my_profile_email);
		passwordView = (TextView) findViewById(R.id.my_profile_password);
		progress = findViewById(R.id.my_profile_progress);
		avatarView.setOnClickListener(new ProfileActionClickListener(this));
		nameView.setOnClickListener(new OpenDetailsClickListener(this));
		findViewById(R.id.my_profile_numbers).setOnClickListener(new ProfileSwitchClickListener(this));
		// lastProfile is static, so the name from an earlier visit shows at once while the load
		// request is still running.
		if (lastProfile != null) {
			nameView.setText(lastProfile.displayName);
		}
		avatarListener = new ProfileRefreshCallback(this);
		// Paired with removeListener in onDestroy.
		AvatarManager.addListener(avatarListener);
		refreshAvatar();
		// The pairs become the form field m=get.
		new ProfileRequestTask(this, LOAD).execute("m", "get");
		offerService = new PhoneNumberOfferService(this, this);
		// Its answer comes to onOfferResult, which sets up the password row.
		offerService.fetchOffer();
	}

	@Override
	protected void onDestroy() {
		AvatarManager.removeListener(avatarListener);
		super.onDestroy();
	}

	/** Posts the name, value pairs to a profile endpoint of the voip server; blocks. */
	static String post(String endpoint, String... pairs) {
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		// Pairs are read two at a time, and an odd trailing key is dropped. For example
		// ("m","get","x") posts only m=get.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			nvps.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		return new AuthHttpPostClient().post(nvps, "https://voip.example/" + endpoint);
	}

	static String endpoint(int request) {
		return request == EMAIL ? "email.ashx" : "profile.ashx";
	}

	/** A reply of the profile server, on the UI thread. */
	void onReply(int request, String reply) {
		if (request == LOAD) {
			showProfile(reply);
		} else if (request == EMAIL) {
			// "200" is success: the view takes the e-mail from the dialog before the dialog is
			// dismissed.
			if ("200".equals(reply)) {
				emailView.setText(emailDialog.getEmail());
				emailDialog.dismiss();
			} else {
				// Only 409 and 410 are passed on as their own codes; any other reply, null
				// included, becomes -1.
				errorHandler.sendEmptyMessage("409".equals(reply) || "410".equals(reply) ? Integer.parseInt(reply) : -1);
			}
		} else if (!"200".equals(reply)) {
			showError(R.string.my_profile_save_error);
		}
	}

	private void showProfile(String reply) {
		try {
			JSONObject json = new JSONObject(reply);
			userProfile = new UserProfile(json);
			// optString gives "" for a missing key, so absent fields show blank.
			emailView.setText(json.optString("em"));
			usernameView.setText(json.optString("un"));
			// Only an account with no username gets a clickable row to choose one;
			// onUsernameChanged removes it again.
			if (usernameView.length() == 0) {
				usernameView.setOnClickListener(new ProfileEditClickListener(this));
			}
			showName();
			if (json.has("av")) {
				AvatarManager.saveAvatar(VippieApplication.getAccount().getLogin(), json.getString("av"));
			}
		} catch (Exception e) {
			Logger.error("MyProfileActivity: profile not loaded", e);
			showError(R.string.my_profile_load_error);
		}
	}

	private void showName() {
		nameView.setText(userProfile.getFullName());
		// Records lastChange and the name just shown, for the next onCreate.
		updateProfile(ProfileFactory.create(userProfile.lastChange, nameView.getText().toString()));
	}

	static void updateProfile(UserProfile profile) {
		lastProfile = profile;
	}

	/** Shows the avatar kept for the login, or the placeholder. */
	void refreshAvatar() {
		// The avatar file is "<login>av.jpg" in the avatars storage folder.
		File file = new File(StorageUtils.getPath("avatars/") + VippieApplication.getAccount().getLogin() + "av.jpg");
		// decodeFile returns null for an unreadable file, which falls back to the placeholder.
		Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
		if (bitmap != null) {
			avatarView.setImageBitmap(bitmap);
		} else {
			avatarView.setImageResource(R.drawable.my_profile_avatar);
		}
	}

	/** The avatar: take a photo or pick a picture. */
	void onProfileActionClick() {
		new AlertDialog.Builder(this).setTitle(R.string.my_profile_avatar)
				.setItems(new CharSequence[] { getString(R.string.my_profile_camera), getString(R.string.my_profile_gallery) },
						new ProfileChoiceListener(this)).show();
	}

	void takePhoto() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
	}

	void pickPicture() {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, or one without data, changes nothing, whatever the request.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// The result of request 6 carries the edited profile in "extraUserProfile". It is shown
		// first, then saved with the m=set fields from toParams.
		if (requestCode == 6) {
			userProfile = data.getParcelableExtra("extraUserProfile");
			showName();
			new ProfileRequestTask(this, SAVE).execute(userProfile.toParams());
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == CAMERA) {
				// A capture intent without an output location returns only a small thumbnail
				// bitmap in the "data" extra.
				bitmap = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == GALLERY) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			Logger.error("MyProfileActivity: picture not read", e);
		}
		if (bitmap != null) {
			// Saving runs on its own thread so the UI thread is not blocked.
			new Thread(new AvatarSaveRunnable(this, bitmap)).start();
		}
	}

	/** The ID: chosen once, checked by the server. */
	void onProfileEditClick() {
		usernameDialog = new SetVippieIdDialog(this);
		usernameDialog.setOkClickListener(new UsernameSubmitClickListener(this));
		usernameDialog.show();
	}

	void submitUsername(String name) {
		// requestUsername blocks, so the check runs off the UI thread; onUsernameChecked then
		// posts the result back through handler.
		new Thread(new UsernameCheckRunnable(this, name)).start();
	}

	String requestUsername(String name) {
		return post("username.ashx", "u", name);
	}

	void onUsernameChecked(String code, String name) {
		handler.post(new UsernameResultRunnable(this, code, name));
	}

	void onUsernameChanged() {
		usernameView.setOnClickListener(null);
	}

	/** The e-mail row. */
	public void editEmail(View view) {
		emailDialog = new SetEmailDialog(this, emailView);
		emailDialog.setOkClickListener(new EmailSubmitClickListener(this));
		emailDialog.show();
	}

	void submitEmail() {
		new ProfileRequestTask(this, EMAIL).execute("e", emailDialog.getEmail());
	}

	/** The numbers row: the numbers calls can show, to switch between. */
	void onProfileSwitchClick() {
		startActivity(new Intent(this, UserDidNumberActivity.class));
	}

	/** The password row: set a first password, or change it. */
	void openPasswordDialog(boolean changePassword) {
		new PasswordDialog(this, changePassword, offerService).show();
	}

	void showError(int messageRes) {
		// Any open username dialog is closed before the error is shown.
		if (usernameDialog != null) {
			usernameDialog.dismiss();
		}
		Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show();
	}

	void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/** What a password request came to, on the UI thread. */
	void onOfferMessage(int what) {
		// what carries three kinds of value: View.VISIBLE (0) and View.GONE (8) toggle the
		// spinner, the two row strings set up the password row, and any other string id is shown
		// as a toast. This relies on resource ids never being 0 or 8.
		if (what == View.VISIBLE || what == View.GONE) {
			progress.setVisibility(what);
		} else if (what == R.string.set_password || what == R.string.change_password) {
			passwordView.setText(what);
			passwordView.setOnClickListener(new PasswordClickListener(this, what == R.string.change_password));
		} else {
			if (what == R.string.my_profile_password_set) {
				// Once a first password is set, the row switches to "change password" before the
				// toast appears.
				onOfferMessage(R.string.change_password);
			}
			Toast.makeText(this, what, Toast.LENGTH_LONG).show();
		}
	}

	private void postOffer(int what) {
		// The password callbacks may run off the UI thread. handler was created while the activity
		// was being built, so it runs the update on the UI thread.
		handler.post(new OfferMessageRunnable(this, what));
	}

	private void savePassword(String password) {
		// The new password is stored in the account settings under the current login.
		VippieApplication.getAccountSettings().saveAccount(VippieApplication.getAccount().getLogin(), password);
	}

	public void onOfferResult(boolean available) {
		// true leads to "set password" and false to "change password".
		postOffer(available ? R.string.set_password : R.string.change_password);
	}

	public void onPasswordSet(String password) {
		savePassword(password);
		postOffer(R.string.my_profile_password_set);
	}

	public void onPasswordChanged(String password) {
		savePassword(password);
		postOffer(R.string.my_profile_password_changed);
	}

	public void onOldPasswordWrong() {
		postOffer(R.string.my_profile_password_old_wrong);
	}

	public void onPasswordRejected() {
		postOffer(R.string.my_profile_password_rejected);
	}

	public void onUnexpectedResponse() {
		postOffer(R.string.my_profile_unexpected);
	}

	public void onRequestFailed() {
		postOffer(R.string.my_profile_unexpected);
	}

	public void showLoading() {
		postOffer(View.VISIBLE);
	}

	public void hideLoading() {
		postOffer(View.GONE);
	}
}
