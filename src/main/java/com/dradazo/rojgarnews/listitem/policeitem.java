/*
 * Holds one police material entry as five strings set by the constructor. The getters return them
 * unchanged, and ID, which has no getter, can be read only from within this package.
 */
package com.dradazo.rojgarnews.listitem;

/**
 * One police material row, kept as the raw strings passed in.
 */
public class policeitem {
    String ID,Title,Description,Materialurl,Pdate;

    public policeitem(String ID, String title, String description, String materialurl, String pdate) {
        this.ID = ID;
        Title = title;
        Description = description;
        Materialurl = materialurl;
        Pdate = pdate;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getMaterialurl() {
        return Materialurl;
    }

    public String getPdate() {
        return Pdate;
    }
}
