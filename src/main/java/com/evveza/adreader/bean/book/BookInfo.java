package com.evveza.adreader.bean.book;

/**
 * A book as the shelf adds it: name, site id, cover, source and whether it is a fee book.
 */
public class BookInfo {
    public String name;
    public int siteBookID;
    public String imageUrl;
    public String copyrightName;
    public String author;
    public String source;
    public String tips;
    /** 1 for a fee book, as the app's book beans carry it (isFee). */
    public int isFee;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSiteBookID() {
        return siteBookID;
    }

    public void setSiteBookID(int siteBookID) {
        this.siteBookID = siteBookID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCopyrightName() {
        return copyrightName;
    }

    public void setCopyrightName(String copyrightName) {
        this.copyrightName = copyrightName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getIsFee() {
        return isFee;
    }

    public void setIsFee(int isFee) {
        this.isFee = isFee;
    }
}
