package com.jalrofen.marketing.models;

import java.util.ArrayList;

import serialization.JsonName;

public class VectorModel {

    @JsonName("vector")
    public ArrayList<VectorObject> vector;

    /**
     * Non-static inner class whose id is an int, unlike PosterData's String id.
     */
    public class VectorObject{

        @JsonName("id")
        public int id;

        @JsonName("image_url")
        public String image_url;

        @JsonName("categories")
        public String categories;
    }
}
