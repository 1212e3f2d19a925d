/*
 * Runs a conversation screen for one address: a message list, a text input with an emoticon
 * picker, and an attachment popup offering a gallery image, a photo, an audio recording, a video
 * or a map location. Subclasses supply the transport, contacts source, adapter, message type, SIP
 * URI and titles, and each send builds a message model and passes it through messageSender to that
 * transport. Loading is requested through requestLoad, which uses flags guarded by the activity's
 * monitor so that at most one load runs and at most one more is queued behind it. Camera, gallery,
 * recorder and map results return through onActivityResult, keyed by request code. Images are
 * rotated from EXIF, scaled down, written to a fresh attachment file and then sent. The static
 * resumed flag and attachmentUri are shared by every instance in the process.
 */
package com.cyteria.flexiroam.messages;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.ImageManager;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.BaseListActivity;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.contacts.ContactsSource;
import com.cyteria.flexiroam.features.attachment.AttachmentCallback;
import com.cyteria.flexiroam.features.attachment.AttachmentProvider;
import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.cyteria.flexiroam.features.attachment.AudioRecordActivity;
import com.cyteria.flexiroam.features.geolocation.GeolocationService;
import com.cyteria.flexiroam.features.geolocation.MapActivity;
import com.cyteria.flexiroam.messages.model.AttachmentMessage;
import com.cyteria.flexiroam.messages.model.BaseMessage;
import com.cyteria.flexiroam.messages.model.MessageType;
import com.cyteria.flexiroam.messages.rows.MessageRow;
import com.cyteria.flexiroam.messages.rows.AttachmentMessageRow;
import com.cyteria.flexiroam.messages.rows.MessageBase;
import com.cyteria.flexiroam.messages.rows.MessageListConfig;
import com.cyteria.flexiroam.messages.rows.MessageViewHolder;
import com.cyteria.flexiroam.messages.rows.RowFactory;
import com.cyteria.flexiroam.messages.send.MessageTransport;
import com.cyteria.flexiroam.messages.widget.HorizontalEmotIconsPicker;
import com.cyteria.flexiroam.messages.widget.EmoticonPickListener;
import com.cyteria.flexiroam.messages.widget.MessagesAdapter;
import com.cyteria.flexiroam.sip.SipMessageListener;
import com.cyteria.flexiroam.util.FileScanner;
import com.cyteria.flexiroam.util.NotificationHelper;
import com.cyteria.flexiroam.util.StorageUtils;
import com.cyteria.flexiroam.util.StringUtils;
import com.cyteria.flexiroam.util.DeviceInfo;
import com.cyteria.flexiroam.widget.DefocusableEditText;
import com.jalvatra.data.MessageStatusListener;
import com.jalvatra.data.MessagesDatabase;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Abstract base for the messaging screens; a subclass must provide the transport, contacts source,
 * adapter, domain, SIP URI, names, message type and typing behaviour, while this class handles the
 * callbacks for clicks, attachments, loading, emoticons, SIP and message status.
 */
