/*
 * Holds one college admission entry as five strings set by the constructor. The getters return
 * them as given, and ID has no getter, so only code in this package can read it.
 */
package com.dradazo.rojgarnews.listitem;

/**
 * One college admission row, kept as the raw strings passed in.
 */
public class Collageadmissionitem {
    String ID,Title,Description,Weburl,Pdate;

    public Collageadmissionitem(String ID, String title, String description, String weburl, String pdate) {
        this.ID = ID;
        Title = title;
        Description = description;
        Weburl = weburl;
        Pdate = pdate;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getWeburl() {
        return Weburl;
    }

    public String getPdate() {
        return Pdate;
    }
}
