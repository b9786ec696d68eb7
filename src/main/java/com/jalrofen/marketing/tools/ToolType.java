/*
 * Lists editor tool choices; reordering constants changes their ordinal() values and values()
 * order.
 */
package com.jalrofen.marketing.tools;

public enum ToolType {
    TEXT, VECTOR, FONTS, POSTER,

    COLORS,

    FILTER,

    BOLD,

    ITALIC,

    IMAGE,

    CAMERA,

    GALLERY,

    BG_CAMERA,

    BG_GALLERY,

    EDIT_IMAGE,

    EDIT_CAMERA,

    EDIT_GALLERY,

    GRADIENT,

    TEXT_LEFT,
    TEXT_RIGHT,
    TEXT_CENTER,
    SCALE,
    MOVE;
}