public abstract class BaseMessageActivity extends BaseListActivity implements
		View.OnClickListener, AttachmentCallback, MessageLoadListener,
		EmoticonPickListener, SipMessageListener, MessageStatusListener {

	/**
	 * Static, so one value covers every instance: onResume sets it true and onPause sets it false,
	 * and isAnyResumed reports it.
	 */
	private static boolean resumed;
	/**
	 * Source image for loadCapturedImage. It is set by captureImage, by the gallery result and by
	 * handleForwardIntent, and because it is static it keeps its value while the process lives
	 * between starting the camera and receiving result code 2.
	 */
	private static Uri attachmentUri;
	protected TitlePanelHelper titlePanelHelper;
	protected EditText messageInput;
	protected ImageButton sendButton;
	protected RelativeLayout bottomBar;
	protected PopupWindow attachmentPopup;
	protected ImageButton attachButton;
	/**
	 * Last typing state passed to setTyping; updateTypingState compares against it so setTyping
	 * runs only on a change.
	 */
	protected boolean isTyping;
	protected String address;
	protected Handler handler;

	private HorizontalEmotIconsPicker emoticonsPicker;

	private MessagesAdapter messagesAdapter;
	private FileScanner fileScanner;
	protected ButtonStateManager sendButtonState;
	protected ButtonStateManager attachButtonState;
	View messagesLayout;
	private ImageView backButton;
	private RelativeLayout titlePanel;
	private ImageButton emoticonToggleButton;
	/**
	 * Read from EXTRA_ATTACHMENT in checkAttachmentExtra; when true, bindAttachmentPopup gives the
	 * audio and video actions an AttachmentActionListener instead of the recorder and camera
	 * listeners.
	 */
	private boolean hasAttachmentExtra;
	private FrameLayout messageViewFrame;
	private TextView messageTextView;
	private ImageView messageIcon;
	/**
	 * loadingInProgress and reloadPending are read and written only inside blocks synchronized on
	 * this activity, by requestLoad, finishLoad and reloadIfPending.
	 */
	private boolean loadingInProgress;
	private boolean reloadPending;
	/**
	 * listReady and notifyPending let notifyAdapter postpone an adapter refresh until
	 * setListReady(true) flushes it.
	 */
	private boolean listReady;
	private boolean notifyPending;
	/**
	 * Supplies the message that onProgressDone marks as sent once a transfer succeeds.
	 */
	private final LastMessageTracker lastMessageTracker = new LastMessageTracker(
			this);
	protected ImageButton optionsButton;
	private final MessageLoader messageLoader = new MessageLoader(this);
	/**
	 * Set by applyRotation when the EXIF orientation is not zero, then used once and cleared by
	 * rotateBitmap.
	 */
	private Matrix rotationMatrix = null;
	private Bitmap.CompressFormat photoFormat = Bitmap.CompressFormat.JPEG;
	protected Context context;
	/**
	 * Destination of the scaled image; loadCapturedImage gives it a new generated name under
	 * attachments/ on each call, and saveBitmap writes to it and sends it.
	 */
	private Uri tempImageUri;
	/**
	 * Wrapped by the PauseOnScrollListener in setupScrollListener; onDestroy detaches it and sets
	 * it to null.
	 */
	private LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(
			this);
	private ListView messagesList;
	protected List messageList;
	protected MessageSender messageSender;
	protected MessagesDatabase messagesDatabase;
	/**
	 * Checked in the request code 6 result: while it is true and the media is not yet scanned, the
	 * returned data is scanned instead of being sent straight away.
	 */
	private boolean pendingVideoCapture = false;
	protected ContactsSource contactsSource;

	/**
	 * These static helpers write extras under the keys this activity reads; EXTRA_FROM_PUSH is
	 * read in onNewIntent and EXTRA_ATTACHMENT in checkAttachmentExtra.
	 */
	public static void setAddressExtra(Intent intent, String address) {
		intent.putExtra("EXTRA_ADDRESS", address);
	}

	public static void setMessagesTypeExtra(Intent intent, int messagesType) {
		intent.putExtra("MESSAGES_TYPE", messagesType);
	}

	public static void setLoginExtra(Intent intent, String login) {
		intent.putExtra("EXTRA_LOGIN", login);
	}

	public static void setAttachmentExtra(Intent intent) {
		intent.putExtra("EXTRA_ATTACHMENT", true);
	}

	public static void setFromPushExtra(Intent intent, boolean fromPush) {
		intent.putExtra("EXTRA_FROM_PUSH", fromPush);
	}

	/**
	 * Takes a handler Message whose obj carries the message to append; a null obj leaves the list
	 * unchanged, and an obj of any other type throws ClassCastException.
	 */
	void addMessage(Message message) {
		SmsConfirmationParser msg = (SmsConfirmationParser) message.obj;
		if (msg != null) {
			getAdapter().addMessage(msg);
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		context = this;
		com.cyteria.flexiroam.util.ThemeHelper.applyTheme(this);
		initState();
		findViews();
		onNewIntent(getIntent());
		restoreState(savedInstanceState);
	}

	/**
	 * listReady starts true, so notifyAdapter refreshes at once until something calls
	 * setListReady(false).
	 */
	protected void initState() {
		messagesAdapter = createAdapter();
		handler = new MessageHandler(this);
		messageSender = new MessageSender();
		messageSender.setCallback(this);
		listReady = true;
		messagesDatabase = VippieApplication.getMessagesDatabase();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationHelper.register(getApplicationContext());
		VippieApplication.getInstance().getMessagingService().addListener(this);
		messagesDatabase.addListener(this);
		resumed = true;
		if (hasAddress()) {
			requestLoad();
		}
		updateSendButton();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("EXTRA_FROM_PUSH", false)) {
			VippieApplication.handlePushLaunch();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval;
		switch (keyCode) {
		case KeyEvent.KEYCODE_CALL:
			retval = true;
			break;
		default:
			retval = super.onKeyDown(keyCode, event);
			break;
		}
		return retval;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = null;
		// Menu info of another kind gives no adapter position, so the error is logged and no menu
		// is built.
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			Logger.error(e);
			return;
		}
		SmsConfirmationParser msg = ((MessageBase) getAdapter().getItem(
				info.position)).getMessage();
		menu.setHeaderTitle("Name");
		if (msg.getType() == SmsConfirmationParser.TYPE_SIP || msg.getType() == SmsConfirmationParser.TYPE_GROUP) {
			menu.add(Menu.NONE, 0, Menu.NONE, R.string.menu_call);
		}
		if (msg.isFailed()) {
			if (getMessagesType() == SmsConfirmationParser.TYPE_SIP) {
				menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_resend);
			}
		}
		// An attachment type of -1 marks a text-only message, the only kind copied to the clipboard.
		if (msg.getAttachmentType() == -1) {
			menu.add(Menu.NONE, 4, Menu.NONE, R.string.menu_copy_to_clipboard);
		}
		menu.add(Menu.NONE, 5, Menu.NONE, R.string.menu_copy_to_forward);
		menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_delete);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (info == null) {
			return super.onMenuItemSelected(featureId, item);
		}
		SmsConfirmationParser msg = ((MessageBase) getAdapter().getItem(
				info.position)).getMessage();
		switch (item.getItemId()) {
		case 0:
			Logger.info("MessagesActivity: ContextMenu: Call");
			callMessage(msg);
			return true;
		case 1:
			Logger.info("MessagesActivity: ContextMenu: Resend");
			resendMessage(msg);
			return true;
		case 4:
			Logger.info("MessagesActivity: ContextMenu: Delete");
			copyToClipboard(msg);
			return true;
		case 5:
			Logger.info("MessagesActivity: ContextMenu: Delete");
			forwardMessage(msg);
			return true;
		case 2:
			Logger.info("MessagesActivity: ContextMenu: Delete");
			deleteMessage(msg);
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	protected boolean hasAddress() {
		// True only for a non-null, non-empty address; sending, loading on resume and enabling the
		// send button all depend on it.
		return address != null && address.length() > 0;
	}

	protected MessagesAdapter getAdapter() {
		return this.messagesAdapter;
	}

	private void copyToClipboard(SmsConfirmationParser msg) {
		// Uses the text-only ClipboardManager and stores the body as converted by
		// MessageTextUtils.toClipboardText.
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(MessageTextUtils.toClipboardText(msg.getBody()));
	}

	@Override
	protected void onPause() {
		VippieApplication.getInstance().getMessagingService().removeListener(this);
		messagesDatabase.removeListener(this);
		super.onPause();
		resumed = false;
		NotificationHelper.unregister();
	}

	@Override
	protected void onDestroy() {
		Logger.info("MessagesActivity: onDestroy");
		dismissPopup();
		getListView().setOnScrollListener(null);
		this.scrollListener = null;
		VippieApplication.getInstance().getTransferManager().removeListener(this);
		super.onDestroy();
		ImageLoader.getInstance().stop();
	}

	protected void dismissPopup() {
		if (attachmentPopup != null && attachmentPopup.isShowing()) {
			attachmentPopup.dismiss();
		}
	}

	public static boolean isAnyResumed() {
		return resumed;
	}

	protected abstract void setTyping(boolean typing);

	protected int getLayoutId() {
		return R.layout.messages;
	}

	protected abstract int getMessagesType();

	/**
	 * Finds and wires every view. The list gets the adapter created in initState, the send
	 * button's state is bound to the input, and this activity joins the transfer manager's
	 * listeners (onDestroy leaves again). bottomBar is assigned twice and ends up holding
	 * main_panel. The setup calls come last because they use the views found above.
	 */
	protected void findViews() {
		this.messagesLayout = findViewById(R.id.messages_layout);
		bottomBar = (RelativeLayout) findViewById(R.id.messages_bottom_bar);
		titlePanelHelper = new TitlePanelHelper(
				findViewById(R.id.activity_title_panel_messages), this);
		messageInput = (DefocusableEditText) findViewById(R.id.edt_message_content);
		sendButton = (ImageButton) findViewById(R.id.btn_message_send);
		sendButton.setOnClickListener(this);
		attachButton = (ImageButton) findViewById(R.id.btn_message_add_att);
		attachButton.setOnClickListener(this);
		optionsButton = (ImageButton) findViewById(R.id.activity_title_messages_options);
		optionsButton.setOnClickListener(this);
		emoticonToggleButton = (ImageButton) findViewById(R.id.btn_message_toggle_emot_icons_picker);
		messagesList = (ListView) findViewById(android.R.id.list);
		messagesList.setAdapter(getAdapter());
		emoticonToggleButton.setOnClickListener(this);
		emoticonToggleButton.setVisibility(View.VISIBLE);
		messageTextView = (TextView) findViewById(R.id.messages_message);
		messageIcon = (ImageView) findViewById(R.id.messages_message_icon);
		messageIcon.setOnClickListener(this);
		messageViewFrame = (FrameLayout) findViewById(R.id.messages_message_view);
		emoticonsPicker = (HorizontalEmotIconsPicker) findViewById(R.id.emot_icons_picker);
		emoticonsPicker.setEmotIconPickedListener(this);
		emoticonToggleButton = (ImageButton) findViewById(R.id.btn_message_toggle_emot_icons_picker);
		emoticonToggleButton.setOnClickListener(this);
		emoticonToggleButton.setVisibility(View.VISIBLE);
		// Starts with the picker-on icon, matching a hidden picker.
		updateEmoticonToggle(false);
		bottomBar = (RelativeLayout) findViewById(R.id.main_panel);
		titlePanel = (RelativeLayout) findViewById(R.id.activity_title_panel_messages);
		this.backButton = (ImageView) findViewById(R.id.title_back_btn);
		this.backButton.setOnClickListener(new BackButtonListener(this));
		sendButtonState = new ButtonStateManager(sendButton);
		sendButtonState.bindInput(messageInput);
		attachButtonState = new ButtonStateManager(attachButton);
		this.contactsSource = getContactsSource();
		VippieApplication.getInstance().getTransferManager().addListener(this);
		registerForContextMenu(getListView());
		setupScrollListener();
		setupFocusListener();
		setupEditorActionListener();
		setupTouchListeners();
		setupLayoutListener();
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			if (checkConnection()) {
				if (hasAddress() && !"".equals(address)) {
					sendTextMessage(getMessageText());
					clearInput();
				}
			}
		} else if (v == attachButton) {
			showAttachmentPopup(this, attachButton);
		} else if (v == emoticonToggleButton) {
			setEmoticonsVisible(!isEmoticonsVisible());
		} else if (v == messageIcon) {
			messageInput.requestFocus();
			// simulate a tap so the soft keyboard opens on the input
			messageInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock
					.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0));
			messageInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock
					.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_UP, 0.0f, 0.0f, 0));
		}
	}

	private void setupTouchListeners() {
		// Each view gets its own MessageTouchListener instance from createTouchListener, which
		// subclasses may override.
		getListView().setOnTouchListener(createTouchListener());
		titlePanel.setOnTouchListener(createTouchListener());
		optionsButton.setOnTouchListener(createTouchListener());
	}

	private void clearInput() {
		this.messageInput.setText("");
	}

	protected View.OnTouchListener createTouchListener() {
		return new MessageTouchListener(this);
	}

	@Override
	public void onBackPressed() {
		if (isEmoticonsVisible()) {
			setEmoticonsVisible(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onLoadRequested(int limit) {
		requestLoad();
	}

	@Override
	public void onMessageUpdated(SmsConfirmationParser msg) {
		Message message = handler.obtainMessage(1, msg);
		handler.sendMessage(message);
	}

	protected void updateSendButton() {
		// Enables or disables the send button according to whether an address is known, passing
		// the contacts source state, and refreshes the title in both cases.
		if (hasAddress()) {
			sendButtonState.enable(contactsSource.getState());
		} else {
			sendButtonState.disable(contactsSource.getState());
		}
		titlePanelHelper.setTitle(getDisplayTitle());

	}

	private void setupScrollListener() {
		// PauseOnScrollListener pauses image loading during scroll and during fling (both flags
		// true) and forwards scroll events to scrollListener.
		getListView().setOnScrollListener(
				new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this.scrollListener));
	}

	protected void handleForwardIntent(Intent intent) {
		// Handles two kinds of input. A forward from forwardMessage carries the text or path plus
		// an attachment type (default -1, sent as text). Otherwise an EXTRA_STREAM URI is loaded
		// as an image through loadCapturedImage.
		String textToForward = intent
				.getStringExtra("extra_stream_forward");
		if (!StringUtils.isEmpty(textToForward)) {
			Logger.info("BaseMessageActivity + send forward message");
			int type = intent
					.getIntExtra(
							"extra_stream_attachment_type",
							-1);
			sendByType(type, textToForward);
		} else {
			Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (uri != null) {
				String fileName = getPathFromUri(uri);
				// A stream that gives no file path is read through its own URI.
				attachmentUri = StringUtils.isEmpty(fileName) ? uri : Uri.parse(ensureFileScheme(fileName));
				// As a last fallback, the intent's data URI is used when the chosen URI renders as
				// an empty string.
				if (StringUtils.isEmpty(attachmentUri.toString())) {
					attachmentUri = intent.getData();
				}
				Logger.info("Messages attachment path: "
						+ attachmentUri.getPath());
				loadCapturedImage();
			}
		}
	}

	/**
	 * Fits the image within 1024 on the long side and 768 on the short side by taking the smaller
	 * of the two ratios, and scales only when that ratio is below 1. For example, 2000x1000 gives
	 * 0.512 and 0.768, so it becomes 1024x512; 800x500 gives 1.28 and 1.536 and keeps its size.
	 */
	private void scaleAndSave(Bitmap bitmap) {
		float ratio = 1.0f;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Log.d("TEST", "Width: " + width + "Height: " + height);
		float longSideRatio = 0.0f;
		float shortSideRatio = 0.0f;

		if (width > height) {
			longSideRatio = (float) 1024 / width;
			shortSideRatio = (float) 768 / height;
		} else {
			longSideRatio = (float) 1024 / height;
			shortSideRatio = (float) 768 / width;
		}

		Log.d("TEST", "RatioX: " + longSideRatio + "RatioY: " + shortSideRatio);
		if (longSideRatio > shortSideRatio) {
			if (shortSideRatio < ratio) {
				width = (int) (width * shortSideRatio);
				height = (int) (height * shortSideRatio);
			}
		} else if (shortSideRatio > longSideRatio) {
			if (longSideRatio < ratio) {
				width = (int) (width * longSideRatio);
				height = (int) (height * longSideRatio);
			}
		}

		Log.d("TEST", "Width: " + width + "Height: " + height);
		Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
		saveBitmap(resized);
	}

	/**
	 * Writes the bitmap at JPEG quality 100 to tempImageUri and sends that file through
	 * onCropResult. The stream is closed in finally even when opening or compressing fails. The
	 * preview is posted in every case, and the camera's temporary tmp_sms_img.jpg is deleted
	 * afterwards.
	 */
	private void saveBitmap(Bitmap bitmap) {
		if (tempImageUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = getContentResolver().openOutputStream(
						tempImageUri);
				if (outputStream != null) {
					bitmap.compress(photoFormat, 100, outputStream);
				}
			} catch (IOException ex) {
				Logger.error("Cannot open file: " + tempImageUri, ex);
			} finally {
				com.android.camera.Util.closeSilently(outputStream);
			}
			onCropResult(tempImageUri);
		}
		handler.post(new ImagePreviewRunnable(this, bitmap));
		StorageUtils.deleteFile(StorageUtils.getRootPath() + "tmp_sms_img.jpg");
	}

	/**
	 * Type codes are shared with resendMessage, forwardMessage and handleForwardIntent: 0 image, 1
	 * video, 2 audio, 3 location (the text is the encoded location), and any other value, such as
	 * -1, sends plain text.
	 */
	private void sendByType(int type, String textToForward) {
		switch (type) {
		case 1:
			sendAttachmentMessage(
					Uri.fromFile(new File(textToForward)).getPath(),
					MessageType.VIDEO_MESSAGE);
			break;
		case 3:
			sendTypedMessage(textToForward, MessageType.LOCATION_MESSAGE);
			break;
		case 2:
			sendAttachmentMessage(
					Uri.fromFile(new File(textToForward)).getPath(),
					MessageType.AUDIO_MESSAGE);
			break;
		case 0:
			sendAttachmentMessage(
					Uri.fromFile(new File(textToForward)).getPath(),
					MessageType.IMAGE_MESSAGE);
			break;
		default:
			sendTextMessage(textToForward);
		}
	}

	public abstract MessageTransport getTransport();

	public abstract ContactsSource getContactsSource();

	public abstract MessagesAdapter createAdapter();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("saved_emot_state", isEmoticonsVisible());
		outState.putString("saved_msg", getMessageText());
	}

	/**
	 * A null bundle (a fresh launch) restores nothing, and an empty draft is not written back to
	 * the input.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.getBoolean("saved_emot_state", false)) {
				setEmoticonsVisible(true);
			}
			String text = savedInstanceState.getString("saved_msg");
			if (!StringUtils.isEmpty(text)) {
				messageInput.setText(text);
			}
		}
	}

	private void setupLayoutListener() {
		this.messagesLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(this));
	}

	/**
	 * Builds a new full-width popup bars_height tall on each call and stores it in attachmentPopup
	 * for later dismissal. Its y offset is the bottom of the title panel in screen coordinates, so
	 * it opens just below the title bar.
	 */
	protected void showAttachmentPopup(Context context, ImageView button) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.messages_attachment_popup, null);
		attachmentPopup = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,
				getResources()
						.getDimensionPixelOffset(R.dimen.bars_height));
		bindAttachmentPopup(context, attachmentPopup, layout);
		configurePopup(attachmentPopup);
		attachmentPopup
				.setTouchInterceptor(new PopupTouchInterceptor(this));
		attachmentPopup.setOnDismissListener(createDismissListener());
		Rect r = new Rect();
		titlePanel.getGlobalVisibleRect(r);
		int y = r.bottom;
		Logger.info("Contacts: clicked at x,y: 0 , " + y);
		attachmentPopup.showAtLocation(button, Gravity.NO_GRAVITY, 0, y);
	}

	/**
	 * Unlike dismissPopup this does no null or showing check, so showAttachmentPopup must have run
	 * first.
	 */
	protected void dismissAttachmentPopup() {
		attachmentPopup.dismiss();
	}

	/**
	 * A null intent is ignored; when EXTRA_ATTACHMENT is true, the attachment step is queued
	 * rather than run immediately.
	 */
	protected void checkAttachmentExtra(Intent intent) {
		if (intent != null) {
			this.hasAttachmentExtra = intent
					.getBooleanExtra("EXTRA_ATTACHMENT", false);
			if (hasAttachmentExtra) {
				scheduleAttachment();
			}
		}
	}

	private void scheduleAttachment() {
		// Queues ShowAttachmentRunnable on the layout's UI message queue instead of running it
		// inline during the current call.
		this.messagesLayout.post(new ShowAttachmentRunnable(this));
	}

	/**
	 * The map button and its spacer are always shown. Gallery, photo and map get their own
	 * listeners, while audio and video switch to a shared AttachmentActionListener when
	 * hasAttachmentExtra is set.
	 */
	private void bindAttachmentPopup(Context context, PopupWindow popup,
			View container) {
		ImageView galleryAction = (ImageView) container
				.findViewById(R.id.messages_attachment_gallery);
		ImageView audioAction = (ImageView) container
				.findViewById(R.id.messages_attachment_record_audio);
		ImageView photoAction = (ImageView) container
				.findViewById(R.id.messages_attachment_photo);
		ImageView videoAction = (ImageView) container
				.findViewById(R.id.messages_attachment_record_video);
		ImageButton mapButton = (ImageButton) container
				.findViewById(R.id.messages_attachment_send_locations);
		View mapSpacer = container
				.findViewById(R.id.messages_attachment_send_locations_spacer);
		setPairVisibility(mapButton, mapSpacer, View.VISIBLE);
		mapButton.setOnClickListener(new OpenMapClickListener(this));
		galleryAction.setOnClickListener(new PickFileClickListener(this));
		if (!hasAttachmentExtra) {
			audioAction
					.setOnClickListener(new RecordAudioClickListener(this));
			videoAction
					.setOnClickListener(new CaptureVideoClickListener(this));
		} else {
			AttachmentActionListener listener = new AttachmentActionListener(
					this);
			audioAction.setOnClickListener(listener);
			videoAction.setOnClickListener(listener);
		}
		photoAction.setOnClickListener(new CapturePhotoClickListener(this));
	}

	private void setPairVisibility(ImageButton button, View spacer,
			int visibility) {
		button.setVisibility(visibility);
		spacer.setVisibility(visibility);
	}

	/**
	 * Makes the popup focusable and outside-touchable; setting a background drawable is what lets
	 * taps outside it, and back presses, dismiss a PopupWindow on older platform versions.
	 */
	protected void configurePopup(PopupWindow popup) {
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setAnimationStyle(R.style.attachments_animation);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
	}

	protected PopupWindow.OnDismissListener createDismissListener() {
		return new PopupDismissListener(this);
	}

	private void setEmoticonsVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden picker takes no layout space; the toggle icon
		// is updated to match.
		emoticonsPicker.setVisibility(visible ? View.VISIBLE : View.GONE);
		updateEmoticonToggle(visible);
	}

	private void updateEmoticonToggle(boolean emoticonsVisible) {
		int res = emoticonsVisible ? R.drawable.ic_emot_picker_off
				: R.drawable.ic_emot_picker_on;
		emoticonToggleButton.setImageResource(res);
	}

	/**
	 * Zero means no message, which hides both the frame and the text; any other value is shown as
	 * a string resource.
	 */
	protected void showMessageRes(int messageRes) {
		if (messageRes == 0) {
			setMessageFrameVisible(false);
			messageTextView.setVisibility(View.GONE);
		} else {
			setMessageFrameVisible(true);
			messageTextView.setVisibility(View.VISIBLE);
			messageTextView.setText(messageRes);
		}
	}

	protected void showMessage(String message) {
		// A null message hides the frame and text, and setText(null) also clears the old text.
		if (message == null) {
			setMessageFrameVisible(false);
			messageTextView.setVisibility(View.GONE);
		} else {
			setMessageFrameVisible(true);
			messageTextView.setVisibility(View.VISIBLE);
		}
		messageTextView.setText(message);
	}

	protected void setMessageFrameVisible(boolean visible) {
		if (visible) {
			this.messageViewFrame.setVisibility(View.VISIBLE);
		} else {
			this.messageViewFrame.setVisibility(View.GONE);
		}
	}

	protected void setListVisibility(int visibility) {
		getListView().setVisibility(visibility);
	}

	/**
	 * position is an adapter index; the list only has child views for visible rows, so the child
	 * is taken at position - first. For example, first 10 and position 12 gives child 2. A
	 * completed transfer triggers a full adapter refresh, while partial progress only updates that
	 * row's progress bar. Rows outside the visible range are not touched.
	 */
	void updateProgress(int position, int progressVal) {
		int first = getListView().getFirstVisiblePosition();
		int last = getListView().getLastVisiblePosition();
		Logger.info(String
				.format(
						"first visible pos %d,  last %d, index %d, progressVal: %d",
						first, last, position, progressVal));
		if ((first <= position) && (last >= position)) {
			Logger.info("zzz w zakresie!");
			if (progressVal == AttachmentUtils.PROGRESS_COMPLETE.intValue()) {
				messagesAdapter.notifyDataSetChanged();
			} else {
				View v = getListView().getChildAt(position - first);
				MessageViewHolder holder = ((MessageViewHolder) v
						.getTag());
				holder.attachmentProgress.setVisibility(View.VISIBLE);
				holder.attachmentProgress.setProgress(progressVal);
			}
		} else {
			Logger.info("zzz poza zakresem");
		}
	}

	@Override
	public void onEmoticonPicked(EmoticonItem emoticonItem) {
		Logger.debug("MessagesActivity onEmotIconPicked: " + emoticonItem);
		int start = messageInput.getSelectionStart();
		int end = messageInput.getSelectionEnd();
		String text = emoticonItem.getText() + " ";
		messageInput.getText().replace(Math.min(start, end),
				Math.max(start, end), text, 0, text.length());
	}

	private boolean isEmoticonsVisible() {
		return emoticonsPicker.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (attachmentPopup != null) {
			attachmentPopup.dismiss();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (resultCode == RESULT_OK) {
			String filePath;
			Uri uri;
			switch (requestCode) {
			case 8:
				Bundle extras = intent.getExtras();
				List markers = (List) extras
						.get("intent_markers");
				float zoom = extras.getFloat("intent_zoom");
				JSONArray array = GeolocationService.toJsonArray(markers, zoom);
				sendLocation(array);
				break;
			case 3:
				// gallery
				uri = intent.getData();
				String path = uri.toString();
				if (!path
						.startsWith("content://com.android.providers.media.documents")
						&& !path.startsWith("content://com.google.android.apps.photos.content")) {
					filePath = getPathFromUri(uri);
					if (StringUtils.isEmpty(filePath)) {
						showWrongProvider();
						break;
					}
					filePath = ensureFileScheme(filePath);
				} else {
					filePath = uri.toString();
				}
				attachmentUri = Uri.parse(filePath);
				if (StringUtils.isEmpty(attachmentUri.toString())) {
					attachmentUri = intent.getData();
				}
				Logger.info("Messages attachment path: "
						+ attachmentUri.getPath());
				loadCapturedImage();
				break;
			case 2:
				// The camera wrote to the attachmentUri set in captureImage, so the returned
				// intent is not read here.
				loadCapturedImage();
				break;
			case 0:
				// The recorder returns the saved file path in the "path" extra.
				filePath = intent.getStringExtra("path");
				Logger.info("Message activity result code: " + requestCode
						+ "data: " + filePath);
				sendAttachmentMessage(filePath, MessageType.AUDIO_MESSAGE);
				break;
			case 5:
				// On devices matched by DeviceInfo.isNexusLine, the output URI passed in
				// captureVideo is used when it exists; otherwise the path is looked up from the
				// returned data URI, and an empty path shows an error toast.
				if (DeviceInfo.isNexusLine() && (videoUri != null)) {
					filePath = videoUri.getPath();
				} else {
					uri = intent.getData();
					filePath = getPathFromUri(uri);
				}
				Logger.info("BaseMessage activity result code: " + requestCode
						+ "data: " + filePath);
				if (!StringUtils.isEmpty(filePath)) {
					sendAttachmentMessage(filePath, MessageType.VIDEO_MESSAGE);
				} else {
					showToast("Error getting attachment path");
				}
				break;
			case 6:
				uri = intent.getData();
				if (pendingVideoCapture && !VippieApplication.getInstance().isMediaScanned()) {
					this.scanAttachment(intent);
					break;
				}
				onCropResult(uri);
				break;
			default:
				// When the contacts source consumes the result, the screen refreshes and returns
				// without calling the superclass.
				if (contactsSource.handleActivityResult(requestCode, resultCode, intent)) {
					refresh();
					return;
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	private void scanAttachment(Intent data) {
		// A null intent is ignored; the scanner is kept in a field and reports through
		// FileScanCallback with the original data.
		if (data != null) {
			fileScanner = new FileScanner(this, new FileScanCallback(this, data));
			fileScanner.scan(data);
		}
	}

	private String ensureFileScheme(String filePath) {
		if (!filePath.startsWith("file://"))
			filePath = "file://" + filePath;
		return filePath;
	}

	/**
	 * Sends the URI's path as an image message; subclasses may override this to handle the image
	 * differently.
	 */
	protected void onCropResult(Uri uri) {
		Logger.info("ChatMessageActivity: On crop from camera result");
		sendAttachmentMessage(uri.getPath(), MessageType.IMAGE_MESSAGE);
	}

	/**
	 * The display name is the preferred load key; without one, the raw address is formatted for
	 * this screen's type. If neither exists, nothing is loaded.
	 */
	protected void loadMessages(boolean scrollToTheEnd) {
		if (!StringUtils.isEmpty(getDisplayName())) {
			this.messageLoader.load(getDisplayName(), scrollToTheEnd);
		} else if (this.address != null) {
			this.messageLoader.load(buildAddress(address), scrollToTheEnd);
		}
	}

	/**
	 * A row built from the message decides the kind. A playable row is an attachment whose path,
	 * or whose body for a location (type 3), is sent again with its type. A text message keeps
	 * type -1 and is sent again as text.
	 */
	private void resendMessage(SmsConfirmationParser msg) {
		MessageRow messageRow = RowFactory
				.createRow(msg,
						new MessageListConfig(this, handler, getAdapter()));
		int attachmentType = -1;
		String filePath = null;
		if (messageRow.isPlayable()) {
			AttachmentMessageRow row = (AttachmentMessageRow) messageRow;
			attachmentType = row.getAttachmentType();
			filePath = (row.getAttachmentType() == 3) ? row
					.getMessage().getBody() : row.getFile()
					.getPath();
		} else {
			filePath = msg.getBody();
		}
		sendByType(attachmentType, filePath);
	}

	/**
	 * Deletes by message type and database id and then reloads; on any exception the error is
	 * logged and no reload happens.
	 */
	private void deleteMessage(SmsConfirmationParser msg) {
		long dbId = msg.getId();
		try {
			VippieApplication.getMessagesDatabase().delete(msg.getType(), dbId);
			requestLoad();
		} catch (Exception ex) {
			Logger.error(ex);
		}
	}

	/**
	 * Opens Main with ACTION_SEND and the extras handleForwardIntent reads: the path, encoded
	 * location or text, plus the attachment type, where -1 means text.
	 */
	private void forwardMessage(SmsConfirmationParser msg) {
		Intent forwardIntent = new Intent(this, com.cyteria.flexiroam.Main.class);
		forwardIntent.setAction(Intent.ACTION_SEND);
		MessageRow messageRow = RowFactory
				.createRow(msg,
						new MessageListConfig(this, handler, getAdapter()));
		if (messageRow.isPlayable()) {
			AttachmentMessageRow row = (AttachmentMessageRow) messageRow;
			forwardIntent.putExtra(
					"extra_stream_forward",
					(row.getAttachmentType() == 3) ? row
							.getMessage().getBody() : row.getFile()
							.getPath());
			forwardIntent
					.putExtra(
							"extra_stream_attachment_type",
							row.getAttachmentType());
		} else {
			forwardIntent.putExtra(
					"extra_stream_forward",
					msg.getBody());
			forwardIntent.putExtra(
					"extra_stream_attachment_type", -1);
		}
		startActivity(forwardIntent);
	}

	/**
	 * The loading text is shown only for loads that scroll to the end; the query runs on a new
	 * MessagesLoadThread, off the UI thread.
	 */
	void startLoadingMessages(int start, String address,
			boolean scrollToTheEnd) {
		if (scrollToTheEnd) {
			showMessageRes(R.string.msg_loading);
		}
		new MessagesLoadThread(this, start, address).start();
	}

	/**
	 * Becoming ready flushes a refresh that notifyAdapter deferred while the list was not ready.
	 */
	synchronized void setListReady(boolean ready) {
		listReady = ready;
		if (ready && notifyPending) {
			notifyAdapter(false);
		}
	}

	/**
	 * Coalesces load requests. The first starts a load; any request made while it runs only sets
	 * reloadPending, so several requests during one load lead to one more load. That extra load
	 * starts only through reloadIfPending, and only after finishLoad has cleared
	 * loadingInProgress, since otherwise requestLoad just sets the flag again.
	 */
	private void requestLoad() {
		synchronized (this) {
			if (loadingInProgress) {
				reloadPending = true;
			} else {
				loadingInProgress = true;
				reloadPending = false;
				loadMessages(false);
			}
		}
	}

	void finishLoad() {
		synchronized (this) {
			loadingInProgress = false;
		}
	}

	void reloadIfPending() {
		synchronized (this) {
			if (reloadPending) {
				requestLoad();
			}
		}
	}

	/**
	 * Passing true refreshes even when the list is not ready; otherwise the refresh waits as
	 * notifyPending until setListReady(true).
	 */
	final synchronized void notifyAdapter(boolean immediately) {
		if (immediately || listReady) {
			notifyPending = false;
			getAdapter().notifyDataSetChanged();
		} else {
			notifyPending = true;
		}
	}

	/**
	 * messageList must be non-null and hold SmsConfirmationParser items. Only incoming, unread
	 * messages are changed, and each one is written back to the database separately.
	 */
	void markMessagesRead() {
		for (SmsConfirmationParser msg : (List<SmsConfirmationParser>) messageList) {
			if ((msg.getDirection() == SmsConfirmationParser.DIRECTION_IN) && (!msg.isRead())) {
				msg.setRead(true);
				messagesDatabase.update(msg);
			}
		}
	}

	/**
	 * TYPE_SIP addresses are formatted with the "sip" scheme and type 1 with "xmpp"; any other
	 * type returns the address unchanged.
	 */
	private String buildAddress(String address) {
		switch (getMessagesType()) {
		case SmsConfirmationParser.TYPE_SIP:
			address = AddressFormatter.format("sip", address);
			break;
		case 1:
			address = AddressFormatter.format("xmpp", address);
			break;
		}
		return address;
	}

	public abstract String getDomain();

	protected String getMessageText() {
		return this.messageInput.getText().toString();
	}

	protected final void showToast(String message) {
		Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each send method wraps its content with this screen's SIP URI and message type and passes it
	 * to messageSender with the subclass's transport; sendForwardMessage also attaches a tag and
	 * uses sendForward.
	 */
	protected void sendTextMessage(String text) {
		messageSender.send(new BaseMessage(text, getSipUri(),
				MessageType.ON_NET_TEXT_MESSAGE, getMessagesType()), getTransport());
	}

	protected void sendTypedMessage(String text, MessageType messageType) {
		messageSender.send(new BaseMessage(text, getSipUri(), messageType,
				getMessagesType()), getTransport());
	}

	protected void sendAttachmentMessage(String path, MessageType messageType) {
		messageSender.send(new AttachmentMessage(path, getSipUri(),
				messageType, getMessagesType()), getTransport());
	}

	protected void sendForwardMessage(String text, String tag) {
		messageSender.sendForward(new BaseMessage(text, getSipUri(),
				MessageType.ON_NET_TEXT_MESSAGE, getMessagesType(), tag),
				getTransport());
	}

	protected abstract void refresh();

	protected abstract SipUri getSipUri();

	protected abstract String getDisplayName();

	protected abstract String getDisplayTitle();

	/**
	 * When encoding fails, a warning is logged and no location message is sent.
	 */
	private void sendLocation(JSONArray array) {
		try {
			sendTypedMessage(GeolocationService.encode(array),
					MessageType.LOCATION_MESSAGE);
		} catch (UnsupportedEncodingException e) {
			Logger.warn("BaseMessageActivity cannot encode JSON location to base64");
		}
	}

	private void setupFocusListener() {
		messageInput.setOnFocusChangeListener(new MessageFocusListener(this));
	}

	private void setupEditorActionListener() {
		messageInput
				.setOnEditorActionListener(new EditorActionListener(this));
	}

	/**
	 * setTyping is called only on a change, when input first appears or when it becomes empty, so
	 * repeated keystrokes do not send it again.
	 */
	final void updateTypingState(boolean hasInput) {
		if ((!isTyping) && (hasInput)) {
			Logger.info("MessagesActivity: start typing");
			isTyping = true;
			setTyping(true);
		} else if ((isTyping) && (!hasInput)) {
			Logger.info("MessagesActivity: stop typing");
			isTyping = false;
			setTyping(false);
		}
	}

	protected abstract void refreshAttachments();

	protected void callMessage(SmsConfirmationParser msg) {
		callAddress(msg.getAddress());
	}

	/**
	 * Needs a domain and a non-empty address. Addresses starting with "int" use the two-argument
	 * startCall and all others pass true; the SipUri is released once the call has been started.
	 */
	private void callAddress(String address) {
		if ((getDomain() != null) && (!StringUtils.isEmpty(address))) {
			SipUri uri = SipUri.create(address, getDomain(), "", "");
			if (address.startsWith("int"))
				VippieApplication.startCall(this, uri);
			else {
				VippieApplication.startCall(this, uri, true);
			}
			uri.release();
		}
	}

	/**
	 * Same rules as callAddress, except that addresses not starting with "int" pass the caller's
	 * which value to startCall.
	 */
	protected void callAddressWithType(String address, int which) {
		if ((getDomain() != null) && (!StringUtils.isEmpty(address))) {
			SipUri uri = SipUri.create(address, getDomain(), "", "");
			if (address.startsWith("int"))
				VippieApplication.startCall(this, uri);
			else {
				VippieApplication.startCall(this, uri, which);
			}
			uri.release();
		}
	}

	/**
	 * Reads the MediaStore DATA column for the URI. Any failure, such as a null cursor, a missing
	 * column or no rows, is logged and returns "", and a null column value is returned as null.
	 * stopManagingCursor hands the cursor back so the close in finally is the only one.
	 */
	public String getPathFromUri(Uri uri) {
		String path = "";
		Cursor cursor = null;
		try {
			Logger.info("MessagesActivity: checking attachment path: " + uri);
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			cursor = managedQuery(uri, filePathColumn, null, null, null);
			stopManagingCursor(cursor);
			int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
			cursor.moveToFirst();
			path = cursor.getString(columnIndex);
			Logger.info("MessagesActivity: checking attachment path resutl : "
					+ path);
		} catch (Exception e) {
			Logger.error("MessagesActivity: error obtaining attachment path ",
					e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * The camera is asked to write to tmp_sms_img.jpg through an AttachmentProvider URI, which
	 * result code 2 then loads; if no camera app exists, only the stack trace is printed.
	 */
	void captureImage() {
		Intent takePictureIntent = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		attachmentUri = AttachmentProvider.getUri(new File(StorageUtils.getRootPath(),
				"tmp_sms_img.jpg"));
		takePictureIntent.putExtra("output", attachmentUri);
		try {
			startActivityForResult(takePictureIntent, 2);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the recorder with a 30 duration limit and a generated .3gp path under attachments/;
	 * result code 0 returns the final path.
	 */
	void recordAudio() {
		Intent intent = new Intent(getApplicationContext(),
				AudioRecordActivity.class);
		intent.putExtra("durationLimit", 30);
		String savePath = Uri.fromFile(
				new File(StorageUtils.getPath("attachments/"),
						AttachmentUtils.generateFileName() + ".3gp"))
				.getPath();
		intent.putExtra("fileSavePath", savePath);
		startActivityForResult(intent, 0);
	}

	/**
	 * Set only in the DeviceInfo.isNexusLine branch of captureVideo, and read in the request code
	 * 5 result.
	 */
	private Uri videoUri;

	void captureVideo() {
		Intent takeVideoIntent = new Intent("android.media.action.VIDEO_CAPTURE");
		// On these devices an explicit output URI is passed; it may be null when createOutputUri
		// cannot build one, and the result handler then falls back to the returned data.
		if (DeviceInfo.isNexusLine()) {
			Logger.info("MessagesActivity: special case for google Nexus video capture");
			videoUri = createOutputUri(2);
			takeVideoIntent.putExtra("output", videoUri);
		}
		takeVideoIntent.putExtra("android.intent.extra.durationLimit", 10);
		startActivityForResult(takeVideoIntent, 5);
	}

	/**
	 * Requests garbage collection before decoding, creates a new tempImageUri, reads EXIF
	 * orientation before decoding so rotateBitmap can apply it, then scales and saves. If the
	 * image or bitmap cannot be obtained, nothing is sent.
	 */
	private void loadCapturedImage() {
		System.gc();
		this.tempImageUri = Uri.fromFile(new File(StorageUtils.getPath("attachments/"), AttachmentUtils.generateFileName() + ".jpg"));
		Bitmap sourceBitmap = null;
		com.android.camera.gallery.UriImage param = ImageManager.makeImageList(getContentResolver(), attachmentUri, 1).getImageForUri(attachmentUri);
		if (param != null) {
			applyRotation(param);
			sourceBitmap = param.fullSizeBitmap(786432, 786432);
		}
		if (sourceBitmap != null) {
			Bitmap rotatedBitmap = rotateBitmap(sourceBitmap);
			scaleAndSave(rotatedBitmap);
		}
	}

	/**
	 * Rotation uses the matrix once and clears it, so a later image without EXIF rotation is not
	 * turned by a matrix left over from this one.
	 */
	private Bitmap rotateBitmap(Bitmap sourceBitmap) {
		if (this.rotationMatrix != null) {
			sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(),
					this.rotationMatrix, true);
			this.rotationMatrix = null;
		}
		return sourceBitmap;
	}

	/**
	 * A zero orientation leaves the matrix untouched, so no rotation is applied to this image.
	 */
	private void applyRotation(com.android.camera.gallery.UriImage imageParam) {
		int degree = com.android.camera.Exif.getOrientation(imageParam.getExif());
		if (degree != 0) {
			this.rotationMatrix = new Matrix();
			this.rotationMatrix.postRotate(degree);
		}
	}

	/**
	 * Shows a chooser for any image type; the result comes back as request code 3.
	 */
	void pickFile() {
		Intent intent = new Intent();
		try {
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(
					Intent.createChooser(intent, "Complete action using"), 3);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The map returns the marker list in "intent_markers" and the zoom level in "intent_zoom"
	 * under request code 8.
	 */
	void openMap() {
		Intent mapIntent = new Intent(this, MapActivity.class);
		mapIntent.putExtra("intent_markers", true);
		startActivityForResult(mapIntent, 8);
	}

	/**
	 * Only type 2 gives a URI, a file named VID_ followed by a yyyyMMdd_HHmmss timestamp and .mp4
	 * in SMW_VIDEO under the public Movies folder. Any other type, or a folder that cannot be
	 * created, returns null.
	 */
	public Uri createOutputUri(int type) {
		Uri uri = null;
		if (Environment.getExternalStorageState() != null) {
			File fileDir = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
					"SMW_VIDEO");
			if (fileDir.exists() || fileDir.mkdirs()) {
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
						.format(new Date());
				File mediaFile = null;
				if (type == 2) {
					mediaFile = new File(fileDir.getPath() + File.separator
							+ "VID_" + timeStamp + ".mp4");
					uri = Uri.fromFile(mediaFile);
				}
			} else {
				Logger.info("MessageAttachment failed to create directory");
			}
		}
		return uri;
	}

	protected void showKeyboard() {
		try {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} catch (Exception e) {
			Logger.error("Problem showing keyboard, will not show", e);
		}
	}

	/**
	 * Being registered or having internet access is enough. Otherwise a NoConnectionRunnable is
	 * posted to handler and the caller gets false, which stops the send in onClick.
	 */
	protected boolean checkConnection() {
		if ((VippieApplication.getInstance().isRegistered())
				|| (VippieApplication.isInternetAvailable())) {
			return true;
		}
		handler.post(new NoConnectionRunnable(this));
		return false;
	}

	protected final RelativeLayout getTitlePanel() {
		return titlePanel;
	}

	@Override
	public void onSipInfo(SipUri uri, String info) {
	}

	@Override
	public void onProgressChanged(Long id, int progress) {
		MessagesAdapter adapter = getAdapter();
		int count = adapter.getCount();
		if (count > 0) {
			Logger.info("zzz onProgressChanged: adapterCount" + count);
			int pos = adapter.getPosition(id);
			runOnUiThread(new ProgressUpdateRunnable(this, pos, progress));
		}
	}

	@Override
	public void onProgressDone(boolean success) {
		SmsConfirmationParser msg = lastMessageTracker.getLast();
		if ((msg != null) && (success)) {
			msg.setSent(true);
			msg.setDate(Calendar.getInstance().getTime());
			messagesDatabase.update(msg);
			requestLoad();
		}
	}

	private void showWrongProvider() {
		Toast.makeText(this.context,
				getString(R.string.wrong_image_provider), Toast.LENGTH_SHORT)
				.show();
	}
}
