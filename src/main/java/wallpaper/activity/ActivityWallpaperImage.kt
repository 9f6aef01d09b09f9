/*
 * Shows wallpaper categories as tabs over a ViewPager2, one WallpaperFragment per category. On
 * create it applies a stored theme colour to the toolbar, raises the pager's touch slop, records
 * the screen density bucket, and either fetches categories or shows a warning panel whose retry
 * text reruns the same network check. A successful response whose first element has status success
 * builds tabs and pages through setupPager; any other outcome swaps the menu layout for the
 * warning layout. PageChangeCallback and TabSelectionListener keep tab selection and pager
 * position in step.
 */
package wallpaper.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.model.TempleItem
import app.network.ApiClient
import app.network.ApiService
import app.wallpaper.adapter.WallpaperPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import brinoria.temple.history_details.AppUtils
import brinoria.temple.history_details.R
import brinoria.temple.history_details.binding.ActivityWallPaperHomeBinding
import brinoria.temple.history_details.preferences.LevelPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import wallpaper.gallery.WallpaperFragment
import java.util.HashMap
import java.util.Locale

class ActivityWallpaperImage : AppCompatActivity() {
    /**
     * Parallel lists filled by setupPager: fragments[i] and tabTitles[i] belong to the same
     * category.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()
    lateinit var binding: ActivityWallPaperHomeBinding
    /**
     * Hex colour string passed to Color.parseColor, read from preference key ap_themes with a
     * fixed fallback when that value is empty.
     */
    private var themeColor: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWallPaperHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Published through the companion's getInstance so other classes can reach this activity.
        instance = this

        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "வால்பேப்பர் (Wallpaper)"

        val levelPreferences = LevelPreferences()
        // An empty stored value selects the built-in colour; any other stored string must be a
        // format Color.parseColor accepts, otherwise it throws IllegalArgumentException.
        if (levelPreferences.readString(applicationContext, "ap_themes").equals("")) {
            themeColor = "#3a4e3c"
        } else {
            themeColor = levelPreferences.readString(applicationContext, "ap_themes")
        }
        binding.toolbar.setBackgroundColor(Color.parseColor(themeColor))


        binding.viewPager2.boostSwipeSensitivity()

