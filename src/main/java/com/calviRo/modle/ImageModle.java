package com.calviRo.modle;

import json.JsonField;

/**
 * Each annotation value equals its field name. No accessors are declared.
 */
public final class ImageModle {

    @JsonField("type")
    private String type;

    @JsonField("option_1")
    private String option_1;

    @JsonField("option_2")
    private String option_2;
}
