package com.calviRo.modle

import sa.c_2

/**
 * Holds only a main category id; it cannot be changed afterwards.
 */
class CategoriesObject( main_category_id:String) {

    @c_2("main_category_id")
    private var main_category_id: String = main_category_id

}
