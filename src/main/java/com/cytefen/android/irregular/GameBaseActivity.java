package com.cytefen.android.irregular;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.cytefen.android.irregular.model.GameWord;
import com.cytefen.android.irregular.model.Word;

import java.util.List;

/**
 * Base for the choice games. Subclasses supply the layout, loadGame and checkAnswer, and onCreate
 * calls these in a fixed order.
 */
public abstract class GameBaseActivity extends AppCompatActivity {

    List<Word> mWordList;
    GameWord mGameWord;

    // animation
    protected Animation mShakeAnimation;

    //Tracker
    protected Tracker mTracker;

    //view
    TextView mGameGuideTextView;
    ImageView mSpeakerImageView;
    TextView mQuestionTextView;
    Button [] mChoiceButtonList;
    // Score
    TextView mCorrectScoreView, mWrongScoreView;
    int mCorrectScore, mWrongScore;
    //Score Layout for showing after any event
    LinearLayout mScoreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initLayout, because findViewById needs the inflated layout.
        setContentView();

        // allow activity using portrait-only layout.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Enable the volume controls in device using our game music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Animation
        mShakeAnimation = AnimationUtils.loadAnimation(this, R.anim.incorrect_shake);
        // Number of animation loops
        mShakeAnimation.setRepeatCount(3);

        // reset score
        mCorrectScore = 0;
        // Scores are reset before initLayout, because initLayout writes them into the score views.
        mWrongScore = 0;

        // Initial the views on layout
        initLayout();

        // Get the irregular verbs list
        mWordList = WordSingleton.getInstance(this).getWordList();

        // Random question and choices over the word list
        mGameWord = new GameWord(mWordList.size());

        // load test question and choices for game.
        loadGame();
    }

    // After setContentView
    protected void initLayout() {
        mGameGuideTextView = (TextView) findViewById(R.id.gameGuideTextView);

        mScoreLayout = (LinearLayout) findViewById(R.id.scoreLayout);
        // hide score layout at beginning
        mScoreLayout.setVisibility(View.GONE);
        // init text score
        mCorrectScoreView = (TextView) findViewById(R.id.correctTextView);
        mCorrectScoreView.setText(String.valueOf(mCorrectScore));
        mWrongScoreView = (TextView) findViewById(R.id.wrongTextView);
        mWrongScoreView.setText(String.valueOf(mWrongScore));
        // question view
        mQuestionTextView = (TextView) findViewById(R.id.questionTextView);

        initChoiceButton();
    }

    /**
     * This function init the appropriate choice buttons for the game.
     * (to be overridden if game require different amount of choice)
     */
    protected void initChoiceButton() {
        // An override that skips this line leaves mSpeakerImageView null.
        mSpeakerImageView = (ImageView) findViewById(R.id.speakerImageView);

        mChoiceButtonList = new Button[GameWord.MAXIMUM_CHOICE];
        // find each button
        mChoiceButtonList[0] = (Button) findViewById(R.id.choiceButton1);
        mChoiceButtonList[1] = (Button) findViewById(R.id.choiceButton2);
        mChoiceButtonList[2] = (Button) findViewById(R.id.choiceButton3);
        mChoiceButtonList[3] = (Button) findViewById(R.id.choiceButton4);

        for (int index = 0; index < GameWord.MAXIMUM_CHOICE; index++) {
            // Removes the button's caps transformation, so words show exactly as stored.
            mChoiceButtonList[index].setTransformationMethod(null);
            // make listener for each button
            final int i = index;
            mChoiceButtonList[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs before checkAnswer, so the score panel is visible on the first answer.
                    showScore();
                    checkAnswer(mChoiceButtonList[i]);
                }
            });
        }

    }

    /** Set up a new question and its choices. */
    abstract void loadGame();
    /** check if it is correct answer. */
    abstract void checkAnswer(Button choiceButton);

    protected void showScore() {
        // Show score at first time only
        if (mScoreLayout.getVisibility() == View.GONE) {
            mScoreLayout.setVisibility(View.VISIBLE);
            mGameGuideTextView.setVisibility(View.GONE);
        }
    }

    protected void updateScoreCorrect(boolean correct) {
        if (correct) {
            ++mCorrectScore;
            mCorrectScoreView.setText(String.valueOf(mCorrectScore));
        } else {
            ++mWrongScore;
            mWrongScoreView.setText(String.valueOf(mWrongScore));
        }
    }

    /**
     * Only one player is held at a time. The previous one is reset and released before a new one
     * is created.
     */
    private MediaPlayer mp = null;
    /**
     * Plays the given audio resource.
     *
     * @param soundId
     *             the raw resource id of the sound
     */
    protected void playClickSoundByResId(int soundId) {
        // Release the previous player before playing a new sound.
        if (mp != null) {
            mp.reset();
            mp.release();
        }
        mp = MediaPlayer.create(this, soundId);
        // create returns null when the resource cannot be opened, for example a word's id 0.
        if (mp != null) {
            mp.start();
        }
    }

    @Override
    protected void onPause() {
        // The player is only stopped here. It is released on the next play call or in onDestroy.
        if (mp != null) {
            mp.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }

    abstract void setContentView();

    // onClick event
    public void onInfoClick(View view) {
        Intent intent = new Intent(this, WordAudioActivity.class);
        startActivity(intent);
    }
}
