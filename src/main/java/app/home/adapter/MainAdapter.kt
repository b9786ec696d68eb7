package app.home.adapter

import CustomViews.TextViewRegular

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calviRo.modle.homeModleList
import com.calviRo.ui.categories.CategoriesActivity
import com.calviRo.ui.selectedPoster.SelectedPosterActivity
import com.calviro.R

/**
 * One row per home section. Each row holds a horizontal inner list of that section's posters.
 */
class MainAdapter(
    val items: ArrayList<homeModleList>,
    val context: Context
) : RecyclerView.Adapter<MainAdapter.MainRowViewHolder>() {

    inner class MainRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val titleText: TextViewRegular = itemView.findViewById(R.id.tv_title_main_row_home)
        val viewAllText: TextViewRegular = itemView.findViewById(R.id.tv_view_all_main_row_home)
        val innerRecycler: RecyclerView = itemView.findViewById(R.id.rv_inner_home)
        val innerContainer :ConstraintLayout = itemView.findViewById(R.id.cl_home_inner)

        init {
            // The layout manager is set once per holder; each bind only swaps in a new inner
            // adapter.
            innerRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            viewAllText.setOnClickListener(this)

        }

        override fun onClick(view: View) {
            val position = adapterPosition
            val id = items[position].category_id // Access the categoryId
            val type = items[position].type

            when (view.id) {
                R.id.tv_view_all_main_row_home -> {
                    // Only "category" and "poster" react to a tap. A "category" tap opens the full
                    // category list without passing an id.
                    when (type) {
                        "category" -> {
                            val intent = Intent(context, CategoriesActivity::class.java)
                            context.startActivity(intent)
                        }

                        "poster" -> {
                            val intent = Intent(context, SelectedPosterActivity::class.java).apply {
                                // categoryId is sent as a String under "userModleId", the same key
                                // CategoryAdapter uses.
                                putExtra("userModleId", id.toString())
                            }
                            context.startActivity(intent)
                        }
                    }
                }
            }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainRowViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_rv_home, parent, false)
        return MainRowViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MainRowViewHolder, position: Int) {
        val item = items[position]

        holder.titleText.text = item.section_title
        if (!item.data.isNullOrEmpty()) {
            // The section itself is handed to the inner adapter and becomes the "mainarray" extra
            // when a poster is tapped. A recycled holder may have hidden its container for an
            // empty section, so it is shown again.
            holder.innerContainer.visibility = View.VISIBLE
            holder.innerRecycler.adapter = InnerRowAdapter(item.data,item, context)
        } else {
            holder.innerContainer.visibility = View.GONE
        }

        // A poster section without a categoryId has no category to open, so its view-all link is
        // hidden; every other section shows it, also on a holder recycled from such a section.
        if (item.type == "poster" && item.category_id == null) {
            holder.viewAllText.visibility = View.GONE
        } else {
            holder.viewAllText.visibility = View.VISIBLE
        }
    }
}
