/*
 * Keeps the selected speech tone in table "speech_tone" under key "selected_tone". loadMulti reads
 * it, falling back to the current value or "" when null. saveMulti writes it back, and
 * setSelectedTone stores a changed value at once. Unlike the other config classes here, isLazy
 * returns false.
 */
package com.evveza.data.conf;

import com.lrz.multi.Interface.IMultiData;

import app.core.data.DataManager;
import app.core.data.JsonUtil;
import app.conf.SpeechToneConfig;

public final class SpeechToneImp implements IMultiData, SpeechToneConfig {
   public String selectedTone = "";

   @Override
   public boolean isLazy() {
      return false;
   }

   @Override
   public void loadMulti(boolean force) {
      this.selectedTone = DataManager.INSTANCE.getKeyValueStore().get(this.tableName(), "selected_tone", this.selectedTone == null ? "" : this.selectedTone);
   }

   @Override
   public void saveMulti() {
      DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "selected_tone", this.selectedTone);
   }

   @Override
   public String tableName() {
      return "speech_tone";
   }

   @Override
   public void setSelectedTone(String selectedTone) {
      // Compares references: the same String object skips the write, and null is stored as "".
      if (selectedTone != this.selectedTone) {
         if (selectedTone == null) {
            selectedTone = "";
         }

         this.selectedTone = selectedTone;
         DataManager.INSTANCE.getKeyValueStore().put(this.tableName(), "selected_tone", selectedTone);
      }
   }

   @Override
   public String getSelectedTone() {
      return this.selectedTone;
   }

   @Override
   public String toString() {
      return JsonUtil.JSON.toJson(this);
   }
}
