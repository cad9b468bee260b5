package com.mivorio.dev660614.app687678;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the screen's theme, sets its layout and title, shows the up
 * button on detail screens and refreshes the ads each time the screen comes back.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the layout (initContentView), the title and, on a detail screen, the up button.
     */
    protected void setupActivity() {
        initContentView();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isDetailScreen())
            actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return OptionsMenuHandler.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    public void refreshAds() {
        AdManager.refresh();
    }

    /**
     * The class names, within the app's package, of the app's screens.
     */
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Detail screens get the up button and the detail styles.
     */
    protected boolean isDetailScreen() {
        return false;
    }

    protected boolean isDrawerEnabled() {
        return false;
    }

    /**
     * Whether leaving this screen through Navigator may show an interstitial first.
     */
    protected boolean shouldShowInterstitial() {
        return false;
    }

    protected int getThemeStyle() {
        return isDetailScreen() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected abstract String getActivityTitle();

    protected abstract void initContentView();

    /**
     * The app's interstitial helper. With no interstitial loaded it asks for one and hands the action
     * on at once; with one loaded, the interstitial shows and the action runs when it closes.
     */
    public static class InterstitialHelper extends InterstitialHelperBase {

        public boolean shouldShow(Activity activity, String placement) {
            return enabled && canShowFrom(activity);
        }

        @Override
        protected boolean canShowFrom(Activity a) {
            return !a.isFinishing();
        }

        @Override
        protected int getState() {
            return InterstitialState.ON_FINISH;
        }

        @Override
        protected boolean hasPendingRequest() {
            if (!isReady()) {
                load();
                return false;
            }
            return AdManager.showInterstitial(new Runnable() {
                @Override
                public void run() {
                    onFinished();
                }
            });
        }

        @Override
        protected boolean isLoaded() {
            return AdManager.isInterstitialLoaded();
        }

        @Override
        protected boolean isReady() {
            return enabled && isLoaded();
        }

        @Override
        protected void load() {
            AdManager.loadInterstitial();
        }
    }
}
