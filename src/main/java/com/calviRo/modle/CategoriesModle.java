/*
 * A Serializable category record with twelve private String fields. Only id, title and url can be
 * read back, and none can be set from code, so values arrive reflectively or through
 * serialization.
 */
package com.calviRo.modle;

import java.io.Serializable;

public final class CategoriesModle implements Serializable {

    private String created_at;

    private String end_date;

    private String id;

    private String image;

    private String is_trending;

    private String main_category_id;

    private String show_home;

    private String show_on_top;

    private String start_date;

    private String title;

    private String updated_at;

    private String url;

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }
}
