package app.db.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.model.BookShelfItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's entity database. Each entity class is a table named after the class, built from its
 * fields by EntityMapper the first time the class is used. Values always go in as arguments.
 */
public class DbAnnotations extends SQLiteOpenHelper {
    private static final String DB_NAME = "yyreader.db";
    private static volatile DbAnnotations instance;
    private final Set<String> createdTables = new HashSet<>();

    private DbAnnotations(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static DbAnnotations getInstance(Context context) {
        if (instance == null) {
            synchronized (DbAnnotations.class) {
                if (instance == null) {
                    instance = new DbAnnotations(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static DbAnnotations getInstance() {
        return getInstance(EvveZaApplication.getContext());
    }

    public static DbAnnotations db(Context context) {
        return getInstance(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created per entity class on first use.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private synchronized SQLiteDatabase tableFor(Class<?> entityClass) {
        SQLiteDatabase db = getWritableDatabase();
        String table = entityClass.getSimpleName();
        if (!createdTables.contains(table)) {
            db.execSQL(EntityMapper.createTableSql(entityClass));
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='index' AND tbl_name=?",
                    new String[]{table});
            boolean hasIndex = cursor.getCount() > 0;
            cursor.close();
            if (!hasIndex) {
                for (String sql : EntityMapper.createIndexSql(entityClass)) {
                    db.execSQL(sql);
                }
            }
            createdTables.add(table);
        }
        return db;
    }

    private boolean hasTable(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public long insert(Object entity) {
        ContentValues values = EntityMapper.toContentValues(entity);
        if (values == null) {
            return -1;
        }
        return tableFor(entity.getClass()).insert(entity.getClass().getSimpleName(), null, values);
    }

    public int update(Object entity, String where, String[] args) {
        ContentValues values = EntityMapper.toContentValues(entity);
        if (values == null) {
            return 0;
        }
        return tableFor(entity.getClass()).update(entity.getClass().getSimpleName(), values, where, args);
    }

    /** Updates the stored shelf row of the book; a book not yet stored is inserted. */
    public void updateBook(BookShelfItem item) {
        String[] args = {String.valueOf(item.getBookId())};
        if (update(item, "bookId=?", args) <= 0) {
            insert(item);
        }
    }

    public <T> void query(List<T> result, Class<T> entityClass, String where, String[] args, String orderBy) {
        SQLiteDatabase db = tableFor(entityClass);
        Cursor cursor = db.query(entityClass.getSimpleName(), null, TextUtils.isEmpty(where) ? null : where, args,
                null, null, TextUtils.isEmpty(orderBy) ? null : orderBy);
        try {
            while (cursor.moveToNext()) {
                T entity = entityClass.getDeclaredConstructor().newInstance();
                EntityMapper.fillFromCursor(cursor, entity);
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    public <T> void loadAll(List<T> result, Class<T> entityClass) {
        query(result, entityClass, null, null, null);
    }

    public int delete(String table, String where, String[] args) {
        SQLiteDatabase db = getWritableDatabase();
        if (!hasTable(db, table)) {
            return 0;
        }
        return db.delete(table, where, args);
    }

    public int deleteAll(String table) {
        return delete(table, null, null);
    }

    /** Empties the table of the entity type named by its simple class name. */
    public int deleteByType(String table) {
        return deleteAll(table);
    }
}
