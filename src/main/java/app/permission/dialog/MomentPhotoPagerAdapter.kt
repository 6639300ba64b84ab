/*
 * Pages full-screen zoomable photos for imageUrls, with one holder per URL in holderMap. loadImage
 * picks the load path. If the screen-sized image is already in the bitmap memory cache or the disk
 * cache, reloadImage shows it fully decoded and hides the original button. Otherwise displayImage
 * shows it with a grid-sized low-res request first. The original button carries the URL and that
 * low-res request as tags, so saveClickListener can later ask for the full decode.
 * PhotoGestureListener handles long press and single tap on each page.
 */
package app.permission.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import androidx.viewpager.widget.PagerAdapter
import app.display.DensityUtils
import app.util.ViewUtils
import app.image.AvatarBinder
import app.image.DraweeImageRequest as ImageLoadParam
import app.image2.ImageSpec
import app.threading.AppExecutors
import app.track.ClickTracker
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.obvovik.lanling.widget.momentgrid.MomentGridLayoutView
import com.bellenor.coudui.R
import com.facebook.samples.zoomable.ZoomableDraweeView

class MomentPhotoPagerAdapter(val activity: Activity?) : PagerAdapter() {
  /**
   * Must be set before the pager asks for pages; page positions index straight into this list.
   */
  var imageUrls: List<String> = ArrayList()
  /**
   * Keyed by URL, so a URL that appears twice ends up pointing at the page instantiated last;
   * lookups that find no entry make the load methods return quietly.
   */
  val holderMap: MutableMap<String, PhotoPagerHolder> = HashMap()

  /**
   * Items for the long-press menu; a label's index is the which value the dialog passes to its
   * click listener.
   */
  val saveLabels = arrayOf(
      "保存到本地"
  )

  override fun getCount() = if (imageUrls.isEmpty()) 0 else imageUrls.size

  /**
   * instantiateItem returns the page view itself, so plain identity decides the match.
   */
  override fun isViewFromObject(viewToRemove: View, view: Any): Boolean = viewToRemove === view

