/*
 * Holds a job row as two mutable strings, an ID and a job title, with no validation, so either may
 * be null.
 */
package com.dradazo.rojgarnews.listitem;

public class Jobitem {

    String ID,jobtitle;

    public Jobitem(String ID, String jobtitle) {
        this.ID = ID;
        this.jobtitle = jobtitle;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public void setJobtitle(String jobtitle) {
        this.jobtitle = jobtitle;
    }
}
