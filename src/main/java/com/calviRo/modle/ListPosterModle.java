/*
 * A Serializable poster record that bundles its Frame, a list of FrameObject and a list of
 * PosterObject alongside many String fields and a Bitmap. The three nested members are public and
 * read directly. id, image URL, type and video URL come through getters, and setBitmap is the only
 * setter.
 */
package com.calviRo.modle;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public final class ListPosterModle implements Serializable {

    private String id;
    private String categories;
    private String country;
    private String created_at;
    private String created_by;
    private String draft;
    /**
     * This field is public with no getter, so code reaches the nested frame and lists directly and
     * sees null when none was assigned.
     */
    public Frame frame;
    public ArrayList<FrameObject> frame_object;
    private String image_url;
    private String language;
    private String poster_image;
    public ArrayList<PosterObject> poster_object;
    private String poster_video;
    private String related_date;
    private String show_default_frame;
    private String status;
    private String tags;
    private String thumbnail_url;
    private String total_views;
    private String type;
    private String updated_at;
    private String video_url;
    private Bitmap bitmap;



    public final String getId() {
        return this.id;
    }

    public final String getImageUrl() {
        return this.image_url;
    }

    public final String getType() {
        return this.type;
    }

    public final String getVideoUrl() {
        return this.video_url;
    }

    /**
     * The bitmap can be stored here, but this class offers no getter to read it back.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
