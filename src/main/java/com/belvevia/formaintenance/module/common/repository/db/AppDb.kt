/*
 * Builds one Room database holding the vehicle, cascade brand and doc tables, and hands out its
 * three DAOs. initAppDb creates the database once from the application context and caches it in
 * appDb, and later calls return that same instance. buildAppDb wraps the context so that, when
 * Room's open helper asks it to open the file, the database is placed under a folder derived from
 * the external cache directory. When that directory is unavailable, it falls back to the app's
 * default database location.
 */
package com.belvevia.formaintenance.module.common.repository.db

import android.content.Context
import android.content.ContextWrapper
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import androidx.annotation.MainThread
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand
import com.belvevia.formaintenance.module.common.repository.db.vehicle.CascadeGetYearVehicleDao
import com.belvevia.formaintenance.module.common.vehilce.VehicleDao
import com.belvevia.formaintenance.util.FileUtil

import java.io.File

/**
 * ↓ DAO 负责查询 ：
 * [Dao]
 * [Insert]
 * [Delete]
 * [Update]
 * [Query]
 */

@Database(
    entities = [VehicleEntity::class, CascadeGetYearBrand::class, DocEntity::class], version = 4
)
/**
 * FeatureConvertor supplies the conversions Room needs to store entity fields that have no direct
 * column type.
 */
@TypeConverters(
    FeatureConvertor::class
)
abstract class AppDb : RoomDatabase() {

    abstract fun vehicleDao(): VehicleDao
    abstract fun cascadeGetYearVehicleDao(): CascadeGetYearVehicleDao
    abstract fun docDao(): DocDao

    companion object {

        /**
         * The instance cached by initAppDb; it is null until the first call, and it is public and
         * writable.
         */
        var appDb: AppDb? = null

        val APPDB_NAME = "jbt_app"+".db"

        /**
         * 应当用application初始化db，这里初始化了
         */
        @MainThread
        fun initAppDb(context: Context): AppDb {
            // The null check and the assignment are not synchronized, so this lazy creation
            // depends on callers staying on the main thread, as the annotation marks.
            if (appDb == null) {
                val appContext = context.applicationContext

                appDb = buildAppDb(appContext)
            }
            return appDb!!
        }

        /**
         * Main-thread queries are allowed here. A schema version change with no migration
         * recreates the tables and discards the stored rows. APPDB_NAME is passed to the wrapper
         * below as name.
         */
        private fun buildAppDb(appContext: Context): AppDb {
            return Room.databaseBuilder(
                object : ContextWrapper(appContext) {
                    // Room's framework open helper opens its file through this context method, so
                    // overriding it changes where the file lives.
                    override fun openOrCreateDatabase(
                        name: String,
                        mode: Int,
                        factory: SQLiteDatabase.CursorFactory?,
                        errorHandler: DatabaseErrorHandler?
                    ): SQLiteDatabase {
                        // This is null when external storage is unavailable; the folder name is
                        // the cache directory path with jbt appended directly.
                        val externalCachePath = appContext.externalCacheDir?.let { "$it" + "jbt" }

                        Log.d("TAG", "---->>>>>>>>>>>>>>>>>>")

                        if (externalCachePath != null) {
                            FileUtil.createDir(externalCachePath)

                            val path = "$externalCachePath/$APPDB_NAME"

                            println("###buildDatabase:$path")
                            Log.d("TAG", "path_DEBUG:$path")
                            println("###buildDatabase:$path->${File(path).exists()}")

                            // Opens the file at the absolute path; the mode argument is not used
                            // on this branch.
                            return SQLiteDatabase.openOrCreateDatabase(
                                path,
                                factory,
                                errorHandler
                            )
                        } else {
                            println("###buildDatabase externalCacheDir null")
                            Log.d("TAG", "path_DEBUG:externalCacheDir null")

                            //默认路径
                            return super.openOrCreateDatabase(
                                name,
                                mode,
                                factory,
                                errorHandler
                            )
                        }
                    }
                }, AppDb::class.java, APPDB_NAME
            )
                //如果DB创建、打开时，在主线程做,需要设置以防异常
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
