/*
 * Exposes a single process-wide audio backend whose public instance methods each forward to a
 * static native method of this class, returning the native int status or value unchanged.
 * getInstance creates the instance lazily while holding the class lock, and setContext only stores
 * the Android context it is given. Call statistics come back from native code as one string, which
 * is wrapped in an AudioStreamStatistics object. The Java side enforces no order between these
 * calls.
 */
package com.jalvatra.media.audio.backend.webrtc;

import android.content.Context;

import com.jalvatra.media.audio.AudioStreamStatistics;
import com.jalvatra.media.audio.backend.AudioBackend;

public class AudioEngineWebRTC implements AudioBackend {

	private static AudioEngineWebRTC sInstance = null;

	private Context mContext;
	
	public static AudioEngineWebRTC getInstance() {
        // The lock means two threads that call this together on first use cannot each construct
        // their own instance.
        synchronized (AudioEngineWebRTC.class) {
            if (AudioEngineWebRTC.sInstance == null) {
            	AudioEngineWebRTC.sInstance = new AudioEngineWebRTC();
            }
        }
        return AudioEngineWebRTC.sInstance;
    }
	
	@Override
	public void setContext(Context context) {
        mContext = context;
    }
	
    public void release() {
    }
   
    @Override
    public void setInternetConnectionInfo(boolean connected_ipv6) {
        setInternetConnectionType(connected_ipv6);
    }
    
    public int setDtmfMode(boolean enabled) {
        return setDTMFMode(enabled);
    }
    
    public int setCallMuted(int callId, boolean muted) {
        return setCallMute(callId, muted);
    }
    
    public boolean isCallMuted(int callId) {
        return getCallMuteStatus(callId);
    }
    
    public int setLoudspeaker(boolean enabled) {
        return setLoudspeakerStatus(enabled);
    }
    
    public boolean isLoudspeakerOn() {
        return getLoudspeakerStatus();
    }
    
    /**
     * Native code returns the statistics as a string, and AudioStreamStatistics parses it, so the
     * format is agreed between the two.
     */
    public AudioStreamStatistics getCallAudioStreamStatistics(int callId) {
        return new AudioStreamStatistics(getCallInfoStatistics(callId));
    }
    
    public int setEchoCancellation(boolean enabled) {
        return setECStatus(enabled);
    }
    
    public int setAutoGainControl(boolean enabled) {
        return setAGCStatus(enabled);
    }
    
    public int setNoiseSuppresion(boolean enabled) {
        return setNSStatus(enabled);
    }
    
    /**
     * This is marked deprecated, but isLoudspeakerOn still reads the speaker state through it.
     */
    @Deprecated
    native public static boolean getLoudspeakerStatus();
    native public static int setLoudspeakerStatus(boolean enabled);
    
    native public static int setDTMFMode(boolean value);
    native public static void setInternetConnectionType(boolean internetConnectionIpv6);
    
    native public static boolean getCallMuteStatus(int callID);
    native public static int setCallMute(int callID, boolean enabled);
    
    native public static String getCallInfoStatistics(int callID);
    
    native public static int setECStatus(boolean status);
    native public static int setAGCStatus(boolean status);
    native public static int setNSStatus(boolean status);
    native public static int setAecmMode(int mode, boolean enabledCNG);
    
}
