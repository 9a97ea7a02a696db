// Stand-in for the com.lrz.multi library (not served by any registry): the contract of a persisted
// settings table whose fields are loaded from and saved to a key-value store.
package com.lrz.multi;

public interface Interface {

    interface IMultiData {
        /** True when the table is loaded on first use rather than at start. */
        boolean isLazy();

        /** Reads every field from the store. */
        void loadMulti(boolean force);

        /** Writes every field to the store. */
        void saveMulti();

        /** The store table that holds this data's keys. */
        String tableName();
    }
}
