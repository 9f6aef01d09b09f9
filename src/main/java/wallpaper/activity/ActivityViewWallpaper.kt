/*
 * Shows a swipeable pager of wallpapers whose list and starting index come from stored
 * preferences, and lets the user either set the current image as the device wallpaper or share it.
 * Page callbacks keep imageUrl and imageId pointed at the visible item, picking the URL variant
 * that matches a stored screen-density label. Both actions go through prepareDownload and
 * handleDownloadedImage: a background WallpaperApplier thread streams imageUrl into one fixed file
 * and then messages a Handler on the calling thread. That handler reads actionType, and
 * wallpaperTarget in the wallpaper case, to decide what to do with the file, so both fields must
 * be set before the download starts.
 */
package wallpaper.activity

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.viewpager2.widget.ViewPager2
import androidx.core.view.ViewCompat
import com.google.gson.reflect.TypeToken
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import data.model.Wallpaper
import brinoria.temple.history_details.AppUtils
import brinoria.temple.history_details.preferences.LevelPreferences
import brinoria.temple.history_details.R
import brinoria.temple.history_details.binding.LayoutSetWallpaperOptionBinding
import brinoria.temple.history_details.binding.LayoutWallpaperImagesViewBinding
import app.wallpaper.adapter.WallpaperAdapter
import wallpaper.gallery.WallpaperFragment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import kotlin.math.abs

