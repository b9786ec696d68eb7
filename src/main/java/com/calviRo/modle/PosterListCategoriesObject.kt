package com.calviRo.modle

import sa.c_2

/**
 * Language and category id are required and fixed at construction.
 */
class PosterListCategoriesObject(   language:String,category_id:String) {

    @c_2("language")
    private var language: String = language

    @c_2("category_id")
    private var category_id: String = category_id

}
