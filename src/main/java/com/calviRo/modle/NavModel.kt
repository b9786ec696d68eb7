/*
 * Immutable item data: an Int icon, a title and whether it is selected; equality compares all
 * three.
 */
package com.calviRo.modle

data class NavModel(
    val icon: Int,
    val title: String,
    val isSelected: Boolean
)
