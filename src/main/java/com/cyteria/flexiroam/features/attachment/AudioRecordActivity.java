package com.cyteria.flexiroam.features.attachment;

import android.app.Activity;

/**
 * Records an audio message (extras durationLimit, fileSavePath) and returns its "path".
 */
public class AudioRecordActivity extends Activity {
}
