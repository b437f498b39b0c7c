package com.minonix.puddingplus.bean;

import java.util.List;

/**
 * What the baby learnt of one kind (words, sentences, listening): the total and the items.
 */
public class BabyAchievementModule {

    private int total;
    private List<String> list;

    public int getTotal() {
        return total;
    }

    public List<String> getList() {
        return list;
    }
}
