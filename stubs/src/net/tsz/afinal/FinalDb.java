// Stand-in for the afinal library's ORM net.tsz.afinal.FinalDb (the app shipped it as a jar; not
// served by any registry): the members the app calls, over android.database.sqlite.
//
// One table per class, named by the class's simple name, created when first used. Its columns are
// the class's non-static fields of type int, long, double, float, boolean (stored 0/1) or String
// (and their boxed forms). A field named "id", else "_id", is the INTEGER PRIMARY KEY
// AUTOINCREMENT: save keeps a value the object already has (not 0) and otherwise sets the new row's
// id back into the object; delete finds the row by it. Values always go in as SQL parameters.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {

	private final SQLiteDatabase db;
	private final Set<String> tables = new HashSet<String>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/** Opens (creating it if needed) the app's private database file named dbName. */
	public static FinalDb create(Context context, String dbName) {
		return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	/** Inserts entity as a new row of its class's table. */
	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		Field key = keyField(clazz);
		ContentValues values = new ContentValues();
		for (Field f : columns(clazz)) {
			if (f.equals(key) && keyValue(key, entity) == 0) {
				continue;
			}
			put(values, f.getName(), get(f, entity));
		}
		long rowId = db.insert(clazz.getSimpleName(), null, values);
		if (key != null && rowId != -1 && keyValue(key, entity) == 0) {
			set(key, entity, Long.valueOf(rowId));
		}
	}

	/** Every row of clazz's table, in the order they were saved. */
	public <T> List<T> findAll(Class<T> clazz) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(clazz.getSimpleName(), null, null, null, null, null, "rowid");
		try {
			List<Field> fields = columns(clazz);
			while (c.moveToNext()) {
				T entity = newInstance(clazz);
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						set(f, entity, read(c, i, f.getType()));
					}
				}
				list.add(entity);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Deletes entity's row, found by its id field. */
	public void delete(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		Field key = keyField(clazz);
		if (key == null) {
			throw new IllegalArgumentException(clazz.getName() + " has no id or _id field");
		}
		db.delete(clazz.getSimpleName(), key.getName() + " = ?",
				new String[] { String.valueOf(keyValue(key, entity)) });
	}

	/** Deletes every row of clazz's table. */
	public void deleteAll(Class<?> clazz) {
		checkTable(clazz);
		db.delete(clazz.getSimpleName(), null, null);
	}

	private void checkTable(Class<?> clazz) {
		String table = clazz.getSimpleName();
		if (tables.contains(table)) {
			return;
		}
		Field key = keyField(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		boolean first = true;
		for (Field f : columns(clazz)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(f.getName()).append(' ');
			if (f.equals(key)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(sqlType(f.getType()));
			}
		}
		if (first) {
			throw new IllegalArgumentException(clazz.getName() + " has no field to store");
		}
		sql.append(')');
		db.execSQL(sql.toString());
		tables.add(table);
	}

	/** The class's stored fields: non-static, non-transient, of a type listed above. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
						|| sqlType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	/** The field named "id", else "_id", when it is an int or a long (boxed or not). */
	private static Field keyField(Class<?> clazz) {
		Field idField = null;
		Field underscoreField = null;
		for (Field f : columns(clazz)) {
			Class<?> t = f.getType();
			if (t != int.class && t != Integer.class && t != long.class && t != Long.class) {
				continue;
			}
			if (f.getName().equals("id")) {
				idField = f;
			} else if (f.getName().equals("_id")) {
				underscoreField = f;
			}
		}
		return idField != null ? idField : underscoreField;
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		if (t == String.class) {
			return "TEXT";
		}
		return null;
	}

	private static void put(ContentValues values, String name, Object v) {
		if (v == null) {
			values.putNull(name);
		} else if (v instanceof Boolean) {
			values.put(name, ((Boolean) v).booleanValue() ? 1 : 0);
		} else if (v instanceof Integer) {
			values.put(name, (Integer) v);
		} else if (v instanceof Long) {
			values.put(name, (Long) v);
		} else if (v instanceof Double) {
			values.put(name, (Double) v);
		} else if (v instanceof Float) {
			values.put(name, (Float) v);
		} else {
			values.put(name, v.toString());
		}
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return Integer.valueOf(c.getInt(i));
		}
		if (t == long.class || t == Long.class) {
			return Long.valueOf(c.getLong(i));
		}
		if (t == boolean.class || t == Boolean.class) {
			return Boolean.valueOf(c.getInt(i) != 0);
		}
		if (t == double.class || t == Double.class) {
			return Double.valueOf(c.getDouble(i));
		}
		if (t == float.class || t == Float.class) {
			return Float.valueOf(c.getFloat(i));
		}
		return c.getString(i);
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static long keyValue(Field key, Object entity) {
		Object v = get(key, entity);
		return v == null ? 0 : ((Number) v).longValue();
	}

	private static void set(Field f, Object entity, Object v) {
		try {
			if (v instanceof Long && (f.getType() == int.class || f.getType() == Integer.class)) {
				v = Integer.valueOf(((Long) v).intValue());
			}
			f.set(entity, v);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static <T> T newInstance(Class<T> clazz) {
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("cannot create " + clazz.getName(), e);
		}
	}
}
