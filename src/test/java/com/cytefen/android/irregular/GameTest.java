/*
 * Robolectric tests for the three quiz screens and for GameWord. A media info provider records
 * each clip the MediaPlayer shadow opens, so tests can see which word's audio or which answer
 * sound played. Helpers find the current question word through mGameWord's index into mWordList,
 * and find a choice button by its text or tag. The tests click choices and check the score views,
 * whether the question moves on, the state of a wrong button and the round-robin of questions.
 */
package com.cytefen.android.irregular;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.cytefen.android.irregular.model.GameWord;
import com.cytefen.android.irregular.model.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Every data source the shadow opened, in order. JUnit makes a new test instance per test, so
     * each test starts with an empty list.
     */
    private final List<DataSource> mPlayed = new ArrayList<>();

    @Before
    public void setUp() {
        // A device decodes the clips; Robolectric needs to be told about them
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            if (dataSource.equals(clip(0))) {
                return null; // as on a device, resource id 0 opens no clip
            }
            mPlayed.add(dataSource);
            // Returning a MediaInfo lets the shadow prepare and play this source; the second
            // argument 0 means no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(580, 0);
        });
    }

    private DataSource lastPlayed() {
        return mPlayed.get(mPlayed.size() - 1);
    }

    private static DataSource clip(int resId) {
        // Builds the android.resource URI for a raw id in this package, the form the recorded data
        // sources are compared against.
        return DataSource.toDataSource("android.resource://com.cytefen.android.irregular/" + resId);
    }

    private static Word question(GameBaseActivity game) {
        return game.mWordList.get(game.mGameWord.getQuestionIndex());
    }

    private static Button choice(GameBaseActivity game, String text) {
        for (Button button : game.mChoiceButtonList) {
            // Tense choices are matched by their tag, other games by the text shown on the button.
            if (text.equals(button.getText().toString()) || text.equals(button.getTag())) {
                return button;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    @Test
    public void listeningGamePlaysTheWordAndTakesItsBaseForm() {
        GameListeningActivity game = Robolectric.buildActivity(GameListeningActivity.class).setup().get();
        Word word = question(game);
        // Launching the screen plays the question's clip with no tap needed.
        assertEquals(clip(word.getAudioResId()), lastPlayed());
        assertEquals(View.GONE, game.mScoreLayout.getVisibility());

        mPlayed.clear();
        game.mSpeakerImageView.performClick();
        assertEquals(clip(word.getAudioResId()), lastPlayed());
        // Before the speaker is tapped, the score layout stays hidden; tapping the speaker replays
        // the clip and shows the score.
        assertEquals(View.VISIBLE, game.mScoreLayout.getVisibility());

        choice(game, word.getBase()).performClick();
        assertEquals("1", game.mCorrectScoreView.getText().toString());
        // A correct answer moves on to another word and plays its clip straight away.
        assertNotEquals(word, question(game));
        assertEquals(clip(question(game).getAudioResId()), lastPlayed());

        // A word whose audio names no raw clip has id 0: the speaker plays nothing and does not crash
        int index = game.mGameWord.getQuestionIndex();
        // set returns the replaced word, which is put back in finally so the list is restored even
        // if the click throws.
        Word saved = game.mWordList.set(index, new Word("read", "read", "read", "leer", 0));
        mPlayed.clear();
        try {
            game.mSpeakerImageView.performClick();
        } finally {
            game.mWordList.set(index, saved);
        }
        // The provider records nothing for id 0, so an empty list means that no other clip was
        // opened either.
        assertTrue(mPlayed.isEmpty());
    }

    @Test
    public void meaningGameShowsTheBaseFormAndTakesItsMeaning() {
        GameMeaningActivity game = Robolectric.buildActivity(GameMeaningActivity.class).setup().get();
        Word word = question(game);
        assertEquals(word.getBase(), game.mQuestionTextView.getText().toString());

        choice(game, word.getMeaning()).performClick();
        assertEquals("1", game.mCorrectScoreView.getText().toString());
        assertNotEquals(word, question(game));
        assertEquals(question(game).getBase(), game.mQuestionTextView.getText().toString());
    }

    @Test
    public void wrongAnswerCountsDisablesGreysShakesAndBuzzes() {
        GameMeaningActivity game = Robolectric.buildActivity(GameMeaningActivity.class).setup().get();
        Word word = question(game);
        // Takes the last button whose text is not the meaning; the click below needs at least one
        // such button.
        Button wrong = null;
        for (Button button : game.mChoiceButtonList) {
            if (!button.getText().toString().equals(word.getMeaning())) {
                wrong = button;
            }
        }
        wrong.performClick();

        assertEquals("1", game.mWrongScoreView.getText().toString());
        assertEquals("0", game.mCorrectScoreView.getText().toString());
        // A wrong answer keeps the very same question object.
        assertSame(word, question(game));
        assertFalse(wrong.isEnabled());
        // The wrong button is both disabled and given a background in the buttonDisable colour,
        // read back as a ColorDrawable.
        assertEquals(ContextCompat.getColor(game, R.color.buttonDisable), ((ColorDrawable) wrong.getBackground()).getColor());
        // The question text view runs the activity's own shake animation instance.
        assertSame(game.mShakeAnimation, game.mQuestionTextView.getAnimation());
        assertEquals(clip(R.raw.wrong_answer), lastPlayed());
    }

    @Test
    public void tenseGameIsRightOnlyForExactlyTheShownForms() {
        GameTenseActivity game = Robolectric.buildActivity(GameTenseActivity.class).setup().get();
        // Each row gives the base word to wait for, the form shown as the question, and the tag of
        // the only button that should count as right.
        String[][] cases = {{"go", "went", "2"}, {"bring", "brought", "2n3"}, {"come", "come", "1n3"},
                {"cut", "cut", "all"}};
        int wrongCount = 0;
        for (int c = 0; c < cases.length; c++) {
            // Reloads random questions, at most 5000 times, until this base word comes up with
            // this form shown. The assert below fails if it never does.
            for (int i = 0; i < 5000 && !(question(game).getBase().equals(cases[c][0])
                    && game.mQuestionTextView.getText().toString().equals(cases[c][1])); i++) {
                game.loadGame();
            }
            assertEquals(cases[c][1], game.mQuestionTextView.getText().toString());
            // Every other button is clicked first. Each click adds one to the wrong score, which
            // is never reset, so the expected count keeps growing across cases.
            for (Button button : game.mChoiceButtonList) {
                if (!cases[c][2].equals(button.getTag())) {
                    button.performClick();
                    assertEquals(String.valueOf(++wrongCount), game.mWrongScoreView.getText().toString());
                }
            }
            choice(game, cases[c][2]).performClick();
            // The correct score counts the cases done so far: 1 after go and 4 after cut.
            assertEquals(String.valueOf(c + 1), game.mCorrectScoreView.getText().toString());
        }
    }

    @Test
    public void infoViewOfEachGameOpensWordAudio() {
        Class<?>[] games = {GameMeaningActivity.class, GameTenseActivity.class};
        for (Class<?> gameClass : games) {
            GameBaseActivity game = (GameBaseActivity) Robolectric.buildActivity(
                    gameClass.asSubclass(GameBaseActivity.class)).setup().get();
            ArrayList<View> found = new ArrayList<>();
            // The info view is found by its visible text, with no view id involved, and only the
            // first match is clicked.
            game.getWindow().getDecorView().findViewsWithText(found, game.getString(R.string.info),
                    View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            assertEquals(WordAudioActivity.class.getName(),
                    shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void gameWordAsksEveryWordOncePerPassAmongFourDistinctChoices() {
        // With 14 words, each pass of 14 rounds must ask all 14 once. The second pass checks that
        // asking starts over after every word has been used.
        GameWord gameWord = new GameWord(14);
        for (int pass = 0; pass < 2; pass++) {
            Set<Integer> asked = new HashSet<>();
            for (int round = 0; round < 14; round++) {
                gameWord.newGame();
                asked.add(gameWord.getQuestionIndex());
                Set<Integer> choices = new HashSet<>();
                for (int i = 0; i < GameWord.MAXIMUM_CHOICE; i++) {
                    choices.add(gameWord.getChoiceArrayAtIndex(i));
                }
                // The MAXIMUM_CHOICE slots must hold four distinct word indices, and one of them
                // must be the question.
                assertEquals(4, choices.size());
                assertTrue(choices.contains(gameWord.getQuestionIndex()));
            }
            assertEquals(14, asked.size());
        }
    }
}
