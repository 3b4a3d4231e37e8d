/*
 * Shows the word list in a grid and plays a word's audio clip when its cell is tapped, using the
 * shared WordSingleton list for both the adapter and the audio lookup. At most one MediaPlayer is
 * held in mp: each tap releases the previous one before creating the next, pausing stops playback,
 * and destruction releases the last player. Each resume sends an analytics screen view.
 */
package com.cytefen.android.irregular;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class WordAudioActivity extends AppCompatActivity {

    // Google Analytics
    private Tracker mTracker;

    WordAdapter mWordAdapter;

    // Media player
    private MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_audio);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Makes the hardware volume keys adjust the music stream, which the clips play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        WordSingleton wordSingleton = WordSingleton.getInstance(this);

        mWordAdapter = new WordAdapter(this, R.layout.word_item, wordSingleton.getWordList());

        GridView gridView = (GridView) findViewById(R.id.wordGridView);
        gridView.setAdapter(mWordAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the same list the adapter shows, so it picks the
                // tapped word.
                playClickSound(position);
            }
        });
    }

    private void playClickSound(int position) {
        // Releasing the old player first cuts off a clip still playing, so taps in quick
        // succession do not overlap.
        if(mp != null) {
            mp.reset();
            mp.release();
        }

        WordSingleton wordSingleton = WordSingleton.getInstance(this);
        int audioResId = wordSingleton.getWordList().get(position).getAudioResId();

        // MediaPlayer.create returns null when the resource cannot be opened, for example
        // audioResId 0, and then nothing plays.
        mp = MediaPlayer.create(this, audioResId);
        if(mp != null) {
            mp.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stop keeps the player object; the next tap or onDestroy releases it.
        if(mp != null) {
            mp.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mp != null) {
            mp.release();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Send screen tracking
        mTracker.setScreenName("Word Audio");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
