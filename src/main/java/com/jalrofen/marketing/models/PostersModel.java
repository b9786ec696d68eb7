package com.jalrofen.marketing.models;

import android.graphics.Bitmap;

import java.util.ArrayList;

import serialization.JsonName;

public class PostersModel {

    @JsonName("posters")
    public ArrayList<PosterData> data;

    /**
     * Non-static inner class, so each PosterData needs an enclosing PostersModel.
     */
    public class PosterData{

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
        private Bitmap bitmap;

        /**
         * The id is a String here, while FramesObject and VectorObject use int ids.
         */
        @JsonName("id")
        public String id;

        @JsonName("image_url")
        public String image_url;

        @JsonName("thumbnail_url")
        public String thumbnail_url;

        @JsonName("video_url")
        public String video_url;

        @JsonName("type")
        public String type;

        /**
         * Reuses the static FramesModel.FramesObject, not a type nested in this class.
         */
        @JsonName("frame")
        public FramesModel.FramesObject frame;

        @JsonName("poster_object")
        public ArrayList<PosterObject> poster_object;

        @JsonName("related_date")
        public String related_date;

        @JsonName("language")
        public String language;

        @JsonName("tags")
        public String tags;

        @JsonName("categories")
        public String categories;

    }

    public class PosterObject{

        @JsonName("id")
        public String id;

        @JsonName("poster_object_type")
        public String poster_object_type;

        @JsonName("poster_object_attributes")
        public String poster_object_attributes;

        @JsonName("poster_id")
        public String poster_id;

        public ArrayList<PObject> poster_object_array;

        /**
         * Nested inside the inner PosterObject, so creating one needs a PosterObject, which in
         * turn needs a PostersModel.
         */
        public class PObject{

            @JsonName("poster_object_x")
            public int poster_object_x;

            @JsonName("poster_object_y")
            public int poster_object_y;

            @JsonName("poster_object_width")
            public int poster_object_width;

            @JsonName("poster_object_height")
            public int poster_object_height;

            @JsonName("poster_object_size")
            public int poster_object_size;

            @JsonName("poster_object_show")
            public boolean poster_object_show;

            @JsonName("poster_object_color")
            public String poster_object_color;

            @JsonName("poster_object_gravity_x")
            public String poster_object_gravity_x;

            @JsonName("poster_object_gravity_y")
            public String poster_object_gravity_y;
        }
    }
}
