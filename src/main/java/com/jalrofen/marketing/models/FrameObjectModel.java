package com.jalrofen.marketing.models;

import java.util.ArrayList;

import serialization.JsonName;

public class FrameObjectModel {

    /**
     * Non-static inner class, so each FObject needs an enclosing FrameObjectModel instance.
     */
    public class FObject{

        @JsonName("frame_object_x")
        public int frame_object_x;

        @JsonName("frame_object_y")
        public int frame_object_y;

        @JsonName("frame_object_width")
        public int frame_object_width;

        @JsonName("frame_object_height")
        public int frame_object_height;

        @JsonName("frame_object_size")
        public int frame_object_size;

        @JsonName("frame_object_show")
        public boolean frame_object_show;

        @JsonName("frame_object_color")
        public String frame_object_color;

        @JsonName("frame_object_gravity_x")
        public String frame_object_gravity_x;

        @JsonName("frame_object_gravity_y")
        public String frame_object_gravity_y;
    }

    @JsonName("frame_object_attributes")
    public String frame_object_attributes;

    public ArrayList<FObject> frame_object_array;
}
