/*
 * Read-only result of the achievement overview: one module each for words, sentences and
 * listening, plus a star count, a level and a description; with no setters or constructor, fields
 * are set reflectively or keep null and 0.
 */
package com.minonix.puddingplus.bean;

public class BabyAchievementData {

    private BabyAchievementModule word;
    private BabyAchievementModule sentence;
    private BabyAchievementModule listen;
    private int star;
    private String level;
    private String description;

    public BabyAchievementModule getWord() {
        return word;
    }

    public BabyAchievementModule getSentence() {
        return sentence;
    }

    public BabyAchievementModule getListen() {
        return listen;
    }

    public int getStar() {
        return star;
    }

    public String getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }
}
