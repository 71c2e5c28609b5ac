// Stand-in for the afinal library (not on Maven Central), written from this app's calls.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * Object store over SQLite: one table per entity class, made on first use from its fields.
 * Where and order-by texts come from the callers as SQL; values this class writes are bound.
 */
public class FinalDb {

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final Map<String, FinalDb> OPEN = new HashMap<String, FinalDb>();
    private static final Map<Class<?>, Entity> ENTITIES = new HashMap<Class<?>, Entity>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> tables = new HashSet<String>();

    private FinalDb(SQLiteDatabase db, boolean debug) {
        this.db = db;
        this.debug = debug;
    }

    public static FinalDb create(Context context, String dbName, boolean isDebug) {
        return create(context, dbName, isDebug, 1, null);
    }

    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
            final DbUpdateListener listener) {
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb fd = OPEN.get(path);
        if (fd == null || !fd.db.isOpen()) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // With no listener, an upgrade here leaves the existing tables and rows as
                    // they are. The afinal FinalDb drops all tables in that case.
                    if (listener != null) {
                        listener.onUpgrade(db, oldVersion, newVersion);
                    }
                }
            };
            fd = new FinalDb(helper.getWritableDatabase(), isDebug);
            OPEN.put(path, fd);
        }
        return fd;
    }

    public synchronized void save(Object entity) {
        Entity e = table(entity.getClass());
        List<Field> cols = new ArrayList<Field>(e.fields);
        if (e.id != null && !e.autoId) {
            cols.add(0, e.id);
        }
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field f : cols) {
            names.append(names.length() > 0 ? "," : "").append(q(column(e, f)));
            marks.append(marks.length() > 0 ? ",?" : "?");
        }
        SQLiteStatement st = db.compileStatement(log("INSERT INTO " + q(e.table) + " (" + names + ") VALUES (" + marks + ")"));
        try {
            for (int i = 0; i < cols.size(); i++) {
                DatabaseUtils.bindObjectToProgram(st, i + 1, read(cols.get(i), entity));
            }
            long rowId = st.executeInsert();
            // The new row id is written back into the entity's auto id field. In afinal, only
            // saveBindId does this, and save leaves the entity's id untouched.
            if (e.autoId) {
                Class<?> t = e.id.getType();
                e.id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        } finally {
            st.close();
        }
    }

    /** Writes every stored field of the entity to the row with its id. */
    public void update(Object entity) {
        Entity e = table(entity.getClass());
        updateWhere(entity, e.idWhere, read(e.id, entity));
    }

    /** Writes every stored field of the entity to the rows the where text selects. */
    public void update(Object entity, String where) {
        updateWhere(entity, where);
    }

    private synchronized void updateWhere(Object entity, String where, Object... whereArgs) {
        Entity e = table(entity.getClass());
        StringBuilder set = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field f : e.fields) {
            set.append(set.length() > 0 ? ", " : "").append(q(f.getName())).append(" = ?");
            args.add(read(f, entity));
        }
        for (Object a : whereArgs) {
            args.add(a);
        }
        db.execSQL(log("UPDATE " + q(e.table) + " SET " + set + " WHERE " + where), args.toArray());
    }

    public synchronized void deleteById(Class<?> clazz, Object id) {
        Entity e = table(clazz);
        db.execSQL(log("DELETE FROM " + q(e.table) + " WHERE " + e.idWhere), new Object[] {id});
    }

    public synchronized void deleteByWhere(Class<?> clazz, String where) {
        db.execSQL(log("DELETE FROM " + q(table(clazz).table) + (where == null ? "" : " WHERE " + where)));
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        Entity e = table(clazz);
        List<T> list = query(clazz, e.idWhere, null, String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, where, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        return query(clazz, where, orderBy);
    }

    private synchronized <T> List<T> query(Class<T> clazz, String where, String orderBy, String... args) {
        Entity e = table(clazz);
        String sql = "SELECT * FROM " + q(e.table) + (where == null ? "" : " WHERE " + where)
                + (orderBy == null ? "" : " ORDER BY " + orderBy);
        List<T> list = new ArrayList<T>();
        Cursor c = db.rawQuery(log(sql), args);
        try {
            int idIndex = e.id != null ? c.getColumnIndex(e.idColumn) : -1;
            int[] indexes = new int[e.fields.size()];
            for (int i = 0; i < indexes.length; i++) {
                indexes[i] = c.getColumnIndex(e.fields.get(i).getName());
            }
            while (c.moveToNext()) {
                T o = clazz.getDeclaredConstructor().newInstance();
                if (e.id != null) {
                    write(e.id, o, c, idIndex);
                }
                for (int i = 0; i < indexes.length; i++) {
                    write(e.fields.get(i), o, c, indexes[i]);
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        } finally {
            c.close();
        }
        return list;
    }

    private String log(String sql) {
        if (debug) {
            Log.d("FinalDb", sql);
        }
        return sql;
    }

    /** The entity's description, with its table made if this database lacks it. */
    private synchronized Entity table(Class<?> clazz) {
        Entity e = entity(clazz);
        if (tables.add(e.table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(e.table)).append(" (");
            if (e.id != null) {
                sql.append(q(e.idColumn)).append(e.autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + type(e.id) + " PRIMARY KEY");
            }
            for (Field f : e.fields) {
                sql.append(sql.charAt(sql.length() - 1) == '(' ? "" : ", ").append(q(f.getName())).append(' ').append(type(f));
            }
            db.execSQL(log(sql.append(')').toString()));
        }
        return e;
    }

    private static final class Entity {
        String table;
        Field id;
        String idColumn;
        /** The where text that selects the row with a given id (bound as its one argument). */
        String idWhere;
        boolean autoId;
        final List<Field> fields = new ArrayList<Field>();
    }

    private static synchronized Entity entity(Class<?> clazz) {
        Entity e = ENTITIES.get(clazz);
        if (e != null) {
            return e;
        }
        e = new Entity();
        Table t = clazz.getAnnotation(Table.class);
        e.table = t != null ? t.name() : clazz.getName().replace('.', '_');
        Field named = null;
        for (Field f : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Transient.class) || type(f) == null) {
                continue;
            }
            f.setAccessible(true);
            if (f.isAnnotationPresent(Id.class)) {
                e.id = f;
            } else if (named == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                named = f;
            }
            e.fields.add(f);
        }
        if (e.id == null) {
            e.id = named;
        }
        if (e.id != null) {
            e.fields.remove(e.id);
            Id id = e.id.getAnnotation(Id.class);
            e.idColumn = id != null && id.column().length() > 0 ? id.column() : e.id.getName();
            Class<?> it = e.id.getType();
            e.autoId = it == int.class || it == Integer.class || it == long.class || it == Long.class;
        }
        e.idWhere = q(e.idColumn) + " = ?";
        ENTITIES.put(clazz, e);
        return e;
    }

    private static String column(Entity e, Field f) {
        return f == e.id ? e.idColumn : f.getName();
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    /** SQL column type of a stored field, or null when the field is not stored. */
    private static String type(Field f) {
        Class<?> t = f.getType();
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        return null;
    }

    /** The field's value as it goes into SQL. */
    private static Object read(Field f, Object o) {
        try {
            Object v = f.get(o);
            if (v instanceof Boolean) {
                return (Boolean) v ? 1L : 0L;
            }
            return v instanceof Date ? Long.valueOf(((Date) v).getTime()) : v;
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Sets the field from column i of the cursor's row (a NULL leaves the field's default). */
    private static void write(Field f, Object o, Cursor c, int i) throws IllegalAccessException {
        if (i < 0 || c.isNull(i)) {
            return;
        }
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(o, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(o, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(o, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(o, c.getShort(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(o, c.getInt(i) != 0);
        } else if (t == double.class || t == Double.class) {
            f.set(o, c.getDouble(i));
        } else if (t == float.class || t == Float.class) {
            f.set(o, c.getFloat(i));
        } else if (t == Date.class) {
            f.set(o, new Date(c.getLong(i)));
        }
    }
}
