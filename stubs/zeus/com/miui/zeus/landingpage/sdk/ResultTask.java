// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): a task that computes a result (run on the dispatcher an ObservableTask is executed on)
package com.miui.zeus.landingpage.sdk;

public abstract class ResultTask<T> {
    public abstract T submit();
}
