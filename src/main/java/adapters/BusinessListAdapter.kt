/*
 * Binds a list of businesses into row_my_business rows. onCreateViewHolder inflates a row, and
 * ViewHolder looks up its six views once. onBindViewHolder then fills the text fields and loads
 * the logo with Glide. Edit and delete taps do not change the list themselves: they report the
 * row's current position and item to BusinessItemListener, so the listener owns any removal and
 * the matching notify call.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calviRo.modle.BusinessListModle
import com.calviro.R

/** Rows of the "My business" list: logo, name, phone, email, with edit and delete handed to the listener. */
class BusinessListAdapter(
    private val businessList: ArrayList<BusinessListModle>,
    private val listener: BusinessItemListener,
    private val context: Context
) : RecyclerView.Adapter<BusinessListAdapter.ViewHolder>() {

    interface BusinessItemListener {
        fun onEdit(position: Int, businessListModle: BusinessListModle)
        fun onDelete(position: Int, businessListModle: BusinessListModle, id: String)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.row_img_logo_my_business)!!
        val name: TextView = view.findViewById(R.id.row_tv_name_my_business)!!
        val phone: TextView = view.findViewById(R.id.row_tv_phone_my_business)!!
        val email: TextView = view.findViewById(R.id.row_tv_email_my_business)!!
        val edit: TextView = view.findViewById(R.id.row_tv_edit_my_business)!!
        val delete: TextView = view.findViewById(R.id.row_tv_delete_my_business)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_my_business, parent, false))

    override fun getItemCount(): Int = businessList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val business = businessList[position]
        holder.name.text = business.businessFullname
        holder.phone.text = business.businessPhone
        holder.email.text = business.businessEmail
        // Clearing the drawable when there is no URL keeps a recycled row from still showing the
        // logo of the business it was last bound to.
        if (!business.url.isNullOrEmpty()) {
            Glide.with(context).load(business.url).into(holder.logo)
        } else {
            holder.logo.setImageDrawable(null)
        }
        holder.edit.setOnClickListener {
            // The position is read at tap time rather than captured at bind time, so after inserts
            // or removals the listener gets the row's current index. NO_POSITION, which is
            // reported while the row is not bound to data, drops the tap.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) listener.onEdit(at, businessList[at])
        }
        holder.delete.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) listener.onDelete(at, businessList[at], businessList[at].id.toString())
        }
    }
}
