/*
 * Describes a Room database: its class, file path, password and optional migrations.
 */
package com.jallalor.arch.persistence.db.room

import androidx.room.RoomDatabase
import androidx.room.migration.Migration

/*
* 使用Room时，数据库的Class类，存放的路径以及密码
* */
open class RoomConfig<T : RoomDatabase>(
    var clazz: Class<T>,
    var path: String,
    var pwd: String = "",
    var  migrations:Array<Migration>? = null
){
    /**
     * Two configs are equal when their paths match.
     */
    override fun equals(other: Any?): Boolean {
        if(other!=null && other is RoomConfig<*>){
            return path==other.path
        }
        return super.equals(other)
    }

}
