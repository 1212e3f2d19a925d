package com.cyteria.flexiroam.registration.fragment;

/**
 *
 * Callback to switch mode from email <-> number
 *
 */
public interface ModeSwitchListener {
    /**
     * Called to swap the sign-up page between email and phone number forms.
     */
    void switchMode();
}
