package com.cytefen.android.irregular;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.cytefen.android.irregular.model.GameWord;

/**
 * Shows a base form, and the choices show meanings.
 */
public class GameMeaningActivity extends GameBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The score is shown at once here, unlike the listening game, which waits for the first
        // tap.
        showScore();
        mSpeakerImageView.setVisibility(View.GONE);
        mQuestionTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set screen name.
        mTracker.setScreenName("Game Meaning");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void loadGame() {
        mGameWord.newGame();
        // creating new game with new buttons unlocked and draw the text on each of them.
        // The question is set before the choices, in the same round started by newGame.
        mQuestionTextView.setText(mWordList.get(mGameWord.getQuestionIndex()).getBase());
        for (int index = 0; index < GameWord.MAXIMUM_CHOICE; index++) {
            mChoiceButtonList[index].setEnabled(true);
            mChoiceButtonList[index].setBackgroundColor(
                    ContextCompat.getColor(this, R.color.colorPrimary));
            // Set the text on each button (for choices, not the question)
            mChoiceButtonList[index].setText(
                    mWordList.get(mGameWord.getChoiceArrayAtIndex(index)).getMeaning());
        }
    }

    @Override
    protected void checkAnswer(Button choiceButton) {
        // Check if it is correct answer
        String answer = choiceButton.getText().toString();
        String correctAnswer = mWordList.get(mGameWord.getQuestionIndex()).getMeaning();

        // The answer is compared as text, so any choice with the same meaning as the question word
        // counts as correct.
        if (answer.equals(correctAnswer)) {
            updateScoreCorrect(true);
            // Move to next word
            loadGame();
        } else{
            updateScoreCorrect(false);
            // Disable the wrong chosen button
            choiceButton.setEnabled(false);
            choiceButton.setBackgroundColor(ContextCompat.getColor(this, R.color.buttonDisable));
            // animation for wrong answer.
            mQuestionTextView.startAnimation(mShakeAnimation);
            playClickSoundByResId(R.raw.wrong_answer);
        }
    }

    @Override
    void setContentView() {
        setContentView(R.layout.activity_game_choice);
    }
}
