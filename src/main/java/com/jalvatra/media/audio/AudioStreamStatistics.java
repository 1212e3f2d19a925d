package com.jalvatra.media.audio;

/**
 * The audio engine's statistics report of one call, as the engine writes it.
 */
public class AudioStreamStatistics {

	private final String report;

	public AudioStreamStatistics(String report) {
		this.report = report;
	}

	@Override
	public String toString() {
		// The engine's text unchanged.
		return report;
	}
}
