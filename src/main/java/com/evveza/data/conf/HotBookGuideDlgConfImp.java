/*
 * Stores a single date string in memory and mirrors it to ConfStore under table
 * hot_book_guide_dlg_conf and key lastShowDate; the SerializedName a does not affect the store
 * key.
 */
package com.evveza.data.conf;

import com.google.gson.annotations.SerializedName;
import com.lrz.multi.Interface.IMultiData;

import f.b0.e.l.HotBookGuideDlgConf;
import f.q.b.ConfStore;
import app.core.data.JsonUtil;

public final class HotBookGuideDlgConfImp implements IMultiData, HotBookGuideDlgConf {
    @SerializedName("a")
    public String date = "";

    @Override
    public String getDate() {
        return this.date;
    }

    @Override
    public void setDate( String date) {
        if (date == this.date)
            return;
        // Null is stored as "", so date is never null after setDate.
        if (date == null) { date = ""; }
        this.date = date;
        ConfStore.instance.getStore().putString("hot_book_guide_dlg_conf", "lastShowDate", this.date);
    }

    @Override
    public void loadMulti(boolean force) {
        this.date = ConfStore.instance.getStore().getString("hot_book_guide_dlg_conf", "lastShowDate", this.date == null ? "" : this.date);
    }

    @Override
    public void saveMulti() {
        ConfStore.instance.getStore().putString("hot_book_guide_dlg_conf", "lastShowDate", this.date);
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
        // Returns the same literal that the three store calls repeat, so renaming the table means
        // changing all four places.
        return "hot_book_guide_dlg_conf";
    }
}
