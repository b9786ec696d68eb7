package com.calviRo.ui.selectLanguage

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.calviRo.modle.LanguageListModle
import com.calviro.R

/**
 * Selection is tracked by row position, so it stays correct only while the list keeps its order.
 */
class LanguageAdapter(
    val languages: ArrayList<LanguageListModle>,
    private val listener: LanguageClickListener,
    context: Context
) :
    RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder?>() {

    /**
     * Positions that were never toggled read as false.
     */
    val checkedStates = SparseBooleanArray()
    val selectedIds = ArrayList<String>()


    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.languageText.setText(language.getLanguageName())
        // Binding is where selection takes effect. It sets the background, adds (once) or removes
        // the row's code in selectedIds, and writes "true" or "false" to the model.
        val isChecked = checkedStates[position]
        // Set the selected state of the item
        if (isChecked) {
            holder.languageLayout.setBackgroundResource(R.drawable.xml_round_red_strok)
            if (!selectedIds.contains(language.getLanguageCode().toString())) {
                selectedIds.add(language.getLanguageCode().toString())
            }
            language.setSelected("true")
        } else {
            holder.languageLayout.setBackgroundResource(R.drawable.xml_round_without_strok)
            selectedIds.remove(language.getLanguageCode().toString())
            language.setSelected("false")
        }
    }


    override fun getItemCount(): Int {
        return languages.size
    }

    interface LanguageClickListener {
        fun onLanguageSelected(
            position: Int,
            selectedLanguage: LanguageListModle,
            languageIds: ArrayList<String>
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.row_select_language, parent, false)
        return LanguageViewHolder(itemView)
    }

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val languageLayout: ConstraintLayout =
            itemView.findViewById<ConstraintLayout>(R.id.row_const_layout_language)!!
        val languageText: TextView =
            itemView.findViewById<TextView>(R.id.row_tv_language)!!


        init {
            itemView.setOnClickListener(this)
        }

        /**
         * The order matters. The state is toggled, the listener gets the shared list, and a full
         * rebind is requested. The list is then refilled from the checked states of all rows, so
         * rows scrolled off screen keep their codes.
         */
        override fun onClick(v: View) {
            val pos = adapterPosition
            val selectedLanguage = languages[pos]
            // Toggle the checked state
            checkedStates.put(pos, !checkedStates[pos])
            // Notify the listener about the selected language
            listener.onLanguageSelected(pos, selectedLanguage,selectedIds)
            // Update UI to show selected state
            notifyDataSetChanged()
            selectedIds.clear()
            languages.forEachIndexed { i, language ->
                if (checkedStates[i]) selectedIds.add(language.getLanguageCode().toString())
            }
        }



    }


}
