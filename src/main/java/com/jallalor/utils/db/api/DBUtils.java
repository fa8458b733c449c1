/*
 * Opens encrypted SQLCipher databases through DbManager and caches one DaoConfig per file path, so
 * repeated requests for the same path reuse the first configuration. init must be called with the
 * Application before any name-based lookup or cache-directory query, because those resolve paths
 * from it. Helpers also test whether a table exists and copy every table from one database into
 * another by attaching the source to the destination. destroy closes the manager for each cached
 * config and empties the cache.
 */
package com.jallalor.utils.db.api;

import android.app.Application;

import com.jallalor.utils.db.DbManager;
import com.jallalor.utils.db.db.table.TableEntity;
import com.jallalor.utils.db.x;
import com.jallalor.utils.file.FileUtils;
import com.jallalor.utils.log.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class DBUtils {
	/**
	 * Held weakly; getApplication returns null before init or after the Application is collected.
	 */
	private static WeakReference<Application> applicationWeakReference;
	/**
	 * Keyed by absolute file path; access is guarded by synchronizing on the map itself.
	 */
	private static HashMap<String, DbManager.DaoConfig> configs = new HashMap<>();
	/**
	 * Password used by the overloads that take no password.
	 */
	public static String PWD = "jbt";

	public static void init(Application application){
		// Only the first call initializes; later calls with another Application are ignored.
		if (applicationWeakReference == null){
			x.Ext.init(application);
			applicationWeakReference = new WeakReference<>(application);
		}
	}

	public static Application getApplication() {
		if (applicationWeakReference!=null){
			return applicationWeakReference.get();
		}
		return null;
	}

	/**
	 * 关闭所有连接
	 */
	public static void destroy(){
		synchronized (configs){
			for (DbManager.DaoConfig config : configs.values()) {
				DbManager db = x.getDb(config);
				try {
					db.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Clearing lets a later getDbManager build a fresh config for the same path.
			configs.clear();
		}
	}
	public static DbManager getDbMangerByName(String name, int version, DbManager.DbUpgradeListener dbUpgradeListener){
		try {
			// Resolves the name under the app's database directory; if init was never called, the
			// resulting exception is caught and null is returned.
			String path = getApplication().getDatabasePath(name).getAbsolutePath();
			return getDbManager(path,version,dbUpgradeListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static DbManager getDbManager(String path,String pwd){
		// Uses version 1 and no upgrade listener.
		return getDbManager(path,pwd,1,null);
	}
	public static DbManager getDbManager(String path, int version, DbManager.DbUpgradeListener dbUpgradeListener){
		return getDbManager(path,DBUtils.PWD, version, dbUpgradeListener);
	}
	public static DbManager getDbManager(String path, String pwd, int version, DbManager.DbUpgradeListener dbUpgradeListener) {
		DbManager.DaoConfig daoConfig = null;
		synchronized (configs){
			// A cached config wins: a second call for the same path with another password or
			// version still gets the first settings.
			daoConfig = configs.get(path);
			if (daoConfig == null) {
				// Splits at the last slash, e.g. /data/app/databases/a.db gives dir
				// /data/app/databases and name a.db; a path without a slash throws
				// StringIndexOutOfBoundsException.
				String dirBase = path.substring(0, path.lastIndexOf("/"));
				String dbName = path.substring(path.lastIndexOf("/") + 1, path.length());
				Logger.d("###getDbManager path:" +path+"->"+version);
				daoConfig = new DbManager.DaoConfig()
						.setDbName(dbName)
						.setDbDir(new File(dirBase))
						.setDbUpgradeListener(dbUpgradeListener)
						.setTableCreateListener(new DbManager.TableCreateListener() {
							@Override
							public void onTableCreated(DbManager db, TableEntity<?> table) {

							}
						})
						.setPassword(pwd)
						.setDbVersion(version);
				configs.put(path,daoConfig);
			}
		}
		// Runs outside the lock; the map only guards config lookup and creation.
		DbManager db = x.getDb(daoConfig);
		return db;
	}

	public static String getCacheDir(){

		return getApplication().getCacheDir().getAbsolutePath();
	}

	/**
	 * 查找第一个匹配的db文件名
	 * @param formatRegex
	 * @return
	 */
	public static String findDB(String formatRegex){
		// Delegates to FileUtils.findFileFirst with a second pattern matching names that end in
		// .db.
		return FileUtils.findFileFirst(formatRegex,".*\\.db");
	}

	public static boolean isTableExist(SQLiteDatabase db, String tableName){
		boolean bIsExist = false;
		String sql = "select * from sqlite_master where type = 'table' and name = ?;";
		Cursor cursor = db.rawQuery(sql, new String[]{tableName});
		// One matching row in sqlite_master is enough to report the table as present.
		if (cursor != null && cursor.moveToNext()) {
			bIsExist = true;
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return bIsExist;
	}

	/**
	 * 数据拷贝
	 * @param srcManager
	 * @param dstManager
	 * @return
	 */
	public static boolean copyDataBase(DbManager srcManager,DbManager dstManager) {
		boolean success = true;
		Cursor cursor = null;
		SQLiteDatabase dstDb = null;
		boolean attached = false;
		try{
			SQLiteDatabase srcDb = srcManager.getDatabase();
			dstDb = dstManager.getDatabase();
			// Table names come from the source, sorted by name.
			cursor = srcDb.rawQuery("SELECT name FROM sqlite_master where type='table' order by name",
					null);
			// The source is attached with the password it was opened with.
			dstDb.execSQL(String.format("attach '%s' as sourceLib key ?", srcDb.getPath()), new Object[]{srcManager.getDaoConfig().getPassword()});
			// Recorded so that the finally block detaches only after a successful attach.
			attached = true;
			while (cursor != null && cursor.moveToNext()) {
				String tableName = cursor.getString(0);
				if (tableName.equals("android_metadata")){
					continue;
				}
				// CREATE TABLE AS SELECT copies column names and rows but not keys, indexes or
				// constraints; if the destination already has a table of that name, execSQL
				// throws, the loop stops and false is returned, with earlier tables left copied.
				String clone_sql = String.format("CREATE TABLE '%s' AS SELECT * FROM sourceLib.'%s'",
						tableName, tableName);
				dstDb.execSQL(clone_sql);
			}
		}catch (Exception e) {
			e.printStackTrace();
			success = false;
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (attached) {
				try {
					dstDb.execSQL("detach sourceLib");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	/**
	 * 数据拷贝
	 * @param srcDb
	 * @param srcPwd
	 * @param dstDb
	 * @param dstPwd
	 * @return
	 */
	public static boolean copyDataBase(String srcDb, String srcPwd, String dstDb, String dstPwd) {
		boolean success = false;
		try {
			// Both are opened with version 1 through the path-keyed cache, so an already cached
			// path keeps its earlier password.
			DbManager srcDbManager = DBUtils.getDbManager(srcDb, srcPwd);
			DbManager dstDbManager = DBUtils.getDbManager(dstDb, dstPwd);
			success = copyDataBase(srcDbManager,dstDbManager);
			srcDbManager.close();
			dstDbManager.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

}
