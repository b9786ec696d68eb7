/*
 * Shows posters as image cards loaded with Glide and keeps one card outlined as selected. Video
 * items load from the video URL and show the video icon; other items load the image URL and hide
 * it. Selection is a SparseBooleanArray of positions: tapping a card's image reports it through
 * OnPosterClickListener, resets the array to that position and rebinds all cards.
 */
package app.select

import android.content.Context
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calviRo.modle.ListPosterModle
import com.calviro.R

class PosterSelectAdapter(
    private val selectedPosterModleArrayList: ArrayList<ListPosterModle>,
    private val onItemClick: OnPosterClickListener,
    private val context: Context
) : RecyclerView.Adapter<PosterSelectAdapter.PosterViewHolder>() {
    /**
     * Only true entries are stored; a position never marked reads as false, so its card gets the
     * plain white background.
     */
    private val selectedPositions: SparseBooleanArray
    private val selectedId = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_selected_poster, parent, false)
        return PosterViewHolder(v)
    }

    override fun getItemCount(): Int {
        return selectedPosterModleArrayList.size
    }

    fun getitems(): ArrayList<ListPosterModle> {

        return selectedPosterModleArrayList
    }

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        val modle = selectedPosterModleArrayList[position]

        val posterurl=modle.getImageUrl()
        val videourl=modle.getVideoUrl()

        if (selectedId == modle.getId()) {
            selectedPositions.put(position, true)
        }
        if (selectedPositions[position]) {
            // Both branches set the background because a recycled holder would otherwise keep the
            // last card's outline.
            holder.cardView.setBackgroundResource(R.drawable.xml_red_border)
        } else {
            holder.cardView.setBackgroundColor(holder.cardView.resources.getColor(R.color.white))

        }
        // Type is compared with the exact string "video"; any other value takes the image branch.
        if (modle.getType() == "video") {

            Log.i("videourl",videourl.toString())
            holder.videoIcon.visibility = View.VISIBLE
            // Glide shows image_loading until the load finishes and image_error if it fails; the
            // request is tied to the adapter's context, not the view.
            Glide.with(context).load(videourl)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_error)
                .into(holder.imageView)
        }
        else {
            holder.videoIcon.visibility = View.GONE

            Glide.with(context).load(posterurl)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_error)
                .into(holder.imageView)
        }

    }

    interface OnPosterClickListener {
        fun onPosterSelected(position: Int, poster: ListPosterModle)
    }

    inner class PosterViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val imageView: ImageView =
            itemView.findViewById(R.id.row_Selected_poster_imgview)
        val videoIcon: ImageView =
            itemView.findViewById(R.id.row_Selected_poster_imgview_video_icon)
        val cardView: CardView =
            itemView.findViewById(R.id.row_cardview_select_poster)

        override fun onClick(v: View) {
            val position = adapterPosition
            // A poster tapped again before the grid is rebound (notifyDataSetChanged below) has no
            // position yet, so that tap is ignored.
            if (position == RecyclerView.NO_POSITION) return
            val modle = selectedPosterModleArrayList[position]
            // Only taps on the image view arrive here, since init sets the listener on it alone;
            // the card itself is not clickable through this holder.
            when (v.id) {
                R.id.row_Selected_poster_imgview -> {
                    onItemClick.onPosterSelected(position, modle)
                    // Clearing first keeps one card selected; rebinding all rows moves the red
                    // border off the previous card.
                    selectedPositions.clear()
                    selectedPositions.put(position, true)
                    notifyDataSetChanged()
                }
            }


        }

        init {
            imageView.setOnClickListener(this)
        }
    }

init {
    selectedPositions = SparseBooleanArray()
}
}
