/*
 * Maps entity objects to SQLite rows by reflection. Each declared field whose name matches a
 * column is read through get<Name> and written through set<Name>. The key helper turns the
 * entity's named primary-key field into the where clause and argument array used by find, delete
 * and update. save calls find first and only writes when no row matches. Dates are stored as text
 * in yyyy-MM-dd HH:mm:ss.
 */
package com.garlarex.g526.android.app.l1l.db.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.local.db.sqlite.entity.DbEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;

public class EntityDao {
	static Log logger = new ClassLogger(EntityDao.class);

	/**
	 * With the value 2 set here, save uses replace; any other value uses insert.
	 */
	private int mode = 2;

	private SQLiteDatabase database = null;

	public EntityDao(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Fills the given object in place from the cursor's current row and returns that same object;
	 * fields with no matching column or no setter are left untouched. NULL columns become 0 for
	 * numeric fields and null otherwise, and a failing parse or setter call is rethrown as
	 * RuntimeException.
	 */
	private static Object fillEntity(Cursor cursor, Object pojo) {
		try {
			Class cls = pojo.getClass();
			Field fields[] = cls.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				int pos = cursor.getColumnIndex(field.getName());
				if (pos >= 0) {
					Method m = findSetter(cls, field);
					if (m != null) {
						String val = cursor.getString(pos);
						if (cursor.isNull(pos)) val = null;
						Class fieldCls = field.getType();
						if (fieldCls == String.class) {
							m.invoke(pojo, new Object[] { val });
						}
						else if (fieldCls == Integer.TYPE || fieldCls == Integer.class) {
							m.invoke(pojo, new Object[] { val == null ? 0 : Integer.parseInt(val) });
						}
						else if (fieldCls == Float.TYPE || fieldCls == Float.class) {
							m.invoke(pojo, new Object[] { val == null ? 0 : Float.parseFloat(val) });
						}
						else if (fieldCls == Long.TYPE || fieldCls == Long.class) {
							m.invoke(pojo, new Object[] { val == null ? 0 : Long.parseLong(val) });
						}
						else if (fieldCls == Date.class) {
							m.invoke(pojo, new Object[] { val == null ? null : parseDate(val) });
						}
						else {
							m.invoke(pojo, new Object[] { val });
						}
					}

				}
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		return pojo;
	}

	private static Method findGetter(Class cls, Field field) {
		String name = field.getName();
		// Capitalises only the first letter, so field from_url maps to getFrom_url.
		String getterName = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);

		Method getter = null;
		try {
			// getDeclaredMethod sees only methods declared on the class itself, not inherited
			// ones; a missing getter is logged and null is returned.
			getter = cls.getDeclaredMethod(getterName, new Class[] {});
		}
		catch (NoSuchMethodException e) {
			logger.warn("Method: " + getterName + " not found.");
		}

		return getter;
	}

	/**
	 * A new formatter is made per call; returns null for null input or for text not in this
	 * pattern, logging the parse error.
	 */
	private static Date parseDate(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (dateStr != null) {
			try {
				return sdf.parse(dateStr);
			}
			catch (ParseException e) {
				logger.error("解析时间错误: " + dateStr, e);
			}
		}
		return null;
	}

	private static Method findSetter(Class cls, Field field) {
		String name = field.getName();
		String setterName = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);

		Method setter = null;
		try {
			// The setter must take exactly the field's declared type, e.g. int for an int field.
			setter = cls.getDeclaredMethod(setterName, new Class[] { field.getType() });
		}
		catch (NoSuchMethodException e) {
			logger.warn("Method: " + setterName + " not found.");
		}

		return setter;

	}

