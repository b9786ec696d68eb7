/*
 * The @SerializedName annotations bind each private field to the Gson JSON key of the same name:
 * type, option_1 or option_2.
 */
package com.calviRo.modle;

import com.google.gson.annotations.SerializedName;

public final class ImageModle {

    @SerializedName("type")
    private String type;

    @SerializedName("option_1")
    private String option_1;

    @SerializedName("option_2")
    private String option_2;
}
