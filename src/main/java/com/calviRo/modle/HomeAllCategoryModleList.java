/*
 * A category entry for the home screen, readable only through getId, getThumbnailUrl, getTitle and
 * getUrl; the other fields have no accessors. Unlike most of the sibling models, it does not
 * implement Serializable.
 */
package com.calviRo.modle;

public final class HomeAllCategoryModleList {

    private String created_at;

    private String end_date;

    /**
     * Because id is an int, getId returns 0 when no value was ever assigned.
     */
    private int id;

    private String image;

    private String is_trending;

    private String main_category_id;

    private String show_home;

    private String show_on_top;

    private String start_date;

    private String thumbnail_url;

    private String title;

    private String updated_at ;

    private String url;

    public final int getId() {
        return this.id;
    }

    public final String getThumbnailUrl() {
        return this.thumbnail_url;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }
}
