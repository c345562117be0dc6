/*
 * An article or drawing that can be chosen for a customised book, made Parcelable so it can be
 * written into an Android Parcel and rebuilt from one. writeToParcel and the Parcel constructor
 * must stay in step: both handle newsId, newsTitle, content and coverImg in that order. Adding a
 * field means changing both at once.
 */
package com.belsaren.activity.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article or drawing of mine that can go into a customised book. Parcelable, because lists of
 * them travel in intents; newsId 0 marks the "add" tile.
 */
public class NewsSelectEntity implements Parcelable {

    private Integer newsId;
    private String newsTitle;
    private String content;
    private String coverImg;

    public NewsSelectEntity() {
    }

    protected NewsSelectEntity(Parcel in) {
        // readValue and writeValue carry the boxed Integer, so a null id survives the round trip,
        // which readInt would not allow.
        newsId = (Integer) in.readValue(Integer.class.getClassLoader());
        newsTitle = in.readString();
        content = in.readString();
        coverImg = in.readString();
    }

    /**
     * The Parcelable contract needs this public static CREATOR to rebuild single objects and
     * arrays when a list is read back.
     */
    public static final Creator<NewsSelectEntity> CREATOR = new Creator<NewsSelectEntity>() {
        @Override
        public NewsSelectEntity createFromParcel(Parcel in) {
            return new NewsSelectEntity(in);
        }

        @Override
        public NewsSelectEntity[] newArray(int size) {
            return new NewsSelectEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(newsId);
        dest.writeString(newsTitle);
        dest.writeString(content);
        dest.writeString(coverImg);
    }

    public Integer getNewsId() {
        return newsId;
    }

    public void setNewsId(Integer newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getContent() {
        return content;
    }

    public String getCoverImg() {
        return coverImg;
    }
}
