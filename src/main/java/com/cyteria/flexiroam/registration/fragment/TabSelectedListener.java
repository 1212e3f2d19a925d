/*
 * Moves the activity's pager to the page of whichever action bar tab the user picks; this is the
 * reverse direction of PageChangeListener. Reselecting a tab or leaving one does nothing.
 */
package com.cyteria.flexiroam.registration.fragment;

import android.app.ActionBar;
import android.app.FragmentTransaction;

class TabSelectedListener implements ActionBar.TabListener {
    final RegistrationActivity activity;

    TabSelectedListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Tab positions equal pager positions because the activity adds one tab per adapter page,
        // in order.
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
