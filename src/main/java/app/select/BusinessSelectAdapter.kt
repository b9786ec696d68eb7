/*
 * Lists businesses by full name with a radio-style marker, keeps one row marked as selected and
 * reports taps to OnBusinessClickListener. Selection is a SparseBooleanArray keyed by adapter
 * position; setSelectedId seeds it by id as matching rows bind. A tap notifies the listener, then
 * resets the array to the tapped position and rebinds every row.
 */
package app.select

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calviRo.modle.BusinessListModle
import com.calviro.R

class BusinessSelectAdapter(
    private val businessItems: ArrayList<BusinessListModle>,
    private val onItemClick: OnBusinessClickListener,
    context: Context
) :
    RecyclerView.Adapter<BusinessSelectAdapter.BusinessViewHolder>() {
    /**
     * Only true entries are stored; a position never put reads as false, so that row shows as
     * unselected.
     */
    private val selectedPositions: SparseBooleanArray
    private var selectedId = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusinessViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_select_business_selected_poster, parent, false)
        return BusinessViewHolder(v)
    }

    /**
     * Does not rebind; the id only takes effect when matching rows are next bound.
     */
    fun setSelectedId(selectedId: String) {
        this.selectedId = selectedId
    }

    override fun getItemCount(): Int {
        return businessItems.size
    }

    fun getItems(): ArrayList<BusinessListModle> {

        return businessItems
    }

    override fun onBindViewHolder(holder: BusinessViewHolder, position: Int) {
        val modle = businessItems[position]
        holder.getTextView().text = modle.getBusinessFullname()
        // Rows whose id matches selectedId are added to the array here, on bind, so the
        // preselection appears as rows scroll into view.
        if (selectedId == modle.getId()) {
            selectedPositions.put(position, true)
        }
        // Selected rows get the filled radio image and black text, others the empty radio and grey
        // text; both branches set both because holders are recycled.
        if (selectedPositions[position]) {
            holder.getImageView().setImageDrawable(
                holder.getImageView().resources.getDrawable(
                    R.drawable.img_selected_radio_btn
                )
            )
            holder.getTextView().setTextColor(ContextCompat.getColor(holder.getTextView().context, R.color.black))
        } else {
            holder.getImageView().setImageDrawable(
                holder.getImageView().resources.getDrawable(
                    R.drawable.img_unselected_radio_btn
                )
            )
            holder.getTextView().setTextColor(ContextCompat.getColor(holder.getTextView().context, R.color.grey_font))

        }
    }

    interface OnBusinessClickListener {
        fun onBusinessSelected(position: Int, businessModle: BusinessListModle?)
    }

    inner class BusinessViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val imageView: ImageView =
            itemView.findViewById<View>(R.id.row_imgview_radio_btn_select_business) as ImageView
        private val textView: TextView =
            itemView.findViewById<View>(R.id.row_tv_title_select_business) as TextView

        fun getImageView(): ImageView {
            return this.imageView
        }

        fun getTextView(): TextView {
            return this.textView
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            // A row tapped again before the list is rebound (notifyDataSetChanged below) has no
            // position yet, so that tap is ignored.
            if (position == RecyclerView.NO_POSITION) return
            val modle = businessItems[layoutPosition]
            onItemClick.onBusinessSelected(position, modle)
            // Clearing before the put keeps exactly one position marked; notifyDataSetChanged then
            // rebinds every row so the previously selected row drops its marker.
            selectedPositions.clear()
            selectedPositions.put(position, true)
            notifyDataSetChanged()
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    init {
        selectedPositions = SparseBooleanArray()
    }
}
