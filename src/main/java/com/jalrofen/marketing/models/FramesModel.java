/*
 * Models a frame list response: a success code and a list of FramesObject entries, each with its
 * id, title, image and thumbnail URLs, assets and timestamps. A decoded Bitmap can be attached to
 * each entry after parsing through setBitmap and read back with getBitmap.
 */
package com.jalrofen.marketing.models;

import android.graphics.Bitmap;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FramesModel {



    @Expose
    @SerializedName("success")
    public int success;
    @Expose
    @SerializedName("frames")
    public List<FramesObject> frames;

    /**
     * Static, so Gson can build it without an outer FramesModel; PostersModel also uses this type
     * for a poster's frame.
     */
    public static class FramesObject {

        private Bitmap bitmap;

        @Expose
        @SerializedName("id")
        public int id;
        @Expose
        @SerializedName("frame_title")
        public String frame_title;
        @Expose
        @SerializedName("frame_object")
        public String frame_object;
        @Expose
        @SerializedName("frame_image")
        public String frame_image;
        @Expose
        @SerializedName("image_url")
        public String image_url;
        @Expose
        @SerializedName("frame_assets")
        public String frame_assets;
        @Expose
        @SerializedName("thumbnail_url")
        public String thumbnail_url;
        @Expose
        @SerializedName("created_at")
        public String created_at;
        @Expose
        @SerializedName("updated_at")
        public String updated_at;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

    }
}
