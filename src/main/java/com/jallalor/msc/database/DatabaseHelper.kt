/*
 * SQLite store for spoken order records in one table of msc.db. initDatabase must run before any
 * other call, because every query goes through openHelper, which is null until then and fails with
 * a NullPointerException. Records map to and from JpushOrderMsg through toValues and toMsg, which
 * cover the same seven columns besides id.
 */
package com.jallalor.msc.database

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.jallalor.msc.pojo.JpushOrderMsg

/**
 * 推送订单消息的语音播报记录(SQLite): a record is played until playEnd is 1; the oldest unfinished
 * one plays first.
 */
object DatabaseHelper {
    private const val TABLE = "jpush_order_msg"
    private var openHelper: SQLiteOpenHelper? = null

    private class OpenHelper(context: Context) : SQLiteOpenHelper(context, "msc.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, biddingNumber TEXT, alert TEXT, " +
                    "playTimes INTEGER, playedTimes INTEGER, stopTime INTEGER, createTime INTEGER, playEnd INTEGER)")
        }

        /**
         * There is one schema version, so nothing is migrated.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    @JvmStatic
    fun initDatabase(application: Application?) {
        // A null application throws here.
        openHelper = OpenHelper(application!!)
    }

    private fun database(): SQLiteDatabase = openHelper!!.writableDatabase

    private fun JpushOrderMsg.toValues() = ContentValues().apply {
        put("biddingNumber", biddingNumber)
        put("alert", alert)
        put("playTimes", playTimes)
        put("playedTimes", playedTimes)
        put("stopTime", stopTime)
        put("createTime", createTime)
        put("playEnd", playEnd)
    }

    @JvmStatic
    fun insertJpushMessage(msg: JpushOrderMsg) {
        // The row id is written back to msg, so later updates by id hit this row;
        // SQLiteDatabase.insert returns -1 when the insert fails.
        msg.id = database().insert(TABLE, null, msg.toValues())
    }

    /**
     * The oldest record not played to its end, or null.
     */
    @JvmStatic
    fun queryJpushMessageRecord(): JpushOrderMsg? {
        // Only playEnd 0 rows; oldest createTime first, id breaks ties, limit 1; the cursor is
        // closed by use.
        database().query(TABLE, null, "playEnd = ?", arrayOf("0"), null, null, "createTime ASC, id ASC", "1").use {
            return if (it.moveToFirst()) it.toMsg() else null
        }
    }

    @JvmStatic
    fun updateJpushMessageRecord(msg: JpushOrderMsg?) {
        if (msg == null) return
        // Overwrites every column but id of the row with msg.id.
        database().update(TABLE, msg.toValues(), "id = ?", arrayOf(msg.id.toString()))
    }

    /**
     * The order was looked at: its records are not played any more.
     */
    @JvmStatic
    fun updateJpushMessageRecord(biddingNumber: String?) {
        if (biddingNumber.isNullOrEmpty()) return
        val values = ContentValues().apply { put("playEnd", 1) }
        // Marks every row of that bidding number finished in one update; null or empty numbers are
        // ignored.
        database().update(TABLE, values, "biddingNumber = ?", arrayOf(biddingNumber))
    }

    private fun Cursor.toMsg() = JpushOrderMsg().also {
        // getColumnIndexOrThrow fails if a column is missing, which ties toMsg to the schema in
        // onCreate.
        it.id = getLong(getColumnIndexOrThrow("id"))
        it.biddingNumber = getString(getColumnIndexOrThrow("biddingNumber"))
        it.alert = getString(getColumnIndexOrThrow("alert"))
        it.playTimes = getInt(getColumnIndexOrThrow("playTimes"))
        it.playedTimes = getInt(getColumnIndexOrThrow("playedTimes"))
        it.stopTime = getLong(getColumnIndexOrThrow("stopTime"))
        it.createTime = getLong(getColumnIndexOrThrow("createTime"))
        it.playEnd = getInt(getColumnIndexOrThrow("playEnd"))
    }
}
