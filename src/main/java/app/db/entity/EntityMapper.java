/*
 * Maps entity objects to and from SQLite rows by reflecting over the fields each class declares
 * itself, so inherited fields get no column and are never read or written. buildContentValues
 * turns field values into ContentValues, fillFromCursor copies matching columns back into an
 * existing object, and createTableSql and createIndexSql derive the schema from the same field
 * list. Column names are the field names as written, the table name is the class's simple name,
 * and the PrimaryKey and Index annotations mark the auto-increment key and the indexed columns.
 */
package app.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.reader.constants.DeviceInfo2;

public class EntityMapper {
    /**
     * 将当前对象转换成ContentValues对象
     *
     * @param entity 将实体对象转换成contentValues对象
     */
    public static ContentValues toContentValues(final Object entity) {
        return buildContentValues(entity, false, false);
    }

    /**
     * 构建ContentValues对象
     */
    public static ContentValues buildContentValues(final Object entity, boolean includePrimaryKey, boolean onlyContainKey) {
        // The flags give three modes: (false, false) writes every field except an Id carrying
        // PrimaryKey; (true, false) writes every field and adds an entry "primaryKeyStr" holding
        // the key field's name; (true, true) returns at the first PrimaryKey field with only
        // "primaryKeyStr" and that field's int value. Any reflection exception, such as a
        // non-primitive, non-String field reaching getDouble, makes the whole call return null.
        try {
            ContentValues values = new ContentValues();
            Field[] fields = entity.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.isSynthetic()) {
                    continue;
                }
                // 字段名称
                String name = field.getName();
                // 字段类型
                String type = field.getGenericType().toString();
                if ("serialVersionUID".equals(name)) {
                    continue;
                }
                // Entity fields are normally private; without this, reading them throws and the
                // call returns null.
                field.setAccessible(true);
                // 遇到主键字段
                // includePrimaryKey 表示是否包含主键
                // onlyContainKey 表示只包含主键
                if (includePrimaryKey) {
                    if (field.isAnnotationPresent(EntityAnnotations.PrimaryKey.class)) {
                        values.put("primaryKeyStr", name);
                        if (onlyContainKey) {
                            values.put(name, field.getInt(entity));
                            return values;
                        }
                    }
                } else {
                    // 遇到Id类型字段，忽略有PrimaryKey注解的类字段
                    if ("Id".equals(name)) {
                        if (field.isAnnotationPresent(EntityAnnotations.PrimaryKey.class)) {
                            // Leaving out the annotated Id lets SQLite assign it through
                            // AUTOINCREMENT on insert.
                            continue;
                        }
                    }
                }
                if (!onlyContainKey) {
                    if ("int".equalsIgnoreCase(type)) {
                        values.put(name, field.getInt(entity));
                    } else if ("boolean".equalsIgnoreCase(type)) {

                        values.put(name, field.getBoolean(entity));
                    } else if ("class java.lang.String".equalsIgnoreCase(type)) {
                        // A null String is omitted rather than stored as NULL, so an update leaves
                        // that column unchanged.
                        if (field.get(entity) != null) {
                            values.put(name, field.get(entity).toString());
                        }
                    } else {
                        // Every type other than int, boolean and String lands here; getDouble
                        // widens long, float and the other numeric primitives, so a long 3 is
                        // stored as 3.0.
                        values.put(name, field.getDouble(entity));
                    }
                }
            }
            return values;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 按需包含主键字段
     *
     * @param includePrimaryKey 是否包含主键
     */
    public static ContentValues toContentValuesWithPrimaryKey(final Object entity, boolean includePrimaryKey) {
        return buildContentValues(entity, includePrimaryKey, false);
    }

