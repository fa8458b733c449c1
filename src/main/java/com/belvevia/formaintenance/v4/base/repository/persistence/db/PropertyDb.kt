/*
 * A Room database with one PropertyEntity table, used as a key-value store. It is opened by key
 * through RoomManager. getOrCreate hands out one persistent LiveData per key and keeps it cached
 * while it has observers. Each of those LiveData objects reads and writes its value through this
 * class's readData and writeData, which go to the property DAO.
 */
package com.belvevia.formaintenance.v4.base.repository.persistence.db

import android.util.Log

import androidx.collection.LruCache
import androidx.room.Database
import androidx.room.RoomDatabase

import com.jallalor.arch.common.Common
import com.jallalor.arch.common.extension.getAppCacheDir
import com.jallalor.arch.persistence.IPersistentAble
import com.jallalor.arch.persistence.db.room.AbsPersistentLiveData
import com.jallalor.arch.persistence.db.room.RoomConfig
import com.jallalor.arch.persistence.db.room.RoomManager
import com.jallalor.arch.persistence.db.room.dao.PropertyDao
import com.jallalor.arch.persistence.db.room.dao.PropertyEntity
import com.jallalor.arch.persistence.db.room.dao.insert
import com.jallalor.arch.persistence.db.room.dao.query

import java.lang.reflect.Type

/**
 * Property DB.
 * 全局参数
 */
@Database(
    entities = [
        PropertyEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class PropertyDb : RoomDatabase(), IPersistentAble {

    companion object {
        fun open(key: String = ""): PropertyDb {
            // The key is spliced into the folder name, so key "7" gives the app cache dir followed
            // by jbt7/property.db.
            val path = "${Common.appContext.getAppCacheDir()}jbt$key/property.db"
            Log.d("TAG", "path_RELEASE:$path")
            // The parent folders are created before Room opens the file, and the result of mkdirs
            // is ignored.
            java.io.File(path).parentFile?.mkdirs()

            val config = RoomConfig(PropertyDb::class.java, path, "jbt")
            Log.d("TAG", "config:$config")

            return RoomManager.getOrCreate(Common.appContext, config)
        }
    }

    abstract fun propertyDao(): PropertyDao

    /**
     * After Room closes the database, RoomManager.close is also called with this instance.
     */
    override fun close() {
        super.close()

        RoomManager.close(this)
    }

    /**
     * With a capacity of Integer.MAX_VALUE, entries are in practice never evicted by size; they
     * leave only through onNoObserver.
     */
    val dataCache = LruCache<String, AbsPersistentLiveData<*>>(Integer.MAX_VALUE)

    /**
     * A cached entry is returned for its key whatever T and type the caller passes, because type
     * is used only when the entry is first created.
     */
    fun <T> getOrCreate(key: String, type: Type): AbsPersistentLiveData<T> {

        var data = dataCache.get(key)
        if (data == null) {
            data = object : AbsPersistentLiveData<T?>(key, type) {
                override fun onNoObserver() {
                    super.onNoObserver()
                    // drop the cached entry once nothing observes it
                    dataCache.remove(key)
                }

                override fun writeData(key: String, value: Any?) {
                    this@PropertyDb.writeData(key, value)
                }

                override fun <R> readData(key: String, type: Type): R? {
                    return this@PropertyDb.readData(key, type)
                }
            }

            dataCache.put(key, data)
        }

        // The cast is unchecked, so a mismatched T fails only later, where a value is used.
        @Suppress("UNCHECKED_CAST")
        return data as AbsPersistentLiveData<T>
    }

    override fun <R> readData(key: String, type: Type): R? {
        // null is passed to query as the fallback when no row matches.
        return propertyDao().query(key, null, type)
    }

    override fun writeData(key: String, value: Any?) {
        propertyDao().insert(key, value)
    }
}
