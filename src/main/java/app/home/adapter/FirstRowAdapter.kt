/*
 * Shows one image per entry of items and opens SelectedPosterActivity when an image is tapped.
 * Each holder is inflated from row_first_home and listens only on its image. onBindViewHolder
 * loads the thumbnail through Glide, or the full url when the thumbnail is null or empty, and
 * gives position 0 a leading margin. On a tap the holder looks up its current position and hands
 * the whole items list, the enclosing mainModel and the tapped entry's id to the next screen.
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

class FirstRowAdapter( val items: ArrayList<HomeInnerModleList>,
                       val mainModel: homeModleList,
val context: Context) : RecyclerView.Adapter<FirstRowAdapter.FirstRowViewHolder>() {

    inner class FirstRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) ,View.OnClickListener {
        val imageView: ImageView = itemView.findViewById(R.id.iv_first_row_home)
        val container :LinearLayout = itemView.findViewById(R.id.firstrow_ll)

        init {

            imageView.setOnClickListener(this)

        }

        override fun onClick(view: View) {
            val position = adapterPosition
            val data = items
            // The whole items list goes out as the array extra next to this id, so the next screen
            // receives every entry of the row, not only the tapped one.
            val id = items[position].id


           if (view.id == R.id.iv_first_row_home) {
                val intent: Intent = Intent(context, SelectedPosterActivity::class.java)
                intent.putExtra("array", data)
                intent.putExtra("mainarray", mainModel)
                intent.putExtra("id",id.toString())

                context.startActivity(intent)
            }
        }




    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FirstRowViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_first_home, parent, false)
        return FirstRowViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FirstRowViewHolder, position: Int) {

        val item = items[position]

        val imageUrl =  if (!item.thumbnailUrl.isNullOrEmpty()) { item.thumbnailUrl } else { item.url }
        Glide.with(context)
            .load(imageUrl)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.image_error)
            .into(holder.imageView)


        if (position == 0) {
            // The cast holds only while the container is the row's root view, whose parameters
            // RecyclerView itself supplies.
            val params = holder.container.layoutParams as RecyclerView.LayoutParams
            // Margins are in pixels, so 50 is not scaled by screen density.
            params.marginStart = 50  // Special margin for first item
            holder.itemView.layoutParams = params
        } else {
            // A holder recycled from position 0 drops its extra margin.
            (holder.container.layoutParams as RecyclerView.LayoutParams).marginStart = 0
        }
    }
}
