/*
 * Routes three broadcast actions. A received message is wrapped as a SipMessage, dispatched to the
 * SIP manager and passed to the voicemail screen. A send-status result marks the stored outgoing
 * message as confirmed or not in the messages database. A SIP INFO body has its sender and XML
 * payload extracted and forwarded to the registered info listeners. Each branch is a separate if
 * that compares the action, so an intent runs only the branch matching its action.
 */
package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.voicemail.MainVoicemailActivity;
import com.cyteria.flexiroam.service.sip.PJSipManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalvatra.data.MessagesDatabase;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.sip.SipMessageUtils;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class SipMessagesManager$MessagesReceiver extends BroadcastReceiver
{
	@Override
    public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.cyteria.flexiroam.MESSAGE_RECEIVED".equals(action)) 
		{
			String messageFrom = intent.getStringExtra("EXTRA_MESSAGE_FROM");
			String messageContentType = intent.getStringExtra("EXTRA_CONTENT_TYPE");
			String messageBody = intent.getStringExtra("EXTRA_MESSAGE_BODY");
			String messageId = intent.getStringExtra("EXTRA_MESSAGE_ID");
			// Assembled before the null check so that both the log line and the analytics report
			// carry every field.
			String data = "form=" + messageFrom + " content-type: " + 
    			messageContentType + " body: " + messageBody + " messageId=" + messageId;
			Logger.info("Message Received: " + data);
			// With a null body, no SipMessage is built and nothing is dispatched; the drop is
			// logged and reported to analytics as a non-fatal exception.
			if(messageBody != null){
				SipMessage sipMessage = new SipMessage(messageContentType,SipUri.parse(messageFrom),
						messageId, messageBody);
				SipMessageUtils.dispatchIncoming(VippieApplication.getSipManager(), sipMessage);
				MainVoicemailActivity.onMessageReceived(messageBody);
			}else {
				Logger.error("SipMessagesManager message droped: body is null");
				EasyTracker.getInstance(context).send(MapBuilder.createException(PJSipManager.getUserAgent()+" SipMessagesManager null body "+ data, false).build());
				
			}
		}
		
		if ("com.cyteria.flexiroam.MESSAGE_SEND_STATUS".equals(action)) 
		{
			String messageTo = intent.getStringExtra("EXTRA_MESSAGE_TO");
			String confirmationId = intent.getStringExtra("EXTRA_MESSAGE_CONFIRMATION_ID");
			// A missing status defaults to -1 and counts as a failure.
			int status = intent.getIntExtra("EXTRA_STATUS", -1);
			MessagesDatabase datastore = VippieApplication.getMessagesDatabase();
			// Only 2xx codes confirm delivery; for example, 200 or 202 is marked true and 486
			// false.
			if(status>=200 && status<300){
				datastore.setSendStatus(messageTo, confirmationId, true);
				Logger.debug("Sip Messages confirm: " + messageTo);
			}else{
				datastore.setSendStatus(messageTo, confirmationId, false);
				Logger.debug("Sip Messages not confirm: " + messageTo);
			}
		}		

		if ("com.cyteria.flexiroam.SIP_INFO_MSG".equals(action)) 
		{
			final String rawData = intent.getStringExtra("EXTRA_SIP_INFO_BODY");
			// parseSenderUri gives null when rawData is null or has no From header.
			final SipUri uri = SipMessagesManager.parseSenderUri(rawData);
			final String sipInfo = SipMessagesManager.extractSipInfo(rawData);
			// extractSipInfo returns an empty string when it finds no XML block or fails, and such
			// INFO messages reach no listener.
			if (!"".equals(sipInfo)) {
				VippieApplication.getSipManager().getMessagesManager().notifySipInfo(uri, sipInfo);
			}
		}
		
    }	
}
