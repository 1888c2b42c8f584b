/*
 * A plain holder for one row of read_his, built by BookDaoUtil.queryAll and saved by its insert,
 * with only getters and setters.
 */
package com.seltalix.fgpz.entity;

import java.util.Date;

/**
 * A row of the local reading history (one per book).
 */
public class ReadHis {

    /**
     * The table's primary key. Saving a book already present replaces its row, and delete matches
     * on it alone.
     */
    private int bookId;
    private String bookName;
    /**
     * Nullable because chapter_id may be NULL; type below is read the same way.
     */
    private Integer chapterId;
    private String chapterName;
    private String url;
    private Integer type;
    /**
     * A plain int read with getInt, so it is 0 when never set.
     */
    private int point;
    private Date date;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
