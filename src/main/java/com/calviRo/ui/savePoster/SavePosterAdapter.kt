/*
 * Binds the activity's poster list to grid cells, loads each cell's picture with Glide, and opens
 * SelectedPosterActivity when a picture is tapped. A row whose type is "video" loads its video URL
 * and shows the video icon. Any other type loads the image URL and hides the icon. The list is
 * shared by reference, so the item count and contents follow whatever the activity puts in it
 * before it notifies.
 */
package com.calviRo.ui.savePoster

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calviRo.modle.ListPosterModle
import com.calviRo.ui.selectedPoster.SelectedPosterActivity
import com.calviro.R

class SavePosterAdapter(val posters: ArrayList<ListPosterModle>, val context: Context) :
    RecyclerView.Adapter<SavePosterAdapter.PosterViewHolder>() {

    override fun getItemCount(): Int {
        return posters.size
    }

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        val savePoster = posters[position]
        val url = savePoster.getImageUrl()
        val videoUrl = savePoster.getVideoUrl()

        // The if/else is an expression that yields the Glide request from either branch, so
        // placeholder, error and into apply to both branches. The icon is set in both branches
        // because holders are recycled, and a holder reused from a video row would otherwise keep
        // its icon.
        if (savePoster.getType() == "video"){
            Log.i("videourl",videoUrl.toString())
            holder.videoIcon.visibility=View.VISIBLE
            Glide.with(context).load(videoUrl)
        }else{
            holder.videoIcon.visibility=View.GONE
            Glide.with(context).load(url)
        }.placeholder(R.drawable.image_loading)
            .error(R.drawable.image_error).into(holder.posterImage)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.row_saved_poster, parent, false)
        return PosterViewHolder(itemView)
    }


    inner class PosterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val posterImage: ImageView =
            itemView.findViewById(R.id.row_saved_poster_imgview)

        val videoIcon: ImageView =
            itemView.findViewById(R.id.row_saved_poster_imgview_video_icon)

        init {
            // Only the image view gets the listener, so taps elsewhere in the row do nothing, and
            // the when in onClick matches only this id.
            posterImage.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The position is read at tap time rather than captured at bind, so it follows the
            // current list.
            val pos = bindingAdapterPosition
            val selectedPoster = posters[pos]
            when (v.id) {
                R.id.row_saved_poster_imgview -> {
                    val intent= Intent(context,SelectedPosterActivity::class.java).apply {
                        // The poster's id is sent as a string extra under the key "saveposter".
                        putExtra("saveposter",selectedPoster.id.toString())
                    }
                    context.startActivity(intent)
                }

            }
        }


    }
}
