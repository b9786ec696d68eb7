package com.jalrofen.marketing.models;

import java.util.ArrayList;

import serialization.JsonName;

/**
 * Top-level wrapper holding the list of frame layout entries.
 */
public class FrameModel {

    /**
     * Non-static inner class, so every FrameObject holds a reference to an enclosing FrameModel
     * and cannot be created without one.
     */
    public class FrameObject{

        @JsonName("frame")
        public String frame;

        /**
         * The show flags are primitive booleans, so any left unassigned read as false.
         */
        @JsonName("logo_show")
        public boolean logo_show;

        @JsonName("address_show")
        public boolean address_show;

        @JsonName("business_show")
        public boolean business_show;

        @JsonName("email_show")
        public boolean email_show;

        @JsonName("website_show")
        public boolean website_show;

        @JsonName("phone_show")
        public boolean phone_show;

        @JsonName("business_icon_show")
        public boolean business_icon_show;

        @JsonName("address_icon_show")
        public boolean address_icon_show;

        @JsonName("email_icon_show")
        public boolean email_icon_show;

        @JsonName("website_icon_show")
        public boolean website_icon_show;

        @JsonName("phone_icon_show")
        public boolean phone_icon_show;

        @JsonName("social_icons_show")
        public boolean social_icons_show;


        /**
         * Positions, widths, heights and sizes are plain ints. Any left unassigned read as 0, so
         * an element with no values gets x 0, y 0 and size 0.
         */
        @JsonName("logo_x")
        public int logo_x;

        @JsonName("logo_y")
        public int logo_y;

        @JsonName("logo_size")
        public int logo_size;

        @JsonName("address_x")
        public int address_x;

        @JsonName("address_y")
        public int address_y;

        @JsonName("address_width")
        public int address_width;

        @JsonName("address_height")
        public int address_height;

        @JsonName("address_size")
        public int address_size;

        @JsonName("business_x")
        public int business_x;

        @JsonName("business_y")
        public int business_y;

        @JsonName("business_width")
        public int business_width;

        @JsonName("business_height")
        public int business_height;

        @JsonName("business_size")
        public int business_size;

        @JsonName("email_x")
        public int email_x;

        @JsonName("email_y")
        public int email_y;

        @JsonName("email_width")
        public int email_width;

        @JsonName("email_height")
        public int email_height;

        @JsonName("email_size")
        public int email_size;

        @JsonName("website_x")
        public int website_x;

        @JsonName("website_y")
        public int website_y;

        @JsonName("website_width")
        public int website_width;

        @JsonName("website_height")
        public int website_height;

        @JsonName("website_size")
        public int website_size;

        @JsonName("phone_x")
        public int phone_x;

        @JsonName("phone_y")
        public int phone_y;

        @JsonName("phone_width")
        public int phone_width;

        @JsonName("phone_height")
        public int phone_height;

        @JsonName("phone_size")
        public int phone_size;

        @JsonName("address_icon_x")
        public int address_icon_x;

        @JsonName("address_icon_y")
        public int address_icon_y;

        @JsonName("address_icon_size")
        public int address_icon_size;

        @JsonName("email_icon_x")
        public int email_icon_x;

        @JsonName("email_icon_y")
        public int email_icon_y;

        @JsonName("email_icon_size")
        public int email_icon_size;

        @JsonName("website_icon_x")
        public int website_icon_x;

        @JsonName("website_icon_y")
        public int website_icon_y;

        @JsonName("website_icon_size")
        public int website_icon_size;

        @JsonName("phone_icon_x")
        public int phone_icon_x;

        @JsonName("phone_icon_y")
        public int phone_icon_y;

        @JsonName("phone_icon_size")
        public int phone_icon_size;

        @JsonName("social_icons_x")
        public int social_icons_x;

        @JsonName("social_icons_y")
        public int social_icons_y;

        @JsonName("social_icons_width")
        public int social_icons_width;

        @JsonName("social_icons_height")
        public int social_icons_height;

        @JsonName("social_icons_size")
        public int social_icons_size;

