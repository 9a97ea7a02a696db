/*
 * Keeps the user's coin-and-cash map under table user_assets_conf and key coinAndCash; loadMulti
 * creates and fills it from the DataManager store, setCoinAndCash replaces its contents, and
 * saveMulti writes it back.
 */
package com.evveza.data.conf;

import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiHashMap;
import com.miui.zeus.landingpage.sdk.UserAssetsConf;
import com.miui.zeus.landingpage.sdk.CoinAndCash;
import app.core.data.DataManager;

import java.util.Map;

import app.core.data.JsonUtil;

public final class UserAssetsConfImp implements IMultiData, UserAssetsConf {
    /**
     * Stays null until loadMulti runs, and setCoinAndCash clears it without a null check, so
     * loadMulti must come first.
     */
    public Map<String, CoinAndCash> coinAndCashMap = null;

    @Override
    public void setCoinAndCash(Map<String, CoinAndCash> map) {
        Map newMap;
        // Passing the current map returns early, since clearing it would empty the source before
        // putAll copies from it.
        if (map == this.coinAndCashMap) {
            return;
        }
        if (map == null) {
            newMap = new MultiHashMap("user_assets_conf", "coinAndCash");
        } else {
            newMap = map;
        }
        // Contents are replaced in place, so the object that saveMulti writes stays the same.
        this.coinAndCashMap.clear();
        this.coinAndCashMap.putAll(newMap);
    }

    @Override
    public Map<String, CoinAndCash> getCoinAndCash() {
        // Returns the live map, so changes made through it are saved on the next saveMulti.
        return this.coinAndCashMap;
    }

    @Override // com.lrz.multi.Interface.IMultiData
    public boolean isLazy() {
        return false;
    }

    @Override // com.lrz.multi.Interface.IMultiData
    public void loadMulti(boolean isMultiProcess) {
        MultiHashMap multiHashMap = new MultiHashMap("user_assets_conf", "coinAndCash");
        this.coinAndCashMap = multiHashMap;
        // The default is an anonymous subclass, which keeps its CoinAndCash type argument visible
        // through reflection.
        multiHashMap.putAll(DataManager.INSTANCE.getKeyValueStore().get("user_assets_conf", "coinAndCash", new MultiHashMap<CoinAndCash>("user_assets_conf", "coinAndCash") {
        }));
    }

    @Override // com.lrz.multi.Interface.IMultiData
    public void saveMulti() {
        DataManager.INSTANCE.getKeyValueStore().put("user_assets_conf", "coinAndCash", this.coinAndCashMap);
    }

    @Override
    public String tableName() {
        return "user_assets_conf";
    }

    @Override
    public String toString() {
        return JsonUtil.JSON.toJson(this);
    }
}
