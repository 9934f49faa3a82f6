/*
 * Shows a swipeable gallery of images passed in the launching intent, with a page counter such as
 * 3/10. The intent supplies the image list and the start index, and the ViewPager shows them
 * through ViewImageAdapter. A page-change listener keeps the counter in step with the selected
 * page.
 */
package com.ss.android.ex.business.commonbiz

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.bean.ImageInfo
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import java.io.File

@SuppressLint("Registered")
class ImageSliderActivity : ExTitleBarActivity<BasePresenter<Any>>() {
    private lateinit var viewPager: ViewPager
    private lateinit var pageNumberView: TextView

    private var pageCount: Int = 0

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.IMAGE_SLIDER)
        titleBarEnabled = false
        super.onCreate(savedInstanceState)

        setContentView(R.layout.basics_activity_browse_image)
        LaunchTimer.end()

        viewPager = findViewById(R.id.view_pager)
        pageNumberView = findViewById(R.id.number)

        // The intent must carry a serializable List of ImageInfo under this key; the index falls
        // back to -1 when its extra is missing.
        val sliderImages = intent.getSerializableExtra("extra_images_data") as List<ImageInfo>
        val index = intent.getIntExtra("extra_current_index", -1)

        // pageCount is stored so that every counter update can show the total.
        pageCount = sliderImages.size
        viewPager.adapter = ViewImageAdapter(sliderImages, this)
        viewPager.currentItem = index

        // The counter is 1-based, so start index 2 shows page 3.
        updatePageNumberText(index + 1)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only selection changes update the counter; scroll progress and scroll state are
                // not needed for it.
                updatePageNumberText(viewPager.currentItem + 1)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun updatePageNumberText(currentPage: Int) {
        // File.separator is '/' on Android, so page 3 of 10 shows as 3/10.
        pageNumberView.text = "${currentPage}${File.separator}${pageCount}"
    }

}
