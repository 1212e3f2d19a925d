package com.cyteria.flexiroam.http;

/**
 * Thread holding a Callback that subclasses reach through the protected field.
 */
public class CallbackThread extends Thread {
    protected Callback callback;

    /**
     * set callback for thread
     * 
     * @param callback
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
