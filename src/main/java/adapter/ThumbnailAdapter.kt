package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageviewSliderRecyclerviewResourceBinding
import sd.ActivityCallback

/**
 * The thumbnail slider: one item per spread of [albumImagesMap] (values [first name, second name,
 * type]), in the map's order, so an item's position is the spread's page index. The images come
 * from the callback; a tap reports the spread through onPageChanged.
 */
class ThumbnailAdapter(
    private val context: Context,
    private val albumImagesMap: LinkedHashMap<String, ArrayList<String>>
) : RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder>() {

    private var callback: ActivityCallback? = null

    fun setCallback(callback: ActivityCallback) {
        this.callback = callback
    }

    class ThumbnailViewHolder(val binding: ImageviewSliderRecyclerviewResourceBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        return ThumbnailViewHolder(
            ImageviewSliderRecyclerviewResourceBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        // elementAt walks the map's values on every bind, so binding costs time linear in
        // position; position must stay below the map's size.
        val images = albumImagesMap.values.elementAt(position)
        // The list needs at least three entries: [0] and [1] are the two halves and [2] is the
        // type both of them share.
        showImage(holder.binding.imageView1, images[0], images[2])
        showImage(holder.binding.imageView2, images[1], images[2])
        holder.binding.root.setOnClickListener {
            // bindingAdapterPosition is read when the tap happens, so it follows moves made since
            // binding; while the item is being removed it is NO_POSITION (-1).
            callback?.onPageChanged(holder.bindingAdapterPosition, images)
        }
    }

    override fun getItemCount(): Int = albumImagesMap.size

    // An empty name is a missing half of the spread: its slot stays empty.
    private fun showImage(imageView: ImageView, imageName: String, imageType: String) {
        if (imageName.isEmpty()) {
            imageView.setImageDrawable(null)
            imageView.visibility = View.INVISIBLE
        } else {
            // With no callback set, or when getBitmap gives null, the slot is VISIBLE but shows
            // nothing.
            imageView.setImageBitmap(callback?.getBitmap(imageName, imageType))
            imageView.visibility = View.VISIBLE
        }
    }
}
