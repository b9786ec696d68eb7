/*
 * Describes frame objects as a raw attribute string plus a typed list of FObject entries. Each
 * FObject holds position, box, size, visibility, colour and gravity for one item.
 */
package com.jalrofen.marketing.models;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FrameObjectModel {

    public class FObject{

        @SerializedName("frame_object_x")
        public int frame_object_x;

        @SerializedName("frame_object_y")
        public int frame_object_y;

        @SerializedName("frame_object_width")
        public int frame_object_width;

        @SerializedName("frame_object_height")
        public int frame_object_height;

        @SerializedName("frame_object_size")
        public int frame_object_size;

        @SerializedName("frame_object_show")
        public boolean frame_object_show;

        @SerializedName("frame_object_color")
        public String frame_object_color;

        @SerializedName("frame_object_gravity_x")
        public String frame_object_gravity_x;

        @SerializedName("frame_object_gravity_y")
        public String frame_object_gravity_y;
    }

    /**
     * Kept as plain text; nothing in this class converts it into frame_object_array or back.
     */
    @SerializedName("frame_object_attributes")
    public String frame_object_attributes;

    public ArrayList<FObject> frame_object_array;
}
