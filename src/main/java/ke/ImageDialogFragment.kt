package ke

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import app.binding.PagerItemBinding
import app.binding.ZoomImageDialogBinding
import database.PageType
import sd.ActivityCallback
import zd.Prefs

/**
 * The zoom dialog: pages through the images of the current spread (the names CurlActivity keeps
 * in the preferences "image_name_first" and "image_name_second"), which it gets from the hosting
 * activity's ActivityCallback. Arguments: "width" and "height" give the dialog's size in pixels.
 */
class ImageDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each call inflates a new binding; only its root is returned, and the pager and the close
        // button are wired to it here.
        val binding = ZoomImageDialogBinding.inflate(inflater, container, false)
        binding.viewPager.adapter = ImagePagerAdapter(loadSpreadImages())
        binding.homeFragmentImageSliderIndicator.setViewPager(binding.viewPager)
        binding.zoomImageDialogExitImageView.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val arguments = requireArguments()
        // The size is set in onStart, once the dialog is shown, so its window exists. A missing
        // "width" or "height" argument reads as 0.
        dialog?.window?.setLayout(arguments.getInt("width"), arguments.getInt("height"))
    }

    // An empty name is a missing half of the spread and gives no page. Two halves of one file
    // ("abc-a.jpg", "abc-b.jpg") belong to a double page, any other image to a single page.
    private fun loadSpreadImages(): List<Bitmap> {
        // This cast fails unless the host activity implements ActivityCallback.
        val callback = requireActivity() as ActivityCallback
        val firstName = Prefs.getString(requireContext(), "image_name_first")
        val secondName = Prefs.getString(requireContext(), "image_name_second")
        // Only the part before the last "-" is compared: "abc-a.jpg" and "abc-b.jpg" both give
        // "abc". A name with no "-" is compared whole.
        val imageType = if (firstName.substringBeforeLast("-") == secondName.substringBeforeLast("-")) {
            PageType.doublePageType()
        } else {
            PageType.singlePageType()
        }
        // Empty names are dropped and uncached bitmaps give no page, so the pager may hold zero,
        // one or two pages.
        return listOf(firstName, secondName)
            .filter { it.isNotEmpty() }
            .mapNotNull { callback.getBitmap(it, imageType.toString()) }
    }

    private inner class ImagePagerAdapter(private val images: List<Bitmap>) : PagerAdapter() {
        override fun getCount(): Int = images.size

        /**
         * instantiateItem returns the page's root view, so a view matches only itself.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = PagerItemBinding.inflate(layoutInflater, container, false)
            page.pagerItemImageView.setImageBitmap(images[position])
            container.addView(page.root)
            return page.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
