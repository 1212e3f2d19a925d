package com.cyteria.flexiroam.registration.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.z;
import android.support.v4.view.ViewPager;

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

class RegistrationPagerAdapter extends z {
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
    public Fragment a(int i) {
        // Page 1 maps to index 2 in email mode, so index 2 is never shown as its own page.
        if (i == 1 && emailMode)
            return (Fragment) fragments.get(2);
        else
            return (Fragment) fragments.get(i);
    }

    @Override
    public int b() {
        // Two pages always, though three fragments exist.
        return 2;
    }

    @Override
    public int a(Object object) {
        // -2 keeps the object at its position; 1 places the active sign-up fragment; -1 is
        // returned for the sign-up fragment of the inactive mode and for any other object, such as
        // the login fragment.
        int position = -2;
        if (emailMode) {
            if (!(object instanceof SignUpFragment)) {
                if (object instanceof EmailSignUpFragment)
                    position = 1;
                else
                    position = -1;
            }
        } else {
            if (!(object instanceof EmailSignUpFragment)) {
                if (object instanceof SignUpFragment)
                    position = 1;
                else
                    position = -1;
            }
        }
        Logger.debug("RegistrationActivity: getItemPosition: " + position + " emailMode: " + emailMode);
        return position;
    }

    @Override
    public CharSequence c(int position) {
        // position must be 0 or 1, the size of titleIds.
        final String title = activity.getString(titleIds[position]);
        return title;
    }

    public void initFragments() {
        fragments.add(new LoginFragment());
        fragments.add(new SignUpFragment());
        fragments.add(new EmailSignUpFragment());
    }

    public void switchFragment(ViewPager pager, Fragment old, Fragment newFragment) {
        a(pager);
        // The transaction is built between a(pager) and b(pager) so the removal and add are
        // applied with the pager's update.
        FragmentTransaction ft = activity.e().a();

        ft.a(old);
        // The new fragment is placed in the pager's own container by its view id.
        ft.a(pager.getId(), newFragment);
        b(pager);
    }
}
