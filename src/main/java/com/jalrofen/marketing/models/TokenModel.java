package com.jalrofen.marketing.models;

import serialization.JsonName;

/**
 * success reads as 0 when unassigned, and token stays null until assigned.
 */
public class TokenModel {

    @JsonName("success")
    public int success;

    @JsonName("token")
    public String token;
}
