package `in`.pellevia.pellevia_flutter.view.activity

import android.content.Context
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import pages.CurlPage
import `in`.pellevia.pellevia_flutter.utils.curl.CurlView
import java.util.Arrays
import listeners.ActivityCallback
import content.ContentCallback
import models.CurlModel
import paging.PageCallback
import helpers.AppLogger
import helpers.Prefs

/**
 * Serves a page-curl album view: the inner provider renders each page index from the album map,
 * and the size listener switches between one-page and two-page layouts.
 */
class CurlActivity : AppCompatActivity(), ActivityCallback, PageCallback, ContentCallback {

    private var index = 0
    private var mode: String? = null
    private var firstValue: Int? = null
    private var secondValue: Int? = null
    private var model: CurlModel? = null
    private var savedContext: Context? = null

    private inner class AlbumPageProvider : CurlView.PageProvider {

        /**
         * Called by CurlView for each index it needs. Page side 1 is the front and side 2 the
         * back; the back always shows the front image of the next map entry, so entry index+1 must
         * exist except on the last index.
         */
        override fun updatePage(page: CurlPage, width: Int, height: Int, index: Int) {
            setCurrentIndex(index)
            val keys = getAlbumPages().keys
            AppLogger.log("CurlActivity :", "updatePage Key Array : ${Arrays.toString(keys.toTypedArray())}")
            // The map's key order defines page order, so index is taken as a position in the key
            // set, not as a key. Each value is read as [first name, second name, extra argument
            // passed to loadBitmap as the second parameter].
            val array = getAlbumPages()[keys.toTypedArray()[index]]
            AppLogger.log("CurlActivity :", "K Value: $index  -- ${getPageMode()}")
            // Store the image names of the current spread in the preferences
            try {
                // Mode "0" records the names of the spread that follows this index; mode "1"
                // records the names of this index's own entry, with special handling at both ends.
                if (getPageMode() == "0") {
                    if (index != 0 && index != 1) {
                        // The second-to-last index has no following spread to store, so the last
                        // entry is stored instead.
                        if (index != getTotalAlbumPaperSize() - 2) {
                            val list2 = getAlbumPages()[keys.toTypedArray()[index+1]]
                            val prefs = Prefs
                            prefs.putString(getActivityContext()!!, "image_name_first", list2!!.get(0))
                            prefs.putString(getActivityContext()!!, "image_name_second", list2.get(1))
                        } else {
                            val list3 = getAlbumPages()[keys.toTypedArray()[getTotalAlbumPaperSize()-1]]
                            val prefs2 = Prefs
                            prefs2.putString(getActivityContext()!!, "image_name_first", list3!!.get(0))
                            prefs2.putString(getActivityContext()!!, "image_name_second", list3.get(1))

                            // When one name of the last entry is empty, the first entry's first
                            // name fills the missing slot, so the stored pair never contains an
                            // empty name unless both are empty.
                            if (list3[0].length > 0 && list3[1].length > 0) {
                                prefs2.putString(getActivityContext()!!, "image_name_first", list3[0])
                                prefs2.putString(getActivityContext()!!, "image_name_second", list3[1])
                            } else if (list3[0].length > 0 && list3[1].length == 0) {
                                prefs2.putString(getActivityContext()!!, "image_name_first", list3[0])
                                prefs2.putString(getActivityContext()!!, "image_name_second", getAlbumPages()[keys.toTypedArray()[0]]!![0])
                            } else if (list3[0].length == 0 && list3[1].length > 0) {
                                prefs2.putString(getActivityContext()!!, "image_name_first", list3[1])
                                prefs2.putString(getActivityContext()!!, "image_name_second", getAlbumPages()[keys.toTypedArray()[0]]!![0])
                            } else {
                                prefs2.putString(getActivityContext()!!, "image_name_first", list3[0])
                                prefs2.putString(getActivityContext()!!, "image_name_second", list3[1])
                            }
                        }
                    } else {
                        // With a single entry, key position 1 does not exist and the first entry
                        // is used instead.
                        val list1 = try {
                            getAlbumPages()[keys.toTypedArray()[1]]!!
                        } catch (e : java.lang.IndexOutOfBoundsException) {
                            getAlbumPages()[keys.toTypedArray()[0]]!!
                        }
                        if (list1[0].length > 0 && list1[1].length > 0) {
                            val prefs = Prefs
                            prefs.putString(getActivityContext()!!, "image_name_first", list1[0])
                            prefs.putString(getActivityContext()!!, "image_name_second", list1[1])
                        } else if (list1[0].length > 0 && list1[1].length == 0) {
                            val prefs = Prefs
                            prefs.putString(getActivityContext()!!, "image_name_first", getAlbumPages()[keys.toTypedArray()[0]]!![1])
                            prefs.putString(getActivityContext()!!, "image_name_second", list1[0])
                        } else if (list1[0].length == 0 && list1[1].length > 0) {
                            val prefs = Prefs
                            prefs.putString(getActivityContext()!!, "image_name_first", getAlbumPages()[keys.toTypedArray()[0]]!![1])
                            prefs.putString(getActivityContext()!!, "image_name_second", list1[1])
                        }
                    }

                }else if (getPageMode() == "1") {
                    // At index 0 the pair is stored as is, even when one name is empty.
                    if (index == 0) {
                        val list2 = getAlbumPages()[keys.toTypedArray()[0]]
                        val prefs = Prefs
                        prefs.putString(getActivityContext()!!, "image_name_first", list2!!.get(0))
                        prefs.putString(getActivityContext()!!, "image_name_second", list2.get(1))

                    }else if (index == getTotalAlbumPaperSize() - 1) {
                        val list3 = getAlbumPages()[keys.toTypedArray()[getTotalAlbumPaperSize()-1]]
                        val prefs2 = Prefs
                        prefs2.putString(getActivityContext()!!, "image_name_first", list3!!.get(0))
                        prefs2.putString(getActivityContext()!!, "image_name_second", list3.get(1))
                        if (list3[0].length > 0 && list3[1].length > 0) {
                            prefs2.putString(getActivityContext()!!, "image_name_first", list3[0])
                            prefs2.putString(getActivityContext()!!, "image_name_second", list3[1])
                        } else if (list3[0].length > 0 && list3[1].length == 0) {
                            prefs2.putString(getActivityContext()!!, "image_name_first", list3[0])
                            prefs2.putString(getActivityContext()!!, "image_name_second", getAlbumPages()[keys.toTypedArray()[0]]!![0])
                        } else if (list3[0].length == 0 && list3[1].length > 0) {
                            prefs2.putString(getActivityContext()!!, "image_name_first", list3[1])
                            prefs2.putString(getActivityContext()!!, "image_name_second", getAlbumPages()[keys.toTypedArray()[0]]!![0])
                        } else {
                            prefs2.putString(getActivityContext()!!, "image_name_first", list3[0])
                            prefs2.putString(getActivityContext()!!, "image_name_second", list3[1])
                        }
                    } else {
                        val prefs = Prefs
                        prefs.putString(getActivityContext()!!, "image_name_first", array!!.get(0))
                        prefs.putString(getActivityContext()!!, "image_name_second", array.get(1))
                    }
                }
            }catch (e : ArrayIndexOutOfBoundsException){
                val prefs = Prefs
                prefs.putString(getActivityContext()!!, "image_name_first", array!![0])
                prefs.putString(getActivityContext()!!, "image_name_second", array[1])
            }


            AppLogger.log("CurlActivity :", "totalAlbumPaperSize : ${getTotalAlbumPaperSize()} , k : $index")
            // The last index has no next entry, so its back side wraps round to the first entry's
            // first image, closing the album.
            if (getTotalAlbumPaperSize() - 1 == index) {
                try {
                    // A missing name on either side shows a plain grey front instead of loading a
                    // bitmap.
                    if (getAlbumPages()[keys.toTypedArray()[index]]!![0] == "" || getAlbumPages()[keys.toTypedArray()[index]]!![1] == "") {
                        AppLogger.log("CurlActivity : ", "updatePage : if step 1 K::$index")

                        // Grey 180,180,180 marks an empty page side.
                        page.setColor(Color.rgb(180, 180, 180), 1)
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if step 2 K::$index")

                        // The front always loads the second name, even though both names are
                        // checked.
                        page.setBitmap(createPlainPage(width, height, index, loadBitmap(array!![1], array[2])), 1)
                    }
                } catch (e: OutOfMemoryError) {
                    page.setBitmap(createPlainPage(width, height, index, getFallbackBitmap()), 1)
                }

                try {
                    val listback = getAlbumPages()[keys.toTypedArray()[0]]
                    page.setBitmap(createMirroredPage(width, height, index, loadBitmap(listback!![0], listback[2])), 2)
                } catch (e34: OutOfMemoryError) {
                    page.setBitmap(createMirroredPage(width, height, index, getFallbackBitmap()), 2)
                }

            } else if (index == 0) {
                try {
                    if (getAlbumPages()[keys.toTypedArray()[index]]!![1] == "") {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 1")

                        page.setColor(Color.rgb(180, 180, 180), 1)
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 2 K::$index : ${array!![1]}")
                        page.setBitmap(createPlainPage(width, height, index, loadBitmap(array!![1], array[2])), 1)

                    }
                } catch (e: OutOfMemoryError) {
                    page.setBitmap(createPlainPage(width, height, index, getFallbackBitmap()), 1)
                }

                try {
                    // The back turns grey if either name of the next entry is empty.
                    if (getAlbumPages()[keys.toTypedArray()[index+1]]!![0] == "") {
                        page.setColor(Color.rgb(180, 180, 180), 2)
                    } else if (getAlbumPages()[keys.toTypedArray()[index+1]]!![1] == "") {
                        page.setColor(Color.rgb(180, 180, 180), 2)
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 3 K::$index")

                        val listback = getAlbumPages()[keys.toTypedArray()[index+1]]
                        page.setBitmap(createMirroredPage(width, height, index, loadBitmap(listback!![0], listback[2])), 2)
                    }
                } catch (e34: OutOfMemoryError) {
                    page.setBitmap(createMirroredPage(width, height, index, getFallbackBitmap()), 2)
                }
            } else if (index == 1) {
                try {
                    if (getAlbumPages()[keys.toTypedArray()[index]]!![1] == "") {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 1")

                        page.setColor(Color.rgb(180, 180, 180), 1)
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 2 K::$index : ${array!![0]}")

                        page.setBitmap(createPlainPage(width, height, index, loadBitmap(array!![1], array[2])), 1)

                    }
                } catch (e: OutOfMemoryError) {
                    page.setBitmap(createPlainPage(width, height, index, getFallbackBitmap()), 1)
                }

                // From index 1 on, an empty first name on the next entry shifts the back to its
                // second name. If both are empty, the method returns early and side 2 is never set
                // for this page.
                try {
                    if (getAlbumPages()[keys.toTypedArray()[index+1]]!![0] == "") {
                        val list = getAlbumPages()[keys.toTypedArray()[index+1]]
                        if (list!![1] == ""){
                            return
                        }else{
                            AppLogger.log("CurlActivity : ", "updatePage : if else step 4 K::$index : ${list[1]}")
                            page.setBitmap(createMirroredPage(width, height, index, loadBitmap(list[1], list[2])), 2)
                        }
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 4 K::$index : ${getAlbumPages()[keys.toTypedArray()[index+1]]!![0]}")

                        val list = getAlbumPages()[keys.toTypedArray()[index+1]]
                        page.setBitmap(createMirroredPage(width, height, index, loadBitmap(list!![0], list[2])), 2)
                    }
                } catch (e34: OutOfMemoryError) {
                    page.setBitmap(createMirroredPage(width, height, index, getFallbackBitmap()), 2)
                }

            } else {

                try {
                    if (getAlbumPages()[keys.toTypedArray()[index]]!![0] == "" || getAlbumPages()[keys.toTypedArray()[index]]!![1] == "") {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 1")

                        page.setColor(Color.rgb(180, 180, 180), 1)
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 2 K::$index : ${array!![0]}")

                        page.setBitmap(createPlainPage(width, height, index, loadBitmap(array!![1], array[2])), 1)

                    }
                } catch (e: OutOfMemoryError) {
                    page.setBitmap(createPlainPage(width, height, index, getFallbackBitmap()), 1)
                }

                try {
                    if (getAlbumPages()[keys.toTypedArray()[index+1]]!![0] == "") {
                        val list = getAlbumPages()[keys.toTypedArray()[index+1]]
                        if (list!![1] == ""){
                            return
                        }else{
                            AppLogger.log("CurlActivity : ", "updatePage : if else step 4 K::$index : ${list!![1]}")
                            page.setBitmap(createMirroredPage(width, height, index, loadBitmap(list!![1], list[2])), 2)
                        }
                    } else {
                        AppLogger.log("CurlActivity : ", "updatePage : if else step 4 K::$index : ${getAlbumPages()[keys.toTypedArray()[index+1]]!![0]}")

                        val list = getAlbumPages()[keys.toTypedArray()[index+1]]
                        page.setBitmap(createMirroredPage(width, height, index, loadBitmap(list!![0], list[2])), 2)
                    }
                } catch (e34: OutOfMemoryError) {
                    page.setBitmap(createMirroredPage(width, height, index, getFallbackBitmap()), 2)
                }

            }
        }

        /**
         * The page count equals the number of album entries, so each index from 0 to count-1 maps
         * to a single key position in updatePage.
         */
        override fun getPageCount(): Int {
            return getTotalAlbumPaperSize()
        }
    }

    private inner class SizeChangeListener : CurlView.CurlViewListener {

        /**
         * A landscape size shows two pages side by side with no margins. Portrait shows one page
         * with 10% margins on each edge.
         */
        public override fun onSizeChanged(width: Int, height: Int) {
            // Wider than tall: view mode 2 without margins
            if (width > height) {
                getCurlView().setViewMode(2)
                getCurlView().setMargins(0.0f, 0.0f, 0.0f, 0.0f)
                return
            }
            getCurlView().setViewMode(1)
            getCurlView().setMargins(0.1f, 0.1f, 0.1f, 0.1f)
        }
    }
}
