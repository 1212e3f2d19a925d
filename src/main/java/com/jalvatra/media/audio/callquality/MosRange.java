package com.jalvatra.media.audio.callquality;

/**
 * A closed MOS interval and the icon shown for a score inside it.
 */
class MosRange {

	final float min;
	final float max;
	final int iconResId;

	MosRange(float min, float max, int iconResId) {
		this.min = min;
		this.max = max;
		this.iconResId = iconResId;
	}

	boolean matches(MosValue value) {
		// Both ends are inclusive, so 3.5 matches both a 3.0 to 3.5 range and a 3.5 to 4.0 range.
		return value.getMos() >= min && value.getMos() <= max;
	}
}
