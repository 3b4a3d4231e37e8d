/*
 * Robolectric tests for the two word reference screens. The table screen must load the bundled
 * HTML table with zoom controls on, and that table must hold a row for every word from
 * WordSingleton. The audio screen must show one grid cell per word, labelled with its simple form,
 * and play that word's raw clip when tapped. A word whose audio id is 0 must play nothing.
 */
package com.cytefen.android.irregular;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.cytefen.android.irregular.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WordScreensTest {

    @Test
    public void wordTableShowsEveryWordZoomable() {
        WordTableActivity activity = Robolectric.buildActivity(WordTableActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // The android_res URL names the raw resource word_data_table, which is then read directly
        // below.
        assertEquals("file:///android_res/raw/word_data_table.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getBuiltInZoomControls());

        InputStream table = activity.getResources().openRawResource(R.raw.word_data_table);
        String html = new Scanner(table, "UTF-8").useDelimiter("\\A").next();
        for (Word word : WordSingleton.getInstance(activity).getWordList()) {
            // Each word must appear as four adjacent cells in the order base, simple, participle,
            // meaning.
            assertTrue(html.contains("<td>" + word.getBase() + "</td><td>" + word.getSimple() + "</td><td>"
                    + word.getParticiple() + "</td><td>" + word.getMeaning() + "</td>"));
        }
    }

    @Test
    public void wordAudioGridShowsEveryWordAndPlaysItsClip() {
        final List<DataSource> played = new ArrayList<>();
        String clips = "android.resource://com.cytefen.android.irregular/";
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            if (dataSource.equals(DataSource.toDataSource(clips + 0))) {
                return null; // as on a device, resource id 0 opens no clip
            }
            played.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(580, 0);
        });
        WordAudioActivity activity = Robolectric.buildActivity(WordAudioActivity.class).setup().get();
        GridView gridView = (GridView) activity.findViewById(R.id.wordGridView);
        List<Word> words = WordSingleton.getInstance(activity).getWordList();
        assertTrue(words.size() >= 12);
        assertEquals(words.size(), gridView.getAdapter().getCount());
        for (int i = 0; i < words.size(); i++) {
            // Every real word must have a clip, so only the fake word added below has id 0.
            assertTrue(words.get(i).getAudioResId() != 0);
            View item = gridView.getAdapter().getView(i, null, gridView);
            assertEquals(words.get(i).getSimple(), ((TextView) item.findViewById(R.id.simpleTextView)).getText().toString());
            gridView.performItemClick(item, i, i);
            // played.get(i) assumes each tap records exactly one clip, in tap order.
            assertEquals(DataSource.toDataSource(clips + words.get(i).getAudioResId()), played.get(i));
        }

        // A word whose audio names no raw clip has id 0: its tap plays nothing and does not crash
        words.add(new Word("read", "read", "read", "leer", 0));
        try {
            // The view is null and the id is 0; the position alone picks the added word.
            gridView.performItemClick(null, words.size() - 1, 0);
        } finally {
            // Removed in finally so the shared word list is left as it was, even if the tap
            // throws.
            words.remove(words.size() - 1);
        }
        // After the removal, the size is back to the real word count, so a match means the id 0
        // tap recorded nothing.
        assertEquals(words.size(), played.size());
    }
}
