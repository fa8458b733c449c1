/*
 * Keeps recently used key-value pairs in an in-memory LRU cache in front of a KeyValueDb. put
 * stores an entry and writes it through immediately only for PRIORITY_NOW; get falls back to the
 * database on a miss and caches what it reads. onDestroy writes back the cached entries marked
 * PRIORITY_DESTROY, so values evicted from the cache before then are not saved by it.
 */
package com.jallalor.utils.db.api;

import androidx.collection.LruCache;

import com.jallalor.utils.log.Logger;

import java.util.Iterator;
import java.util.Set;

public class DbDataCache{
	/**
	 * Holds at most 20 entries until resize changes the limit; the least recently used entry is
	 * dropped first.
	 */
	private LruCache<String,KeyValue> mCache = new LruCache<>(20);
	private KeyValueDb mDb;
	public DbDataCache() {

	}
	public DbDataCache(KeyValueDb db) {
		this.mDb = db;
	}

	public void resize(int size){
		mCache.resize(size);
	}

	public KeyValueDb getDb() {
		return mDb;
	}

	public void setDb(KeyValueDb db) {
		this.mDb = db;
	}

	public void put(KeyValue keyValue){
		Logger.d("###DbMap put "+keyValue.getKey()+"->"+keyValue.getValue()+"->"+keyValue.getPriority());
		mCache.put(keyValue.getKey(),keyValue);
		// Without a database the entry lives only in the cache.
		if (keyValue.getPriority() == KeyValue.PRIORITY_NOW && mDb != null){
			mDb.saveValue(keyValue.getKey(),keyValue.getValue());
		}
	}

	/**
	 * 优先从缓存中获取，缓存中没有从数据库中读取，读取后加入缓存中去
	 * @param key
	 * @param <T>
	 * @return
	 */
	public <T> T get(String key){
		KeyValue keyValue = mCache.get(key);
		Object value = null;
		if(keyValue==null){
			// A miss requires mDb. A key absent from the database is cached with a null value, so
			// later gets return null without a read. The new entry defaults to PRIORITY_DESTROY,
			// so it is written back at onDestroy.
			value = mDb.readValue(key);
			keyValue = new KeyValue(key,value);
			mCache.put(key,keyValue);
		}else{
			value = keyValue.getValue();
		}
		// Unchecked cast: a caller expecting the wrong type gets a ClassCastException at the call
		// site, not here.
		return (T) value;
	}

	public void onDestroy(){

		// Iterates a snapshot of the keys; get on the live cache also refreshes each entry's
		// recency.
		Set snapshot = mCache.snapshot().keySet();
		Iterator<String> iterator = snapshot.iterator();
		while (iterator.hasNext()){
			String key = iterator.next();
			KeyValue keyValue = mCache.get(key);
			// PRIORITY_NOW entries were already saved by put, and PRIORITY_UNSAVE ones are never
			// saved; saving requires mDb.
			if(keyValue.getPriority() == KeyValue.PRIORITY_DESTROY){
				mDb.saveValue(key,keyValue.getValue());
			}
		}

	}

	public static class KeyValue {
		public static final int PRIORITY_NOW  = 0;//立即保存
		public static final int PRIORITY_DESTROY  = 1;//destroy一起保存
		public static final int PRIORITY_UNSAVE  = 2;//不保存

		private String key;
		private Object value;
		private int priority = PRIORITY_DESTROY;

		public KeyValue(String key, Object value) {
			this(key,value,PRIORITY_DESTROY);
		}
		public KeyValue(String key, Object value, int priority) {
			this.key = key;
			this.value = value;
			this.priority = priority;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public int getPriority() {
			return priority;
		}

		public void setPriority(int priority) {
			this.priority = priority;
		}

	}
}
