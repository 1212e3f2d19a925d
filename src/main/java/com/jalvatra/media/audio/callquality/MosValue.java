/*
 * Holds one MOS score and leaves the range test to MosRange.matches.
 */
package com.jalvatra.media.audio.callquality;

class MosValue {

	private float mos;

	public MosValue(float mos) {
		this.mos = mos;
	}
	
	public boolean matchesRange(MosRange range) {
		return range.matches(this);
	}

	public float getMos() {
		return mos;
	}
}
