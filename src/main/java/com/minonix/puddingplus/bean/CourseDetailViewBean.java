/*
 * Mutable row model for the course details list: it carries the fields of CourseDetailData plus
 * type and nameType, and every field has a setter, so each row is filled by copying only what its
 * layout needs.
 */
package com.minonix.puddingplus.bean;

/**
 * A row of the course details list; type picks the row layout (0 head, 1 section title, 2 words,
 * 3 sentences, 4 listening, 5 and 6 spacers), nameType the section of a title row.
 */
public class CourseDetailViewBean {

    /**
     * Starts at 0, the head layout, until setType is called.
     */
    private int type;
    private String name;
    /**
     * Stays 0 unless setNameType is called, as it is for title rows.
     */
    private int nameType;
    private String description;
    private String img;
    /**
     * star and starTotal are kept apart, so a row can show for example 3 of 5 stars.
     */
    private int star;
    private int starTotal;
    /**
     * The section items are stored by reference, so a row shares its CourseDetailItem objects with
     * the object they were copied from.
     */
    private CourseDetailItem word;
    private CourseDetailItem sentence;
    private CourseDetailItem listen;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameType() {
        return nameType;
    }

    public void setNameType(int nameType) {
        this.nameType = nameType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStarTotal() {
        return starTotal;
    }

    public void setStarTotal(int starTotal) {
        this.starTotal = starTotal;
    }

    public CourseDetailItem getWord() {
        return word;
    }

    public void setWord(CourseDetailItem word) {
        this.word = word;
    }

    public CourseDetailItem getSentence() {
        return sentence;
    }

    public void setSentence(CourseDetailItem sentence) {
        this.sentence = sentence;
    }

    public CourseDetailItem getListen() {
        return listen;
    }

    public void setListen(CourseDetailItem listen) {
        this.listen = listen;
    }
}
