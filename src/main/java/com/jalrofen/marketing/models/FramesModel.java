package com.jalrofen.marketing.models;

import android.graphics.Bitmap;

import java.util.List;

import serialization.JsonExpose;
import serialization.JsonName;

public class FramesModel {



    /**
     * success is an int and reads as 0 when unassigned.
     */
    @JsonExpose
    @JsonName("success")
    public int success;
    @JsonExpose
    @JsonName("frames")
    public List<FramesObject> frames;

    /**
     * Static nested class, so instances need no enclosing FramesModel. This is what lets
     * PostersModel.PosterData declare a field of this type.
     */
    public static class FramesObject {

        private Bitmap bitmap;

        @JsonExpose
        @JsonName("id")
        public int id;
        @JsonExpose
        @JsonName("frame_title")
        public String frame_title;
        /**
         * Kept as a plain string, not a parsed structure.
         */
        @JsonExpose
        @JsonName("frame_object")
        public String frame_object;
        @JsonExpose
        @JsonName("frame_image")
        public String frame_image;
        @JsonExpose
        @JsonName("image_url")
        public String image_url;
        @JsonExpose
        @JsonName("frame_assets")
        public String frame_assets;
        @JsonExpose
        @JsonName("thumbnail_url")
        public String thumbnail_url;
        @JsonExpose
        @JsonName("created_at")
        public String created_at;
        @JsonExpose
        @JsonName("updated_at")
        public String updated_at;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

    }
}
