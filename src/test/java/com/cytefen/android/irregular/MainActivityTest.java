/*
 * Robolectric tests of the launcher screen. A helper resolves the package's launch intent and
 * builds that activity. The tests check the seven menu rows and the screens they open, the path
 * through the interstitial ad, and the Facebook share intent. They also check the publisher app
 * list synced from the stub server, the twelve-hour limit on syncing kept in default preferences,
 * and that each screen sets its name on the application's shared Tracker.
 */
package com.cytefen.android.irregular;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.cytefen.android.myapplistlibrary.MyAppListActivity;
import com.cytefen.android.myapplistlibrary.sync.MyAppSyncHelper;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // A device grants the manifest's permissions; Robolectric does not
        shadowOf(mApp).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    private MainActivity launch() throws Exception {
        // Going through the launch intent also checks that the manifest's launcher is
        // MainActivity; otherwise the cast below fails.
        Intent launcher = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(launcherClass, launcher).setup().get();
    }

    @Test
    public void launcherShowsSevenRowsThatOpenTheirScreens() throws Exception {
        MainActivity main = launch();
        // Robolectric builds the manifest's application class, so this checks that the manifest
        // names AnalyticsApplication.
        assertTrue(mApp instanceof AnalyticsApplication);

        ListView menuListView = (ListView) main.findViewById(R.id.menuListView);
        String[] titles = mApp.getResources().getStringArray(R.array.main_menu_title);
        int[] icons = {R.drawable.ic_menu_word_table, R.drawable.ic_menu_word_audio,
                R.drawable.ic_menu_game_listening, R.drawable.ic_menu_game_meaning,
                R.drawable.ic_menu_game_tense, R.drawable.ic_menu_add_word, R.drawable.ic_menu_my_apps};
        Class<?>[] screens = {WordTableActivity.class, WordAudioActivity.class, GameListeningActivity.class,
                GameMeaningActivity.class, GameTenseActivity.class, AddWordActivity.class, MyAppListActivity.class};
        assertEquals(7, menuListView.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            // A null convertView makes the adapter build a fresh row.
            View row = menuListView.getAdapter().getView(i, null, menuListView);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.menuTitleTextView)).getText().toString());
            ImageView icon = (ImageView) row.findViewById(R.id.menuIconImageView);
            // The shadow drawable remembers the resource it was created from, which lets the
            // icon's id be compared.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            menuListView.performItemClick(row, i, i);
            // getNextStartedActivity also removes the intent it returns, so each row's check sees
            // only the screen that row started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // When an ad was shown for a tapped row, closing it opens that row's screen
        menuListView.performItemClick(null, 3, 3);
        // Drops whatever the tap itself started, so the intent checked next is the one started by
        // onAdClosed.
        shadowOf(main).getNextStartedActivity();
        // Calls the ad listener directly, as if the user had closed the interstitial.
        main.mInterstitialAd.getAdListener().onAdClosed();
        assertEquals(GameMeaningActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareButtonOpensFacebookShareWithTheAppLink() throws Exception {
        MainActivity main = launch();
        ShareButton shareButton = (ShareButton) main.findViewById(R.id.fb_share_button);
        shareButton.performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
        // The share arguments arrive in a params bundle nested under the METHOD_ARGS extra.
        Bundle params = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals(mApp.getString(R.string.facebook_app_link), params.getString("link"));
    }

    @Test
    public void syncedPublisherAppsAreListedAndOpenTheirStorePage() throws Exception {
        StubServer.start();
        MainActivity main = launch();
        final SharedPreferences stored = mApp.getSharedPreferences(MyAppSyncHelper.PREFS_NAME, Context.MODE_PRIVATE);
        // Waits until the sync reply has been stored. waitFor stops after ten seconds without
        // failing, so a missing reply shows up as a count mismatch further down.
        StubServer.waitFor(() -> stored.contains(MyAppSyncHelper.KEY_APPS));

        ListView menuListView = (ListView) main.findViewById(R.id.menuListView);
        menuListView.performItemClick(null, 6, 6);
        // &cd is the screen name field of the Tracker, set when the publisher apps row is tapped.
        assertEquals("Publisher Apps", ((AnalyticsApplication) mApp).getDefaultTracker().get("&cd"));
        Intent open = shadowOf(main).getNextStartedActivity();
        // The screen is built directly from the intent that the row started.
        MyAppListActivity appList = Robolectric.buildActivity(MyAppListActivity.class, open).setup().get();
        // The stub list screen sets a bare ListView as its content, so that list is the first
        // child of the content frame.
        ListView appListView = (ListView) ((ViewGroup) appList.findViewById(android.R.id.content)).getChildAt(0);

        // The expected names and packages are read from stubs/apps.json, relative to the working
        // directory.
        JSONArray feed = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/apps.json")), "UTF-8"));
        assertEquals(feed.length(), appListView.getAdapter().getCount());
        for (int i = 0; i < feed.length(); i++) {
            assertEquals(feed.getJSONObject(i).getString("name"), appListView.getAdapter().getItem(i));
        }
        appListView.performItemClick(null, 1, 1);
        Intent store = shadowOf(appList).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + feed.getJSONObject(1).getString("package"), store.getDataString());
    }

    @Test
    public void appListSyncsOnlyOnlineAndAtMostEveryTwelveHours() throws Exception {
        // The time of the last sync is kept in the default preferences under last_sync, in
        // milliseconds.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mApp);
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivityManager.getActiveNetworkInfo();
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        launch();
        // Launching while offline must not sync, so no last_sync value is written.
        assertFalse(prefs.contains("last_sync"));

        shadowOf(connectivityManager).setActiveNetworkInfo(online);
        launch();
        long synced = prefs.getLong("last_sync", 0);
        assertTrue(synced > 0);

        long hour = 60 * 60 * 1000L;
        // Eleven hours ago is inside the twelve-hour window, so this launch must leave the stored
        // value untouched.
        prefs.edit().putLong("last_sync", synced - 11 * hour).commit();
        launch();
        assertEquals(synced - 11 * hour, prefs.getLong("last_sync", 0));

        // Thirteen hours ago is past the window, so this launch syncs and stores a time no earlier
        // than the first sync.
        prefs.edit().putLong("last_sync", synced - 13 * hour).commit();
        launch();
        assertTrue(prefs.getLong("last_sync", 0) >= synced);
    }

    @Test
    public void everyScreenSendsItsScreenNameThroughTheSharedTracker() {
        // Screens that play clips need a MediaInfo for every data source they open.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(580, 0));
        Tracker tracker = ((AnalyticsApplication) mApp).getDefaultTracker();
        Class<?>[] screens = {WordTableActivity.class, WordAudioActivity.class, GameListeningActivity.class,
                GameMeaningActivity.class, GameTenseActivity.class, AddWordActivity.class};
        String[] names = {"Word Table", "Word Audio", "Game Listening", "Game Meaning", "Game Tense",
                "Add Word/Suggestion"};
        for (int i = 0; i < screens.length; i++) {
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup();
            // Each screen overwrites &cd, so checking right after each setup ties the name to that
            // screen alone.
            assertEquals(names[i], tracker.get("&cd"));
        }
    }
}
