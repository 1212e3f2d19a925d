/*
 * Single-method listener that receives a Boolean outcome when the work finishes.
 */
package com.cyteria.flexiroam.http;

public interface Callback {
    public void onResult(Boolean result);
}
