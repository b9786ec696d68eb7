/*
 * Lists navigation entries as icon-and-title rows and reports taps to an optional listener. A
 * tapped row becomes the single entry in selectedPositions. The whole list is then rebound, and
 * the listener receives the position and model. The listener may be null, in which case a tap only
 * updates the selection and rebinds.
 */
package app.home.adapter

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calviRo.modle.NavModel
import com.calviro.databinding.NavItemBinding

class NavAdapter(
    context: Context,
    val modelList: ArrayList<NavModel>,
    val listener: OnNavItemClickListener?
) : RecyclerView.Adapter<NavAdapter.NavViewHolder>() {

    /**
     * Callers implement this to learn which entry was chosen. It is called after the selection has
     * already been updated.
     */
    interface OnNavItemClickListener {
        fun onItemSelected(position: Int, model: NavModel)
    }

    /**
     * Maps positions to a selected flag. Because each tap clears it first, it holds at most one
     * entry.
     */
    val selectedPositions = SparseBooleanArray()

    inner class NavViewHolder(binding: NavItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val icon: ImageView = binding.ivNavIcon
        val title: TextView = binding.tvNavTitle

        init {
            itemView.setOnClickListener { handleItemClick(this@NavAdapter, it) }
        }

        // For example, tapping the row at position 3 empties selectedPositions, stores 3 → true,
        // rebinds every row, and then calls onItemSelected(3, modelList[3]).
        private fun handleItemClick(adapter: NavAdapter, view: View) {
            val position = adapterPosition
            // A row tapped again before the list is rebound (notifyDataSetChanged below) has no
            // position yet, so that tap is ignored.
            if (position == RecyclerView.NO_POSITION) return
            val model = adapter.modelList[position]

            adapter.selectedPositions.clear()
            adapter.selectedPositions.put(position, true)

            // The rebind is requested before the listener runs, so the new selection is already
            // recorded when the callback fires.
            adapter.notifyDataSetChanged()
            adapter.listener?.onItemSelected(position, model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavViewHolder {
        val binding = NavItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NavViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NavViewHolder, position: Int) {
        val model = modelList[position]
        // model.icon is used as a drawable resource id.
        holder.icon.setImageResource(model.icon)
        holder.title.text = model.title
    }

    override fun getItemCount(): Int = modelList.size
}
