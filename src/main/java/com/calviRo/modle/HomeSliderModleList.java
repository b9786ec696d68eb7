/*
 * A Serializable slider entry. getCategoryId and getImageUrl expose two of its fields, while
 * slider_image, id and the timestamps have no accessors.
 */
package com.calviRo.modle;

import java.io.Serializable;

public final class HomeSliderModleList implements Serializable{

    private String category_id;

    private String created_at;

    private String id;

    private String image_url;

    private String slider_image;

    private String updated_at;

    public final String getCategoryId() {
        return this.category_id;
    }

    public final String getImageUrl() {
        return this.image_url;
    }
}
