/*
 * Sends SIP text and messages through the bound ISipService, giving destinations that lack a
 * domain the account's domain and port. Incoming messages are sorted into group chat, delivery
 * confirmations and plain SMS. Plain SMS are stored and notified, and, when the body requests it,
 * answered with a confirmation sent back through sendMessage. Incoming confirmations mark outgoing
 * messages as delivered. Group chat bodies are parsed by GroupChatMessage: text goes to the
 * database and a notification, and every other kind starts a GroupChatSender task. The static
 * helpers pull SIP INFO payloads and senders out of raw broadcast data for notifySipInfo, which
 * passes them to every registered listener.
 */
package com.cyteria.flexiroam.sip;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.attachment.AttachmentFinder;
import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.cyteria.flexiroam.messages.MessageFactory;
import com.cyteria.flexiroam.messages.groupchat.GroupChatSender;
import com.cyteria.flexiroam.settings.AccountSettings;
import com.cyteria.flexiroam.util.NotificationHelper;
import com.jalvatra.data.ChatMessageFactory;
import com.jalvatra.data.MessagesDatabase;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.sip.SipCallState;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.sip.SipMessagesBase;
import com.jalvatra.sip.SipMessagingService;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class SipMessagesManager extends SipMessagesBase implements SipMessagingService 
{

	/**
	 * Adding the same listener twice keeps one entry, and iteration in notifySipInfo works on a
	 * snapshot, so listeners may add or remove themselves during a callback.
	 */
	private final CopyOnWriteArraySet<SipMessageListener> listeners = new CopyOnWriteArraySet<SipMessageListener>(); 
	
	protected SipMessagesManager() 
	{
		
	}
	
	@Override
	public void addListener(SipMessageListener listener)
	{
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(SipMessageListener listener) 
	{
		this.listeners.remove(listener);
	}
	
	@Override
	public void onMessageStatus(SipUri sender, int status, String statusText) 
	{
	}
	
	@Override
	public void notifySipInfo(SipUri sender, String sipInfo) 
	{
		// Listeners are called in turn on the caller's thread; an exception from one stops the
		// loop for the rest.
		for (SipMessageListener l : this.listeners) 
		{
			l.onSipInfo(sender, sipInfo);
		}
	}

    public static String extractSipInfo(final String intentData) {
    	String sipinfo = "";
    	try {
    		int start = intentData.indexOf("<?xml");
    		// end is the index just past the closing tag, since "</info>" is 7 characters; if no
    		// tag is found, -1 + 7 gives 6.
    		int end = intentData.indexOf("</info>", start) + 7;
    		
    		// The XML must start after index 0. For example, in "Content...<?xml ...></info>" the
    		// result runs from "<?xml" through "</info>". Null input throws inside the try, is
    		// logged, and returns an empty string, as does an out-of-range substring.
    		if ((start>0) && (end>0)) {
    			sipinfo = intentData.substring(start, end);
    		}
    	} catch (Exception e) {
    		Logger.warn("SipMessagesManager: error parsing sipinfo: " + intentData, e);	
    	}
    	return sipinfo;
    }

    /**
     * Takes the From header's value, up to the end of its line, with or without a display name;
     * null when there is no body or no From header.
     */
    public static SipUri parseSenderUri(final String intentData) {
    	int from = intentData == null ? -1 : intentData.indexOf("From: ");
    	if (from < 0) {
    		return null;
    	}
    	// The 6 added here skips `From: `.
    	int start = 6 + from;
    	// Without a newline, the value runs to the end of the data.
    	int end = intentData.indexOf("\n", start);
    	
    	return SipUri.parse(intentData.substring(start, end < 0 ? intentData.length() : end));

    }    
	
	@Override
	public boolean sendText(String messageBody, String contentType, String confirmationId, SipUri destination) {
		boolean sent = false;
		try{
			// Example: with account port 5080, the destination gets domain "<domain>:5080"; with
			// the standard port 5060, only "<domain>" is used.
			if(destination.needsDomain()){
				AccountSettings settings = VippieApplication.getSettings();
				StringBuffer domain = new StringBuffer();
				domain.append(settings.getDomain());
				if(settings.getPort() != 5060){
					domain.append(":").append(String.valueOf(settings.getPort()));					
				}
				destination = SipUri.withDomain(destination, domain.toString());
			}
			// The body is sent with CRLF appended; any exception, including a null destination,
			// yields false.
			sent = SipManager.getService().sendText(messageBody+"\r\n", destination.toUriString(), contentType, confirmationId);
			Logger.debug("SipMessagesManager message sent: " + sent);
		}catch(Exception e){
			sent = false;
			Logger.info(e);
		}
		return sent;
	}
	
    @Override
    public boolean sendMessage(SipMessage sipMessage, String confirmationId) {
    	boolean sent = false;
    	try {
    		SipUri destination = sipMessage.getUri();
	    	if(destination.needsDomain()){
				AccountSettings settings = VippieApplication.getSettings();
				StringBuffer domain = new StringBuffer();
				domain.append(settings.getDomain());
				if(settings.getPort() != 5060){
					domain.append(":").append(String.valueOf(settings.getPort()));					
				}
				destination = SipUri.withDomain(destination, domain.toString());
			}    	
	    	
	    	// The message is recorded by the base class only after the service accepts it, and the
	    	// base result becomes the return value.
	    	sent = SipManager.getService().sendMessage(sipMessage.getBody(), destination.toUriString(), sipMessage.getContentType(), sipMessage.getId(), confirmationId);
	    	Logger.debug("SipMessagesManager message sent: " + sent);
			if(sent){
				sent = super.sendMessage(sipMessage, confirmationId);			
			}
    	} catch (Exception e) {
    		sent = false;
    		Logger.info(e);
    	} 
    	return sent;
    }

    @Override
	protected void onMessageReceived(SipMessage message) {
		// Every type, including group chat and confirmations, also reaches the base class
		// afterwards.
		switch (MessageType.fromMessage(message)) {
			case GROUPCHAT_MSG:
					handleGroupChat(message);
					break; 	
			case CONFIRMATION_MSG:
					confirmOutgoingSms(message);
					break;
			case NORMAL_MSG:
			// Unknown types are treated as plain SMS.
			case UNKNOWN_TYPE:
					handleIncomingSms(message);			
					// make sure we receive delivery confirmation on incoming sms		
					confirmIncomingSms(message);
					break;
			default:
					//undefined
		}		
		super.onMessageReceived(message);
	}

	@Override
	protected void onMessageSent(SipMessage message, String confirmationId) {
		super.onMessageSent(message, confirmationId);
	}

	
	@Override
	protected void onCallStateChanged(SipCallState state) {
		super.onCallStateChanged(state);
	}

	@Override
	protected void shutdown() {
		super.shutdown();
	}

	@Override
	public void reset() {
	}

	@Override
	public void onSipInfoReceived(SipUri sender, String sipInfo) {
	}
	
	private void handleIncomingSms(SipMessage message) {		
		MessagesDatabase datastore = VippieApplication.getMessagesDatabase();
		String text = SmsConfirmationParser.getText(message.getBody());
		AttachmentFinder finder = AttachmentFinder.find(text);	
		// Messages whose sender has no display name are neither stored nor notified.
		if (message.getUri().getDisplayName() != null) {
			datastore.addMessage(MessageFactory.createIncoming(0,
			SipAddressUtils.formatNumber(message.getUri().getDisplayName()), 
			message.getUri().getUser(), 
			text, 
			message.getTime(),
			AttachmentUtils.fromFinder(finder)), false);
			// The message is stored even when its id is already in the received list. A match only
			// suppresses the notification, and the id is removed so that a later arrival notifies
			// again.
			ArrayList receivedIds = VippieApplication.getReceivedMessageIds();
			if(receivedIds!=null && receivedIds.contains(message.getId())) {
				Logger.info("SipMessagesManager: Message already recieved, ignoring.");
				VippieApplication.removeReceivedMessageId(message.getId());
			} else {					
				NotificationHelper.showSmsNotification(0, VippieApplication.getAppContext(), 
						message.getUri().getDisplayName(), text, message.getUri().getUser());
			}
		}		
	}

	private void confirmOutgoingSms(SipMessage message) {
		MessagesDatabase datastore = VippieApplication.getMessagesDatabase();

		String content = message.getBody();
		String cid = SmsConfirmationParser.getConfirmationId(content);
		// An empty confirmation id means the body is not a confirmation, so nothing is updated.
		if(!"".equals(cid)){
			Logger.info("Sip messages manager: confirming outgoing sms: "+ content); 
			datastore.confirmOutgoing(SmsConfirmationParser.parseConfirmation(cid));
		}
		
	}
	
	private void confirmIncomingSms(SipMessage message) {
		String content = message.getBody();
		String cid = SmsConfirmationParser.getConfirmationRequest(content);
		// Only bodies carrying a confirmation request get a reply. The reply is addressed to the
		// sender's user part on its resolved domain and sent with confirmation id "-1".
		if(!"".equals(cid)){
			String body = SmsConfirmationParser.buildConfirmationBody(cid);
			String destinationNumber = message.getUri().getUser();
			if(!"".equals(destinationNumber)){					
				SipUri receipientUri = SipUri.create(destinationNumber,
						SipAddressUtils.resolveDomain(destinationNumber), "",	"");
				SipMessage confirmation = new SipMessage("text/plain", receipientUri, null, body);
				Logger.info("Sip messages manager: confirming incoming sms for: "+ receipientUri.getDisplayUri()); 
				sendMessage(confirmation, "-1");			
			}else{
				Logger.error("Sip messages manager: problem confirming incoming sms for: "+ message.getUri());
			}
		}
	}
	
	private void handleGroupChat(final SipMessage message) 
	{
		GroupChatMessage groupChatMessage = new GroupChatMessage(message.getBody());
		// GroupChatMessage leaves the type null when the body does not match the group chat
		// pattern or its code is unknown.
		if (groupChatMessage.getType() == null) {
			Logger.warn("SipMessagesManager: malformed group chat message dropped");
			return;
		}
		switch (groupChatMessage.getType()) {
		case MESSAGE:
			handleGroupChatText(message, groupChatMessage);
			break;

		// Every non-text type (new, leave, delete, subject change, join) goes through the
		// asynchronous notification path.
		default:
			handleGroupNotification(message, groupChatMessage);
			break;			
		}
	}
	
	private void handleGroupChatText(final SipMessage message, final GroupChatMessage groupChatMessage)
	{		
		String text = SmsConfirmationParser.getText(groupChatMessage.getBody());		
		AttachmentFinder finder = AttachmentFinder.find(text);	
		MessagesDatabase datastore = VippieApplication.getMessagesDatabase();
		
		// The sender's user part is required, while the display name may be null. The message is
		// stored under the parsed group id, with the same duplicate-id notification rule as plain
		// SMS.
		if (message.getUri().getUser() != null) 
		{
			datastore.addMessage(ChatMessageFactory.create(groupChatMessage.getType(),groupChatMessage.getGroupId(),message.getUri().getDisplayName(),
					message.getUri().getUser(),
					text, message.getTime(),
					AttachmentUtils.fromFinder(finder)), false);
			
			ArrayList receivedIds = VippieApplication.getReceivedMessageIds();
			if (receivedIds!=null && receivedIds.contains(message.getId())) 
			{
				Logger.info("SipMessagesManager: Message already recieved, ignoring.");
				VippieApplication.removeReceivedMessageId(message.getId());
			} 
			else 
			{					
				NotificationHelper.showGroupChatNotification(VippieApplication.getAppContext(), 
						message.getUri().getUser(), message.getUri().getDisplayName(), text, String.valueOf(groupChatMessage.getGroupId()));
			}
		} 	
	}
	
	private void handleGroupNotification(final SipMessage message, final GroupChatMessage chatMessage)
	{
		// The task runs with the group id, and its callback receives this manager plus both the
		// parsed and raw messages.
		new GroupChatSender(new GroupMessageCallback(this, chatMessage, message)).execute(chatMessage.getGroupId());
	}
}
