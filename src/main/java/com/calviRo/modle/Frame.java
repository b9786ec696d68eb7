/*
 * A Serializable frame record of ten private String fields with no constructor or accessors, so
 * its values are set and read only reflectively or by serialization.
 */
package com.calviRo.modle;

import java.io.Serializable;

public final class Frame implements Serializable{

    private String categories;

    private String created_at;

    private String frame_assets;

    private String frame_image;

    private String frame_object;

    private String frame_title;

    private String id;

    private String image_url;

    private String thumbnail_url;

    private String updated_at;
}
