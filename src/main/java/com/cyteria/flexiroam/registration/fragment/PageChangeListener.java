/*
 * Keeps the action bar tabs in step with the pager, so that each page the user swipes to also
 * selects the tab at the same position.
 */
package com.cyteria.flexiroam.registration.fragment;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final RegistrationActivity activity;

    PageChangeListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.actionBar.setSelectedNavigationItem(position);
    }
}
