/*
 * A WorkManager worker that finds images not yet downloaded for one page status and item id, asks
 * the server for their URLs and queues one page-load task per returned image. startWork reads the
 * input, then either finishes at once, only logs a cursor, or builds and inspects a request. Every
 * finishing path completes the shared SettableFuture with an integer status under "update_image".
 * After posting, startWork returns the future still open; the presenter callbacks or setPercent
 * complete it later.
 */
package `in`.pellevia.pellevia_flutter.asyncTask

import android.annotation.SuppressLint
import android.content.Context
import android.database.DatabaseUtils
import android.graphics.Bitmap
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import yd.PageCallback
import yd.PageLoadTask
import yd.PageUpdateCallback
import yd.TaskManager
import com.google.common.util.concurrent.ListenableFuture
import app.database.DbHelper
import db.GsonParser
import helpers.ImageRequestHelper
import zd.AppLogger
import models.ImageListResponse
import xd.ContentCallback
import xd.CurlPresenter
import responses.ImageUrlResponse

/**
 * Implements PageCallback so that the PageUpdateCallback(this) given to each PageLoadTask reports
 * back through setPercent.
 */
class GetUnDownloadedImageUrlWorker
    (private val context: Context, params: WorkerParameters) :
    ListenableWorker(context, params), PageCallback {
    // These fields are filled only in startWork; the other methods read them with !! and so must
    // run after it.
    private var pageStatus: Int? = null
    private var itemId: String? = null
    // Created fresh per run; the first set decides the result WorkManager sees.
    private var completer: SettableFuture<Result>? = null
    private var storage: Boolean? = null
    private val dbHelper = DbHelper(context)


    private fun fetchImageUrls() {
        // The same params object is parsed below to check for images and posted as the request
        // body.
        val params = ImageRequestHelper.buildImageRequest(pageStatus!!,itemId!!,dbHelper,context)
        // Round-trips params through its string form so that its images list can be checked.
        val imageListResponse = GsonParser().fromJson(params.toString(), ImageListResponse::class.java)
        AppLogger.log(
            "GetUnDownloadedImageUrlworker 1 ",
            "$imageListResponse   $pageStatus  $itemId "
        )
        // A null list and an empty list both take the local path.
        if (imageListResponse.getImages().isNullOrEmpty()) {
            processLocalImages()
        } else {
            val urlPresenter = CurlPresenter(applicationContext)
            // The expected answer type is ImageUrlResponse; failure ends with 2 and error ends
            // with 3.
            urlPresenter.post(
                "albums/image", params,
                ImageUrlResponse::class.java, object : ContentCallback {
                    @SuppressLint("RestrictedApi")
                    override fun onSuccess(code: Int, response: Any) {
                        handleResponse(response)
                    }

                    @SuppressLint("RestrictedApi")
                    override fun onFailure(code: Int, response: Any) {
                        finishWithStatus(2)
                    }

                    @SuppressLint("RestrictedApi")
                    override fun onError(code: Int) {
                        finishWithStatus(3)
                    }

                }, 1, false, isProgressShow = false
            )
        }
    }

    fun handleResponse(response: Any){
        // The cast relies on the presenter delivering the ImageUrlResponse type named in post; any
        // other type throws ClassCastException.
        val imageUrlResponse = response as ImageUrlResponse
        AppLogger.log("DownloadImagesActivity :", "inside onSuccess 1")
        // Each image of the answer is downloaded; setPercent completes the work once none remain.
        for (image in imageUrlResponse.getData().orEmpty()) {
            // Each task needs a non-null name and url, and is given the current page status and
            // the fixed value 3.
            TaskManager.start().submit(
                PageLoadTask(image.name!!, pageStatus!!, 3, context, PageUpdateCallback(this), image.url!!)
            )
        }
    }

    // Status codes used here: 1 when no undownloaded rows remain, 2 on request failure, 3 on
    // request error, 4 when storage is false, 5 when the request held no images.
    private fun buildResult(status: Int): Data {
        // Callers read the status back from the output data under the key "update_image".
        return Data.Builder()
            .putInt("update_image", status)
            .build()
    }

    @SuppressLint("Range")
    private fun processLocalImages() {
        AppLogger.log("DownloadImagesActivity :", "inside onSuccess 2")
        // The cursor lists the undownloaded rows for the same page status and item id used in the
        // request.
        val cursor = ImageRequestHelper.getUnDownloadedImages(pageStatus!!,itemId!!,dbHelper)
        // The request held no images, so the work finishes with 5 whatever the page status.
        if (pageStatus == 0 || pageStatus == 6) {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                while (cursor.moveToNext()) {
                }
            } else {
                finishWithStatus(5)
            }
        }
        if (pageStatus == 2) {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                while (cursor.moveToNext()) {
                }
            } else {
                finishWithStatus(5)
            }
        }
        // The cursor is closed before the final status is set.
        cursor.close()
        finishWithStatus(5)
    }

    @SuppressLint("Range")
    private fun logCoverImages() {
        // Writes the whole cursor returned by dbHelper.emptyQuery to the log.
        val noDownloadedImagesCursor = dbHelper.emptyQuery()
        AppLogger.log(
            "GetUnDownloadedImageUrlworker :",
            "startEventCoverImages() :: " + DatabaseUtils.dumpCursorToString(
                noDownloadedImagesCursor
            )
        )
    }

    @SuppressLint("RestrictedApi")
    override fun setPercent(imageUrl: String, bitmap: Bitmap, imageType: Int) {
        // For page status 8 or 4 the count is not checked, so setPercent never completes the work.
        if (pageStatus != 8 && pageStatus != 4) {
            val downloadImageCursor =
                ImageRequestHelper.getUnDownloadedImages(pageStatus!!,itemId!!,dbHelper)
            // The count is queried fresh on each callback, so only a call that sees zero remaining
            // rows completes the work.
            val count = downloadImageCursor.count
            downloadImageCursor.close()
            if (count == 0) {
                AppLogger.log("GetUnDownloadedImageUrlworker :", "inside setPercent if")
                completer!!.set(Result.success(buildResult(1)))
            } else {
                AppLogger.log("GetUnDownloadedImageUrlworker :", "inside setPercent if else")
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun startWork(): ListenableFuture<Result> {
        completer = SettableFuture.create()
        // Missing keys default to page status 0 and storage true; a missing id becomes null.
        pageStatus = inputData.getInt("page_status", 0)
        itemId = inputData.getString("id")
        storage = inputData.getBoolean("storage", true)
        AppLogger.log("GetUnDownloadedImageUrlworkerStorage ", storage.toString())
        try {
            // With storage false the work ends with 4 before any database or network access.
            if (!storage!!) {
                completer!!.set(Result.success(buildResult(4)))
                return completer!!
            }
            // Page status 0 only logs the cursor; every other status goes on to build and post the
            // request.
            if (pageStatus == 0) {
                logCoverImages()
            } else {
                fetchImageUrls()
            }
            return completer!!

        } catch (e: Exception) {
            // Only exceptions thrown during startWork are caught here; a null id hitting !! in
            // fetchImageUrls ends as failure. Exceptions in later callbacks are not caught.
            completer!!.set(Result.failure())
            return completer!!
        }
    }

    @SuppressLint("RestrictedApi")
    fun finishWithStatus(status: Int) {
        // Every non-exception status ends as success; the code only tells the outcomes apart.
        completer!!.set(Result.success(buildResult(status)))
    }
}
