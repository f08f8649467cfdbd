/*
 * The constructor reads the entity's public fields once and builds the CREATE TABLE statement.
 * Every access goes through getDatabase, which runs that statement the first time it meets the
 * app's database handle. Writes copy the listed fields into ContentValues and use REPLACE, so a
 * row with an existing id is overwritten. Reads and deletes pick one book by five key columns, so
 * an entity lacking grade_id, volume, book_type, exercise_type and business_id makes them fail
 * with an SQL error. saveOrUpdate reports errors as DbException, while query, delete and
 * saveOrUpdateAll print them and go on.
 */
package com.pelbelor.fep.aphone.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;
import com.pelbelor.fep.aphone.OwnApplicationLike;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores one entity class in the app's one SQLite database: a table named as the class, a column
 * for each public int or String field, named as the field, and the field id as the key.
 */
public class BaseDbHelper<T> {
    /**
     * Bound to the five strings of bookKeys in the same order; the bound text has no affinity, so
     * SQLite applies the INTEGER columns' numeric affinity and "3" matches 3.
     */
    private static final String BOOK_KEYS = "grade_id=? AND volume=? AND book_type=? AND exercise_type=? AND business_id=?";

    private final Class<T> entityClass;
    private final String table;
    private final List<Field> columns = new ArrayList<>();
    private final String createTable;
    /**
     * The handle the table was last created on; getDatabase compares it by identity.
     */
    private SQLiteDatabase database;

    protected BaseDbHelper(Class<T> entityClass) {
        this.entityClass = entityClass;
        table = entityClass.getSimpleName();
        // id is always the AUTOINCREMENT key, whether or not the entity declares it; saveOrUpdate,
        // though, reads and writes a public int id field.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        // getFields gives public fields only, inherited ones included, in an order the JVM does
        // not fix; columns keeps one order for both writes and reads, so that order never matters.
        for(Field field : entityClass.getFields()) {
            // Fields of other types, such as the List click_data of BookPageEntity or a long, are
            // skipped: they are neither stored nor read back.
            if(field.getType() != int.class && field.getType() != String.class)
                continue;
            columns.add(field);
            // id stays in columns so it is written and read, but its column type comes from the
            // header above.
            if(!field.getName().equals("id"))
                sql.append(", ").append(field.getName()).append(field.getType() == int.class ? " INTEGER" : " TEXT");
        }
        createTable = sql.append(")").toString();
    }

    /**
     * The app's database, with this helper's table made the first time the helper meets it.
     */
    private SQLiteDatabase getDatabase() {
        SQLiteDatabase appDatabase = OwnApplicationLike.getDatabase();
        // An identity check, not a null check: if the app's handle ever changes, the table is
        // created on the new one too, and IF NOT EXISTS makes a repeat run do nothing.
        if(database != appDatabase) {
            appDatabase.execSQL(createTable);
            database = appDatabase;
        }
        return database;
    }

    /**
     * A stored row with the entity's id is replaced; id 0 is a new row, and the entity gets its id.
     */
    public void saveOrUpdate(T entity) throws DbException {
        try {
            ContentValues values = new ContentValues();
            for(Field field : columns) {
                if(field.getType() == int.class)
                    values.put(field.getName(), field.getInt(entity));
                else
                    values.put(field.getName(), (String) field.get(entity));
            }
            // An id of 0 is left out so AUTOINCREMENT assigns the next key; any other id makes
            // REPLACE delete the row with that id and insert this one.
            if(values.getAsInteger("id") == 0)
                values.remove("id");
            // replaceOrThrow returns the row id, written back so a later save of the same object
            // replaces that row; e.g. the first entity with id 0 saved into an empty table gets id
            // 1. The cast keeps the low 32 bits of the row id.
            entityClass.getField("id").setInt(entity, (int) getDatabase().replaceOrThrow(table, null, values));
        } catch(SQLException | ReflectiveOperationException e) {
            // SQL errors and reflection errors, such as a missing public id field, both reach the
            // caller as the checked DbException.
            throw new DbException(e);
        }
    }

    /**
     * Same as saveOrUpdate: an entity whose id is already stored replaces that row instead of
     * failing.
     */
    public void save(T entity) throws DbException {
        saveOrUpdate(entity);
    }

    /**
     * Saves one at a time with no transaction: a failure stops the loop, and the entities before
     * it stay stored.
     */
    public void saveAll(List<T> entities) throws DbException {
        for(T entity : entities)
            saveOrUpdate(entity);
    }

    /**
     * Unlike saveAll, prints the error and swallows it, so the caller cannot tell whether every
     * entity was stored.
     */
    public void saveOrUpdateAll(List<T> entities) {
        try {
            saveAll(entities);
        } catch(DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored row of one book, or null.
     */
    public T query(int gradeId, int volume, int bookType, int exerciseType, int businessId) {
        // try-with-resources closes the cursor on every path, the early null return included.
        try (Cursor cursor = getDatabase().query(table, null, BOOK_KEYS, bookKeys(gradeId, volume, bookType, exerciseType, businessId), null, null, null)) {
            // Only the first matching row is read; if several rows share one book's keys, the rest
            // are ignored.
            if(!cursor.moveToFirst())
                return null;
            // Needs a no-argument constructor; a missing one is a ReflectiveOperationException,
            // printed and turned into null just like an SQL error.
            T entity = entityClass.getDeclaredConstructor().newInstance();
            for(Field field : columns) {
                int index = cursor.getColumnIndexOrThrow(field.getName());
                if(field.getType() == int.class)
                    field.setInt(entity, cursor.getInt(index));
                else
                    field.set(entity, cursor.getString(index));
            }
            return entity;
        } catch(SQLException | ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes one book's rows.
     */
    public void delete(int gradeId, int volume, int bookType, int exerciseType, int businessId) {
        // Entities without the five key columns make this SQL fail, and the protected delete only
        // prints that, which is why ResourceFileDbHelper overrides this method.
        delete(BOOK_KEYS, bookKeys(gradeId, volume, bookType, exerciseType, businessId));
    }

    /**
     * Open to subclasses for other WHERE clauses; args bind to the ? marks in order.
     */
    protected void delete(String where, String... args) {
        try {
            getDatabase().delete(table, where, args);
        } catch(SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each key into its decimal string, e.g. grade 3 into "3", since the query API binds
     * only strings.
     */
    private static String[] bookKeys(int gradeId, int volume, int bookType, int exerciseType, int businessId) {
        return new String[] { "" + gradeId, "" + volume, "" + bookType, "" + exerciseType, "" + businessId };
    }
}
