/*
 * Models a poster list response whose "posters" array Gson maps into the field named data. Each
 * PosterData carries URLs, a type, an embedded frame, a list of PosterObject entries and
 * descriptive strings, plus a Bitmap that callers attach after parsing. Each PosterObject keeps
 * its attributes both as a raw string and as a typed list of PObject entries holding layout,
 * visibility, colour and gravity.
 */
package com.jalrofen.marketing.models;

import android.graphics.Bitmap;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PostersModel {

    /**
     * The JSON key is "posters" even though the field is named data; renaming the annotation
     * breaks parsing.
     */
    @SerializedName("posters")
    public ArrayList<PosterData> data;

    public class PosterData{

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
        private Bitmap bitmap;

        @SerializedName("id")
        public String id;

        @SerializedName("image_url")
        public String image_url;

        @SerializedName("thumbnail_url")
        public String thumbnail_url;

        @SerializedName("video_url")
        public String video_url;

        @SerializedName("type")
        public String type;

        /**
         * Parsed as a nested JSON object of the same shape as an entry in FramesModel.frames.
         */
        @SerializedName("frame")
        public FramesModel.FramesObject frame;

        @SerializedName("poster_object")
        public ArrayList<PosterObject> poster_object;

        @SerializedName("related_date")
        public String related_date;

        @SerializedName("language")
        public String language;

        @SerializedName("tags")
        public String tags;

        @SerializedName("categories")
        public String categories;

    }

    public class PosterObject{

        @SerializedName("id")
        public String id;

        @SerializedName("poster_object_type")
        public String poster_object_type;

        /**
         * Raw string kept alongside poster_object_array; this class does not convert between them.
         */
        @SerializedName("poster_object_attributes")
        public String poster_object_attributes;

        @SerializedName("poster_id")
        public String poster_id;

        public ArrayList<PObject> poster_object_array;

        public class PObject{

            @SerializedName("poster_object_x")
            public int poster_object_x;

            @SerializedName("poster_object_y")
            public int poster_object_y;

            @SerializedName("poster_object_width")
            public int poster_object_width;

            @SerializedName("poster_object_height")
            public int poster_object_height;

            @SerializedName("poster_object_size")
            public int poster_object_size;

            @SerializedName("poster_object_show")
            public boolean poster_object_show;

            @SerializedName("poster_object_color")
            public String poster_object_color;

            @SerializedName("poster_object_gravity_x")
            public String poster_object_gravity_x;

            @SerializedName("poster_object_gravity_y")
            public String poster_object_gravity_y;
        }
    }
}
