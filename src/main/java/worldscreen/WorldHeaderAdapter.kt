package worldscreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.R

/** The one row above the world stations: buttons to browse them by country or by genre. */
class WorldHeaderAdapter(private val onClick: View.OnClickListener) : RecyclerView.Adapter<WorldHeaderAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_world_header, parent, false)
        view.requireViewById<View>(R.id.btn_world_by_country).setOnClickListener(onClick)
        view.requireViewById<View>(R.id.btn_world_by_genre).setOnClickListener(onClick)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The row shows fixed buttons; nothing changes per position.
        holder.itemView.isEnabled = true
    }
}
