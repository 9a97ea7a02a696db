/*
 * Keeps reading settings in table "read_config": a last read time, a config date, a
 * string-to-string map of read times, and three integers. loadMulti fills each field from the
 * store with its current value as fallback and rebuilds readTimes as a MultiHashMap for key
 * "read_times". saveMulti writes all six fields back. Each setter writes its one key immediately,
 * except setReadTimes, which refills the map in place.
 */
package com.evveza.data.conf;

import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiHashMap;

import java.util.Map;

import app.core.data.DataManager;
import app.core.data.JsonUtil;
import app.conf.ReadConfig;

public final class UserReadConfigImp implements IMultiData, ReadConfig {
   public String lastReadTime = "";
   public String confDate = "";
   /**
    * Null until loadMulti runs. Because setReadTimes calls clear() on it, calling that setter
    * before loading throws NullPointerException.
    */
   public Map<String, String> readTimes = null;
   public int unUploadTime = 0;
   public int autoPageTime = 0;
   public int lastReadBookId = 0;

   @Override
   public boolean isLazy() {
      return true;
   }

   @Override
   public void loadMulti(boolean force) {
      this.lastReadTime = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "last_read_time", this.lastReadTime == null ? "" : this.lastReadTime);
      this.confDate = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "conf_date", this.confDate == null ? "" : this.confDate);
      // A new map replaces the field before stored entries are copied into it, so a map that a
      // caller got earlier from getReadTimes is no longer the field's object.
      this.readTimes = new MultiHashMap(this.tableName(), "read_times");
      // anonymous subclass keeps the value type available after erasure
      Map<String, String> t = new MultiHashMap<String>(this.tableName(), "read_times") {
      };
      this.readTimes.putAll(DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "read_times", t));
      // Key "unUploadTime" is camelCase while the other keys here are snake_case. It matches
      // saveMulti and setUnUploadTime, so all three must change together.
      this.unUploadTime = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "unUploadTime", this.unUploadTime);
      this.autoPageTime = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "auto_page_time", this.autoPageTime);
      this.lastReadBookId = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "last_read_book_id", this.lastReadBookId);
   }

   @Override
   public void saveMulti() {
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "last_read_time", this.lastReadTime);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "conf_date", this.confDate);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "read_times", this.readTimes);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "unUploadTime", this.unUploadTime);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "auto_page_time", this.autoPageTime);
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "last_read_book_id", this.lastReadBookId);
   }

   @Override
   public String tableName() {
      return "read_config";
   }

   @Override
   public String getLastReadTime() {
      return this.lastReadTime;
   }

   @Override
   public void setLastReadTime(String lastReadTime) {
      // Compares references: the same String object skips the write, while an equal but distinct
      // string is still stored. A null argument is stored as "".
      if (lastReadTime != this.lastReadTime) {
         if (lastReadTime == null) {
            lastReadTime = "";
         }

         this.lastReadTime = lastReadTime;
         DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "last_read_time", lastReadTime);
      }
   }

   @Override
   public String getConfDate() {
      return this.confDate;
   }

   @Override
   public void setConfDate(String confDate) {
      if (confDate != this.confDate) {
         if (confDate == null) {
            confDate = "";
         }

         this.confDate = confDate;
         DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "conf_date", confDate);
      }
   }

   @Override
   public Map<String, String> getReadTimes() {
      // Returns the live map, not a copy, so edits made through it change the field's contents
      // directly.
      return this.readTimes;
   }

   @Override
   public void setReadTimes(Map<String, String> readTimes) {
      // The same reference is skipped because clear() followed by putAll from itself would empty
      // the map. A null argument clears the map and copies from a newly built MultiHashMap. Unlike
      // the other setters, no put call follows.
      if (readTimes != this.readTimes) {
         Map<String, String> t = readTimes;
         if (readTimes == null) {
            t = new MultiHashMap(this.tableName(), "read_times");
         }

         this.readTimes.clear();
         this.readTimes.putAll(t);
      }
   }

   @Override
   public int getUnUploadTime() {
      return this.unUploadTime;
   }

   @Override
   public void setUnUploadTime(int unUploadTime) {
      // Integer setters store on every call, even when the value has not changed.
      this.unUploadTime = unUploadTime;
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "unUploadTime", unUploadTime);
   }

   @Override
   public int getAutoPageTime() {
      return this.autoPageTime;
   }

   @Override
   public void setAutoPageTime(int autoPageTime) {
      this.autoPageTime = autoPageTime;
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "auto_page_time", autoPageTime);
   }

   @Override
   public int getLastReadBookId() {
      return this.lastReadBookId;
   }

   @Override
   public void setLastReadBookId(int lastReadBookId) {
      this.lastReadBookId = lastReadBookId;
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "last_read_book_id", lastReadBookId);
   }

   @Override
   public String toString() {
      return JsonUtil.JSON.toJson(this);
   }
}
