/*
 * A plain holder for one row of book_big_read_his, filled by BookBigDaoUtil.queryAll and saved by
 * its insert, with getters and setters only.
 */
package com.seltalix.fgpz.entity;

import java.util.Date;

/**
 * A row of the local 龙藏 reading history (one per volume).
 */
public class BookBigReadHis {

    /**
     * The table's primary key. Inserting with an id already present replaces that row, and delete
     * matches on it alone.
     */
    private Long id;
    private String name;
    private String url;
    /**
     * Nullable because part_id may be NULL; queryAll reads it with intOrNull.
     */
    private Integer partId;
    private String author;
    private String size;
    private String bu;
    private String ce;
    /**
     * Stored as epoch milliseconds in the date column, which orders the history newest first.
     */
    private Date date;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getPartId() {
        return partId;
    }

    public void setPartId(Integer partId) {
        this.partId = partId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBu() {
        return bu;
    }

    public void setBu(String bu) {
        this.bu = bu;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
