/*
 * Holds one old-paper row as six mutable strings: ID, jid, title, description, paper URL and
 * Pdate. It has plain accessors and no validation.
 */
package com.dradazo.rojgarnews.listitem;

public class oldpaper {
    /**
     * The constructor takes the six values in the order the fields are declared here. Because all
     * are Strings, swapping jid and ID at a call site still compiles without any warning.
     */
    String ID,jid,papertitle,description,paperurl,pdate;

    public oldpaper(String ID, String jid, String papertitle, String description, String paperurl, String pdate) {
        this.ID = ID;
        this.jid = jid;
        this.papertitle = papertitle;
        this.description = description;
        this.paperurl = paperurl;
        this.pdate = pdate;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getPapertitle() {
        return papertitle;
    }

    public void setPapertitle(String papertitle) {
        this.papertitle = papertitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPaperurl() {
        return paperurl;
    }

    public void setPaperurl(String paperurl) {
        this.paperurl = paperurl;
    }

    public String getPdate() {
        return pdate;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }
}
