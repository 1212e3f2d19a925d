/*
 * Supplies a fixed codec table to the base configurator and pushes each codec's name, priority and
 * type to the SIP service. configure first enables every codec and turns on its setting, then
 * defers to the base configure. getSettingsKey builds a codec's settings key from its name.
 */
package com.cyteria.flexiroam.sip;

import android.content.Context;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.service.ISipService;
import com.cyteria.flexiroam.settings.SettingsEditor;
import com.jalvatra.sip.BaseCodecConfigurator;
import com.jalvatra.sip.Codec;
import com.jalvatra.sip.SipCallState;
import com.jalvatra.util.Logger;

public class CodecConfigurator extends BaseCodecConfigurator {
	
	private final static Codec[] CODECS = new Codec[] {
		new Codec("G729",			1, 0, true),
		new Codec("G722/16000",	0, 0,	false),
		new Codec("PCMU/8000",		8, 0, true),
		new Codec("PCMA/8000",		16, 0, true),
		new Codec("SILK/8000",		0, 0, true),
		new Codec("SILK/12000",	0, 0, true),
		new Codec("SILK/16000",	0, 0, true),
		new Codec("SILK/24000",	0, 0, true),
		new Codec("GSM/8000",		0, 0, false),
		new Codec("AMR/8000/1",	2, 0, true),
		new Codec("AMR-WB/16000/1",0, 0, true),
		new Codec("speex/16000",	0, 0, false),
		new Codec("speex/8000",	0, 0, false),
		new Codec("ILBC/8000",		0, 0, false),
		new Codec("opus/48000",	4, 0, true),
		new Codec("ISAC/16000",	0, 0, true),
		new Codec("VP8/121", 		32, 1, true),
		new Codec("H264/116",		8, 1, true)
	};
	
	protected CodecConfigurator(Context context) {
		
	}
	
	@Override
	public void setConfig(SipCallState config) {
		super.setConfig(config);
	}
	
	@Override
	public void start() {
		super.start();
	}
	
	@Override
	public Codec[] getCodecs() {
		// The same static array is returned on every call, so enabled flags set on its entries are
		// shared by all instances.
		return CODECS;
	}
	
	@Override
	public void configure() {
		updateCodecSettings(true);
		super.configure();
	}
	
	@Override
	public void applyCodec(Codec codec) {
		// Service failures are logged and swallowed, so applyCodec never throws to its caller.
		try {
			Logger.info(codec.getName() + " - priority: " + codec.getPriority() + " - type: " + codec.getType());
			getSipService().setCodecPriority(codec.getName(), codec.getPriority(), codec.getType());
		} catch (Exception x) {
			Logger.info(x);
		}
	}
	
	/**
	 * With true, every codec ends enabled and has its setting turned on; with false, optional
	 * codecs are disabled and their settings left untouched, while the rest stay enabled with
	 * settings on.
	 */
	private void updateCodecSettings(boolean startWithAddedCodecs) {
		final SettingsEditor settings = VippieApplication.getSettingsManager().getEditor();
		
		for(Codec codec : CODECS) {
			boolean enabled = true;
			if(codec.isOptional()) {
				enabled = startWithAddedCodecs;
				
				if(startWithAddedCodecs)
					settings.enableSetting(getSettingsKey(codec));
			} else {
				settings.enableSetting(getSettingsKey(codec));
			}
			
			codec.setEnabled(enabled);
		}
	}
	
	private ISipService getSipService() {
		return SipManager.getService();
	}
	
	/**
	 * Slashes and hyphens become underscores, for example AMR-WB/16000/1 gives
	 * settings_key_AMR_WB_16000_1.
	 */
	public String getSettingsKey(Codec codec) {		
		String id = "settings_key_" + codec.getName(); 
		return id.replace("/", "_").replace("-", "_");
	}
}