    /**
     * 从cursor中填入实体对象内容
     */
    public static void fillFromCursor(Cursor cursor, Object entity) {
        try {
            Class clazz = entity.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String name = field.getName();
                String type = field.getGenericType().toString();
                // Only columns found in the cursor are copied, matched by exact field name; other
                // fields keep their current values, and an exception stops the loop with the
                // earlier fields already set.
                if (cursor.getColumnIndex(name) < 0) {
                    continue;
                }
                field.setAccessible(true);
                if ("int".equalsIgnoreCase(type)) {
                    field.setInt(entity, cursor.getInt(cursor.getColumnIndex(name)));

                } else if ("class java.lang.String".equalsIgnoreCase(type)) {
                    field.set(entity, cursor.getString(cursor.getColumnIndex(name)));
                } else if ("boolean".equalsIgnoreCase(type)) {
                    // Booleans are stored as integers, so only a column value of exactly 1 reads
                    // back as true.
                    field.setBoolean(entity, (cursor.getInt(cursor.getColumnIndex(name)) == 1));

                } else if ("double".equalsIgnoreCase(type)) {
                    field.setDouble(entity, cursor.getDouble(cursor.getColumnIndex(name)));
                } else if ("long".equalsIgnoreCase(type)) {
                    field.setLong(entity, cursor.getLong(cursor.getColumnIndex(name)));
                } else if ("float".equalsIgnoreCase(type)) {
                    field.setFloat(entity, cursor.getFloat(cursor.getColumnIndex(name)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据实体对象生成建立Index的语句
     */
    public static List<String> createIndexSql(Class entityClass) {
        Field[] fields = entityClass.getDeclaredFields();
        List<String> indexSqls = new ArrayList<>();
        for (Field f : fields) {
            if (f.isSynthetic()) {
                continue;
            }

            // 字段名称
            String name = f.getName();
            if ("serialVersionUID".equals(name)) {
                continue;
            }
            // One index per annotated field: a class Book with an indexed field author gives
            // "CREATE INDEX idx_author ON Book (author)".
            if (f.isAnnotationPresent(EntityAnnotations.Index.class)) {
                indexSqls.add(DeviceInfo2.format("CREATE INDEX idx_%s ON %s (%s)", name, entityClass.getSimpleName(), name));
            }
        }
        return indexSqls;
    }

    /**
     * 根据实体对象生成建表语句
     */
    public static String createTableSql(Class entityClass) {
        Field[] fields = entityClass.getDeclaredFields();
        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists ").append(entityClass.getSimpleName()).append("(");
        for (Field f : fields) {
            if (f.isSynthetic()) {
                continue;
            }
            // 字段类型
            String type = f.getGenericType().toString();
            // 字段名称
            String name = f.getName();
            if ("serialVersionUID".equals(name)) {
                continue;
            }
            // int fields and any other non-String type become integer, String becomes text, and a
            // field named Id with PrimaryKey becomes the auto-increment key whatever its type;
            // Book with Id (int, PrimaryKey), title (String) and rating (double) yields "create
            // table if not exists Book(Id integer PRIMARY KEY AUTOINCREMENT,title text,rating
            // integer)".
            if ("int".equals(type)) {
                // 当字段是int类型，并且字段名称为Id的时候
                if ("Id".equals(name)) {
                    if (f.isAnnotationPresent(EntityAnnotations.PrimaryKey.class)) {
                        sql.append(name).append(" integer PRIMARY KEY AUTOINCREMENT,");
                    } else {
                        sql.append(name).append(" integer,");
                    }
                } else {
                    sql.append(name).append(" integer,");
                }
            } else if ("class java.lang.String".equals(type)) {
                sql.append(name).append(" text,");
            } else if ("Id".equals(name)) {
                // 当字段是其他类型，并且字段名称为Id的时候
                if (f.isAnnotationPresent(EntityAnnotations.PrimaryKey.class)) {
                    sql.append(name).append(" integer PRIMARY KEY AUTOINCREMENT,");
                } else {
                    sql.append(name).append(" integer,");
                }
            } else {
                sql.append(name).append(" integer,");
            }
        }
        // Each column ends with a comma, so the last character is cut before the closing
        // parenthesis.
        String s = sql.substring(0, sql.length() - 1);
        return s + ")";
    }
}
