/*
 * A Serializable record for one frame object, holding title, image and URL strings and a Bitmap
 * slot, all private and without accessors.
 */
package com.calviRo.modle;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class FrameObject implements Serializable {

    private String created_at;
    private String frame_assets;
    private String frame_image;
    private String frame_object;
    private String frame_title;
    /**
     * Here id is an int, unlike the String id in Frame.
     */
    private int id ;
    private String image_url ;
    private String thumbnail_url ;
    private String updated_at ;
    private Bitmap bitmap;

}