        // Retry repeats the network check: when online it hides the warning and loads categories
        // again, otherwise it refreshes the offline messages.
        binding.warningTextClick.setOnClickListener {
            if (AppUtils.isNetworkAvailable(this)) {
                binding.layoutMenu.visibility = View.VISIBLE
                binding.layoutWarning.visibility = View.GONE
                loadCategories()
            } else {
                binding.layoutMenu.visibility = View.GONE
                binding.layoutWarning.visibility = View.VISIBLE
                binding.warningText.text = AppUtils.offlineMessage
                binding.warningTextClick.text = AppUtils.retryMessage
            }
        }
        // Same decision as the retry handler, run once at start-up.
        if (AppUtils.isNetworkAvailable(this)) {
            binding.layoutMenu.visibility = View.VISIBLE
            binding.layoutWarning.visibility = View.GONE
            loadCategories()
        } else {
            binding.layoutMenu.visibility = View.GONE
            binding.layoutWarning.visibility = View.VISIBLE
            binding.warningText.text = AppUtils.offlineMessage
            binding.warningTextClick.text = AppUtils.retryMessage
        }
        logScreenDensity()
    }

    /**
     * Inflates the custom tab layout with no parent and sets its title text.
     */
    private fun createTabView(context: ActivityWallpaperImage, title: String): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.layout_wall_paper_tab_title, null).apply {
                findViewById<TextView>(R.id.tabTitleText).text = title
            }
    }

    /**
     * Maps display density to a bucket name stored under SCREEN_DENSITY. Example: 2.625 is above
     * 2.0 and at most 3.0, so XXHDPI is written; 1.25 gives MDPI; values above 3.0, such as 3.5,
     * fall through to XXXHDPI.
     */
    private fun logScreenDensity() {
        val density = resources.displayMetrics.density
        val levelPreferences = LevelPreferences()
        when {
            density == 0.75f -> levelPreferences.writeString(this, "SCREEN_DENSITY", "LDPI")
            density >= 1.0f && density < 1.5f -> levelPreferences.writeString(this, "SCREEN_DENSITY", "MDPI")
            density == 1.5f -> levelPreferences.writeString(this, "SCREEN_DENSITY", "HDPI")
            density > 1.5f && density <= 2.0f -> levelPreferences.writeString(
                this,
                "SCREEN_DENSITY",
                "XHDPI"
            )

            density > 2.0f && density <= 3.0f -> levelPreferences.writeString(
                this,
                "SCREEN_DENSITY",
                "XXHDPI"
            )

            else -> levelPreferences.writeString(this, "SCREEN_DENSITY", "XXXHDPI")
        }
    }

    /**
     * Shows the progress dialog, then sends action get_cat with app_via temple to the categories
     * endpoint asynchronously; each callback dismisses the dialog through AppUtils.progressDialog.
     */
    private fun loadCategories() {
        AppUtils.showProgressDialog(
            this,
            "ஏற்றுகிறது. காத்திருக்கவும்  ...",
            false
        ).show()
        val apiService = ApiClient.getRetrofit("https://app.example/calendar/services/")!!.create(ApiService::class.java)

        val jsonObject: HashMap<String, String> = java.util.HashMap()
        jsonObject["action"] = "get_cat"
        jsonObject["app_via"] = "temple"
        println("---retrofit input : $jsonObject")

        val call = apiService.getCategories(jsonObject)
        call.enqueue(object : Callback<ArrayList<TempleItem>> {
            override fun onResponse(
                call: Call<ArrayList<TempleItem>>,
                response: Response<ArrayList<TempleItem>>
            ) {
                // Only 2xx responses enter this branch; any other status shows the generic error
                // text.
                if (response.isSuccessful) {
                    println("---retrofit output : ${Gson().toJson(response.body())}")
                    val dataJsonArray: ArrayList<TempleItem> = response.body()!!
                    // Status is read only from the first element. An empty list is treated as
                    // having no images.
                    if (dataJsonArray.isNotEmpty() && dataJsonArray[0].status.toString().lowercase(Locale.getDefault()) == "success") {
                        setupPager(binding.viewPager2, binding.tabLayout, response.body()!!)
                        binding.layoutMenu.visibility = View.VISIBLE
                        binding.layoutWarning.visibility = View.GONE

                    } else {
                        binding.layoutMenu.visibility = View.GONE
                        binding.layoutWarning.visibility = View.VISIBLE
                        binding.warningText.text = "படங்கள் இல்லை"
                        binding.warningTextClick.text = AppUtils.retryMessage
                    }
                } else {
                    binding.layoutMenu.visibility = View.GONE
                    binding.layoutWarning.visibility = View.VISIBLE
                    binding.warningText.text = AppUtils.errorMessage
                    binding.warningTextClick.text = AppUtils.retryMessage
                }
                AppUtils.progressDialog.dismiss()
            }

            // Network or parsing failures land here and show the same error panel as an
            // unsuccessful response.
            override fun onFailure(call: Call<ArrayList<TempleItem>>, t: Throwable) {
                call.cancel()
                println("---retrofit error : ${t.message}")
                AppUtils.progressDialog.dismiss()
                binding.layoutMenu.visibility = View.GONE
                binding.layoutWarning.visibility = View.VISIBLE
                binding.warningText.text = AppUtils.errorMessage
                binding.warningTextClick.text = AppUtils.retryMessage
            }
        })
    }

    /**
     * Builds one tab and one fragment per category in list order, so tab i and page i refer to the
     * same item. Each fragment receives the category id as the string argument cat_id.
     */
    private fun setupPager(
        viewPager: ViewPager2,
        tabLayout: TabLayout,
        catNameList: ArrayList<TempleItem>
    ) {
        viewPager.isUserInputEnabled = true
        fragments.clear()
        tabTitles.clear()

        for (i in catNameList.indices) {
            val tab = tabLayout.newTab().apply {
                customView = createTabView(this@ActivityWallpaperImage, "${catNameList[i].category}")
            }
            tabLayout.addTab(tab)

            val fragment = WallpaperFragment().apply {
                arguments = Bundle().apply {
                    putString("cat_id", "${catNameList[i].id}")
                }
            }
            fragments.add(fragment)
            tabTitles.add("${catNameList[i].category}")
        }

        // Listeners are attached both ways: page swipes select the matching tab and tab taps move
        // the pager.
        viewPager.adapter = WallpaperPagerAdapter(this, fragments)
        viewPager.registerOnPageChangeCallback(PageChangeCallback(tabLayout))
        tabLayout.addOnTabSelectedListener(TabSelectionListener(viewPager))
    }


    // Multiplies the inner RecyclerView's touch slop by 8 through reflection
    fun ViewPager2.boostSwipeSensitivity() {
        val recyclerViewField =
            ViewPager2::class.java.getDeclaredField("mRecyclerView").apply { isAccessible = true }
        // Both fields are private, so they are looked up by name and made accessible before
        // reading.
        val recyclerView = recyclerViewField.get(this) as RecyclerView
        val touchSlopField =
            RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
        val touchSlop = touchSlopField.get(recyclerView) as Int
        // Example: a touch slop of 16 px becomes 128 px, so a drag must travel further before the
        // pager starts scrolling.
        touchSlopField.set(recyclerView, touchSlop * 8)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow is handled as a back press; the event still goes on to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Set in onCreate and returned by getInstance; null until an activity has been created.
         */
        private var instance: ActivityWallpaperImage? = null

        fun getInstance(): ActivityWallpaperImage? {
            return instance
        }
    }


}
