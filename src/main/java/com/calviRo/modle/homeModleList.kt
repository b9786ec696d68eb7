/*
 * A section holding its items under the JSON key data, plus a title, category id, column_no and
 * type, all as nullable strings.
 */
package com.calviRo.modle

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class homeModleList : Serializable {
    @SerializedName("data")
    lateinit var data: ArrayList<HomeInnerModleList>
     var section_title: String? = null
     var category_id: String? = null
     var column_no: String? = null
         var type: String? = null

}
