package com.cyteria.flexiroam.push;

import android.app.Activity;

/**
 * The screen of a push notification.
 */
public class PushNotificationActivity extends Activity {
}
