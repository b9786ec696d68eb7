/*
 * Maps a "vector" JSON array into VectorObject entries, each holding an id, an image URL and a
 * categories string.
 */
package com.jalrofen.marketing.models;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class VectorModel {

    @SerializedName("vector")
    public ArrayList<VectorObject> vector;

    public class VectorObject{

        @SerializedName("id")
        public int id;

        @SerializedName("image_url")
        public String image_url;

        @SerializedName("categories")
        public String categories;
    }
}
