/*
 * Describes a JSON payload whose "data" array lists frame layouts, each of which Gson fills into
 * one FrameObject by matching keys through @SerializedName. Every entry carries one frame string
 * plus, for the logo, business, address, email, website, phone, their icons and the social icons
 * group: visibility flags, position and size integers, colour and alignment strings and bold
 * flags. Callers read the public fields directly. The only logic is getBusinessGravityX, which
 * supplies a fallback alignment. Nothing validates the values, so readers must handle missing or
 * odd data themselves.
 */
package com.jalrofen.marketing.models;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FrameModel {

    /**
     * One frame layout per element of data. No field has an initializer, so a key absent from the
     * JSON leaves its boolean false, its int 0 and its String null. There are no range or presence
     * checks, so a zero size or a null colour reaches whatever code reads the entry.
     */
    public class FrameObject{

        /**
         * Kept as the raw string from the JSON; nothing in this class resolves or loads what it
         * refers to.
         */
        @SerializedName("frame")
        public String frame;

        /**
         * Each *_show flag is read on its own, and text flags are separate from the matching
         * *_icon_show flags, so an element's text can be on while its icon is off or the reverse.
         * A missing key means false.
         */
        @SerializedName("logo_show")
        public boolean logo_show;

        @SerializedName("address_show")
        public boolean address_show;

        @SerializedName("business_show")
        public boolean business_show;

        @SerializedName("email_show")
        public boolean email_show;

        @SerializedName("website_show")
        public boolean website_show;

        @SerializedName("phone_show")
        public boolean phone_show;

        @SerializedName("business_icon_show")
        public boolean business_icon_show;

        @SerializedName("address_icon_show")
        public boolean address_icon_show;

        @SerializedName("email_icon_show")
        public boolean email_icon_show;

        @SerializedName("website_icon_show")
        public boolean website_icon_show;

        @SerializedName("phone_icon_show")
        public boolean phone_icon_show;

        /**
         * One flag covers the whole social icons group, unlike the per-element icon flags above.
         */
        @SerializedName("social_icons_show")
        public boolean social_icons_show;


        /**
         * Coordinates and sizes are plain ints in whatever unit the JSON uses; nothing here
         * scales, clamps or rejects them, so negative or zero values pass straight through.
         */
        @SerializedName("logo_x")
        public int logo_x;

        @SerializedName("logo_y")
        public int logo_y;

        /**
         * The logo has only a position and one size, with no separate width and height, unlike the
         * text elements below.
         */
        @SerializedName("logo_size")
        public int logo_size;

        /**
         * Text elements carry a box (x, y, width, height) and a separate size, so the box and the
         * size can change independently.
         */
        @SerializedName("address_x")
        public int address_x;

        @SerializedName("address_y")
        public int address_y;

        @SerializedName("address_width")
        public int address_width;

        @SerializedName("address_height")
        public int address_height;

        @SerializedName("address_size")
        public int address_size;

        @SerializedName("business_x")
        public int business_x;

        @SerializedName("business_y")
        public int business_y;

        @SerializedName("business_width")
        public int business_width;

        @SerializedName("business_height")
        public int business_height;

        @SerializedName("business_size")
        public int business_size;

        @SerializedName("email_x")
        public int email_x;

        @SerializedName("email_y")
        public int email_y;

        @SerializedName("email_width")
        public int email_width;

        @SerializedName("email_height")
        public int email_height;

        @SerializedName("email_size")
        public int email_size;

        @SerializedName("website_x")
        public int website_x;

        @SerializedName("website_y")
        public int website_y;

        @SerializedName("website_width")
        public int website_width;

        @SerializedName("website_height")
        public int website_height;

        @SerializedName("website_size")
        public int website_size;

        @SerializedName("phone_x")
        public int phone_x;

        @SerializedName("phone_y")
        public int phone_y;

        @SerializedName("phone_width")
        public int phone_width;

        @SerializedName("phone_height")
        public int phone_height;

        @SerializedName("phone_size")
        public int phone_size;

        /**
         * Icons follow the logo pattern of x, y and a single size.
         */
        @SerializedName("address_icon_x")
        public int address_icon_x;

        @SerializedName("address_icon_y")
        public int address_icon_y;

        @SerializedName("address_icon_size")
        public int address_icon_size;

        @SerializedName("email_icon_x")
        public int email_icon_x;

        @SerializedName("email_icon_y")
        public int email_icon_y;

        @SerializedName("email_icon_size")
        public int email_icon_size;

        @SerializedName("website_icon_x")
        public int website_icon_x;

        @SerializedName("website_icon_y")
        public int website_icon_y;

        @SerializedName("website_icon_size")
        public int website_icon_size;

        @SerializedName("phone_icon_x")
        public int phone_icon_x;

        @SerializedName("phone_icon_y")
        public int phone_icon_y;

        @SerializedName("phone_icon_size")
        public int phone_icon_size;

        /**
         * The social icons group gets a full box plus size, and below that its own gravity and
         * orientation strings.
         */
        @SerializedName("social_icons_x")
        public int social_icons_x;

        @SerializedName("social_icons_y")
        public int social_icons_y;

        @SerializedName("social_icons_width")
        public int social_icons_width;

        @SerializedName("social_icons_height")
        public int social_icons_height;

        @SerializedName("social_icons_size")
        public int social_icons_size;

        /**
         * Gravity and orientation are free strings; no set of allowed values is enforced here, so
         * any spelling from the JSON is kept as is.
         */
        @SerializedName("social_icons_gravity_x")
        public String social_icons_gravity_x;

        @SerializedName("social_icons_gravity_y")
        public String social_icons_gravity_y;

        @SerializedName("social_icons_orientation")
        public String social_icons_orientation;


        /**
         * Colours are stored as strings and are not parsed or checked in this class, so their
         * format is whatever the JSON carries.
         */
        @SerializedName("business_color")
        public String business_color;

        @SerializedName("address_color")
        public String address_color;

        @SerializedName("email_color")
        public String email_color;

        @SerializedName("website_color")
        public String website_color;

        @SerializedName("phone_color")
        public String phone_color;

        @SerializedName("address_icon_color")
        public String address_icon_color;

        @SerializedName("email_icon_color")
        public String email_icon_color;

        @SerializedName("website_icon_color")
        public String website_icon_color;

        @SerializedName("phone_icon_color")
        public String phone_icon_color;

        @SerializedName("logo_color")
        public String logo_color;

        @SerializedName("social_icons_color")
        public String social_icons_color;

        /**
         * Gravity comes in x and y pairs per element; only business_gravity_x has a fallback,
         * through getBusinessGravityX.
         */
        @SerializedName("logo_gravity_x")
        public String logo_gravity_x;

        @SerializedName("logo_gravity_y")
        public String logo_gravity_y;

        @SerializedName("business_gravity_x")
        public String business_gravity_x;

        /**
         * Returns "left" only when business_gravity_x is null, for example when the JSON has no
         * business_gravity_x key; a value such as "center" is returned unchanged. Reading the
         * field directly skips this fallback.
         */
        public String getBusinessGravityX(){
            return business_gravity_x == null ? "left" : business_gravity_x;
        }

        /**
         * Has no fallback accessor, so it is null when the key is missing.
         */
        @SerializedName("business_gravity_y")
        public String business_gravity_y;

        @SerializedName("address_gravity_x")
        public String address_gravity_x;

        @SerializedName("address_gravity_y")
        public String address_gravity_y;

        @SerializedName("email_gravity_x")
        public String email_gravity_x;

        @SerializedName("email_gravity_y")
        public String email_gravity_y;

        @SerializedName("website_gravity_x")
        public String website_gravity_x;

        @SerializedName("website_gravity_y")
        public String website_gravity_y;

        @SerializedName("phone_gravity_x")
        public String phone_gravity_x;

        @SerializedName("phone_gravity_y")
        public String phone_gravity_y;

        @SerializedName("address_icon_gravity_x")
        public String address_icon_gravity_x;

        @SerializedName("address_icon_gravity_y")
        public String address_icon_gravity_y;

        @SerializedName("email_icon_gravity_x")
        public String email_icon_gravity_x;

        @SerializedName("email_icon_gravity_y")
        public String email_icon_gravity_y;

        @SerializedName("website_icon_gravity_x")
        public String website_icon_gravity_x;

        @SerializedName("website_icon_gravity_y")
        public String website_icon_gravity_y;

        @SerializedName("phone_icon_gravity_x")
        public String phone_icon_gravity_x;

        @SerializedName("phone_icon_gravity_y")
        public String phone_icon_gravity_y;

        /**
         * Icon texts are read as plain strings alongside the icon fields above.
         */
        @SerializedName("business_icon_text")
        public String business_icon_text;

        @SerializedName("address_icon_text")
        public String address_icon_text;

        @SerializedName("email_icon_text")
        public String email_icon_text;

        @SerializedName("website_icon_text")
        public String website_icon_text;

        @SerializedName("phone_icon_text")
        public String phone_icon_text;

        /**
         * An int choice of social icon theme; no mapping from number to theme exists in this
         * class, and a missing key gives 0.
         */
        @SerializedName("social_icons_theme")
        public int social_icons_theme;


        /**
         * Bold flags exist only for the five text elements, not for the logo or icons; a missing
         * key means not bold.
         */
        @SerializedName("address_bold")
        public boolean address_bold;

        @SerializedName("business_bold")
        public boolean business_bold;

        @SerializedName("email_bold")
        public boolean email_bold;

        @SerializedName("website_bold")
        public boolean website_bold;

        @SerializedName("phone_bold")
        public boolean phone_bold;
    }



    /**
     * Keeps the order of the JSON array; null if the response has no "data" key.
     */
    @SerializedName("data")
    public ArrayList<FrameObject> data;

}
