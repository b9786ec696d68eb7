/*
 * Feeds one home section's posters into a horizontal RecyclerView; MainAdapter creates one per
 * section, passing the section's data list and the section itself as mainModel. Image taps go to
 * onClick, which reads the current adapter position and starts SelectedPosterActivity with the
 * whole items list, mainModel and the tapped entry's id as a string. onBindViewHolder loads the
 * thumbnail through Glide, or url when the thumbnail is null or empty, and gives position 0 a
 * leading margin.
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
import com.calviRo.modle.HomeInnerModleList
import com.calviRo.modle.homeModleList
import com.calviRo.ui.selectedPoster.SelectedPosterActivity
import com.calviro.R

class InnerRowAdapter(
    val items: ArrayList<HomeInnerModleList>,
    val mainModel: homeModleList,
    val context: Context
) : RecyclerView.Adapter<InnerRowAdapter.InnerRowViewHolder>() {

    inner class InnerRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val imageView: ImageView = itemView.findViewById(R.id.iv_inner_row_home)
        val container : LinearLayout = itemView.findViewById(R.id.ll)

        init {
            imageView.setOnClickListener(this)

            itemView.setOnClickListener { view ->
                onRowClicked(this, view)
            }
        }

        // Reads the row's position without acting on it
        private fun onRowClicked(holder: InnerRowAdapter.InnerRowViewHolder, view: View) {
            holder.adapterPosition
        }

        override fun onClick(view: View) {
            val position = adapterPosition
            val data = items
            val id = items[position].id


            if (view.id == R.id.iv_inner_row_home) {
                val intent: Intent = Intent(context, SelectedPosterActivity::class.java)
                intent.putExtra("array", data)
                intent.putExtra("mainarray", mainModel)
                intent.putExtra("id",id.toString())

                context.startActivity(intent)
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerRowViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_inner_rv_home, parent, false)
        return InnerRowViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: InnerRowViewHolder, position: Int) {
        val item = items[position]

        // A holder marked as not recyclable is dropped instead of pooled when it scrolls away. As
        // a result, the holder that got the first-item margin is not reused at another position,
        // and each position that scrolls in inflates a fresh row.
        holder.setIsRecyclable(false)

        val imageUrl = if (!item.thumbnailUrl.isNullOrEmpty()) {
            item.thumbnailUrl
        } else {
            item.url
        }


        Glide.with(context)
            .load(imageUrl)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.image_error)
            .into(holder.imageView)

        // No branch resets the margin, so whatever is set here stays on this holder for as long as
        // it lives.
        if (position == 0) {
            val params = holder.container.layoutParams as RecyclerView.LayoutParams
            params.marginStart = 50  // Special margin for first item
            holder.itemView.layoutParams = params
        }
    }
}
