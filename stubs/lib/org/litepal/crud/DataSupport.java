// Stand-in for LitePal's DataSupport (LitePal is not served here): stores a model's fields in Android's
// SQLite (one database per application context), one table per class (its simple name in lower case), one column per non-static field.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {
    private static SQLiteDatabase database;
    private static Context databaseContext;

    private long id;

    public long getId() {
        return id;
    }

    public boolean save() {
        SQLiteDatabase db = open(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                values.put(field.getName(), value == null ? null : value instanceof Boolean
                        ? ((Boolean) value ? "1" : "0") : value.toString());
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        if (id > 0) {
            return db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        id = db.insert(table(getClass()), null, values);
        return id > 0;
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        // With no conditions this throws here, while LitePal then updates every row.
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return open(modelClass).update(table(modelClass), values, conditions[0], args);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String[] args = new String[Math.max(conditions.length - 1, 0)];
        System.arraycopy(conditions, conditions.length > 0 ? 1 : 0, args, 0, args.length);
        return open(modelClass).delete(table(modelClass), conditions.length > 0 ? conditions[0] : null, args);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> models = new ArrayList<>();
        try (Cursor cursor = open(modelClass).query(table(modelClass), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                ((DataSupport) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields(modelClass)) {
                    String value = cursor.getString(cursor.getColumnIndexOrThrow(field.getName()));
                    field.set(model, convert(value, field.getType()));
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return models;
    }

    private static Object convert(String value, Class<?> type) {
        if (type == boolean.class) {
            return "1".equals(value);
        } else if (type == int.class) {
            return value == null ? 0 : Integer.parseInt(value);
        } else if (type == long.class) {
            return value == null ? 0L : Long.parseLong(value);
        }
        // Other field types come back as a String here, where LitePal also reads float, double,
        // Date and more.
        return value;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static synchronized SQLiteDatabase open(Class<?> modelClass) {
        if (database == null || !database.isOpen() || databaseContext != LitePalApplication.getContext()) {
            databaseContext = LitePalApplication.getContext();
            // The database name is fixed here; LitePal reads it from litepal.xml.
            database = databaseContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(modelClass)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            // Every column is TEXT here, where LitePal types columns by field type, such as
            // INTEGER for int and long.
            sql.append(", ").append(field.getName()).append(" TEXT");
        }
        database.execSQL(sql.append(")").toString());
        return database;
    }
}
