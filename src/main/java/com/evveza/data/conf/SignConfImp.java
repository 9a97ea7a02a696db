/*
 * Holds sign-in and sign-dialog settings in the "SignConf" table of the key-value store from
 * DataManager, with one public field per key. loadMulti fills all fields from the store. For most
 * fields the fallback is the field's current value, or "" for a null string. saveMulti writes all
 * fields back. Each setter updates its field and then writes that one key, except setUserSigns,
 * which refills the userSign map in place. Because userSign starts as null, loadMulti must run
 * before setUserSigns.
 */
package com.evveza.data.conf;

import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiHashMap;

import java.util.Map;

import app.core.data.DataManager;
import app.core.data.JsonUtil;
import app.cache.reading.ContinueReadAge;
import app.conf.SignConfig;

/**
 * The public fields hold the stored values. loadMulti, saveMulti and the accessors read and write
 * them directly, and toString serializes them.
 */
public final class SignConfImp implements IMultiData, SignConfig {
   /**
    * String fields start as "" and their setters turn null into "", so a getter returns null only
    * if a public field was assigned null directly.
    */
   public String signScreenPageExposedCount = "";
   public String lastWelfareSignShowTime = "";
   public int popCount = 0;
   public int showSignDlgCount = 0;
   /**
    * Starts null. loadMulti replaces it with the loaded value, and setContinueReadAge turns a null
    * argument into a new ContinueReadAge.
    */
   public ContinueReadAge continueReadAge = null;
   public int showCycleSignDlgCount = 0;
   public int todayCashDlgCount = 0;
   public boolean isInFirstCycle = false;
   public String cofId = "";
   /**
    * Starts null and gets a map only in loadMulti. Until then getUserSigns returns null and
    * setUserSigns throws NullPointerException on clear().
    */
   public Map<String, UserSign> userSign = null;
   public String signScreenPageExposedReadTime = "";
   public boolean showRedPackage = false;
   public int interval = 0;
   public int totalCashDlgCount = 0;
   public boolean isAutoSign = false;

   @Override
   public boolean isLazy() {
      return true;
   }

