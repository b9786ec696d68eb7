/*
 * Shows each category's image in a list row and opens CategoriesActivity when the image is tapped.
 * onBindViewHolder loads the item's url with Glide. It also sets the row's start margin. The click
 * handler reads the same list at tap time through adapterPosition and passes the item's id as the
 * "id" extra. The adapter keeps the list and the Context used for both Glide and starting the
 * activity.
 */
package app.home.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calviRo.modle.HomeMainCategoriesModleList
import com.calviRo.ui.categories.CategoriesActivity
import com.calviro.R

class CategoriesAdapter(
    val homeMainCategoriesModleArrayList: ArrayList<HomeMainCategoriesModleList>,
    val context: Context
) : RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder>() {

    /**
     * Only the image gets this holder as its click listener, so taps on the rest of the row do
     * nothing.
     */
    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        val imageView: ImageView = view.findViewById(R.id.iv_main_categories_row_home)
        val linearLayout: LinearLayout = view.findViewById(R.id.maincategories_ll)

        init {
            imageView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            val position = adapterPosition
            // The item is looked up when the tap happens rather than captured at bind time, so it
            // matches the row's current position.
            val category = homeMainCategoriesModleArrayList[position]
            when (view!!.id) {
                R.id.iv_main_categories_row_home -> {
                    val intent = Intent(context, CategoriesActivity::class.java).apply {
                        putExtra("id", category.id)
                    }
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_main_categories_home, parent, false)
        return CategoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return homeMainCategoriesModleArrayList.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = homeMainCategoriesModleArrayList[position]
        // A null or empty url skips the load. Otherwise Glide shows image_loading while fetching
        // and image_error if the load fails.
        category.url?.let { url ->
            if (url.isNotEmpty()) {
                Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.image_error)
                    .into(holder.imageView)
            }
        }

        // Extra start margin for the first item only
        if (position == 0) {
            // Layout param margins are in pixels, so the first row is pushed 40 px from the start
            // edge. For example, position 0 gets 40 and positions 1, 2 and onward get 0.
            val layoutParams = holder.linearLayout.layoutParams as RecyclerView.LayoutParams
            layoutParams.marginStart = 40
            // Assigning the params back on itemView requests a new layout, so the changed margin
            // is applied.
            holder.itemView.layoutParams = layoutParams
        } else {
            // A holder recycled from position 0 drops its extra margin.
            (holder.linearLayout.layoutParams as RecyclerView.LayoutParams).marginStart = 0
        }
    }
}
