/*
 * Binds each category to a grid cell that holds a Glide-loaded image and a title. It reads the
 * activity's list directly, so changes show once the activity notifies it. The image and the title
 * share one click handler, but only a tap on the image opens SelectedPosterActivity with the
 * category's id.
 */
package com.calviRo.ui.categories

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calviRo.modle.CategoriesModle
import com.calviRo.ui.selectedPoster.SelectedPosterActivity
import com.calviro.R

class CategoriesAdapter(
        val categoriesModleArrayList: ArrayList<CategoriesModle>,
        val context: Context
): RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_categories, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categoriesModleArrayList[position]

        val url = category.url
        // A null or empty url skips the Glide request entirely. The placeholder and error images
        // only apply once a url is present.
        if (!url.isNullOrEmpty()) {
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.image_error)
                    .into(holder.imageView)
        }
        holder.titleView.text = category.title
    }

    override fun getItemCount(): Int = categoriesModleArrayList.size

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        val imageView: ImageView = view.findViewById(R.id.row_categories_imgview)
        val titleView: TextView = itemView.findViewById(R.id.row_categories_tv)

        init {
            imageView.setOnClickListener(this)
            titleView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // adapterPosition is read at tap time, so the category matches the row's current place
            // in the list.
            val category = categoriesModleArrayList[adapterPosition]
            // Taps on the title also reach this method, but they fail this check and do nothing.
            if (v!!.id == R.id.row_categories_imgview) {
                val intent = Intent(context, SelectedPosterActivity::class.java)
                intent.putExtra("userModleId",category.id);
                context.startActivity(intent)
            }
        }
    }
}
