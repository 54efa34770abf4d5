/*
 * Holds one exam-info row as four mutable strings: ID, exam title, description and Pdate, each set
 * by the constructor and changed only through its setter.
 */
package com.dradazo.rojgarnews.listitem;

public class examinfoitem {
    /**
     * All four fields are package-private, so classes in this package can read or write them
     * without the accessors, and none is checked for null.
     */
    String ID,examtitle,description,pdate;

    public examinfoitem(String ID, String examtitle, String description, String pdate) {
        this.ID = ID;
        this.examtitle = examtitle;
        this.description = description;
        this.pdate = pdate;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getExamtitle() {
        return examtitle;
    }

    public void setExamtitle(String examtitle) {
        this.examtitle = examtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPdate() {
        return pdate;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }
}
