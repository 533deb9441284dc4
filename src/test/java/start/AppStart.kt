package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import `in`.pellevia.pellevia_flutter.view.activity.CurlActivity
import `in`.pellevia.pellevia_flutter.view.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.DartSide
import java.io.File
import java.time.Duration

/**
 * The start: Robolectric hosts the app, and this plays the Dart side's part. It writes the album
 * database, serves the album folder (-Dalbum.folder, default sample-album) on loopback, calls
 * showCurlAlbum on the channel, follows the app into the album screen, prints what it shows and
 * writes a PNG of it (-Dshot, default target/album-screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h480dp-land")
class AppStart {
    /**
     * Native graphics mode is what makes root.draw render real pixels into the PNG.
     */
    @Test
    fun start() {
        // A relative folder or shot path resolves against the working directory.
        val folder = File(System.getProperty("album.folder") ?: "sample-album")
        val server = DartSide.startServer(folder)
        println("album server: ${server.baseUrl()} over $folder")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        DartSide.writeDatabase(main, folder)
        DartSide.invoke(main, "showCurlAlbum", DartSide.studioSettings(server.baseUrl()))
        val intent = shadowOf(main).nextStartedActivity
        println("MainActivity opened ${intent.component?.className} with ${intent.extras?.keySet()?.associateWith { intent.extras!!.get(it) }}")
        val controller = Robolectric.buildActivity(CurlActivity::class.java, intent).setup()
        val album = controller.get()
        // Waits, up to idleUntil's timeout, until every page the album lists is marked present, so
        // the downloads have posted back.
        DartSide.idleUntil { CurlActivity.existsMap.values.all { it } }
        // A further second of looper time lets work posted after the last download run before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("pages: ${CurlActivity.existsMap}")
        println("download progress: ${album.activityCurlLandscapeBinding.progressText.text}")
        println("menu: ${if (album.activityCurlLandscapeBinding.fabLayout1.visibility == View.VISIBLE) "open" else "closed"}")
        val root = album.window.decorView
        // The decor view has its size here because setup() laid it out in the 720x480dp landscape
        // configuration.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val shot = File(System.getProperty("shot") ?: "target/album-screen.png").absoluteFile
        shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to $shot")
        // The album screen is torn down before its server stops.
        controller.pause().stop().destroy()
        server.stop()
    }
}
