/*
 * Enumerates the message transports, SIP_MESSAGE and WEP_API_MESSAGE.
 */
package com.cyteria.flexiroam.messages.send;

public enum MessageTransport {
	
	SIP_MESSAGE, WEP_API_MESSAGE

}
