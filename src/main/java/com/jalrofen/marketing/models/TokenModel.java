/*
 * Holds the success code and token string from a token response.
 */
package com.jalrofen.marketing.models;

import com.google.gson.annotations.SerializedName;

public class TokenModel {

    @SerializedName("success")
    public int success;

    @SerializedName("token")
    public String token;
}
