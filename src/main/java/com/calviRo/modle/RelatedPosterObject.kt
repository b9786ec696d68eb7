package com.calviRo.modle

import sa.c_2

/**
 * Holds only a language, fixed at construction; null is rejected.
 */
class RelatedPosterObject(language:String) {


    @c_2("language")
    private var language: String = language
}
