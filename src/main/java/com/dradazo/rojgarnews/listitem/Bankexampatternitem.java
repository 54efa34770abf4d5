/*
 * Holds one exam-pattern row as four mutable strings: an ID, an exam title, a description and a
 * Pdate value. It has plain getters and setters and no checks. The pattern tab fragment builds one
 * per JSON object and fills the exam title from the "Jobtitle" key.
 */
package com.dradazo.rojgarnews.listitem;

public class Bankexampatternitem {

    String ID,Examtitle,Description,Pdate;

    public Bankexampatternitem(String ID, String examtitle, String description, String pdate) {
        this.ID = ID;
        Examtitle = examtitle;
        Description = description;
        Pdate = pdate;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getExamtitle() {
        return Examtitle;
    }

    public void setExamtitle(String examtitle) {
        Examtitle = examtitle;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPdate() {
        return Pdate;
    }

    public void setPdate(String pdate) {
        Pdate = pdate;
    }
}
