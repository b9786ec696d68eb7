/*
 * A main-category entry with six private String fields. Only id and url can be read, and the class
 * is not Serializable.
 */
package com.calviRo.modle;

public final class HomeMainCategoriesModleList {
    private String created_at;
    private String id;
    private String image;
    private String title;
    private String updated_at;
    private String url;

    public final String getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }
}
