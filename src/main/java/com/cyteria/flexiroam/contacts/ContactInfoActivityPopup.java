/*
 * Shows contact details as a popup variant of the contact info screen, with its own layout, top
 * bar colour and close button, a back button shown only when allowed, and a way back to the dialer
 * tabs.
 */
package com.cyteria.flexiroam.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyteria.flexiroam.DialerTabsActivity;
import com.cyteria.flexiroam.R;

public class ContactInfoActivityPopup extends ContactInfoActivity {
    
    private ImageView closeButton;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setTopBarColor(getResources().getColor(R.color.contact_info_popup_top_bar_bg));
        
        closeButton = (ImageView) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new CloseButtonListener(this));
        
        backButton = (ImageView) findViewById(R.id.back_btn);
        
        // The back button is hidden when there is nothing to go back to
        if (shouldHideBackButton()) {
            backButton.setVisibility(View.GONE);
        }
        else {
            // The listener is attached only in this branch, so a hidden back button never gets
            // one.
            backButton.setOnClickListener(new BackButtonListener(this));
        }
    }
    
    public void openDialerTabs() {
        Intent dialerTabs = new Intent(this, DialerTabsActivity.class);
        // If the dialer tabs are already in the task, CLEAR_TOP removes the activities above them
        // instead of stacking a new copy; finish() then also closes this popup.
        dialerTabs.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dialerTabs);
        finish();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.contact_info_popup;
    }
}
