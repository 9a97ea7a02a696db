package com.evveza.adreader.bean;

import java.io.Serializable;

/**
 * Two values carried together, e.g. as a dialog's argument.
 */
public class ObjBox<A, B> implements Serializable {

    public A o1;
    public B o2;

    public ObjBox(A o1, B o2) {
        this.o1 = o1;
        this.o2 = o2;
    }
}
