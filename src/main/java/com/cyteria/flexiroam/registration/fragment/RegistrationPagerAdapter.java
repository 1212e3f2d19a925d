package com.cyteria.flexiroam.registration.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.id.EmailSignUpFragment;
import com.cyteria.flexiroam.registration.id.LoginFragment;
import com.cyteria.flexiroam.registration.signup.SignUpFragment;
import com.jalvatra.util.Logger;

import java.util.ArrayList;

/**
 *
 * Adapter handling pager for login and signup fragments
 *
 */

class RegistrationPagerAdapter extends FragmentStatePagerAdapter {
    final RegistrationActivity activity;
    boolean emailMode = false;
    /**
     * Holds login, phone sign-up and email sign-up at indexes 0, 1 and 2.
     */
    ArrayList fragments = new ArrayList();

    int[] titleIds = {R.string.registration_log_in, R.string.registration_sign_up};

    public RegistrationPagerAdapter(RegistrationActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        initFragments();
    }

    @Override
    public Fragment getItem(int i) {
        // Page 1 maps to index 2 in email mode, so index 2 is never shown as its own page.
        if (i == 1 && emailMode)
            return (Fragment) fragments.get(2);
        else
            return (Fragment) fragments.get(i);
    }

    @Override
    public int getCount() {
        // Two pages always, though three fragments exist.
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE drops the sign-up fragment of the inactive mode; 1 places the active one;
        // any other object, such as the login fragment, stays where it is (POSITION_UNCHANGED).
        int position = POSITION_NONE;
        if (emailMode) {
            if (!(object instanceof SignUpFragment)) {
                if (object instanceof EmailSignUpFragment)
                    position = 1;
                else
                    position = POSITION_UNCHANGED;
            }
        } else {
            if (!(object instanceof EmailSignUpFragment)) {
                if (object instanceof SignUpFragment)
                    position = 1;
                else
                    position = POSITION_UNCHANGED;
            }
        }
        Logger.debug("RegistrationActivity: getItemPosition: " + position + " emailMode: " + emailMode);
        return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be 0 or 1, the size of titleIds.
        return activity.getString(titleIds[position]);
    }

    /**
     * Keeps the list on the fragments that the pager shows, which are the restored ones after the
     * activity was recreated.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments.set(position == 1 && emailMode ? 2 : position, fragment);
        return fragment;
    }

    public void initFragments() {
        fragments.add(new LoginFragment());
        fragments.add(new SignUpFragment());
        fragments.add(new EmailSignUpFragment());
    }

    public void switchFragment(ViewPager pager, Fragment old, Fragment newFragment) {
        // The pager itself removes the old page and adds the new one on notifyDataSetChanged,
        // through getItemPosition.
        startUpdate(pager);
        finishUpdate(pager);
    }
}
