/*
 * Stores, lists and removes rows of the book_big_read_his table through the shared database from
 * DbHelper.open, copying each BookBigReadHis field to its column. id is the table's INTEGER
 * PRIMARY KEY and inserts use CONFLICT_REPLACE, so saving a volume again overwrites its earlier
 * row. That keeps one entry per volume, carrying its latest date.
 */
package com.seltalix.fgpz.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.seltalix.fgpz.entity.BookBigReadHis

import java.util.Date

/**
 * Reading history of the 龙藏 volumes: insert replaces the row of the same volume.
 */
object BookBigDaoUtil {
    private const val TABLE = "book_big_read_his"

    fun insert(context: Context, readHis: BookBigReadHis) {
        val values = ContentValues()
        values.put("id", readHis.id)
        values.put("name", readHis.name)
        values.put("url", readHis.url)
        values.put("part_id", readHis.partId)
        values.put("author", readHis.author)
        values.put("size", readHis.size)
        values.put("bu", readHis.bu)
        values.put("ce", readHis.ce)
        // The date is kept as epoch milliseconds; queryAll sorts on it and turns it back into a
        // Date.
        values.put("date", readHis.date?.time)
        DbHelper.open(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Newest first.
     */
    fun queryAll(context: Context): List<BookBigReadHis> {
        val list = ArrayList<BookBigReadHis>()
        DbHelper.open(context).query(TABLE, null, null, null, null, null, "date DESC").use { cursor ->
            while (cursor.moveToNext()) {
                val readHis = BookBigReadHis()
                readHis.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
                readHis.name = cursor.string("name")
                readHis.url = cursor.string("url")
                // part_id may be NULL, so it goes through intOrNull rather than getInt.
                readHis.partId = cursor.intOrNull("part_id")
                readHis.author = cursor.string("author")
                readHis.size = cursor.string("size")
                readHis.bu = cursor.string("bu")
                readHis.ce = cursor.string("ce")
                readHis.date = Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")))
                list.add(readHis)
            }
        }
        return list
    }

    fun delete(context: Context, readHis: BookBigReadHis) {
        // Removes the row by id alone; the other fields of readHis are ignored.
        DbHelper.open(context).delete(TABLE, "id = ?", arrayOf(readHis.id.toString()))
    }
}