	/**
	 * 获取主键查询条件
	 */
	private static Object[] primaryKeyWhere(DbEntity entity) {
		// Returns {where, args}: for key field gid with value x it yields "gid=?" and {"x"}.
		// Throws if the key field's value is null or the field has no getter, since where then
		// stays null.
		Object r[] = new Object[2];
		String where = null;

		List<String> keys = new ArrayList<String>();

		try {
			Class cls = entity.getClass();
			Field fields[] = cls.getDeclaredFields();
			for (Field field : fields) {
				if (entity.getPrimaryKey().equals(field.getName())) {
					Method getter = findGetter(cls, field);
					if (getter != null) {
						Object val = getter.invoke(entity);
						if (val == null) throw new RuntimeException("Primary key: " + field.getName() + " must not be null");
						String str = val.toString();
						if (where == null)
							where = field.getName() + "=?";
						else
							where += " AND " + field.getName() + "=?";

						keys.add(str);
					}
				}
			}

			if (where == null) throw new RuntimeException("Primary key not found!");
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		r[0] = where;
		r[1] = keys.toArray(new String[keys.size()]);
		return r;
	}

	/**
	 * Puts every field that has a getter into the values. A field of any other type goes in as
	 * toString(), so a null value there fails, surfacing as RuntimeException.
	 */
	private static ContentValues toContentValues(DbEntity entity) {
		ContentValues values = new ContentValues();
		try {
			Class cls = entity.getClass();
			Field fields[] = cls.getDeclaredFields();
			for (Field field : fields) {
				Method getter = findGetter(cls, field);
				if (getter != null) {
					Object val = getter.invoke(entity);
					String name = field.getName();

					Class type = field.getType();
					if (type == String.class) {
						values.put(name, (String) val);
					}
					else if (type == Integer.TYPE || type == Integer.class) {
						values.put(name, (Integer) val);
					}
					else if (type == Float.TYPE || type == Float.class) {
						values.put(name, (Float) val);
					}
					else if (type == Long.TYPE || type == Long.class) {
						values.put(name, (Long) val);
					}
					else if (type == Date.class) {
						Date d = (Date) val;
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						values.put(name, (d != null ? sdf.format(d) : null));
					}
					else {
						values.put(name, val.toString());
					}
				}
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		return values;
	}

	public final SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * If a row with the same key exists, nothing is written: find has refilled the given entity
	 * from that row, and that entity is returned. Otherwise the row is written and the entity
	 * returned, or null when the write reports rowid -1.
	 */
	public final DbEntity save(DbEntity entity) {
		ContentValues values = toContentValues(entity);

		DbEntity result = entity;

		DbEntity e = find(entity);
		long rowid = -1;
		if (e != null) {
			result = e;
		}
		else {
			if (mode == 2) {
				rowid = database.replace(entity.getTableName(), null, values);
			}
			else {
				rowid = database.insert(entity.getTableName(), null, values);
			}
			if (rowid < 0) result = null;
		}

		return result;
	}

	/**
	 * Reads every row of the entity's table in the given order, building a fresh instance per row
	 * through the class's no-argument constructor. An error is logged and the rows read so far are
	 * returned.
	 */
	public final List queryList(DbEntity entity, String orderBy) {

		List list = new ArrayList();
		Cursor cursor = database.query(entity.getTableName(), null, null, null, null, null, orderBy);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					entity = (DbEntity) entity.getClass().newInstance();
					fillEntity(cursor, entity);

					// 添加到查询列表
					list.add(entity);

				}
				while (cursor.moveToNext());
			}

		}
		catch (Exception e) {
			logger.error("" + e, e);
		}
		finally {
			cursor.close();
		}

		return list;

	}

	public final int delete(DbEntity entity) {
		Object r[] = primaryKeyWhere(entity);

		return database.delete(entity.getTableName(), (String) r[0], (String[]) r[1]);

	}

	/**
	 * Only the first matching row is used; it overwrites the passed entity's fields, and null
	 * means no match.
	 */
	public final DbEntity find(DbEntity entity) {
		Object r[] = primaryKeyWhere(entity);

		Cursor cursor = database.query(entity.getTableName(), null, (String) r[0], (String[]) r[1], null, null, null);
		try {
			if (cursor.moveToNext()) {
				entity = (DbEntity) fillEntity(cursor, entity);
				return entity;
			}
			else {
				return null;
			}
		}
		finally {
			cursor.close();
		}
	}

	/**
	 * Writes all getter-backed fields, the key included, to rows matching the key, and returns how
	 * many rows changed.
	 */
	public final int update(DbEntity entity) {
		ContentValues values = toContentValues(entity);
		Object r[] = primaryKeyWhere(entity);

		return database.update(entity.getTableName(), values, (String) r[0], (String[]) r[1]);

	}
}
