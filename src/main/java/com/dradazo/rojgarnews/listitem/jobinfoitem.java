/*
 * Holds one listed entry as six mutable strings. The bank exam material fragment builds these from
 * its JSON rows, putting the material title in jobtitle and the material URL in joburl.
 */
package com.dradazo.rojgarnews.listitem;

public class jobinfoitem {
    String ID;
    String jobtitle;
    String description;
    String joburl;
    String pdate;
    /**
     * Set to "" by the five-argument constructor. The six-argument one stores whatever it is
     * given, null included.
     */
    String imgurl;

    /**
     * Used when a row has no image, so getImgurl returns the empty string for these rows rather
     * than null.
     */
    public jobinfoitem(String ID, String jobtitle, String description, String joburl, String pdate) {
        this.ID = ID;
        this.jobtitle = jobtitle;
        this.description = description;
        this.joburl = joburl;
        this.pdate = pdate;
        this.imgurl = "";
    }

    /**
     * Takes the same first five values in the same order, plus the image URL last.
     */
    public jobinfoitem(String ID, String jobtitle, String description, String joburl, String pdate, String imgurl) {
        this.ID = ID;
        this.jobtitle = jobtitle;
        this.description = description;
        this.joburl = joburl;
        this.pdate = pdate;
        this.imgurl = imgurl;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJoburl() {
        return joburl;
    }

    public void setJoburl(String joburl) {
        this.joburl = joburl;
    }

    public String getPdate() {
        return pdate;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
