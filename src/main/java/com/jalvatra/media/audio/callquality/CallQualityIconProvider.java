/*
 * Contract for supplying call-quality and encryption icons, clearing quality data, and reporting
 * whether quality data is present.
 */
package com.jalvatra.media.audio.callquality;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface CallQualityIconProvider {

	public abstract Drawable getQualityIcon(Context context);

	public abstract void reset();

	public abstract Drawable getEncryptionIcon(Context context);
	
	public abstract boolean hasQualityData();

}
