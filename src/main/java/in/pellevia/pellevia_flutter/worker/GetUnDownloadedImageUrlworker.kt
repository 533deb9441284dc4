/*
 * Background work that, when storage is enabled, asks the server for download URLs of an album's
 * images that are still pending locally, then submits a PageLoadTask for each one and reports a
 * numeric status under "update_image". startWork reads the input into fields once, and
 * fetchImageUrls decides whether a request is needed at all. The request callbacks, handleSuccess
 * and setPercent all end the work through the shared resultFuture. That future is created at the
 * start of startWork, before any request, so it exists by the time any callback sets it.
 */
package `in`.pellevia.pellevia_flutter.worker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture

import app.database.DbHelper

import com.google.common.util.concurrent.ListenableFuture

import db.GsonParser

import helpers.ImageRequestHelper

import responses.ImageUrlResponse

import models.ImageListResponse

import xd.ContentCallback
import xd.CurlPresenter

import yd.PageCallback
import yd.PageLoadTask
import yd.PageUpdateCallback
import yd.TaskManager

import zd.AppLogger

class GetUnDownloadedImageUrlworker(
    context: Context,
    params: WorkerParameters
) : ListenableWorker(context, params), PageCallback {

    private val appContext: Context = context
    private val database: DbHelper? = DbHelper.getOrCreate(context)

    /**
     * Created anew in each startWork call and returned to WorkManager, so the work stays running
     * until one of the completion paths sets it; once it is done, later sets have no effect.
     */
    private lateinit var resultFuture: SettableFuture<Result>
    private var pageStatus: Int? = null
    private var albumId: String? = null
    private var storageEnabled: Boolean? = null

    @SuppressLint("RestrictedApi")
    override fun startWork(): ListenableFuture<Result> {
        resultFuture = SettableFuture.create()
        // Absent inputs fall back to page status 0 and storage true, while a missing "id" stays
        // null.
        pageStatus = inputData.getInt("page_status", 0)
        albumId = inputData.getString("id")
        storageEnabled = inputData.getBoolean("storage", true)
        AppLogger.log("GetUnDownloadedImageUrlworkerStorage ", storageEnabled.toString())
        return try {
            if (storageEnabled!!) {
                fetchImageUrls()
            } else {
                // With storage disabled the work succeeds at once with status 4 and makes no
                // request.
                resultFuture.set(Result.success(buildOutputData(4)))
            }
            resultFuture
        } catch (e: Exception) {
            resultFuture.set(Result.failure())
            resultFuture
        }
    }

    private fun fetchImageUrls() {
        // A null page status, album id or database throws here, and startWork turns that into
        // Result.failure().
        val params = ImageRequestHelper.buildImageRequest(pageStatus!!, albumId!!, database!!, appContext)

        // The stored request is parsed back to see whether any images are still pending
        val response = GsonParser().fromJson(
            params.toString(),
            ImageListResponse::class.java
        )

        AppLogger.log(
            "GetUnDownloadedImageUrlworker 1 ",
            response.toString() + "   " + pageStatus + "  " + albumId + " "
        )

        val pending = response.getImages()
        // A null or empty image list means nothing is pending, so the work ends with status 5
        // without any network call.
        if (!pending.isNullOrEmpty()) {

            val presenter = CurlPresenter(applicationContext)

            // On success the downloads start, onError ends with status 3 and onFailure ends with
            // status 2.
            presenter.post(
                "albums/image",
                params,
                ImageUrlResponse::class.java,
                object : ContentCallback {

                    @SuppressLint("RestrictedApi")
                    override fun onSuccess(code: Int, response: Any) {
                        handleSuccess(response)
                    }

                    @SuppressLint("RestrictedApi")
                    override fun onError(code: Int) {
                        finishWithResult(3)
                    }

                    @SuppressLint("RestrictedApi")
                    override fun onFailure(code: Int, response: Any) {
                        finishWithResult(2)
                    }

                },
                1,
                false
            )

        } else {
            finishWithResult(5)
        }
    }


    @SuppressLint("Range")
    fun handleSuccess(response: Any){

        val responseObj = response as ImageUrlResponse
        AppLogger.log("DownloadImagesActivity :", "inside onSuccess 1")

        // Each image of the answer is downloaded; setPercent completes the work once none remain.
        for (image in responseObj.getData().orEmpty()) {
            // PageUpdateCallback(this) routes each task's progress back to setPercent; a null name
            // or url throws before that image's task is submitted.
            TaskManager.start().submit(
                PageLoadTask(image.name!!, pageStatus!!, 3, appContext, PageUpdateCallback(this), image.url!!)
            )
        }
    }


    @SuppressLint("RestrictedApi")
    fun finishWithResult(statusCode: Int) {
        resultFuture.set(Result.success(buildOutputData(statusCode)))
    }

    /**
     * Status values used: 1 all images stored, 2 request failure, 3 request error, 4 storage
     * disabled, 5 nothing pending.
     */
    private fun buildOutputData(status: Int): Data {
        return Data.Builder().putInt("update_image", status).build()
    }

    @SuppressLint("RestrictedApi")
    override fun setPercent(
        imageUrl: String,
        bitmap: Bitmap,
        imageType: Int
    ) {
        // The database is checked again after each image rather than counting callbacks, and use
        // closes the returned result after reading its count. With three images pending, the first
        // two calls see counts 2 and 1 and leave the work running, and the third sees 0 and
        // finishes with status 1.
        if (ImageRequestHelper.getUnDownloadedImages(pageStatus!!, albumId!!, database!!).use { it.count } == 0) {
            AppLogger.log("GetUnDownloadedImageUrlworker :", "inside setPercent if")
            resultFuture.set(Result.success(buildOutputData(1)))
        } else {
            AppLogger.log("GetUnDownloadedImageUrlworker :", "inside setPercent if else")
        }
    }
}
