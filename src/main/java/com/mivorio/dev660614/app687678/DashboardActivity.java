/*
 * Base screen that, on creation, either hides the action bar or finds its own position in the list
 * from getActivityClassNames, then optionally loads a content banner and notifies AdHelper. The
 * options menu is the inflated dashboard menu plus a share item. A share tap starts the intent
 * from LicenseChecker.createShareIntent. Any other item goes first to OptionsMenuHandler and then
 * to the superclass. Subclasses choose the action bar and ad behaviour through the two abstract
 * methods.
 */
package com.mivorio.dev660614.app687678;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
    private ImageView imageView;
    int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        } else if (this.selectedIndex == -1) {
            String[] activityClassNames = getActivityClassNames();
            String className = getClass().getName();
            String packageName = getPackageName() + ".";
            for (int i = 0; i < activityClassNames.length; i++) {
                if (className.equals(packageName + activityClassNames[i])) {
                    this.selectedIndex = i;
                    break;
                }
            }
        }
        if (shouldShowAds())
            AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
        AdHelper.notifyActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null)
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        // The share item is added in code after the inflated menu, always in the action bar.
        MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image and background drawables are released after the superclass teardown, so the
        // destroyed screen no longer holds them.
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
            this.imageView.setBackgroundDrawable(null);
            this.imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Share is checked before the shared handler and returns true, so the handler never sees
        // it.
        if (menuItem.getItemId() == R.id.share) {
      startActivity(LicenseChecker.createShareIntent(this));
      return true;
        }
        // Only items the handler reports as unhandled fall through to the superclass.
        if (!OptionsMenuHandler.onOptionsItemSelected(this, menuItem))
            return super.onOptionsItemSelected(menuItem);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();
}
