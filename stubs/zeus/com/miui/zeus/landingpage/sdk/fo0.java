// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): a task that computes a result (run on the dispatcher a co0 is executed on)
package com.miui.zeus.landingpage.sdk;

public abstract class fo0<T> {
    public abstract T submit();
}
