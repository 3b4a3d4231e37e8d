/*
 * Keeps one process-wide list of Word objects, read from a JSON array in a raw resource on the
 * first getWordList call and then returned to every caller. getInstance creates the single
 * instance under a class lock and stores the application Context, which readRawTextFile and the
 * audio lookup use to reach resources. Each JSON object supplies base, simple, participle, meaning
 * and the name of a raw audio resource, which becomes its id.
 */
package com.cytefen.android.irregular;

import android.content.Context;

import com.cytefen.android.irregular.model.Word;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordSingleton {

    private static WordSingleton mInstance;
    private List<Word> mWordList;
    /**
     * Set only by the constructor, which runs once, so this keeps the application Context of the
     * first getInstance call.
     */
    private static Context mContext;

    /**
     * Reads the whole resource line by line, ending each line with '\n' so line breaks survive;
     * returns null if a read fails and closes the reader in every case.
     */
    private static String readRawTextFile(int resId) {
        InputStream inputStream = mContext.getResources().openRawResource(resId);

        InputStreamReader inputReader = new InputStreamReader(inputStream);
        BufferedReader buffReader = new BufferedReader(inputReader);
        String line;
        StringBuilder text = new StringBuilder();

        try {
            while (( line = buffReader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                buffReader.close();
            } catch (IOException e) {
                // Nothing more to release.
            }
        }
        return text.toString();
    }

    private WordSingleton(Context context) {
        // The application Context rather than the caller's Activity is stored, so the static field
        // does not keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * synchronized makes concurrent first calls create one instance; later calls ignore their
     * context argument.
     */
    public static synchronized WordSingleton getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new WordSingleton(context);
        }

        return mInstance;
    }

    /**
     * Parses the JSON on the first call and returns the cached list afterwards.
     */
    public List<Word> getWordList() {
        if(mWordList == null) {
            mWordList = new ArrayList<>();

            mWordList = loadWordFromJsonRaw(R.raw.word_audio);
        }

        return mWordList;
    }

    private List<Word> loadWordFromJsonRaw(int resId) {
        String rawText = readRawTextFile(resId);
        List<Word> wordList = null;
        try {
            wordList = new ArrayList<>();
            JSONArray wordJsonArray = new JSONArray(rawText);

            for (int i = 0; i < wordJsonArray.length(); i++) {
                JSONObject wordObject = wordJsonArray.getJSONObject(i);

                String base = wordObject.getString("base");
                String simple = wordObject.getString("simple");
                String participle = wordObject.getString("participle");
                String meaning = wordObject.getString("meaning");
                // getIdentifier searches this package's raw resources by name and gives 0 when
                // none matches.
                int audioResId = mContext.getResources().getIdentifier(
                        wordObject.getString("audio"),
                        "raw",
                        mContext.getPackageName()
                );

                wordList.add(new Word(base, simple, participle, meaning, audioResId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wordList;
    }
}
