/*
 * Keeps one string, vipExpireMsgKey, in table "VipConf". loadMulti reads it, falling back to the
 * current value or "" when null. saveMulti writes it, and the setter sends a changed reference
 * straight to the store.
 */
package com.evveza.data.conf;

import com.lrz.multi.Interface.IMultiData;

import app.core.data.DataManager;
import app.core.data.JsonUtil;
import app.conf.VipConfig;

public final class VipConfImp implements IMultiData, VipConfig {
   public String vipExpireMsgKey = "";

   @Override
   public boolean isLazy() {
      return true;
   }

   @Override
   public void loadMulti(boolean force) {
      this.vipExpireMsgKey = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "vipExpireMsgKey", this.vipExpireMsgKey == null ? "" : this.vipExpireMsgKey);
   }

   @Override
   public void saveMulti() {
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "vipExpireMsgKey", this.vipExpireMsgKey);
   }

   @Override
   public String tableName() {
      return "VipConf";
   }

   @Override
   public String getVipExpireMsgKey() {
      return this.vipExpireMsgKey;
   }

   @Override
   public void setVipExpireMsgKey(String vipExpireMsgKey) {
      // Compares references: passing the same String object skips the write. Null is stored as ""
      // through t, so the getter then returns "".
      if (vipExpireMsgKey != this.vipExpireMsgKey) {
         String t = vipExpireMsgKey;
         if (vipExpireMsgKey == null) {
            t = "";
         }

         this.vipExpireMsgKey = t;
         DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "vipExpireMsgKey", t);
      }
   }

   @Override
   public String toString() {
      return JsonUtil.JSON.toJson(this);
   }
}
