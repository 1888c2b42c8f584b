/*
 * A Parcelable book holding an id, a name, a collected count and three chapter lists, plus two
 * fields the parcel does not carry. The Parcel constructor and writeToParcel must handle the same
 * fields in the same order: id, name, collected, then the three lists. isMyWork and addWrokTime
 * are not written, so a Book rebuilt from a Parcel has them null.
 */
package com.seltalix.fgpz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Book implements Parcelable {

    private Integer id;
    private String name;
    /**
     * A plain int, so it is written with writeInt and is 0 when never set.
     */
    private int collected;
    /**
     * The three lists start empty rather than null. This lets the Parcel constructor fill them in
     * place with readTypedList, and lets callers iterate them without a null check unless a setter
     * passes null.
     */
    private List<Chapter> chapterEntityList = new ArrayList<>();
    private List<Chapter> pyChapterEntityList = new ArrayList<>();
    private List<Chapter> xxChapterEntityList = new ArrayList<>();
    private Integer isMyWork;
    private Date addWrokTime;

    public Book() {
    }

    protected Book(Parcel in) {
        // id is nullable, so it goes through readValue with a class loader, matching writeValue in
        // writeToParcel.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        collected = in.readInt();
        // Each list is read with Chapter.CREATOR, the counterpart of writeTypedList below.
        in.readTypedList(chapterEntityList, Chapter.CREATOR);
        in.readTypedList(pyChapterEntityList, Chapter.CREATOR);
        in.readTypedList(xxChapterEntityList, Chapter.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeInt(collected);
        dest.writeTypedList(chapterEntityList);
        dest.writeTypedList(pyChapterEntityList);
        dest.writeTypedList(xxChapterEntityList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public List<Chapter> getChapterEntityList() {
        return chapterEntityList;
    }

    public void setChapterEntityList(List<Chapter> chapterEntityList) {
        this.chapterEntityList = chapterEntityList;
    }

    public List<Chapter> getPyChapterEntityList() {
        return pyChapterEntityList;
    }

    public void setPyChapterEntityList(List<Chapter> pyChapterEntityList) {
        this.pyChapterEntityList = pyChapterEntityList;
    }

    public List<Chapter> getXxChapterEntityList() {
        return xxChapterEntityList;
    }

    public void setXxChapterEntityList(List<Chapter> xxChapterEntityList) {
        this.xxChapterEntityList = xxChapterEntityList;
    }

    public Integer getIsMyWork() {
        return isMyWork;
    }

    public void setIsMyWork(Integer isMyWork) {
        this.isMyWork = isMyWork;
    }

    public Date getAddWrokTime() {
        return addWrokTime;
    }

    public void setAddWrokTime(Date addWrokTime) {
        this.addWrokTime = addWrokTime;
    }
}
