package com.evveza.adreader.bean.bookVault;

import java.io.Serializable;

/**
 * One rank of the book vault's rank list (as the server lists it): its id, name and type.
 */
public class BookVaultRankListBean implements Serializable {
    public int id;
    public String name;
    public int type;
}
