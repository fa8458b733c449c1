/*
 * Persists arbitrary objects as rows of key, Gson JSON and class name in the DbManager that a
 * subclass supplies. It restores them by looking up the class by name and letting Gson rebuild the
 * object. The instance methods delegate to static versions that take the DbManager explicitly,
 * which callers with their own database can use too. Failures are printed and swallowed: a save
 * does nothing and a read returns its fallback. The static factory helpers forward to DBUtils,
 * which needs init first.
 */
package com.jallalor.utils.db.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallalor.utils.db.DbManager;
import com.jallalor.utils.db.ex.DbException;
import com.jallalor.utils.log.Logger;

public abstract class KeyValueDb {
	private static Gson gson = new Gson();

	public abstract DbManager getDb();

	public void saveValue(String key, Object value)   {
		saveValue(getDb(), key, value);
	}
	public static void saveValue(DbManager db, String key, Object value)   {
		// A null database makes the save a silent no-op.
		if (db == null){
			return;
		}
		try {
			// A null value stores null JSON and a null class, which readValue later treats as
			// absent.
			String strValue = value == null?null:gson.toJson(value);
			String cls = value==null?null:value.getClass().getName();
			Logger.d("####saveValue "+key+"->"+strValue+"->"+cls);
			db.saveOrUpdate(new KeyValueColumn(key,strValue,cls));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取保存的值
	 *
	 * @param key
	 * @return
	 */
	public <T> T readValue(String key)   {
		return readValue(getDb(), key);
	}
	public <T> T readValue(String key,String pwd)   {
		// pwd is passed as the fallback that readValue returns when nothing usable is stored.
		return readValue(getDb(), key, (T) pwd);
	}
	/**
	 * 获取保存的值
	 *
	 * @param key
	 * @return
	 */
	public static <T> T readValue(DbManager db,String key)   {
		return readValue(db,key,null);
	}
	/**
	 * Returns the decoded value, or pwd when the database is null, the key is missing, the row has
	 * a null value or class, or decoding fails; e.g. an Integer 5 saved as "5" with class
	 * java.lang.Integer reads back as 5.
	 */
	public static <T> T readValue(DbManager db,String key,T pwd)   {
		String json = null;
		String cls = null;
		if (db != null){
			try {
				KeyValueColumn keyValue = (KeyValueColumn) db.selector(KeyValueColumn.class)
						.where("key", "=", key)
						.findFirst();
				if (keyValue != null){
					json = keyValue.getValue();
					cls = keyValue.getCls();
					if (json != null && cls != null) {
						// Gson rebuilds only the stored class; type arguments of a generic value
						// are not recorded.
						pwd = (T) gson.fromJson(json, Class.forName(cls));
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
		Logger.d("####readValue "+key+"->"+json+"->"+cls);
		return pwd;
	}
	/**
	 * 根据名字打开或创建db文件，默认密码
	 * @param fileName
	 * @param version 升级的话需要变大
	 * @param dbUpgradeListener 升级的适合使用
	 */
	public static DbManager getDbMangerByName(String fileName, int version, DbManager.DbUpgradeListener dbUpgradeListener) {
		// Opens by file name under the app's database directory with DBUtils' default password.
		return DBUtils.getDbMangerByName(fileName, version, dbUpgradeListener);
	}
	/**
	 * 根据路径打开或创建db文件，默认密码
	 * @param dbPath
	 * @param version 升级的话需要变大
	 * @param dbUpgradeListener 升级的适合使用
	 */
	public static DbManager getDbManager(String dbPath, int version, DbManager.DbUpgradeListener dbUpgradeListener) {
		return DBUtils.getDbManager(dbPath, version, dbUpgradeListener);
	}

	/**
	 * 获取缓存路径
	 * @return
	 */
	public static String getCacheDir(){
		return DBUtils.getCacheDir();
	}

}
