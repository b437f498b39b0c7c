/*
 * Details of one course as read: name, description, image, star and starTotal counts, and one
 * CourseDetailItem each for words, sentences and listening; with no setters, CourseDetailViewBean
 * repeats these fields in settable form.
 */
package com.minonix.puddingplus.bean;

public class CourseDetailData {

    private String name;
    private String description;
    private String img;
    private int star;
    private int starTotal;
    private CourseDetailItem word;
    private CourseDetailItem sentence;
    private CourseDetailItem listen;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public int getStar() {
        return star;
    }

    public int getStarTotal() {
        return starTotal;
    }

    public CourseDetailItem getWord() {
        return word;
    }

    public CourseDetailItem getSentence() {
        return sentence;
    }

    public CourseDetailItem getListen() {
        return listen;
    }
}
