/*
 * Hosts the registration screen as a two-page ViewPager whose pages are mirrored by action bar
 * tabs. TabSelectedListener moves the pager when a tab is picked, and PageChangeListener moves the
 * tab selection when the pager is swiped. The pages come from RegistrationPagerAdapter. Callers
 * choose the opening page through the "start_tab" intent extra. A new intent jumps to the login
 * page and hands its extras to the LoginFragment. switchMode swaps the second page between the
 * phone sign-up fragment and the email sign-up fragment.
 */
package com.cyteria.flexiroam.registration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.app.ActionBar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.id.LoginFragment;
import com.cyteria.flexiroam.ui.TitleSpan;
import com.jalvatra.util.Logger;

/**
 *
 * Main activity for registration
 *
 */
public class RegistrationActivity extends FragmentActivity implements ModeSwitchListener{
    /**
     * Package-visible so that TabSelectedListener can move it.
     */
    ViewPager viewPager;
    private RegistrationPagerAdapter pagerAdapter;
    /**
     * Package-visible so that PageChangeListener can select tabs on it; it is set in setupTabs.
     */
    ActionBar actionBar;

    /**
     * Marks the intent so that this activity starts on the login tab
     * @return
     *            the same intent
     */
    public static Intent showLoginTab(Intent i) {
        // Position 0 is the login page in the adapter's order.
        i.putExtra("start_tab", 0);
        return i;
    }

    /**
     * Marks the intent so that this activity starts on the sign up tab
     * 
     * @return
     *            the same intent
     */
    public static Intent showSignUpTab(Intent i) {
        // Position 1 is the sign-up page, which is either the phone or the email variant depending
        // on the adapter's emailMode.
        i.putExtra("start_tab", 1);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_main);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new RegistrationPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        setupTabs();
    }

    private void setupTabs() {
        actionBar = getActionBar();
        // setupTitle writes to the actionBar field, so the field must be assigned before this
        // call.
        setupTitle();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        ActionBar.TabListener tabListener = new TabSelectedListener(this);

        // Tabs are added in adapter order, so tab index i and pager page i always refer to the
        // same page.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            final SpannableString titleString = new SpannableString(pagerAdapter.getPageTitle(i));
            titleString.setSpan(new TitleSpan(), 0, titleString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ActionBar.Tab tab = actionBar.newTab()
                    .setText(titleString).setTabListener(tabListener);
            actionBar.addTab(tab);
        }
        // The listener is attached after all tabs exist, because selecting a navigation item needs
        // a tab at that index.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        selectStartTab(getIntent());
    }

    private void setupTitle() {
        final SpannableString titleString = new SpannableString(getString(R.string.app_name));
        titleString.setSpan(new TitleSpan(), 0, titleString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar.setTitle(titleString);
    }

    private void selectStartTab(Intent i) {
        // A missing extra yields -1 and leaves the pager on its default page; for example,
        // showSignUpTab stores 1 and opens the sign-up page.
        int positionExtra = i.getIntExtra("start_tab", -1);
        if (positionExtra > -1) {
            viewPager.setCurrentItem(positionExtra);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // select ID login tab
    	viewPager.setCurrentItem(0, true);
        // getItem(0) returns the adapter's list entry, which instantiateItem keeps pointed at the
        // login fragment the pager shows; any failure there, including a failed cast, is logged
        // and does not stop the intent update.
        try {
            ((LoginFragment) pagerAdapter.getItem(0)).applyIntentExtras(intent);
        } catch (Exception e) {
            Logger.error("RegistrationActivity: uuups, sth went wrong when setting extra", e);
        }
        // Replacing the stored intent lets LoginFragment.onResume read this intent's data link
        // through getIntent.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void switchMode() {
        // The old fragment must be read before emailMode flips, since getItem(1) depends on the mode.
        Fragment oldFragment = pagerAdapter.getItem(1);
        // With emailMode true, getItem(1) returns list entry 2, the email sign-up fragment,
        // instead of entry 1.
        pagerAdapter.emailMode = !pagerAdapter.emailMode;
        pagerAdapter.switchFragment(viewPager, oldFragment, pagerAdapter.getItem(1));
        pagerAdapter.notifyDataSetChanged();
    }
}
