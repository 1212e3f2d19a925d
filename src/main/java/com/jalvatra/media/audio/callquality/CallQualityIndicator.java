/*
 * Turns a textual call report into icons. parseReport scans each line for a MOS score, which it
 * stores through setMos, and for the SRTP state. getQualityIcon maps the stored score to a
 * drawable through a static list of MOS ranges. getEncryptionIcon picks the encrypted or
 * unencrypted drawable from the SRTP flag. reset clears only the availability flag, so the last
 * stored score still selects an icon.
 */
package com.jalvatra.media.audio.callquality;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.cyteria.flexiroam.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CallQualityIndicator implements CallQualityIconProvider {
	
	private static final List ranges = new ArrayList();
	
	static {
		initRanges();
	}
	
	/**
	 * Ranges are tried in this order and the first match wins, so a score at the shared boundary
	 * 3.1 goes to whichever listed range accepts it first.
	 */
	private static void initRanges() {
		MosRange poorRange = new MosRange(0.0f, 3.1f, R.drawable.ic_call_quality_mos_poor);
		MosRange excellentRange = new MosRange(3.1f, 4.5f, R.drawable.ic_call_quality_mos_very_good);
		
		ranges.add(poorRange);
		ranges.add(excellentRange);
	}
	
	private MosValue mosValue;
	private boolean mosAvailable;
	private boolean srtpActive;

	@Override
	public Drawable getQualityIcon(Context context) {
		Drawable drawable = null;
		MosRange range = findMatchingRange();
		if(range != null) {
			drawable = context.getResources().getDrawable(range.iconResId);
		}
		return drawable;
	}

	@Override
	public Drawable getEncryptionIcon(Context context) {
		Resources res = context.getResources();
		return isSrtpActive() ? res.getDrawable(R.drawable.call_encrypted) : res.getDrawable(R.drawable.call_unencrypted);
	}
	
	private MosRange findMatchingRange() {
		MosRange matchingRange = null;
		// With no score stored yet, no range is checked and getQualityIcon returns null.
		if(mosValue != null) {
			Iterator iterator = ranges.iterator();
			while (iterator.hasNext()) {
				MosRange range = (MosRange) iterator.next();
				if(mosValue.matchesRange(range)) {
					matchingRange = range;
					break;
				}
			}
		}
		return matchingRange;
	}

	@Override
	public void reset() {
		mosAvailable = false;
	}
	
	@Override
	public boolean hasQualityData() {
		return mosAvailable;
	}
	
	public void setMos(float mos) {
		mosValue = new MosValue(mos);
		// A score within 0.001 of zero counts as no data; for example, 0.0005 gives false. The
		// score is still stored, so icon lookup uses it anyway.
		mosAvailable = !approxEquals(mos, 0f);
	}
	
	private boolean approxEquals(float value0, float value1) {
		float epsilon = 0.001f;
		return Math.abs(value0 - value1) < epsilon;
	}
	
	public void parseReport(String srtpReport) {
		String[] lines = srtpReport.split("[\r\n]+");
		for (String line : lines) {
			if(line.contains("MOS")) {
				// Everything after the first '=' is parsed, so "MOS=4.2" gives 4.2. If the line
				// has no '=', the whole line is parsed, and parseFloat throws
				// NumberFormatException, which ends the parse.
				float mos = Float.parseFloat(line.substring(line.indexOf("=") + 1));
				setMos(mos);
			}
			// The last line that mentions SRTP decides the flag. Lines without SRTP leave it
			// unchanged, and a line mentioning both MOS and SRTP updates both.
			if(line.contains("SRTP")) {
				if(line.contains("Active")) {
					srtpActive = true;
				} else {
					srtpActive = false;
				}
			}
		}
	}

	public boolean isSrtpActive() {
		return srtpActive;
	}
}
