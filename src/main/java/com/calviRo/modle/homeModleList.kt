package com.calviRo.modle

import sa.c_2
import java.io.Serializable
import java.util.ArrayList

class homeModleList : Serializable {
    @c_2("data")
    lateinit var data: ArrayList<HomeInnerModleList>
     var section_title: String? = null
     var category_id: String? = null
     var column_no: String? = null
         var type: String? = null

}
