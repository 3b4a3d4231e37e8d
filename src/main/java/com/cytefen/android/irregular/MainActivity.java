/*
 * Shows the app's main menu, built from paired title and icon resources, and opens a screen for
 * the chosen item, with a full-screen interstitial ad in between for most items. A click stores
 * its position in mItemPosition. Either the click handler or the ad's close callback then hands
 * that stored position to loadNextActivity, so the field carries the choice across the ad. On
 * creation it also sets up Facebook link sharing, requests an interstitial, and refreshes the app
 * list at most once per 12 hours while online.
 */
package com.cytefen.android.irregular;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cytefen.android.irregular.model.Menu;
import com.cytefen.android.irregular.utile.NetworkHelper;
import com.cytefen.android.myapplistlibrary.MyAppListActivity;
import com.cytefen.android.myapplistlibrary.sync.MyAppSyncHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    // Menu item position
    final int MENU_WORD_TABLE = 0;
    /**
     * Each constant must equal the index of its entry in R.array.main_menu_title, because
     * loadNextActivity compares them with the clicked list position; a position with no matching
     * case opens nothing.
     */
    final int MENU_WORD_AUDIO = 1;
    final int MENU_GAME_LISTENING = 2;
    final int MENU_GAME_MEANING = 3;
    final int MENU_GAME_TENSE = 4;
    final int MENU_ADD_WORD_SUGGESTION = 5;
    final int MENU_CYTEFEN = 6;

    /**
     * Written by the click listener and read by loadNextActivity, either at once or later from
     * onAdClosed after the ad is dismissed.
     */
    private int mItemPosition;

    MenuAdapter mAdapter;

    // Google Analytics
    private Tracker mTracker;
    // Google AdMob
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Initialize the SDK before executing any other operations,
        FacebookSdk.sdkInitialize(getApplicationContext());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Create an ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Closing the ad is what moves the user on; without this callback a shown ad would leave
        // the user on the menu.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial is not shown again, so a fresh one is requested for the
                // next click; until it loads, isLoaded is false and clicks go straight through.
                requestNewInterstitial();
                loadNextActivity();
            }
        });

        // Initiate an interstitial ads request.
        requestNewInterstitial();

        // Facebook app share content
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(getString(R.string.facebook_app_link)))
                .setImageUrl(Uri.parse(getString(R.string.facebook_app_icon)))
                .build();
        ShareButton shareButton = (ShareButton) findViewById(R.id.fb_share_button);
        shareButton.setShareContent(content);

        // Check for internet connection & fetch my app list
        fetchMyAppList();

        // Take menu title & icon from XML resource
        String[] menuTitleArray = getResources().getStringArray(R.array.main_menu_title);
        TypedArray menuIconArray = getResources().obtainTypedArray(R.array.main_menu_icon);

        List<Menu> menuItemList = new ArrayList<>();
        // Titles and icons are paired by index, so the icon array needs an entry for every title;
        // getResourceId gives -1 for an entry that is not a resource.
        for (int i = 0; i < menuTitleArray.length; i++) {
            menuItemList.add(new Menu(menuTitleArray[i], menuIconArray.getResourceId(i, -1)));
        }
        menuIconArray.recycle();

        // Build menu list & set click event
        mAdapter = new MenuAdapter(this, R.layout.menu_item, menuItemList);
        ListView menuListView = (ListView) findViewById(R.id.menuListView);
        menuListView.setAdapter(mAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mItemPosition = position;
                boolean needAds = true;
                // These two items never show an ad.
                if(position == MENU_ADD_WORD_SUGGESTION || position == MENU_CYTEFEN) {
                    needAds = false;
                }
                // If ads is ready to display
                if(mInterstitialAd.isLoaded() && needAds) {
                    mInterstitialAd.show();
                } else { // If not
                    loadNextActivity();
                }
            }
        });
    }

    /**
     * Maps the stored position to an Activity; only the last position also records an analytics
     * screen view before opening the library's app list screen.
     */
    private void loadNextActivity() {
        switch (mItemPosition) {
            case MENU_WORD_TABLE:
                startActivity(new Intent(getBaseContext(), WordTableActivity.class));
                break;
            case MENU_WORD_AUDIO:
                startActivity(new Intent(getBaseContext(), WordAudioActivity.class));
                break;
            case MENU_GAME_LISTENING:
                startActivity(new Intent(getBaseContext(), GameListeningActivity.class));
                break;
            case MENU_GAME_MEANING:
                startActivity(new Intent(getBaseContext(), GameMeaningActivity.class));
                break;
            case MENU_GAME_TENSE:
                startActivity(new Intent(getBaseContext(), GameTenseActivity.class));
                break;
            case MENU_ADD_WORD_SUGGESTION:
                startActivity(new Intent(getBaseContext(), AddWordActivity.class));
                break;
            case MENU_CYTEFEN:
                // Send screen tracking
                mTracker.setScreenName("Publisher Apps");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                startActivity(new Intent(this, MyAppListActivity.class));
                break;
        }
    }

    /**
     * Syncs only when online and at least 12 hours after the stored last_sync; with no stored
     * value the default 0 makes the first online launch sync.
     */
    private void fetchMyAppList() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // If internet connection available
        if(NetworkHelper.isOnline(this)) {
            // Get last sync time
            long lastSync = prefs.getLong("last_sync", 0);
            /** Sync after every 12 hours | 12hr * 60min * 60sec * 1000ms */
            if(System.currentTimeMillis() - lastSync >= 12*60*60*1000) {
                // Update my app list
                MyAppSyncHelper.updateMyAppData(getApplicationContext());
                // Store the last sync time preference
                SharedPreferences.Editor editor = prefs.edit();
                // Saved right after updateMyAppData returns, whatever its outcome, so the next
                // attempt waits another 12 hours.
                editor.putLong("last_sync", System.currentTimeMillis());
                editor.apply();
            }
        }
    }

    /**
     * Marks the listed devices as test devices and starts loading; the result is only checked
     * later through isLoaded in the click handler.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("19C3E8E7E2DD687A95FB838BC5811D1D")
                .addTestDevice("4B6F4AB8276FD8E43311C3050A14FEAE")
                .addTestDevice("D429D739EF03705EC72D4C7C955BD2A6")
                .addTestDevice("A2F0BC76ED6FC0BA226BBF0E090D8F42")
                .addTestDevice("820D7199D669A5981DBA60F3D7871ED5")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