        /**
         * Gravity and orientation values are free-form strings. Nothing here checks them against a
         * fixed set.
         */
        @JsonName("social_icons_gravity_x")
        public String social_icons_gravity_x;

        @JsonName("social_icons_gravity_y")
        public String social_icons_gravity_y;

        @JsonName("social_icons_orientation")
        public String social_icons_orientation;


        /**
         * Colors are kept as unparsed strings and stay null when unassigned.
         */
        @JsonName("business_color")
        public String business_color;

        @JsonName("address_color")
        public String address_color;

        @JsonName("email_color")
        public String email_color;

        @JsonName("website_color")
        public String website_color;

        @JsonName("phone_color")
        public String phone_color;

        @JsonName("address_icon_color")
        public String address_icon_color;

        @JsonName("email_icon_color")
        public String email_icon_color;

        @JsonName("website_icon_color")
        public String website_icon_color;

        @JsonName("phone_icon_color")
        public String phone_icon_color;

        @JsonName("logo_color")
        public String logo_color;

        @JsonName("social_icons_color")
        public String social_icons_color;

        @JsonName("logo_gravity_x")
        public String logo_gravity_x;

        @JsonName("logo_gravity_y")
        public String logo_gravity_y;

        /**
         * Only this gravity field has a fallback getter. Reading the field directly still gives
         * null.
         */
        @JsonName("business_gravity_x")
        public String business_gravity_x;

        /**
         * Only null triggers the fallback: an unset value yields "left", and any other text,
         * recognised or not, is returned unchanged.
         */
        public String getBusinessGravityX(){
            return business_gravity_x == null ? "left" : business_gravity_x;
        }

        /**
         * This and the remaining gravity fields have no getter with a default, so callers must
         * handle null themselves.
         */
        @JsonName("business_gravity_y")
        public String business_gravity_y;

        @JsonName("address_gravity_x")
        public String address_gravity_x;

        @JsonName("address_gravity_y")
        public String address_gravity_y;

        @JsonName("email_gravity_x")
        public String email_gravity_x;

        @JsonName("email_gravity_y")
        public String email_gravity_y;

        @JsonName("website_gravity_x")
        public String website_gravity_x;

        @JsonName("website_gravity_y")
        public String website_gravity_y;

        @JsonName("phone_gravity_x")
        public String phone_gravity_x;

        @JsonName("phone_gravity_y")
        public String phone_gravity_y;

        @JsonName("address_icon_gravity_x")
        public String address_icon_gravity_x;

        @JsonName("address_icon_gravity_y")
        public String address_icon_gravity_y;

        @JsonName("email_icon_gravity_x")
        public String email_icon_gravity_x;

        @JsonName("email_icon_gravity_y")
        public String email_icon_gravity_y;

        @JsonName("website_icon_gravity_x")
        public String website_icon_gravity_x;

        @JsonName("website_icon_gravity_y")
        public String website_icon_gravity_y;

        @JsonName("phone_icon_gravity_x")
        public String phone_icon_gravity_x;

        @JsonName("phone_icon_gravity_y")
        public String phone_icon_gravity_y;

        /**
         * Icon text fields are null when unassigned, with no fallback.
         */
        @JsonName("business_icon_text")
        public String business_icon_text;

        @JsonName("address_icon_text")
        public String address_icon_text;

        @JsonName("email_icon_text")
        public String email_icon_text;

        @JsonName("website_icon_text")
        public String website_icon_text;

        @JsonName("phone_icon_text")
        public String phone_icon_text;

        /**
         * The theme is an int rather than a string like the other style fields, and reads as 0
         * when unassigned.
         */
        @JsonName("social_icons_theme")
        public int social_icons_theme;


        /**
         * Bold flags read as false when unassigned.
         */
        @JsonName("address_bold")
        public boolean address_bold;

        @JsonName("business_bold")
        public boolean business_bold;

        @JsonName("email_bold")
        public boolean email_bold;

        @JsonName("website_bold")
        public boolean website_bold;

        @JsonName("phone_bold")
        public boolean phone_bold;
    }



    /**
     * Null until assigned, so callers must check it before iterating.
     */
    @JsonName("data")
    public ArrayList<FrameObject> data;

}
