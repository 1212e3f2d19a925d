package com.cyteria.flexiroam.sip;

/**
 * Allows to listen to sip events such as messaging.
 */
public interface SipEventListener {
    /**
     * Notified with the message text for each incoming message.
     */
    public void onMessageReceived(String message);

    public void onRefresh();
}
