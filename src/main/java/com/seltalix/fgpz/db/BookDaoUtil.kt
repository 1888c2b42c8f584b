/*
 * Keeps the read_his table, one row per book keyed by book_id, through the shared database from
 * DbHelper.open. insert maps each ReadHis field to its column and, with CONFLICT_REPLACE on the
 * primary key, overwrites the row of a book read before. queryAll rebuilds ReadHis objects newest
 * first, and delete removes a row by book_id.
 */
package com.seltalix.fgpz.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.seltalix.fgpz.entity.ReadHis

import java.util.Date

/**
 * Reading history of the sutras: insert replaces the row of the same book.
 */
object BookDaoUtil {
    private const val TABLE = "read_his"

    fun insert(context: Context, readHis: ReadHis) {
        val values = ContentValues()
        values.put("book_id", readHis.bookId)
        values.put("book_name", readHis.bookName)
        values.put("chapter_id", readHis.chapterId)
        values.put("chapter_name", readHis.chapterName)
        values.put("url", readHis.url)
        values.put("type", readHis.type)
        values.put("point", readHis.point)
        // A null date is stored as NULL; otherwise it is epoch milliseconds, the value queryAll
        // orders by.
        values.put("date", readHis.date?.time)
        DbHelper.open(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Newest first.
     */
    fun queryAll(context: Context): List<ReadHis> {
        val list = ArrayList<ReadHis>()
        DbHelper.open(context).query(TABLE, null, null, null, null, null, "date DESC").use { cursor ->
            while (cursor.moveToNext()) {
                val readHis = ReadHis()
                readHis.bookId = cursor.getInt(cursor.getColumnIndexOrThrow("book_id"))
                readHis.bookName = cursor.string("book_name")
                // chapter_id and type may be NULL, so they use intOrNull, while book_id and point
                // map to plain ints.
                readHis.chapterId = cursor.intOrNull("chapter_id")
                readHis.chapterName = cursor.string("chapter_name")
                readHis.url = cursor.string("url")
                readHis.type = cursor.intOrNull("type")
                readHis.point = cursor.getInt(cursor.getColumnIndexOrThrow("point"))
                readHis.date = Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")))
                list.add(readHis)
            }
        }
        return list
    }

    fun delete(context: Context, readHis: ReadHis) {
        // Only bookId is used to find the row.
        DbHelper.open(context).delete(TABLE, "book_id = ?", arrayOf(readHis.bookId.toString()))
    }
}