class ActivityViewWallpaper : AppCompatActivity() {
    /**
     * Assigned in onCreate before any other member reads it.
     */
    lateinit var binding: LayoutWallpaperImagesViewBinding
    /**
     * 1 means apply as wallpaper and 2 means share; it is set just before prepareDownload and read
     * by the handler once the download ends.
     */
    var actionType = 0
        private set
    /**
     * 1 is the system screen, 2 the lock screen and 3 both; it is chosen in the bottom sheet.
     */
    var wallpaperTarget = 0
        private set
    /**
     * Both are updated from the page callbacks; imageUrl is what WallpaperApplier downloads, and
     * imageId is saved once a wallpaper is applied.
     */
    var imageUrl = ""
    var imageId = ""
    /**
     * Replaced in onCreate with the stored list; the page callbacks index into it by pager
     * position.
     */
    private var images = arrayListOf<Wallpaper>()
    val preferences = LevelPreferences()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutWallpaperImagesViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The starting page and the image list are handed over through preferences rather than the
        // intent, so they must have been written before this screen opens.
        val pos = preferences.readInt(this, "IMAGE_POSITION")
        val gsn = Gson()
        val jso = preferences.readString(this, "ARRAY_IMAGES")
        // TypeToken keeps the generic element type, so Gson builds Wallpaper objects instead of
        // maps.
        images = gsn.fromJson<ArrayList<Wallpaper>>(
            jso,
            object : TypeToken<ArrayList<Wallpaper?>?>() {}.type
        )
        val imageAdapter = WallpaperAdapter(this, images)
        binding.viewPager.adapter = imageAdapter
        // Keeps three pages on each side laid out, so the stacked transformer below has neighbours
        // to draw.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.setPageTransformer(ScaleDepthPageTransformer(3))
        // Jumps straight to the saved index without a scroll animation.
        binding.viewPager.setCurrentItem(pos, false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Position here is the leftmost page on screen, so while dragging, the URL and id
                // follow that page until onPageSelected settles on the target.
                val item = images[position]
                imageUrl = getUrlForDensity(item)
                imageId = "${item.id}"
                println("----onPageScrolled imageUrl : $imageUrl")
                println("----onPageScrolled imageId : $imageId")
                // Shows a 1-based counter; for example, position 2 of 10 images gives "3/10".
                supportActionBar!!.title = "${position + 1}/${images.size}"
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val item = images[position]
                imageUrl = getUrlForDensity(item)
                imageId = "${item.id}"
                println("----onPageSelected imageUrl : $imageUrl")
                println("----onPageSelected imageId : $imageId")
                supportActionBar!!.title = "${position + 1}/${images.size}"
            }
        })
        binding.textImageSet.text = "Set as Wallpaper"
        binding.fabShare.visibility = View.GONE
        // Opens the target-choice sheet only when the network is up; otherwise it shows a centred
        // toast.
        binding.textImageSet.setOnClickListener { view: View? ->
            if (AppUtils.isNetworkAvailable(this)) {
                showWallpaperDialog()
            } else {
                AppUtils.showCenteredToast(
                    this,
                    "இணையதள சேவையை சரிபார்க்கவும் "
                )
            }
        }


        binding.fabShare.setOnClickListener { view: View? ->
        }
    }

    /**
     * Returns the trimmed URL field that matches the stored density label, or an empty string when
     * the label matches none of the six; the preference is read again for each comparison.
     */
    private fun getUrlForDensity(item: Wallpaper): String {
        println("---SCREEN_DENSITY : " + preferences.readString(this, "SCREEN_DENSITY"))
        var s = ""
        // The !! on the chosen field throws if this item's URL for that density is null.
        if (preferences.readString(this, "SCREEN_DENSITY") == "LDPI") {
            s = "" + item.ldpi!!.trim()
        } else if (preferences.readString(this, "SCREEN_DENSITY") == "MDPI") {
            s = "" + item.mdpi!!.trim()
        } else if (preferences.readString(this, "SCREEN_DENSITY") == "HDPI") {
            s = "" + item.hdpi!!.trim()
        } else if (preferences.readString(this, "SCREEN_DENSITY") == "XHDPI") {
            s = "" + item.xhdpi!!.trim()
        } else if (preferences.readString(this, "SCREEN_DENSITY") == "XXHDPI") {
            s = "" + item.xxhdpi!!.trim()
        } else if (preferences.readString(this, "SCREEN_DENSITY") == "XXXHDPI") {
            s = "" + item.xxxhdpi!!.trim()
        }
        return s
    }

    /**
     * Lays the following pages behind the current one as a shrinking, fading stack, while the page
     * leaving to the left fades out.
     */
    class ScaleDepthPageTransformer(private val visibleCount: Int) : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            // Pages farther from the centre get a lower Z, so nearer ones draw on top.
            ViewCompat.setTranslationZ(page, -abs(position))
            val scaleFactor = 1 - 0.14f * position
            val alpha = 1 - 0.3f * position
            when {
                // The current or outgoing page stays full size and fades with its offset; for
                // example, -0.4 gives alpha 0.6.
                position <= 0f -> {
                    page.translationX = 0f
                    page.scaleX = 1.0f
                    page.scaleY = 1.0f
                    page.alpha = position + 1.0f
                }
                // With a count of 3 this covers offsets up to 2: at 1 the page is scaled to 0.86
                // with alpha 0.7, and at 2 to 0.72 with alpha 0.4.
                position <= visibleCount - 1 -> {
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor
                    // Shifting left by the offset times the page width over 1.2 cancels most of
                    // the normal side-by-side placement, so the next pages peek out behind the
                    // current one instead of sitting beside it.
                    page.translationX = -position * (page.width / 1.2f)
                    page.alpha = alpha
                }
                else -> {
                    page.translationX = 0f
                    page.scaleX = 1.0f
                    page.scaleY = 1.0f
                    page.alpha = 1.0f
                }
            }
        }
    }

    /**
     * Divides the raw count by 1,048,576 and by 1,073,741,824 and formats the result to two
     * decimals with a unit suffix.
     */
    fun formatSize(kilobytes: Int): String {
        val megabyte = (1024 * 1024).toDouble()
        val gigabyte = (1024 * 1024 * 1024).toDouble()

        val fileCount = kilobytes / megabyte
        val fileloc = kilobytes / gigabyte
        val decimalFormat = DecimalFormat("0.00")

        // Only a result above one in the larger unit uses GB; everything else is reported in MB,
        // so 524288 gives "0.50MB" and 5242880 gives "5.00MB".
        return if (fileloc > 1) {
            decimalFormat.format(fileloc) + "GB"
        } else if (fileCount > 1) {
            decimalFormat.format(fileCount) + "MB"
        } else {
            decimalFormat.format(fileCount) + "MB"
        }
    }


    /**
     * Worker thread that downloads the activity's current imageUrl into file and then signals
     * handler; it reads imageUrl when run starts, so page changes after that point do not change
     * the download.
     */
    private class WallpaperApplier(
        private val activity: ActivityViewWallpaper,
        private val file: File, private val handler: Handler
    ) : Thread() {
        override fun run() {
            var outputStream: OutputStream? = null
            var inputStream: InputStream? = null
            var conn: HttpURLConnection? = null
            // Progress text, updated on the UI thread
            var status = "Downloading..."
            try {
                // A failure while connecting or reading ends up in the catch below.
                conn = URL(activity.imageUrl).openConnection() as HttpURLConnection
                conn.connect()
                val total = conn.contentLength
                var bytesRead = 0L
                var count: Int
                val data = ByteArray(1024 * 4)
                inputStream = conn.inputStream
                // FileOutputStream truncates any earlier download in the same file, so each run
                // starts from an empty file.
                outputStream = FileOutputStream(file)
                // Every chunk read is written, whether or not the server reported a
                // Content-Length. contentLength is -1 when the length is unknown.
                while (inputStream.read(data).also { count = it } != -1) {
                    bytesRead += count
                    if (count > 0) {
                        outputStream.write(data, 0, count)
                    }
                    // Copied into a val so the UI-thread lambda captures the count at this chunk;
                    // for example, 2048 of 8192 bytes gives 25%.
                    val progress = bytesRead
                    activity.runOnUiThread {
                        status =
                            "Downloading... " + activity.formatSize(progress.toInt()) + "/ " + activity.formatSize(
                                total
                            ) + "(" + (progress.toFloat() / total.toFloat() * 100).toInt() + "%)"
                    }
                }
            } catch (e: Exception) {
                println("---- video error : " + e.message)
                // Any failure, including one before the file was opened, removes the file, which
                // is how the handler tells that the download did not succeed.
                file.delete()
            } finally {
                // The streams are closed in their own try, so a close error cannot stop disconnect
                // from running.
                try {
                    outputStream?.close()
                    inputStream?.close()
                } catch (ignored: IOException) {
                }
                conn?.disconnect()
            }
            // Sent on success and failure alike; the handler decides what to do by checking
            // whether the file exists.
            handler.sendEmptyMessage(0)
        }
    }

    /**
     * Makes sure the private images folder exists and hands the single target file to the download
     * step; the url is only logged here, because the worker reads imageUrl itself.
     */
    private fun prepareDownload(url: String) {
        val folderImg = File(filesDir.toString() + "/tc/images")
        if (!folderImg.exists()) folderImg.mkdirs()
        val mDownloaded =
            """
             ---- url : $url
             """.trimIndent()
        println(mDownloaded)
        // One fixed name is used, so each new download replaces the previous image.
        val fileName = "app_wall_paper_image.webp"
        val mCounter =
            """
             ---- file : $fileName
             """.trimIndent()
        println(mCounter)
        val file = File(filesDir.toString() + "/tc/images/" + fileName)
        handleDownloadedImage(file)
    }

    /**
     * Shows a non-cancelable progress dialog, builds a handler bound to the calling thread's
     * looper and starts the download thread; when the thread signals, the handler applies or
     * shares the file depending on actionType.
     */
    private fun handleDownloadedImage(file: File) {
        AppUtils.showProgressDialog(
            this,
            "ஏற்றுகிறது. காத்திருக்கவும்...",
            false
        ).show()

        // Looper.myLooper() is the caller's looper; the callers are click and menu handlers on the
        // main thread, so handleMessage runs there too. The !! throws if this is called from a
        // thread without a looper.
        val handler: Handler =
            @SuppressLint("HandlerLeak")
            object : Handler(Looper.myLooper()!!) {
                override fun handleMessage(msg: Message) {
                    runOnUiThread {
                        println("onPostExecute")
                        try {
                            runOnUiThread {
                                // A missing file means the worker hit an error and deleted it.
                                if (file.exists()) {
                                    try {
                                        // Decodes as ARGB_8888 to keep full colour before handing
                                        // the bitmap to the wallpaper manager.
                                        if (actionType == 1) {
                                            val options = BitmapFactory.Options()
                                            options.inPreferredConfig = Bitmap.Config.ARGB_8888
                                            val bitmap = BitmapFactory.decodeFile(
                                                file.absolutePath, options
                                            )
                                            val manager = WallpaperManager
                                                .getInstance(baseContext)
                                            // The flag-taking setBitmap needs API 24, so on older
                                            // versions no wallpaper call is made for any target. A
                                            // null crop hint uses the whole bitmap, and true
                                            // allows backup.
                                            if (wallpaperTarget == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) manager.setBitmap(
                                                bitmap,
                                                null,
                                                true,
                                                WallpaperManager.FLAG_SYSTEM
                                            )

                                            if (wallpaperTarget == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) manager.setBitmap(
                                                bitmap,
                                                null,
                                                true,
                                                WallpaperManager.FLAG_LOCK
                                            )
                                            // Target 3 sets the system wallpaper and then the lock
                                            // wallpaper from the same bitmap.
                                            if (wallpaperTarget == 3) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) manager.setBitmap(
                                                    bitmap,
                                                    null,
                                                    true,
                                                    WallpaperManager.FLAG_SYSTEM
                                                )
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) manager.setBitmap(
                                                    bitmap,
                                                    null,
                                                    true,
                                                    WallpaperManager.FLAG_LOCK
                                                )
                                            }
                                            // Records which item is now the wallpaper and asks the
                                            // gallery fragment to reload, then closes the dialog.
                                            preferences.writeString(
                                                this@ActivityViewWallpaper,
                                                "IMAGE_WALLPAPER_ID", "" + imageId
                                            )
                                            WallpaperFragment.companion.requestReload(1)
                                            AppUtils.progressDialog.dismiss()
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) AppUtils.showCenteredToast(
                                                this@ActivityViewWallpaper,
                                                "Wallpaper Changed Successfully"
                                            )
                                        } else {
                                            // On the share path the dialog is closed before the
                                            // chooser opens.
                                            AppUtils.progressDialog.dismiss()
                                            // The authority is the package name plus ".provider",
                                            // so it has to match a declared FileProvider whose
                                            // paths cover filesDir/tc/images.
                                            val contentUri = FileProvider.getUriForFile(
                                                this@ActivityViewWallpaper,
                                                packageName + ".provider",
                                                file
                                            )
                                            val shareIntent = Intent()
                                            shareIntent.action = Intent.ACTION_SEND
                                            shareIntent.type = "image/*"
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                                            shareIntent.putExtra(
                                                Intent.EXTRA_SUBJECT,
                                                "கோவில் வரலாறு\u0bcd"
                                            )
                                            shareIntent.putExtra(
                                                Intent.EXTRA_TEXT,
                                                "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. மேலும் இதுபோன்ற வால்பேப்பர்களை பெறுவதற்கு கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய http://app.example/download"
                                            )
                                            // The chooser lets the user pick the receiving app,
                                            // with the downloaded image attached as the stream.
                                            startActivity(Intent.createChooser(shareIntent, "Share"))
                                        }
                                    } catch (e: Exception) {
                                        // Any decode, wallpaper or share error closes the dialog
                                        // and shows a retry toast.
                                        e.printStackTrace()
                                        println("===downloading process on going===== " + e.message)
                                        AppUtils.progressDialog.dismiss()
                                        AppUtils.showCenteredToast(
                                            this@ActivityViewWallpaper,
                                            "Unable to load the image. Please try again"
                                        )
                                    }
                                } else {
                                    AppUtils.progressDialog.dismiss()
                                    AppUtils.showCenteredToast(
                                        this@ActivityViewWallpaper,
                                        "Unable to load the image. Please try again"
                                    )
                                }
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
        WallpaperApplier(this@ActivityViewWallpaper, file, handler).start()
    }

    /**
     * Lets the user pick the system screen, the lock screen or both in a bottom sheet, then starts
     * the download with actionType 1.
     */
    private fun showWallpaperDialog() {
        val dialog = BottomSheetDialog(this@ActivityViewWallpaper)
        val alertLayout = LayoutSetWallpaperOptionBinding.inflate(
            LayoutInflater.from(
                this@ActivityViewWallpaper
            )
        )
        dialog.setContentView(alertLayout.root)
        // Each time the sheet opens, the choice resets to the system screen with its tick shown.
        wallpaperTarget = 1
        alertLayout.imageViewTick1.visibility = View.VISIBLE
        alertLayout.imageViewTick2.visibility = View.INVISIBLE
        alertLayout.imageViewTick3.visibility = View.INVISIBLE
        // Each row sets its own target and shows only its own tick.
        alertLayout.layout1.setOnClickListener {
            wallpaperTarget = 1
            alertLayout.imageViewTick1.visibility = View.VISIBLE
            alertLayout.imageViewTick2.visibility = View.INVISIBLE
            alertLayout.imageViewTick3.visibility = View.INVISIBLE
        }
        alertLayout.layout2.setOnClickListener {
            wallpaperTarget = 2
            alertLayout.imageViewTick1.visibility = View.INVISIBLE
            alertLayout.imageViewTick2.visibility = View.VISIBLE
            alertLayout.imageViewTick3.visibility = View.INVISIBLE
        }
        alertLayout.layout3.setOnClickListener {
            wallpaperTarget = 3
            alertLayout.imageViewTick1.visibility = View.INVISIBLE
            alertLayout.imageViewTick2.visibility = View.INVISIBLE
            alertLayout.imageViewTick3.visibility = View.VISIBLE
        }
        alertLayout.textCancel.setOnClickListener { view: View? -> dialog.dismiss() }
        alertLayout.textSet.setOnClickListener { view: View? ->
            if (wallpaperTarget == 0) {
                AppUtils.showCenteredToast(this@ActivityViewWallpaper, "இணையதள சேவையை சரிபார்க்கவும் ")
                return@setOnClickListener
            }
            // The network is checked again on confirm, because the sheet can stay open while
            // connectivity changes.
            if (AppUtils.isNetworkAvailable(this@ActivityViewWallpaper)) {
                dialog.dismiss()
                // actionType must be set before prepareDownload, because the handler reads it when
                // the download finishes.
                actionType = 1
                prepareDownload(imageUrl.trim())
            } else {
                AppUtils.showCenteredToast(
                    this@ActivityViewWallpaper,
                    "இணையதள சேவையை சரிபார்க்கவும் "
                )
            }
        }
        dialog.show()
    }


    /**
     * Adds the share action from menu_share to the toolbar.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_share, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Sharing downloads the current image the same way as setting it, and actionType 2 sends
        // the file down the share path instead.
        if (item.itemId == R.id.actionShare) {
            if (AppUtils.isNetworkAvailable(this)) {
                actionType = 2
                prepareDownload(imageUrl.trim())
            } else {
                AppUtils.showCenteredToast(
                    this,
                    "இணையதள சேவையை சரிபார்க்கவும் "
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
