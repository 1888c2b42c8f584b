/*
 * Defines the SQLite schema of the reading history and hands out one shared writable database. It
 * also provides Cursor helpers that look columns up by name for the DAO objects.
 */
package com.seltalix.fgpz.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.seltalix.fgpz.app.AppContext

/**
 * The local reading history: one row per book (read_his) and per 龙藏 volume (book_big_read_his).
 */
class DbHelper(context: Context) : SQLiteOpenHelper(context, "fgpz.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE read_his (book_id INTEGER PRIMARY KEY, book_name TEXT, chapter_id INTEGER, " +
                "chapter_name TEXT, url TEXT, type INTEGER, point INTEGER, date INTEGER)")
        db.execSQL("CREATE TABLE book_big_read_his (id INTEGER PRIMARY KEY, name TEXT, url TEXT, part_id INTEGER, " +
                "author TEXT, size TEXT, bu TEXT, ce TEXT, date INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        /**
         * Opened once and kept in AppContext.db.
         */
        fun open(context: Context): SQLiteDatabase {
            val app = AppContext.instance()
            // Only the first call's context is used, and then only as its application context.
            // Later calls return the cached database whatever context they pass.
            return app.db ?: DbHelper(context.applicationContext).writableDatabase.also { app.db = it }
        }
    }
}

internal fun Cursor.intOrNull(column: String): Int? {
    // getColumnIndexOrThrow fails on a missing column, and the isNull check makes a NULL cell come
    // back as null instead of a number.
    val index = getColumnIndexOrThrow(column)
    return if (isNull(index)) null else getInt(index)
}

internal fun Cursor.string(column: String): String? = getString(getColumnIndexOrThrow(column))
