/*
 * Runs a multiple-choice quiz over word indices 0 to wordCount-1. Each newGame call takes the next
 * question from a shuffled order, along with four choices that always include it. Once every word
 * has been asked, both lists are reshuffled. Call newGame before reading the question or choices,
 * which otherwise hold zeros.
 */
package com.cytefen.android.irregular.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GameWord {
    public static final int MAXIMUM_CHOICE = 4;
    /**
     * Builds [0, 1, ..., size-1]; for size 3 that is [0, 1, 2].
     */
    private static List<Integer> numberRange(int size) {
        List<Integer> numberRange = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            numberRange.add(i);
        }
        return numberRange;
    }
    private int mWordCount;
    private List<Integer> mQuestionList;
    private List<Integer> mAnswerList;
    private int mQuestionIndex;
    private int mCurrentQuestion;
    private int[] mCurrentChoiceArray;
    private Random random;
    public GameWord(int wordCount) {
        mWordCount = wordCount;
        random = new Random();
        initGame();
    }
    /**
     * The lists are built once, then reshuffled in place at each new round.
     */
    private void initGame() {
        mQuestionIndex = 0;
        if (mCurrentChoiceArray == null) {
            mCurrentChoiceArray = new int[MAXIMUM_CHOICE];
        }
        if (mQuestionList == null) {
            mQuestionList = numberRange(mWordCount);
        }
        Collections.shuffle(mQuestionList);

        if (mAnswerList == null) {
            mAnswerList = numberRange(mWordCount);
        }
        Collections.shuffle(mAnswerList);

    }

    public void newGame() {
        // get the next question
        mCurrentQuestion = mQuestionList.get(mQuestionIndex);
        // get the answer list
        boolean isTheAnswerExists = false;
        // Needs wordCount of at least four; choices are distinct because the pool holds each index
        // once.
        for (int i = 0; i < MAXIMUM_CHOICE; i++) {
            mCurrentChoiceArray[i] = mAnswerList.get(i);
            if (mCurrentChoiceArray[i] == mCurrentQuestion) {
                isTheAnswerExists = true;
            }
        }
        // if the answer doesn't exist, make it
        if (!isTheAnswerExists) {
            // randomly, choose a slot
            int answerPosition = random.nextInt(MAXIMUM_CHOICE);
            // Replacing one slot keeps the choices distinct, since the answer was absent.
            mCurrentChoiceArray[answerPosition] = mCurrentQuestion;
        }
        mQuestionIndex++;
        if (mQuestionIndex >= mWordCount) {
            // mix the list again after finished all words
            initGame();
        } else {
            Collections.shuffle(mAnswerList);
        }
    }

    /**
     * Returns the current question's word index, not its position in the round.
     */
    public int  getQuestionIndex() {
        return mCurrentQuestion;
    }

    public int getChoiceArrayAtIndex(int index) {
        return mCurrentChoiceArray[index];
    }
}
