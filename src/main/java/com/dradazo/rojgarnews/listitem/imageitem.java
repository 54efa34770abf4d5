package com.dradazo.rojgarnews.listitem;

/**
 * One image row: its ID, the image name under the server's images/ path and the published date.
 */
public class imageitem {
    String ID,Imgurl,Pdate;

    public imageitem(String ID, String imgurl, String pdate) {
        this.ID = ID;
        Imgurl = imgurl;
        Pdate = pdate;
    }

    public String getId() {
        return ID;
    }

    public String getImgurl() {
        return Imgurl;
    }
}
