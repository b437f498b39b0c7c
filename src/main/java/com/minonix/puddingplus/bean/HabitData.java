package com.minonix.puddingplus.bean;

/**
 * A habit phrase (greenDAO entity of the habit table); collection marks a kept one.
 */
public class HabitData implements Comparable<HabitData> {

    private Long id;
    private String content;
    private boolean collection;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    /**
     * Kept habits come first, then the newest (highest id).
     */
    @Override
    public int compareTo(HabitData other) {
        if (collection != other.collection) {
            return collection ? -1 : 1;
        }
        long mine = id == null ? 0 : id;
        long theirs = other.id == null ? 0 : other.id;
        return Long.compare(theirs, mine);
    }
}
