/*
 * Pairs an album name with its count, which is kept as a String and set only through the
 * constructor.
 */
package com.dl.easyPhoto.bean;

public class MainAlbumBean {

    private String albumName;
    private String albumCounts;

    public MainAlbumBean(String albumName, String albumCounts){
        this.albumName = albumName;
        this.albumCounts = albumCounts;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
}
