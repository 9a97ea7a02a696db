/*
 * Persists one string setting, time, through ConfStore under table BookDetailReadTimeTaskConf and
 * key time, writing on each setTime that passes the identity check and reading it back in
 * loadMulti.
 */
package com.evveza.data.conf;

import com.google.gson.annotations.SerializedName;
import com.lrz.multi.Interface.IMultiData;

import f.b0.e.l.BookDetailReadTimeTaskConf;
import f.q.b.ConfStore;
import app.core.data.JsonUtil;

public final class BookDetailReadTimeTaskConfImp implements IMultiData, BookDetailReadTimeTaskConf {
    @SerializedName("a")
    public String time = "";

    @Override
    public void setTime(String time) {
        // Identity, not equals: only the exact same String object skips the write, so an equal but
        // distinct string is still stored, and passing null while time is "" normalizes to "" and
        // writes again.
        if (time == this.time)
            return;
        if (time == null) {time = "";}

        this.time = time;
        ConfStore.instance.getStore().putString("BookDetailReadTimeTaskConf", "time", this.time);
    }

    @Override
    public String getTime() {
        return this.time;
    }

    @Override
    public void loadMulti(boolean force) {
        // The current value, or "" if it is null, is the fallback passed to getString.
        this.time = ConfStore.instance.getStore().getString("BookDetailReadTimeTaskConf", "time", this.time == null ? "" : this.time);
    }

    @Override
    public void saveMulti() {
        ConfStore.instance.getStore().putString("BookDetailReadTimeTaskConf", "time", this.time);
    }

    @Override
    public String toString() {
        return JsonUtil.JSON.toJson(this);
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public String tableName() {
        return "BookDetailReadTimeTaskConf";
    }

}