   @Override
   public void loadMulti(boolean force) {
      // Each get passes a fallback value: the field's current value, or "" when a string field has
      // been set to null.
      this.signScreenPageExposedCount = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "signScreenPageExposedCount", this.signScreenPageExposedCount == null ? "" : this.signScreenPageExposedCount);
      this.lastWelfareSignShowTime = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "lastWelfareSignShowTime", this.lastWelfareSignShowTime == null ? "" : this.lastWelfareSignShowTime);
      this.popCount = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "popCount", this.popCount);
      this.showSignDlgCount = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "showSignDlgCount", this.showSignDlgCount);
      // Unlike the other fields, the fallback here is always a fresh ContinueReadAge rather than
      // the current field value.
      this.continueReadAge = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "continueReadAge", new ContinueReadAge());
      this.showCycleSignDlgCount = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "showCycleSignDlgCount", this.showCycleSignDlgCount);
      this.todayCashDlgCount = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "todayCashDlgCount", this.todayCashDlgCount);
      this.isInFirstCycle = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "isInFirstCycle", this.isInFirstCycle);
      this.cofId = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "cofId", this.cofId == null ? "" : this.cofId);
      // The field is replaced by a new map before it is filled. A map that a caller got earlier
      // from getUserSigns is no longer the object held in the field.
      this.userSign = new MultiHashMap(this.tableName(), "userSign");
      // anonymous subclass keeps the value type available after erasure
      Map<String, UserSign> tUserSign = new MultiHashMap<UserSign>(this.tableName(), "userSign") {
      };
      // The loaded entries are copied into the new map rather than assigned, so userSign stays the
      // MultiHashMap built for table "SignConf" and key "userSign".
      this.userSign.putAll((Map)DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "userSign", tUserSign));
      this.signScreenPageExposedReadTime = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "signScreenPageExposedReadTime", this.signScreenPageExposedReadTime == null ? "" : this.signScreenPageExposedReadTime);
      this.showRedPackage = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "showRedPackage", this.showRedPackage);
      this.interval = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "interval", this.interval);
      this.totalCashDlgCount = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "totalCashDlgCount", this.totalCashDlgCount);
      this.isAutoSign = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "IsAutoSign", this.isAutoSign);
   }

   @Override
   public void saveMulti() {
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "signScreenPageExposedCount", this.signScreenPageExposedCount);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "lastWelfareSignShowTime", this.lastWelfareSignShowTime);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "popCount", this.popCount);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "showSignDlgCount", this.showSignDlgCount);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "continueReadAge", this.continueReadAge);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "showCycleSignDlgCount", this.showCycleSignDlgCount);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "todayCashDlgCount", this.todayCashDlgCount);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "isInFirstCycle", this.isInFirstCycle);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "cofId", this.cofId);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "userSign", this.userSign);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "signScreenPageExposedReadTime", this.signScreenPageExposedReadTime);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "showRedPackage", this.showRedPackage);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "interval", this.interval);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "totalCashDlgCount", this.totalCashDlgCount);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "IsAutoSign", this.isAutoSign);
   }

   @Override
   public String tableName() {
      // Every key this class reads or writes lives in this table, so changing the name moves all
      // fields to a different table.
      return "SignConf";
   }

   @Override
   public String getSignScreenPageExposedCount() {
      return this.signScreenPageExposedCount;
   }

   @Override
   public void setSignScreenPageExposedCount(String signScreenPageExposedCount) {
      // The comparison uses != on references, not equals. Passing the same String object skips the
      // write, but an equal yet distinct string is still stored. For example, with the field at ""
      // and null passed, null != "" holds, so "" is stored again.
      if (signScreenPageExposedCount != this.signScreenPageExposedCount) {
         if (signScreenPageExposedCount == null) {
            signScreenPageExposedCount = "";
         }

         this.signScreenPageExposedCount = signScreenPageExposedCount;
         DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "signScreenPageExposedCount", signScreenPageExposedCount);
      }
   }

   @Override
   public String getLastWelfareSignShowTime() {
      return this.lastWelfareSignShowTime;
   }

   @Override
   public void setLastWelfareSignShowTime(String lastWelfareSignShowTime) {
      if (lastWelfareSignShowTime != this.lastWelfareSignShowTime) {
         if (lastWelfareSignShowTime == null) {
            lastWelfareSignShowTime = "";
         }

         this.lastWelfareSignShowTime = lastWelfareSignShowTime;
         DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "lastWelfareSignShowTime", lastWelfareSignShowTime);
      }
   }

   @Override
   public int getPopCount() {
      return this.popCount;
   }

   @Override
   public void setPopCount(int popCount) {
      // Numeric and boolean setters write on every call, even when the value has not changed.
      this.popCount = popCount;
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "popCount", popCount);
   }

   @Override
   public int getShowSignDlgCount() {
      return this.showSignDlgCount;
   }

   @Override
   public void setShowSignDlgCount(int showSignDlgCount) {
      this.showSignDlgCount = showSignDlgCount;
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "showSignDlgCount", showSignDlgCount);
   }

   @Override
   public ContinueReadAge getContinueReadAge() {
      return this.continueReadAge;
   }

   @Override
   public void setContinueReadAge(ContinueReadAge continueReadAge) {
      // A null argument becomes a new ContinueReadAge before it is stored, so the field stays
      // non-null after this setter runs.
      if (continueReadAge != this.continueReadAge) {
         if (continueReadAge == null) {
            continueReadAge = new ContinueReadAge();
         }

         this.continueReadAge = continueReadAge;
         DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "continueReadAge", continueReadAge);
      }
   }

   @Override
   public int getShowCycleSignDlgCount() {
      return this.showCycleSignDlgCount;
   }

   @Override
   public void setShowCycleSignDlgCount(int showCycleSignDlgCount) {
      this.showCycleSignDlgCount = showCycleSignDlgCount;
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "showCycleSignDlgCount", showCycleSignDlgCount);
   }

   @Override
   public int getTodayCashDlgCount() {
      return this.todayCashDlgCount;
   }

   @Override
   public void setTodayCashDlgCount(int todayCashDlgCount) {
      this.todayCashDlgCount = todayCashDlgCount;
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "todayCashDlgCount", todayCashDlgCount);
   }

   @Override
   public boolean isInFirstCycle() {
      return this.isInFirstCycle;
   }

   @Override
   public void setInFirstCycle(boolean inFirstCycle) {
      this.isInFirstCycle = inFirstCycle;
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "isInFirstCycle", inFirstCycle);
   }

   @Override
   public String getCofId() {
      return this.cofId;
   }

   @Override
   public void setCofId(String cofId) {
      if (cofId != this.cofId) {
         if (cofId == null) {
            cofId = "";
         }

         this.cofId = cofId;
         DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "cofId", cofId);
      }
   }

   @Override
   public Map<String, UserSign> getUserSigns() {
      // Returns the live map, not a copy. Changes made through it affect the same object that
      // setUserSigns refills and saveMulti writes.
      return this.userSign;
   }

   @Override
   public void setUserSigns(Map<String, UserSign> userSign) {
      // Skipping the same reference matters here: clearing the map and then copying from itself
      // would leave it empty. A null argument clears the map and copies from a newly built
      // MultiHashMap for the same table and key.
      if (userSign != this.userSign) {
         Map<String, UserSign> t = userSign;
         if (userSign == null) {
            t = new MultiHashMap(this.tableName(), "userSign");
         }

         // The map is emptied and refilled in place rather than swapped, so anyone holding it from
         // getUserSigns sees the new entries. Unlike the other setters, no explicit put follows.
         this.userSign.clear();
         this.userSign.putAll(t);
      }
   }

   @Override
   public String getSignScreenPageExposedReadTime() {
      return this.signScreenPageExposedReadTime;
   }

   @Override
   public void setSignScreenPageExposedReadTime(String signScreenPageExposedReadTime) {
      if (signScreenPageExposedReadTime != this.signScreenPageExposedReadTime) {
         // Applies the same null-to-"" rule as the other string setters, using a temporary
         // variable.
         String t = signScreenPageExposedReadTime;
         if (signScreenPageExposedReadTime == null) {
            t = "";
         }

         this.signScreenPageExposedReadTime = t;
         DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "signScreenPageExposedReadTime", t);
      }
   }

   @Override
   public boolean isShowRedPackage() {
      return this.showRedPackage;
   }

   @Override
   public void setShowRedPackage(boolean showRedPackage) {
      this.showRedPackage = showRedPackage;
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "showRedPackage", showRedPackage);
   }

   @Override
   public int getInterval() {
      return this.interval;
   }

   @Override
   public void setInterval(int interval) {
      this.interval = interval;
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "interval", interval);
   }

   @Override
   public int getTotalCashDlgCount() {
      return this.totalCashDlgCount;
   }

   @Override
   public void setTotalCashDlgCount(int totalCashDlgCount) {
      this.totalCashDlgCount = totalCashDlgCount;
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "totalCashDlgCount", totalCashDlgCount);
   }

   @Override
   public boolean isAutoSign() {
      return this.isAutoSign;
   }

   @Override
   public void setAutoSign(boolean autoSign) {
      this.isAutoSign = autoSign;
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "IsAutoSign", autoSign);
   }

   @Override
   public String toString() {
      // Builds the string by serializing this whole object, including its public fields, with
      // JsonUtil.JSON.toJson.
      return JsonUtil.JSON.toJson(this);
   }
}
