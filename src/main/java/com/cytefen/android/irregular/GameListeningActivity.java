package com.cytefen.android.irregular;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.cytefen.android.irregular.model.GameWord;

/**
 * Plays the question word's audio, and the choices show base forms. Tapping the speaker replays
 * the audio.
 */
public class GameListeningActivity extends GameBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared layout shows the speaker in place of the question text.
        mSpeakerImageView.setVisibility(View.VISIBLE);
        mQuestionTextView.setVisibility(View.GONE);

        mSpeakerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the speaker counts as the first interaction, so it reveals the score.
                showScore();
                playQuestion();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set screen name.
        mTracker.setScreenName("Game Listening");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void playQuestion() {
        // Find the matched audio file for the question
        int audioResId = mWordList.get(mGameWord.getQuestionIndex()).getAudioResId();
        playClickSoundByResId(audioResId);
    }

    @Override
    protected void loadGame() {
        mGameWord.newGame();
        // creating new game with new buttons unlocked and draw the text on each of them.
        for (int i = 0; i < GameWord.MAXIMUM_CHOICE; i++) {
            mChoiceButtonList[i].setEnabled(true);
            mChoiceButtonList[i].setBackgroundColor(
                    ContextCompat.getColor(this, R.color.colorPrimary));

            // Set the text on each button (for choices, not the question)
            mChoiceButtonList[i].setText(
                    mWordList.get(mGameWord.getChoiceArrayAtIndex(i)).getBase());
        }
        // Each new round plays its audio automatically, including the first round started from
        // onCreate.
        playQuestion();
    }
    @Override
    protected void checkAnswer(Button choiceButton) {
        // Check if it is correct answer
        String answer = choiceButton.getText().toString();
        String correctAnswer = mWordList.get(mGameWord.getQuestionIndex()).getBase();

        // The answer is compared as text, so any choice whose base form equals the question's base
        // form counts as correct.
        if (answer.equals(correctAnswer)) {
            updateScoreCorrect(true);
            // Enter to next word
            loadGame();
        } else{
            updateScoreCorrect(false);
            // Disable the wrong chosen button
            choiceButton.setEnabled(false);
            choiceButton.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.buttonDisable));
            // animation for wrong answer.
            mSpeakerImageView.startAnimation(mShakeAnimation);
            playClickSoundByResId(R.raw.wrong_answer);
        }
    }

    @Override
    void setContentView() {
        setContentView(R.layout.activity_game_choice);
    }
}
