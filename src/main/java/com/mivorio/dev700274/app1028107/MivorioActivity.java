/*
 * Builds every screen's start in a fixed order: the theme, then the base activity set-up, then the
 * screen's layout and title, then the banner if the screen allows it. Subclasses supply the
 * layout, the title and the ad choices through the abstract methods, which onCreate calls in that
 * order. shouldHideAds and shouldShowBanner are read only after the layout is in place. The nested
 * helpers decide from a network name whether a banner is on.
 */
package com.mivorio.dev700274.app1028107;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of both screens: applies the screen's theme, its layout and title, and its banner.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean shouldHideAds();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowBanner();

    protected abstract void setContentLayout();

    /**
     * getThemeResId(), public in ContextThemeWrapper, answers the theme that the manifest gives
     * the screen until a screen overrides it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate builds the window. A subclass that overrides
        // getThemeResId therefore picks the theme that is applied here.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setContentLayout();
        setTitle(getActivityTitle());

        // Both checks must pass, so loadAds is reached only by a screen that neither hides ads nor
        // turns its banner off.
        if (!shouldHideAds() && shouldShowBanner()) {
            loadAds();
        }
    }

    /**
     * The body is empty here, so reaching this loads nothing unless a subclass overrides it.
     */
    public void loadAds() {
    }

    /**
     * The index screen's set-up, which is its action bar's.
     */
    protected void initActivity() {
        setupActionBar();
    }

    /**
     * Shows the screen's title in the action bar, where the theme gives one.
     */
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    public static class AdsHelper {
        /**
         * The network names the banner's ad network; "none" means no banner.
         */
        public boolean isBannerEnabled(Context context, String network) {
            // Comparing from the constant means a null network counts as enabled instead of
            // throwing.
            return !"none".equals(network);
        }
    }

    public static class ActivityHelper {
        /**
         * Builds a new AdsHelper on each call and hands it the same arguments, so the answer is
         * always isBannerEnabled's; neither method uses the context.
         */
        public boolean isEnabled(Context context, String network) {
            return new AdsHelper().isBannerEnabled(context, network);
        }
    }
}
