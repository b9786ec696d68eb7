/*
 * A Serializable item describing a poster, with image, video, language, country and date fields.
 * Only getId, getThumbnailUrl and getUrl expose data; every other field is private and has no
 * accessor.
 */
package com.calviRo.modle;

import java.io.Serializable;

public final class HomeInnerModleList implements Serializable {

    private String categories;

    private String country;

    private String created_at;

    private String created_by ;

    private String end_date;

    /**
     * id, is_trending and show_home are ints, so an unset value reads as 0 rather than null.
     */
    private int id;

    private String image;

    private String image_url;

    private int is_trending;

    private String language;

    private String poster_image;

    private String poster_video;

    private String related_date;

    private String show_default_frame;

    private int show_home;

    private String start_date;

    private String status;

    private String tags;

    private String thumbnail_url;

    private String title;

    private String total_views;

    private String updated_at;

    private String url;

    private String video_url;

    public final int getId() {
        return this.id;
    }

    public final String getThumbnailUrl() {
        return this.thumbnail_url;
    }

    public final String getUrl() {
        return this.url;
    }
}
