/*
 * Runs a quiz that shows one form of a random irregular verb and asks which tense or tenses that
 * text is. Seven buttons, each tagged "1", "2", "3", "1n2", "1n3", "2n3" or "all", cover every
 * combination, because some verbs share the same spelling across forms. loadGame picks the word
 * through the shared GameWord and picks the tense with its own Random. checkAnswer maps the tapped
 * button's tag to three flags, and checkTense compares the shown text with each of the word's
 * forms. A correct answer loads the next word, and a wrong one disables that button and counts a
 * miss.
 */
package com.cytefen.android.irregular;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Random;

public class GameTenseActivity extends GameBaseActivity {

    /**
     * Used only by loadGame to choose which form of the word is shown.
     */
    private Random mRandom;

    private final int NUM_CHOICE_BUTTON = 7;
    private final int NUM_TENSE = 3;
    /**
     * These values must match the tags set on the seven buttons in the layout, because checkAnswer
     * compares the tag text against them.
     */
    private final String BASE_TENSE = "1";
    private final String SIMPLE_TENSE = "2";
    private final String PARTICIPLE_TENSE = "3";
    private final String BASE_SIMPLE_TENSE = "1n2";
    private final String BASE_PARTICIPLE_TENSE = "1n3";
    private final String SIMPLE_PARTICIPLE_TENSE = "2n3";
    private final String ALL_TENSE = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be created before super.onCreate, because the base onCreate calls loadGame, which
        // uses mRandom at once.
        mRandom = new Random();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set screen name.
        mTracker.setScreenName("Game Tense");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * For the verb tense game, there are seven choice buttons.
     */
    @Override
    protected void initChoiceButton() {
        // Replaces the base four-button setup, and unlike the base method it does not look up
        // mSpeakerImageView, so that field stays null in this game.
        mChoiceButtonList = new Button[NUM_CHOICE_BUTTON];
        // find each button
        mChoiceButtonList[0] = (Button) findViewById(R.id.choiceButton1);
        mChoiceButtonList[1] = (Button) findViewById(R.id.choiceButton2);
        mChoiceButtonList[2] = (Button) findViewById(R.id.choiceButton3);
        mChoiceButtonList[3] = (Button) findViewById(R.id.choiceButton1n2);
        mChoiceButtonList[4] = (Button) findViewById(R.id.choiceButton1n3);
        mChoiceButtonList[5] = (Button) findViewById(R.id.choiceButton2n3);
        mChoiceButtonList[6] = (Button) findViewById(R.id.choiceButton1n2n3);

        for (int index = 0; index < NUM_CHOICE_BUTTON; index++) {
            mChoiceButtonList[index].setTransformationMethod(null);
            // make listener for each button
            final int i = index;
            mChoiceButtonList[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showScore();
                    checkAnswer(mChoiceButtonList[i]);
                }
            });
        }

    }

    @Override
    void loadGame() {
        mGameWord.newGame();
        // nextInt(3) yields 0, 1 or 2, which select the base, simple and participle forms in that
        // order.
        int questionTense = mRandom.nextInt(NUM_TENSE);
        String question;

        switch (questionTense) {
            case 0: question = mWordList.get(mGameWord.getQuestionIndex()).getBase();break;
            case 1: question = mWordList.get(mGameWord.getQuestionIndex()).getSimple();break;
            default: question = mWordList.get(mGameWord.getQuestionIndex()).getParticiple();
        }

        // checkTense reads the question back from this view, so the judged text is exactly what is
        // displayed.
        mQuestionTextView.setText(question);

        for (int index = 0; index < NUM_CHOICE_BUTTON; index++) {
            mChoiceButtonList[index].setEnabled(true);
            mChoiceButtonList[index].setBackgroundColor(
                    ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    @Override
    void checkAnswer(Button choiceButton) {
        // Check if it is correct answer
        String chosenTense = choiceButton.getTag().toString();
        boolean correct;

        switch (chosenTense) {
            case BASE_TENSE:
                correct = checkTense(true, false, false);break;
            case SIMPLE_TENSE:
                correct = checkTense(false, true, false);break;
            case PARTICIPLE_TENSE:
                correct = checkTense(false, false, true);break;
            case BASE_SIMPLE_TENSE:
                correct = checkTense(true, true, false);break;
            case BASE_PARTICIPLE_TENSE:
                correct = checkTense(true, false, true);break;
            case SIMPLE_PARTICIPLE_TENSE:
                correct = checkTense(false, true, true);break;
            // Covers the "all" tag and any other tag value, both treated as all three tenses
            // chosen.
            default:
                correct = checkTense(true, true, true);
        }

        if (correct) {
            updateScoreCorrect(true);
            // Move to next word
            loadGame();
        } else{
            // Each wrong tap counts as a miss, and disabling the button prevents the same wrong
            // choice from being counted twice.
            updateScoreCorrect(false);
            // Disable the wrong chosen button
            choiceButton.setEnabled(false);
            choiceButton.setBackgroundColor(ContextCompat.getColor(this, R.color.buttonDisable));
            // animation for wrong answer.
            mQuestionTextView.startAnimation(mShakeAnimation);
            playClickSoundByResId(R.raw.wrong_answer);
        }
    }

    /**
     * Cross check whether the chosen tense correct or not
     * @param checkBase when is true, It has "base tense" chosen by user.
     * @param checkSimple when is true, It has "simple tense" chosen by user.
     * @param checkParticiple when is true, It has "participle tense" chosen by user.
     * @return whether it is correct answer or not.
     */
    private boolean checkTense (boolean checkBase, boolean checkSimple, boolean checkParticiple) {
        // The answer is correct only when the chosen set matches exactly: each chosen form must
        // equal the question text, and each unchosen form must differ from it. For example, with
        // simple and participle both "y" and the question "y", tag "2n3" passes but tag "2" fails
        // because the participle also matches.
        boolean correct = true;
        String question = mQuestionTextView.getText().toString();

        if (mWordList.get(mGameWord.getQuestionIndex()).getBase().equals(question) != checkBase) {
            correct = false;
        }

        if (mWordList.get(mGameWord.getQuestionIndex()).getSimple().equals(question) != checkSimple) {
            correct = false;
        }

        if (mWordList.get(mGameWord.getQuestionIndex()).getParticiple().equals(question) != checkParticiple) {
            correct = false;
        }

       return correct;
    }

    @Override
    void setContentView() {
        // This layout must contain all seven choice button ids and the views that initLayout looks
        // up.
        setContentView(R.layout.activity_game_tense);
    }
}
