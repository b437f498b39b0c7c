/*
 * Holds one home-page module as read-only data: its title, description and icon, flags for its
 * kind, its HomePageCateItem cells and, for the achievement module, level and study figures. Only
 * getters are exposed.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A module of the home page: growth plan, achievement, bilingual lessons or a content module.
 * The achievement module also carries the baby's level and study counts.
 */
public class HomePageMoudles implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String description;
    private String icon;
    /**
     * Each kind has its own boolean, and nothing in this class makes them mutually exclusive.
     */
    private boolean growthPlan;
    private boolean achievement;
    private boolean bilingual;
    private List<HomePageCateItem> categories;
    /**
     * starTotal, level, process, word, sentence and listen are the achievement figures; they keep
     * Java defaults (0, null or 0.0) unless filled in from data.
     */
    private int starTotal;
    private String level;
    private float process;
    private int word;
    private int sentence;
    private int listen;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isGrowthPlan() {
        return growthPlan;
    }

    public boolean isAchievement() {
        return achievement;
    }

    public boolean isBilingual() {
        return bilingual;
    }

    public List<HomePageCateItem> getCategories() {
        return categories;
    }

    public int getStarTotal() {
        return starTotal;
    }

    public String getLevel() {
        return level;
    }

    public float getProcess() {
        return process;
    }

    public int getWord() {
        return word;
    }

    public int getSentence() {
        return sentence;
    }

    public int getListen() {
        return listen;
    }
}
