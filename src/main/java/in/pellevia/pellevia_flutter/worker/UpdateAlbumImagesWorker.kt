/*
 * Background work that asks the server for an album's updated data, checks it and stores it,
 * reporting a numeric status under "update_album". startWork builds the request from the worker
 * input and passes a callback to CurlPresenter. The callback turns the response back into JSON,
 * converts it to orders and saves them with the database and the app_flutter folder, then calls
 * completeWithStatus. resultFuture is created before the request is posted, so every callback
 * finds it in place.
 */
package `in`.pellevia.pellevia_flutter.worker

import android.annotation.SuppressLint
import android.content.Context

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture

import app.database.DbHelper

import com.google.common.util.concurrent.ListenableFuture

import db.GsonParser

import keys.AlbumKeys

import sync.OrderUtils

import albummodel.AlbumUpdateResponse

import xd.ContentCallback
import xd.CurlPresenter

import zd.AppLogger

import java.io.File
import java.util.HashMap

class UpdateAlbumImagesWorker(
    context: Context,
    params: WorkerParameters
) : ListenableWorker(context, params) {

    private lateinit var resultFuture: SettableFuture<Result>
    private val appContext: Context = context
    private val database: DbHelper? = DbHelper.getOrCreate(context)

    @SuppressLint("RestrictedApi")
    override fun startWork(): ListenableFuture<Result> {
        // The path is the app's data directory plus /app_flutter, and it is used only by
        // saveOrders on success.
        val appDir = applicationContext.applicationInfo.dataDir + "/app_flutter"
        val flutterDir = File(appDir)

        resultFuture = SettableFuture.create()

        try {
            AppLogger.log("UpdateEventDetailsWorker 1", "UpdateEventDetailsWorker")
            val params = HashMap<String, String>()
            params[AlbumKeys.pageStatusKey()] = inputData
                .getInt(AlbumKeys.pageStatusKey(), 0).toString()
            // The id is read under inputIdKey but sent under serverIdKey; a missing value becomes
            // the text "null", because toString on a null String? yields that.
            params[AlbumKeys.serverIdKey()] = inputData
                .getString(AlbumKeys.inputIdKey()).toString()
            val presenter = CurlPresenter(applicationContext)
            presenter.post("albums/update", params, AlbumUpdateResponse::class.java,
                object : ContentCallback {
                    override fun onSuccess(code: Int, response: Any) {
                        // The parsed response object is serialized back to JSON so the same text
                        // can be both converted and saved.
                        val json = GsonParser().toJson(response)
                        val parsed = OrderUtils.toOrders(json)
                        // Data is saved only if the check passes; otherwise the work ends with
                        // status 4 and stores nothing.
                        if (AppLogger.isValid(applicationContext, parsed)) {
                            OrderUtils.saveOrders(json, getDatabase()!!, flutterDir)
                            completeWithStatus(1)
                        } else {
                            completeWithStatus(4)
                        }
                    }

                    override fun onError(code: Int) {
                        completeWithStatus(3)
                    }

                    override fun onFailure(code: Int, response: Any) {
                        completeWithStatus(2)
                    }
                }, 1, "", false
            )

            return resultFuture
        } catch (e: Exception) {
            AppLogger.log("UpdateEventDetailsWorker 2", e.message.toString())
            resultFuture.set(Result.failure())
            return resultFuture
        }
    }

    /**
     * Status values: 1 saved, 2 request failure, 3 request error, 4 invalid data.
     */
    fun buildAlbumOutputData(status: Int): Data {
        return Data.Builder()
            .putInt("update_album", status).build()
    }

    fun getDatabase(): DbHelper? {
        return database
    }

    @SuppressLint("RestrictedApi")
    fun completeWithStatus(statusCode: Int) {
        resultFuture.set(Result.success(buildAlbumOutputData(statusCode)))
    }
}