  @SuppressLint("InflateParams")
  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    try {
      // Inflated without a parent and then added explicitly below with MATCH_PARENT in both
      // directions.
      return LayoutInflater.from(container.context).inflate(R.layout.view_photo_pager, null, false).apply {
        val imageView = findViewById<ZoomableDraweeView>(R.id.image_view)
        val originalButton = findViewById<EmojiTextView>(R.id.original_button)

        originalButton.text = "查看原图"

        val tapListenerGroup = com.facebook.samples.zoomable.MultiGestureListener()
        // PhotoGestureListener gets the long press and single tap for this position, while
        // DoubleTapGestureListener handles zoom.
        tapListenerGroup.addListener(PhotoGestureListener(this@MomentPhotoPagerAdapter, position))
        tapListenerGroup.addListener(com.facebook.samples.zoomable.DoubleTapGestureListener(imageView))
        imageView.setIsLongpressEnabled(true)
        imageView.setTapListener(tapListenerGroup)

        container.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val url = imageUrls[position]
        // The holder must be registered before loadImage, which returns early when it finds none.
        holderMap[url] = PhotoPagerHolder(imageView, originalButton)
        val imageSpec = ImageSpec(url)
        val isV2 = imageSpec.version == 2
        // The button starts visible only for version-2 URLs as ImageSpec reads them; the load
        // paths may hide it again.
        originalButton.visibility = if (isV2) View.VISIBLE else View.GONE
        loadImage(url)
        ViewUtils.setDebounceClickListener(originalButton, saveClickListener)
        // Tag offset 1 holds the URL and offset 2, set in loadImage, holds the low-res request;
        // saveClickListener needs both.
        ViewUtils.setTagWithId(originalButton, 1, url)
      }
    } catch (e: Exception) {
      // Rethrows the same exception unchanged.
      throw e
    }
  }

  fun loadImage(url: String) {
    val holder = holderMap[url] ?: return
    // The low-res size follows the URL count: 1 URL uses the default size, 2 use the two-column
    // size, and 3 or more use the three-column size.
    val size =
      if (imageUrls.size == 1) MomentGridLayoutView.defaultImageSize
      else if (imageUrls.size == 2) MomentGridLayoutView.twoColumnItemSize
      else MomentGridLayoutView.threeColumnItemSize
    val request =
      ImageLoadParam.newBuilder().setSource(url).setWidth(size).setHeight(size)
          .setProgressiveEnabled(true).build()
    ViewUtils.setTagWithId(holder.originalButton, 2, request)
    // Built only to get the cache URI of the screen-sized image for the two cache probes below.
    val fullRequest =
      ImageLoadParam.newBuilder().setSource(url).setWidth(DensityUtils.screenWidth)
          .setHeight(DensityUtils.screenHeight)
          .setDecodePreview(true).setProgressiveEnabled(true).build()
    val fullUri = fullRequest.uri
    val imagePipeline = ImagePipelineFactory.getInstance().imagePipeline
    val isDrawableCacheReady = imagePipeline.isInBitmapMemoryCache(fullUri)
    // A memory-cache hit loads the full image at once and skips the disk probe.
    if (isDrawableCacheReady) {
      reloadImage(url, request)
      return
    }
    // The disk probe is asynchronous; a failure falls back to the low-res display without the full
    // decode.
    val subscriber = object : BaseDataSubscriber<Boolean>() {
      override fun onFailureImpl(dataSource: DataSource<Boolean>) = displayImage(url, request, false)

      override fun onNewResultImpl(dataSource: DataSource<Boolean>) {
        // Intermediate results are ignored, so only the final answer chooses the path.
        if (!dataSource.isFinished) {
          return
        }
        val result = dataSource.result
        // A null result counts the same as not cached.
        if (result != null && result) {
          reloadImage(url, request)
        } else {
          displayImage(url, request, false)
        }
      }
    }
    // The callbacks are delivered on the main thread executor because they touch views.
    imagePipeline.isInDiskCache(fullUri).subscribe(subscriber, AppExecutors.mainThreadExecutor)
  }

  fun reloadImage(url: String, request: ImageLoadParam) {
    val holder = holderMap[url] ?: return
    // decode=true requests ARGB_8888 and preview decoding.
    val loadParam = buildLoadParam(url, request, true)
    AvatarBinder.ImageLoader.load(holder.imageView, loadParam)
    // The button is hidden because the full image is what is now being loaded.
    holder.originalButton.visibility = View.GONE
  }

  fun buildLoadParam(url: String, lowResRequest: ImageLoadParam?, decode: Boolean): ImageLoadParam {
    // A null config leaves the bitmap format to the pipeline's default.
    val config = if (decode) Bitmap.Config.ARGB_8888 else null
    // Screen-sized and auto-rotated; the lowResRequest, when given, is shown while this request
    // loads.
    return ImageLoadParam.newBuilder().setSource(url).setWidth(DensityUtils.screenWidth)
        .setHeight(DensityUtils.screenHeight).setAutoRotate(true).setBitmapConfig(config).
        setResizeEnabled(true).setLowResRequest(lowResRequest).setProgressiveEnabled(true)
        .setDecodePreview(decode).build()
  }

  override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
    try {
      container.removeView(view as View)
    } catch (e: Exception) {
      super.destroyItem(container, position, view)
    }
  }

  private fun displayImage(
      url: String, request: ImageLoadParam, decode: Boolean) {
    val holder = holderMap[url] ?: return
    val loadParam = buildLoadParam(url, request, decode)
    AvatarBinder.ImageLoader.load(holder.imageView, loadParam)
  }

  class PhotoPagerHolder(val imageView: ZoomableDraweeView, val originalButton: EmojiTextView)

  val saveClickListener = View.OnClickListener { view ->
    ClickTracker.trackViewClick(view)
    /**
     * A click without both tags does nothing.
     */
    val url = ViewUtils.getTagByIdOffset(view, 1) as String? ?: return@OnClickListener
    val request = ViewUtils.getTagByIdOffset(view, 2) as ImageLoadParam? ?: return@OnClickListener
    displayImage(url, request, true)
    /**
     * Hides the button once the full decode has been requested.
     */
    view.visibility = View.GONE
  }


}
