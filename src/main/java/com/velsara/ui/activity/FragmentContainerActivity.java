/*
 * Hosts a login fragment chosen by the "param" extra. A missing key, or the
 * UserLoginOptionFragment name, shows the login options. The FacebookLoginFragment name shows that
 * fragment, built from a Facebook user and an access token found in the intent. Any other key
 * leaves the container empty.
 */
package com.velsara.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.velsara.R;
import com.velsara.modal.ClsFacebookUser;
import com.velsara.ui.fragment.BaseFragment;
import com.velsara.ui.fragment.FacebookLoginFragment;
import com.velsara.ui.fragment.UserLoginOptionFragment;
import com.velsara.utility.Utility;

public class FragmentContainerActivity extends BaseActivity {

    /**
     * The fragment that init added. It stays null when the key matches neither case.
     */
    BaseFragment baseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // A re-created activity gets its fragment back from the saved state.
        if (savedInstanceState == null)
            init();
    }

    private void init() {
        String key = getIntent().getStringExtra("param");
        if (key == null || key.equals(UserLoginOptionFragment.class.getSimpleName())) {
            baseFragment = UserLoginOptionFragment.newInstance();
            // The isAutoLogout extra adds a logged-out toast to the login options screen.
            if (getIntent().getBooleanExtra("isAutoLogout", false))
                Utility.toast(FragmentContainerActivity.this, R.string.msg_logged_out);
            addFragment(baseFragment, UserLoginOptionFragment.class.getSimpleName(), false);

        } else if (key.equals(FacebookLoginFragment.class.getSimpleName())) {
            baseFragment = FacebookLoginFragment.newInstance((ClsFacebookUser) getIntent().getSerializableExtra("facebookUser"), getIntent().getStringExtra("accessToken"));
            addFragment(baseFragment, FacebookLoginFragment.class.getSimpleName(), false);
        }
    }

    /**
     * Adds the fragment to frmContainer with fragmentName as its tag; commit schedules the change
     * instead of running it at once. Both calls here pass false, so the fragment is not put on the
     * back stack and Back does not remove it on its own.
     */
    public void addFragment(Fragment fragment, String fragmentName, boolean isBackStackMaintain) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frmContainer, fragment, fragmentName);

        if (isBackStackMaintain)
            ft.addToBackStack(null);
        ft.commit();
    }
}
