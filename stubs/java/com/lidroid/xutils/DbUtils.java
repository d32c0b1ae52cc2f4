/* Stand-in for xUtils 2's DbUtils (library not served): entities stored in a SQLite file (xUtils.db by default) by reflection over @Table/@Column/@NoAutoIncrement, "id" being the key. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, Entity> ENTITIES = new ConcurrentHashMap<>();

    private final File file;
    private SQLiteDatabase db;
    private Object openedKey;

    private DbUtils(File file) {
        this.file = file;
    }

    /** The database dbName in dbDir (created if missing), or in the app's default databases dir when dbDir is null. */
    public static DbUtils create(Context context, String dbDir, String dbName) {
        File file = dbDir != null ? new File(dbDir, dbName) : context.getDatabasePath(dbName);
        synchronized (INSTANCES) {
            DbUtils dbUtils = INSTANCES.get(file.getAbsolutePath());
            if (dbUtils == null) INSTANCES.put(file.getAbsolutePath(), dbUtils = new DbUtils(file));
            return dbUtils;
        }
    }

    /** The open database; reopened when the file was deleted or replaced (e.g. by a downloaded copy) since it was opened. */
    public synchronized SQLiteDatabase getDatabase() {
        if (db == null || !db.isOpen() || !Objects.equals(openedKey, fileKey())) {
            if (db != null && db.isOpen()) db.close();
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            openedKey = fileKey();
        }
        return db;
    }

    /** Closes the database; the next use opens the file again. */
    public synchronized void close() {
        if (db != null && db.isOpen()) db.close();
        db = null;
    }

    /** Inserts the entity, creating its table first; a generated id is written back into the entity. */
    public void save(Object entity) throws DbException {
        Entity e = entity(entity.getClass());
        try {
            createTableIfNotExist(e);
            ContentValues values = e.values(entity, null);
            if (e.autoIncrement) values.remove("id");
            long rowId = getDatabase().insertOrThrow(quote(e.table), null, values);
            // In xUtils 2, plain save leaves the entity's id untouched and only saveBindingId
            // writes the generated key back; this stub writes it back on every save.
            if (e.autoIncrement) e.id.set(entity, convert(rowId, e.id.getType()));
        } catch (SQLException | ReflectiveOperationException ex) {
            throw new DbException(ex);
        }
    }

    /** Updates the row with the entity's id: the given columns, or every column when none are given. */
    public void update(Object entity, String... columns) throws DbException {
        Entity e = entity(entity.getClass());
        try {
            if (!tableExists(e.table)) return;
            ContentValues values = e.values(entity, columns.length == 0 ? null : new HashSet<>(Arrays.asList(columns)));
            values.remove("id");
            if (values.size() == 0) return;
            getDatabase().update(quote(e.table), values, "id = ?", new String[]{String.valueOf(e.id.get(entity))});
        } catch (SQLException | ReflectiveOperationException ex) {
            throw new DbException(ex);
        }
    }

    /** All rows in insertion order, or null when the table does not exist. */
    public <T> List<T> findAll(Class<T> type) throws DbException {
        return query(type, null, null);
    }

    /** The row with that id, or null. */
    public <T> T findById(Class<T> type, Object id) throws DbException {
        List<T> found = query(type, "id = ?", new String[]{String.valueOf(id)});
        return found == null || found.isEmpty() ? null : found.get(0);
    }

    public void deleteAll(Class<?> type) throws DbException {
        Entity e = entity(type);
        try {
            if (tableExists(e.table)) getDatabase().delete(quote(e.table), null, null);
        } catch (SQLException ex) {
            throw new DbException(ex);
        }
    }

    private <T> List<T> query(Class<T> type, String where, String[] args) throws DbException {
        Entity e = entity(type);
        try {
            if (!tableExists(e.table)) return null;
            List<T> rows = new ArrayList<>();
            try (Cursor c = getDatabase().query(quote(e.table), null, where, args, null, null, "rowid")) {
                while (c.moveToNext()) rows.add(type.cast(e.read(c)));
            }
            return rows;
        } catch (SQLException | ReflectiveOperationException ex) {
            throw new DbException(ex);
        }
    }

    /** Creates the table, or adds the entity's columns that an existing table (e.g. a downloaded one) lacks. */
    private void createTableIfNotExist(Entity e) {
        SQLiteDatabase database = getDatabase();
        if (!tableExists(e.table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(quote(e.table)).append(" (");
            String sep = "";
            for (Map.Entry<String, Field> col : e.columns.entrySet()) {
                sql.append(sep).append(quote(col.getKey())).append(' ').append(sqlType(col.getValue().getType()));
                if (col.getValue() == e.id) sql.append(e.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                sep = ", ";
            }
            database.execSQL(sql.append(')').toString());
            return;
        }
        Set<String> existing = new HashSet<>();
        try (Cursor c = database.rawQuery("PRAGMA table_info(" + quote(e.table) + ")", null)) {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")));
        }
        for (Map.Entry<String, Field> col : e.columns.entrySet()) {
            if (!existing.contains(col.getKey())) {
                database.execSQL("ALTER TABLE " + quote(e.table) + " ADD COLUMN " + quote(col.getKey()) + " " + sqlType(col.getValue().getType()));
            }
        }
    }

    private boolean tableExists(String table) {
        try (Cursor c = getDatabase().rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
            return c.moveToFirst();
        }
    }

    /** The file's identity (device and inode where the platform gives it), or null when it is missing. */
    private Object fileKey() {
        try {
            Object key = Files.readAttributes(file.toPath(), BasicFileAttributes.class).fileKey();
            return key != null ? key : "present";
        } catch (IOException missing) {
            return null;
        }
    }

    private static Entity entity(Class<?> type) throws DbException {
        Entity e = ENTITIES.get(type);
        if (e == null) ENTITIES.put(type, e = new Entity(type));
        return e;
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return "INTEGER";
    }

    private static Object convert(long value, Class<?> t) {
        if (t == int.class || t == Integer.class) return (int) value;
        if (t == long.class || t == Long.class) return value;
        if (t == short.class || t == Short.class) return (short) value;
        return String.valueOf(value);
    }

    private static boolean supported(Class<?> t) {
        return t == String.class || t.isPrimitive() && t != char.class || t == Integer.class || t == Long.class
                || t == Short.class || t == Byte.class || t == Double.class || t == Float.class || t == Boolean.class;
    }

    /** The mapping of one entity class: its table, and column name to field with "id" first. */
    private static final class Entity {
        final String table;
        final Field id;
        final boolean autoIncrement;
        final Map<String, Field> columns = new LinkedHashMap<>();
        final Constructor<?> constructor;

        Entity(Class<?> type) throws DbException {
            Table table = type.getAnnotation(Table.class);
            this.table = table != null && !table.name().isEmpty() ? table.name() : type.getName().replace('.', '_');
            Field idField = null;
            Map<String, Field> others = new LinkedHashMap<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                    // Fields without @Column are skipped in this stub, while xUtils 2 maps every
                    // field of a supported type unless it is marked @Transient, using @Column only
                    // to set the name.
                    Column column = f.getAnnotation(Column.class);
                    // Only a field literally named id becomes the key here; xUtils 2 also takes a
                    // field marked @Id or one named _id.
                    if (f.getName().equals("id") && idField == null) idField = f;
                    else if (column != null) others.putIfAbsent(column.column().isEmpty() ? f.getName() : column.column(), f);
                    else continue;
                    // Anything other than strings, numbers and booleans throws here, Date and
                    // byte[] included, which xUtils 2 stores through its column converters.
                    if (!supported(f.getType())) throw new DbException("unsupported column type " + f);
                    f.setAccessible(true);
                }
            }
            if (idField == null) throw new DbException(type.getName() + " has no field named id");
            this.id = idField;
            this.autoIncrement = !idField.isAnnotationPresent(NoAutoIncrement.class) && idField.getType() != String.class;
            columns.put("id", idField);
            others.remove("id");
            columns.putAll(others);
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException ex) {
                throw new DbException(type.getName() + " has no no-argument constructor");
            }
        }

        /** The entity's values, limited to the given column names when only is not null. */
        ContentValues values(Object entity, Set<String> only) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, Field> col : columns.entrySet()) {
                if (only != null && !only.contains(col.getKey())) continue;
                Object v = col.getValue().get(entity);
                String name = col.getKey();
                if (v == null) values.putNull(name);
                else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(name, ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(name, ((Number) v).longValue());
                else values.put(name, v.toString());
            }
            return values;
        }

        Object read(Cursor c) throws ReflectiveOperationException {
            Object entity = constructor.newInstance();
            for (Map.Entry<String, Field> col : columns.entrySet()) {
                int i = c.getColumnIndex(col.getKey());
                if (i < 0) continue;
                Field f = col.getValue();
                Class<?> t = f.getType();
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) f.set(entity, null);
                } else if (t == String.class) f.set(entity, c.getString(i));
                else if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
                else if (t == short.class || t == Short.class) f.set(entity, c.getShort(i));
                else if (t == byte.class || t == Byte.class) f.set(entity, (byte) c.getInt(i));
                else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(i));
                else if (t == boolean.class || t == Boolean.class) f.set(entity, c.getInt(i) != 0);
            }
            return entity;
        }
    }
}
