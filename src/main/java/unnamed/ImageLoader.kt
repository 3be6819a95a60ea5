/*
 * Loads images into views and Glide targets with Glide, and also copies, saves and synchronously
 * fetches image files. Every load path funnels into loadImageInternal, which builds Glide options,
 * keys string models by "<key>_<cacheTime>", and on a key's first load shows the copy cached under
 * the previous cache time as a thumbnail. Two shared sets record which keys have loaded and which
 * have failed. Later loads skip the thumbnail and placeholder for loaded keys and skip the request
 * entirely for failed ones. The final step repeats Glide's into(ImageView) logic, choosing a
 * scale-type transformation and a view target.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestFutureTarget
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.util.Util
import com.zoho.livechat.android.ZohoLiveChat
import net.synovo.um.android.bossrevapp.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Objects

object ImageLoader {

    /**
     * 300 ms fade; with cross-fade enabled the placeholder or thumbnail fades out while the new
     * image fades in, instead of the new image simply being drawn on top.
     */
    private var crossFadeOptions = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()

    /**
     * Set once, when the object is first used, and appended to every cache signature; for the rest
     * of the process, keys such as "img_42" stay stable and can be reused.
     */
    private var cacheTime: Long? = TimeUtil.currentTime()

    /**
     * Full keys such as "img_42" (key plus cache time) whose fresh load has already succeeded;
     * later loads of these skip the thumbnail and placeholder.
     */
    val loadedCacheKeys = mutableSetOf<String>()
    /**
     * Bare cache keys, without the time suffix, whose keyed load has failed; loadImageInternal
     * then skips requests for that key.
     */
    val failedCacheKeys = mutableSetOf<String>()

    @JvmOverloads
    @JvmStatic
    fun loadCircularImage(
        context: Context,
        model: Any,
        requestListener: ResourceRequestListener<Drawable>? = null,
        isListFragment: Boolean = false,
        size: Int? = null
    ) {
        // Loads without a view: the drawable is circle-cropped and delivered only to
        // requestListener.
        val builder = (Glide.with(context)
            .asDrawable()
            .circleCrop() as RequestBuilder<Drawable>)
            .load(model)
        var request: BaseRequestOptions<*> = builder

        size?.let {
            // An optional square size override, e.g. size 48 requests a 48x48 result.
            builder.apply(RequestOptions().override(it, it))
        }

        if (model is String && isListFragment) {
            // In list screens a string model is keyed by cache time, e.g. model "u" with cacheTime
            // 5 gives signature "u_5".
            request = request.signature(ObjectKey("${model}_$cacheTime"))
        }

        (request as RequestBuilder<Drawable>)
            .listener(requestListener)
            .submit(Int.MIN_VALUE, Int.MIN_VALUE)
    }

    @JvmOverloads
    @JvmStatic
    fun loadImage(imageView: ImageView, model: Any? = null) {
        loadImageInternal(imageView, model)
    }

    @JvmOverloads
    @JvmStatic
    fun loadImageWithSize(imageView: ImageView, model: Any? = null, width: Float? = null) {
        loadImageInternal(imageView, model, width)
    }

    @JvmOverloads
    @JvmStatic
    fun loadImageWithOptions(
        imageView: ImageView,
        model: Any? = null,
        width: Float? = null,
        showOldImageWhileLoading: Boolean = true,
        isCircular: Boolean = false,
        requestListener: ResourceRequestListener<Drawable>? = null,
        defaultPlaceholder: Drawable? = createLoadingPlaceholder(imageView),
        cacheEnabledModel: String? = null
    ) {
        loadImageInternal(
            imageView,
            model,
            width,
            showOldImageWhileLoading,
            isCircular,
            requestListener,
            defaultPlaceholder,
            cacheEnabledModel
        )
    }

    @JvmOverloads
    @JvmStatic
    fun loadImageInternal(
        imageView: ImageView,
        model: Any?,
        width: Float? = null,
        showOldImageWhileLoading: Boolean = true,
        isCircular: Boolean = false,
        requestListener: ResourceRequestListener<Drawable>? = null,
        defaultPlaceholder: Drawable? = createLoadingPlaceholder(imageView),
        cacheEnabledModel: String? = null,
        corderRadius: Float? = null
    ) {
        var cacheKey = cacheEnabledModel
        // With no application context no load is made and the view is left as is; the application
        // context keeps Glide's request from being tied to one screen's lifecycle.
        val applicationContext = ZohoLiveChat.getApplicationManager()?.getApplication()?.applicationContext ?: return
        // ALL caches both the original data and the transformed result on disk.
        var requestOptions: BaseRequestOptions<*> = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
        val glide = Glide.with(applicationContext)

        if (isCircular) {
            requestOptions = requestOptions.circleCrop()
        }

        // Despite its name, width is used as a corner radius in dp and rounds only the top two
        // corners; e.g. 8f rounds top-left and top-right by dpToPx(8) and leaves the bottom
        // corners square.
        width?.let {
            val radius = AppFonts.dpToPx(it).toFloat()
            (requestOptions as RequestOptions)
                .transforms(CenterCrop(), GranularRoundedCorners(radius, radius, 0.0f, 0.0f))
        }

        // Rounds all four corners; since transforms replaces earlier transformations, this takes
        // precedence over both the width rounding and circleCrop when several are given.
        corderRadius?.let {
            val radius = AppFonts.dpToPx(it).toFloat()
            (requestOptions as RequestOptions)
                .transforms(CenterCrop(), GranularRoundedCorners(radius, radius, radius, radius))
        }

        val requestBuilder = glide
            .asDrawable()
            .load(model)
            .apply(requestOptions)

        // The caller's listener is added before the internal cache listener below, so both are
        // notified.
        if (requestListener != null) {
            requestBuilder.addListener(requestListener)
        }

        var currentCacheKey: String? = null

        // An explicit cacheEnabledModel always gets a keyed request; otherwise a string model uses
        // itself as the key, but only when showOldImageWhileLoading is true. For example, model
        // "a", no cacheEnabledModel and showOld false gives a plain request with a placeholder,
        // and no signature.
        var request: BaseRequestOptions<*> = if (model is String) {
            var useCacheKey = true
            if (cacheKey == null) {
                cacheKey = model
                useCacheKey = showOldImageWhileLoading
            }

            if (useCacheKey) {
                currentCacheKey = "${cacheKey}_$cacheTime"
                var keyedRequest: BaseRequestOptions<*> = requestBuilder.signature(ObjectKey(currentCacheKey))
                // Only a key's first load in this process adds the thumbnail and tracking
                // listener; once it is in loadedCacheKeys, later calls load straight from the
                // keyed signature.
                if (!loadedCacheKeys.contains(currentCacheKey)) {
                    // While the fresh image loads, show the copy cached under the previous cache time.
                    val thumbnailCacheKey =
                        "${cacheKey}_${AppFonts.getPreferences()?.getString("previous_image_cache_time", "0") ?: "0"}"
                    // The thumbnail uses the same options, so its transformations match the final
                    // image, and it carries the placeholder shown until either request delivers.
                    val thumbnailRequest = (glide
                        .asDrawable()
                        .load(model)
                        .placeholder(defaultPlaceholder) as RequestBuilder<Drawable>)
                        .apply(requestOptions)
                        .signature(ObjectKey(thumbnailCacheKey)) as RequestBuilder<Drawable>
                    keyedRequest = (keyedRequest as RequestBuilder<Drawable>)
                        .thumbnail(thumbnailRequest)
                        .addListener(
                            object : ResourceRequestListener<Drawable> {
                                override fun onLoadFailed(
                                    exception: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Records the bare key, so the check before the request is
                                    // started blocks every later load of that key regardless of
                                    // cache time; returning false lets Glide go on with its normal
                                    // failure handling.
                                    cacheKey?.let { failedCacheKeys.add(it) }
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Marks this key and cache time as loaded; returning false
                                    // lets Glide still set the image on the target.
                                    loadedCacheKeys.add(currentCacheKey!!)
                                    return false
                                }
                            }
                        )
                }
                keyedRequest
            } else {
                requestBuilder.placeholder(defaultPlaceholder)
            }
        } else {
            requestBuilder.placeholder(defaultPlaceholder)
        }

        // A keyed request whose image has not loaded yet gets the placeholder, so the view does
        // not keep a stale image while waiting.
        if (!currentCacheKey.isNullOrEmpty() && !loadedCacheKeys.contains(currentCacheKey)) {
            request = (request as RequestBuilder<Drawable>).placeholder(defaultPlaceholder)
        }

        // For a key that failed before, no request starts and the view keeps whatever it showed.
        if (cacheKey == null || cacheKey !in failedCacheKeys) {
            val transitionOptions = DrawableTransitionOptions()
            transitionOptions.transition(Objects.requireNonNull(crossFadeOptions, "Argument must not be null"))
            val transitioned = (request as RequestBuilder<Drawable>).transition(transitionOptions)

            // Picks the transformation for the view's scale type and the target for the transcode class, then starts the request.
            Util.assertMainThread()
            Objects.requireNonNull(imageView, "Argument must not be null")
            // Only when no transformation has been set and one is allowed; working on a clone
            // keeps the shared options unchanged. For example, a CENTER_CROP view with no width,
            // radius or circle gets optionalCenterCrop, and FIT_XY is mapped to center-inside.
            val options: BaseRequestOptions<*> =
                if (!transitioned.isTransformationSet && transitioned.isTransformationAllowed &&
                    imageView.scaleType != null
                ) {
                    when (imageView.scaleType) {
                        ImageView.ScaleType.CENTER_CROP ->
                            transitioned.clone().optionalCenterCrop()
                        ImageView.ScaleType.CENTER_INSIDE ->
                            transitioned.clone().optionalCenterInside()
                        ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_END ->
                            transitioned.clone().optionalFitCenter()
                        ImageView.ScaleType.FIT_XY ->
                            transitioned.clone().optionalCenterInside()
                        else -> transitioned
                    }
                } else {
                    transitioned
                }

            // The request was built with asDrawable(), so its transcode class is Drawable.
            val transcodeClass: Class<*> = Drawable::class.java
            // Since transcodeClass is fixed to Drawable, the Drawable target branch is chosen; the
            // Bitmap target and the exception only apply to other classes.
            val target = if (Bitmap::class.java == transcodeClass) {
                BitmapImageViewTarget(imageView)
            } else {
                if (!Drawable::class.java.isAssignableFrom(transcodeClass)) {
                    throw IllegalArgumentException(
                        ArticleChannelHandler.joinWithClass(
                            "Unhandled class: ",
                            transcodeClass,
                            ", try .as*(Class).transcode(ResourceTranscoder)"
                        )
                    )
                }
                DrawableImageViewTarget(imageView)
            }
            // Starting the request on this target also clears any earlier Glide request on the
            // same view.
            @Suppress("UNCHECKED_CAST")
            (options as RequestBuilder<Drawable>).into(target as Target<Drawable>)
        }
    }

    /**
     * Builds a new spinning drawable on every call, including each time it is used as a default
     * argument, so views never share one animation.
     */
    private fun createLoadingPlaceholder(imageView: ImageView): Drawable {
        val context = ZohoLiveChat.getApplicationManager()?.getApplication()?.applicationContext ?: imageView.context
        return CircularProgressDrawable(context).apply {
            setStrokeWidth(AppFonts.dpToPx(2.0f).toFloat())
            setCenterRadius(AppFonts.dpToPx(16.0f).toFloat())
            setProgressRotation(0.5f)
            setColorSchemeColors(
                ThemeUtils.resolveColor(
                    context,
                    R.attr.siq_chat_image_loader_color
                )
            )
            // Started right away so the spinner is animating when Glide first shows it.
            start()
        }
    }

    @JvmOverloads
    @JvmStatic
    fun saveInBackground(
        context: Context,
        url: String?,
        outputFileName: String
    ) {
        // Delegates with a null file.
        saveInBackgroundTo(context, url, outputFileName, null)
    }

    @JvmOverloads
    @JvmStatic
    fun saveInBackgroundTo(
        context: Context,
        url: String?,
        outputFileName: String,
        file: File?
    ) {
        // Starts a new thread for each call and returns at once; completion is not reported to the
        // caller.
        Thread(ImageFileSaver(file, url, outputFileName, context)).start()
    }

    @JvmOverloads
    @JvmStatic
    fun saveInBackgroundNamed(
        context: Context,
        fileName: String,
        url: String?,
        file: File?
    ) {
        // Same fire-and-forget thread, but runs ShareImageTask with the given file name.
        Thread(ShareImageTask(file, url, context, fileName, 1)).start()
    }

    fun copyFile(src: File?, destFile: File) {
        // Creates missing parent folders and the destination file before opening it; an existing
        // destination is overwritten from offset 0.
        if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
            destFile.getParentFile()?.mkdirs()
        }
        if (!destFile.exists()) {
            destFile.createNewFile()
        }
        // src must be an existing readable file, or FileInputStream throws; use closes both
        // channels even when the transfer fails.
        FileInputStream(src).channel.use { sourceChannel ->
            FileOutputStream(destFile).channel.use { destChannel ->
                destChannel.transferFrom(sourceChannel, 0L, sourceChannel.size())
            }
        }
    }

    fun fetchFileSync(context: Context?, url: Any?): File {
        // Context must be non-null, or the !! throws; the model can be any type Glide accepts.
        val fileRequest = Glide.with(context!!).`as`(File::class.java)
        val skipMemoryCacheOptions = RequestOptions.skipMemoryCacheOf(true)
        // Blocks until Glide provides the file at original size, bypassing the memory cache;
        // Glide's future rejects a blocking get on the main thread, so callers must run this on a
        // background thread.
        return (fileRequest
            .apply(skipMemoryCacheOptions)
            .load(url)
            .submit(Int.MIN_VALUE, Int.MIN_VALUE) as RequestFutureTarget<*>)
            .get() as File
    }

}
