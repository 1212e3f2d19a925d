package com.cyteria.flexiroam.registration.fragment;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

class TabSelectedListener implements ActionBar.TabListener {
    final RegistrationActivity activity;

    TabSelectedListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void a(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tab's index is used as the pager page index.
        activity.viewPager.setCurrentItem(tab.a());
    }

    @Override
    public void b(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
