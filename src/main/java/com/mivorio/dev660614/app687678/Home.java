package com.mivorio.dev660614.app687678;

/**
 * The launcher: the dashboard that lists the app's screens, with its action bar and ads shown.
 */
public class Home extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
