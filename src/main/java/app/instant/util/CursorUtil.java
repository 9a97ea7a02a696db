/*
 * Flattens a cursor's rows into a single column-to-value map and closes the cursor whatever
 * happens: cursorToMap handles closing and errors, readAll walks the rows, and readRow converts
 * one row.
 */
package app.instant.util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class CursorUtil {

    /**
     * Reads all rows of the cursor into one map and closes the cursor.
     * @return 返回map 值是keyvalue对
     */
    public static Map<String, Object> cursorToMap(Cursor cursor) {
        // Stays null when the cursor is null, already closed, or reading throws, so callers must
        // tell null apart from an empty map.
        Map<String, Object> resMap = null;
        if (cursor != null && !cursor.isClosed()) {
            try {
                resMap = readAll(cursor);
            } catch (Throwable t) {
                Logger2.error("ResponseUtil", t);
            } finally {
                try {
                    cursor.close();
                } catch (Throwable t) {
                    Logger2.error("ResponseUtil", t);
                }
            }
        }
        return resMap;
    }

    private static Map<String, Object> readRow(Cursor cursor) {
        Map<String, Object> item = new HashMap<>();
        String[] colName = cursor.getColumnNames();
        for (String key : colName) {
            int columnIndex = cursor.getColumnIndex(key);
            int valueType = cursor.getType(columnIndex);
            switch (valueType) {
                case Cursor.FIELD_TYPE_BLOB:
                    item.put(key, cursor.getBlob(columnIndex));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    item.put(key, cursor.getDouble(columnIndex));
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    item.put(key, cursor.getLong(columnIndex));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    item.put(key, cursor.getString(columnIndex));
                    break;
                // Null values add no key, so a missing key can mean either no such column or a
                // null value.
                case Cursor.FIELD_TYPE_NULL:
                    break;
                default:
                    break;
            }
        }
        return item;
    }

    private static Map<String, Object> readAll(Cursor cursor) throws Throwable {
        Map<String, Object> result = new HashMap<>();
        // An empty cursor gives an empty map, not null.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return result;
        }
        do {
            // Rows are merged into one map, so a later row overwrites an earlier one: rows with a
            // = 1 then a = 2 leave a = 2.
            result.putAll(readRow(cursor));
        } while (cursor.moveToNext());
        return result;
    }
}
