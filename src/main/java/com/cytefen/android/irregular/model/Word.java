package com.cytefen.android.irregular.model;

/**
 * Holds one verb's three forms, its meaning and an audio resource id. Fields are set only in the
 * constructor and stored without null checks.
 */
public class Word {
    // Base form of the verb
    private String base;

    // Word's value at the simple form
    private String simple;

    // Past participle form
    private String participle;

    // The meaning of the word
    private String meaning;

    // Audio Source
    private int audioResId;


    public Word(String base, String simple, String participle, String meaning, int audioResId){

        this.base = base;
        this.simple = simple;
        this.participle = participle;
        this.meaning = meaning;
        this.audioResId = audioResId;

    }

    public String getBase() {
        return base;
    }

    public String getSimple() {
        return simple;
    }

    public String getParticiple() {
        return participle;
    }

    public String getMeaning() {
        return meaning;
    }

    public int getAudioResId() {
        return audioResId;
    }

}
