/*
 * Shows the entries of the categories list as rows of an image and a title, and opens
 * SelectedPosterActivity for a tapped image. The holder wires its click listeners once in init,
 * and onBindViewHolder fills it again for each position it is given. On a tap the holder reads its
 * current adapter position, looks the entry up in the same categories list and passes the entry's
 * id to the next screen as the string extra userModleId.
 */
package app.home.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calviRo.modle.HomeAllCategoryModleList
import com.calviRo.ui.selectedPoster.SelectedPosterActivity
import com.calviro.R

class CategoryAdapter(
    val categories: ArrayList<HomeAllCategoryModleList>,
    val context: Context
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val imageView: ImageView = itemView.findViewById(R.id.row_all_categories_imgview)
        val titleView: TextView = itemView.findViewById(R.id.row_all_categories_title)

        init {

            itemView.setOnClickListener { view ->
                onRowClicked(this, view)
            }
            // Only the image dispatches to onClick below; a tap elsewhere on the row goes to
            // onRowClicked.
            imageView.setOnClickListener(this)
        }

        // Reads the row's position without acting on it
        private fun onRowClicked(holder: CategoryViewHolder, view: View) {
            holder.adapterPosition
        }

        override fun onClick(view: View) {
            // The position is read at click time rather than captured at bind, so it follows later
            // inserts and removals in the list.
            val position = adapterPosition
            val data = categories[position]

            when (view.id) {
                R.id.row_all_categories_imgview  -> {
                    val intent = Intent(context, SelectedPosterActivity::class.java)
                    intent.putExtra("userModleId", data.id.toString())
                    context.startActivity(intent)
                }
                R.id.row_all_categories_title -> {
                    val intent = Intent(context, SelectedPosterActivity::class.java)
                    intent.putExtra("userModleId", data.id.toString())
                    context.startActivity(intent)
                }
                else -> return // Return if no other cases match
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_all_home, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {

        val category = categories[position]

        // This is a var so the fallback below can replace it. Example: a thumbnailUrl of null or
        // "" loads category.url instead, and any other string is loaded as it is.
        var imageUrl = category.thumbnailUrl

        // Use original URL if thumbnail URL is missing or empty
        if (imageUrl.isNullOrEmpty()) {
            imageUrl = category.url
        }

        // Glide cancels the earlier request on the same ImageView, so a recycled holder's old load
        // does not land in the new row. image_loading shows until the load ends, and image_error
        // shows if it fails.
        Glide.with(context)
            .load(imageUrl)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.image_error)
            .into(holder.imageView)


        holder.titleView.text = category.title
        Log.i("testmain", "image!!")
    }

    override fun getItemCount(): Int {
        return categories.size
    }
}
