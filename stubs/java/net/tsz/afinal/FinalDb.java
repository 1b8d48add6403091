/*
 * Stand-in for afinal's net.tsz.afinal.FinalDb (no registry serves afinal). A small working
 * replacement over android.database.sqlite with only the calls the app makes: create(Context),
 * save, findAll(Class[, orderBy]), update(entity, where), deleteById, deleteAll.
 * Each entity class is kept in its own table, named by @Table (or the class name), created on
 * first use from the entity's fields: String -> TEXT, whole numbers and boolean -> INTEGER,
 * float/double -> REAL (other field types are not stored). The @Id field is the primary key
 * (column from @Id); without @Id a field named "id" is, and an int/long one autoincrements
 * (a class with neither has no primary key and no deleteById).
 * Values are bound as parameters; rows are read back into new instances by reflection.
 * The where and orderBy strings are the app's own SQL, used as given.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class FinalDb {

	private static final String DB_NAME = "afinal.db";
	/** One database per application. */
	private static final Map<Context, FinalDb> instances = new WeakHashMap<Context, FinalDb>();

	private final SQLiteDatabase db;
	private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();
	private final Set<String> created = new HashSet<String>();

	private FinalDb(Context context) {
		db = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public static synchronized FinalDb create(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		FinalDb finalDb = instances.get(app);
		if (finalDb == null) {
			finalDb = new FinalDb(app);
			instances.put(app, finalDb);
		}
		return finalDb;
	}

	public void save(Object entity) {
		TableInfo t = table(entity.getClass());
		ContentValues values = t.values(entity, !t.autoId);
		db.insert(t.name, null, values);
	}

	public void update(Object entity, String strWhere) {
		TableInfo t = table(entity.getClass());
		db.update(t.name, t.values(entity, false), strWhere, null);
	}

	public void deleteById(Class<?> clazz, Object id) {
		TableInfo t = table(clazz);
		if (t.id == null) {
			throw new IllegalStateException(clazz.getName() + " has no @Id field and no field named id");
		}
		db.delete(t.name, t.id.column + "=?", new String[] { String.valueOf(id) });
	}

	public void deleteAll(Class<?> clazz) {
		db.delete(table(clazz).name, null, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAll(clazz, null);
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		TableInfo t = table(clazz);
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(t.name, null, null, null, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				list.add(clazz.cast(t.read(c)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The table of a class, created on first use. */
	private synchronized TableInfo table(Class<?> clazz) {
		TableInfo t = tables.get(clazz);
		if (t == null) {
			t = new TableInfo(clazz);
			tables.put(clazz, t);
		}
		if (created.add(t.name)) {
			db.execSQL(t.createSql());
		}
		return t;
	}

	private static final class Column {
		final Field field;
		final String column;

		Column(Field field, String column) {
			this.field = field;
			this.column = column;
			field.setAccessible(true);
		}

		String sqlType() {
			Class<?> type = field.getType();
			if (type == String.class) {
				return "TEXT";
			}
			if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
				return "REAL";
			}
			return "INTEGER";
		}

		static boolean stored(Class<?> type) {
			return type == String.class || type.isPrimitive() && type != char.class
					|| type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
					|| type == Boolean.class || type == Float.class || type == Double.class;
		}

		void put(ContentValues values, Object entity) throws IllegalAccessException {
			Object v = field.get(entity);
			if (v == null) {
				values.putNull(column);
			} else if (v instanceof Boolean) {
				values.put(column, (Boolean) v ? 1 : 0);
			} else if (v instanceof Float || v instanceof Double) {
				values.put(column, ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				values.put(column, ((Number) v).longValue());
			} else {
				values.put(column, v.toString());
			}
		}

		void read(Cursor c, Object entity) throws IllegalAccessException {
			int i = c.getColumnIndex(column);
			if (i < 0 || c.isNull(i)) {
				return;
			}
			Class<?> type = field.getType();
			if (type == String.class) {
				field.set(entity, c.getString(i));
			} else if (type == int.class || type == Integer.class) {
				field.set(entity, c.getInt(i));
			} else if (type == long.class || type == Long.class) {
				field.set(entity, c.getLong(i));
			} else if (type == short.class || type == Short.class) {
				field.set(entity, c.getShort(i));
			} else if (type == byte.class || type == Byte.class) {
				field.set(entity, (byte) c.getInt(i));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(entity, c.getInt(i) != 0);
			} else if (type == float.class || type == Float.class) {
				field.set(entity, c.getFloat(i));
			} else {
				field.set(entity, c.getDouble(i));
			}
		}
	}

	private static final class TableInfo {
		final Class<?> clazz;
		final String name;
		final List<Column> columns = new ArrayList<Column>();
		Column id;
		boolean autoId;

		TableInfo(Class<?> clazz) {
			this.clazz = clazz;
			Table table = clazz.getAnnotation(Table.class);
			name = table != null && table.name().length() > 0 ? table.name() : clazz.getName().replace('.', '_');
			Column named = null;
			for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !Column.stored(f.getType())) {
						continue;
					}
					Id idAnn = f.getAnnotation(Id.class);
					Column col = new Column(f, idAnn != null && idAnn.column().length() > 0 ? idAnn.column() : f.getName());
					columns.add(col);
					if (idAnn != null && id == null) {
						id = col;
					} else if (named == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
						named = col;
					}
				}
			}
			if (id == null && named != null) {
				id = named;
				Class<?> type = named.field.getType();
				autoId = type == int.class || type == Integer.class || type == long.class || type == Long.class;
			}
		}

		String createSql() {
			StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			for (int i = 0; i < columns.size(); i++) {
				Column col = columns.get(i);
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(col.column).append(' ').append(col.sqlType());
				if (col == id) {
					sb.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			return sb.append(')').toString();
		}

		ContentValues values(Object entity, boolean withId) {
			ContentValues values = new ContentValues();
			try {
				for (Column col : columns) {
					if (col != id || withId) {
						col.put(values, entity);
					}
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			return values;
		}

		Object read(Cursor c) {
			try {
				Constructor<?> ctor = clazz.getDeclaredConstructor();
				ctor.setAccessible(true);
				Object entity = ctor.newInstance();
				for (Column col : columns) {
					col.read(c, entity);
				}
				return entity;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
