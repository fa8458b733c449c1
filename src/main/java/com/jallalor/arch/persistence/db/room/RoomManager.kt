/*
 * Builds Room databases opened through SqlcipherSQLiteOpenHelperFactory and caches each one by its
 * full path, so repeated requests for a path share one instance. close shuts a database and drops
 * its cache entry.
 */
package com.jallalor.arch.persistence.db.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jallalor.arch.persistence.db.room.sqlcipher.SqlcipherSQLiteOpenHelperFactory
import com.orhanobut.logger.Logger
import java.io.File

object RoomManager {

    val dbMap: HashMap<String, RoomDatabase> = HashMap()

    @Suppress("UNCHECKED_CAST")
    fun <T : RoomDatabase> getOrCreate(context: Context, roomConfig: RoomConfig<T>): T {
        dbMap[roomConfig.path]?.let { return it as T }

        val clazz = roomConfig.clazz
        // Splits the path into directory and file name; for example, /data/db/app.db gives
        // /data/db and app.db. Room gets the name and the factory gets the directory.
        val (path, name) = with(File(roomConfig.path)) {
            parent to name
        }
        val pwd = roomConfig.pwd
        val migrations = roomConfig.migrations

        Logger.d("###RoomManager create:$path/$name")

        val sqlCipherSQLiteOpenHelperFactory = SqlcipherSQLiteOpenHelperFactory(pwd, path)

        val builder = Room.databaseBuilder(
                context,
                clazz,
                name
            )
            .openHelperFactory(sqlCipherSQLiteOpenHelperFactory)
            .allowMainThreadQueries()
        // With no migrations, a schema version change drops and recreates the tables.
        if (migrations != null) builder.addMigrations(*migrations)
        else builder.fallbackToDestructiveMigration()

        return builder.build().also { dbMap[roomConfig.path] = it }
    }

    fun <T : RoomDatabase> close(db: T) {
        if (db.isOpen)  db.close()
        // Removes only the first key mapped to this instance, then returns at once.
        dbMap.keys.forEach {
            val b = dbMap.getValue(it) == db
            if (b) dbMap.remove(it)
            if (b) return
        }
    }
}
