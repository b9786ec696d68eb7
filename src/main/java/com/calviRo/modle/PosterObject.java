/*
 * A Serializable record of ten private String fields, including poster_id, poster_object_type and
 * poster_object_attributes, all kept as text and without accessors.
 */
package com.calviRo.modle;

import java.io.Serializable;

public final class PosterObject implements Serializable {

    private String country;
    private String created_at;
    private String created_by ;
    private String id;
    private String poster_id;
    private String poster_object_attributes;
    private String poster_object_type;
    private String show_default_frame;
    private String total_views;
    private String updated_at ;

}
