package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.zoho.livechat.android.ZohoLiveChat
import net.synovo.um.android.bossrevapp.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Objects

object ImageLoader {

    private var crossFadeOptions = CrossFadeOptions(300, true)

    /**
     * Set once per process and appended to every signature. With model "a.png" and cacheTime 42,
     * the key is "a.png_42".
     */
    private var cacheTime: Long? = TimeUtil.currentTime()

    /**
     * Neither set is ever cleared here. Once a key loads, later loads skip the thumbnail and
     * listener for the rest of the process.
     */
    val loadedCacheKeys = mutableSetOf<String>()
    /**
     * Holds bare cache keys without the time suffix. A key listed here makes every later
     * loadImageInternal for it do nothing.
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
        // Passing Int.MIN_VALUE for both sides asks for the original size. The returned target is
        // dropped, so the result reaches only requestListener.
        val builder = (Glide.with(context)
            .asDrawable()
            .transform(ScaleTypes.CENTER_INSIDE, CircleCropTransformation()) as ImageRequestBuilder<Drawable>)
            .load(model)
        var request: RequestOptions<*> = builder

        size?.let {
            builder.applyOptions(RequestOptionsBuilder().overrideSize(it, it))
        }

        // Only String models in a list get the time-suffixed signature; other models use the
        // default key.
        if (model is String && isListFragment) {
            request = request.signature(ObjectKey("${model}_$cacheTime"))
        }

        (request as ImageRequestBuilder<Drawable>)
            .setListener(requestListener)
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
            null,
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
        // With no application context, the call returns and the view is left untouched.
        val applicationContext = ZohoLiveChat.getApplicationManager()?.getApplication()?.applicationContext ?: return
        var requestOptions: RequestOptions<*> = RequestOptionsBuilder().diskCacheStrategy(CacheStrategies.ALL)
        val glide = Glide.with(applicationContext)

        if (isCircular) {
            requestOptions = requestOptions.transform(ScaleTypes.CENTER_INSIDE, CircleCropTransformation())
        }

        // Rounds only the top corners, radius in dp converted to px: 8 dp on a 2x screen gives 16
        // px.
        width?.let {
            val radius = AppFonts.dpToPx(it)
            (requestOptions as RequestOptionsBuilder)
                .transforms(CenterCropTransformation(), GranularRoundedCorners(radius, radius, 0.0f, 0.0f))
        }

        // Rounds all four corners with the same converted radius.
        corderRadius?.let {
            val radius = AppFonts.dpToPx(it)
            (requestOptions as RequestOptionsBuilder)
                .transforms(CenterCropTransformation(), GranularRoundedCorners(radius, radius, radius, radius))
        }

        val requestBuilder = glide
            .asDrawable()
            .load(model)
            .applyOptions(requestOptions)

        if (requestListener != null) {
            requestBuilder.addListener(requestListener)
        }

        var currentCacheKey: String? = null

        var request: RequestOptions<*> = if (model is String) {
            var useCacheKey = true
            // Without an explicit key, the model string becomes the key, and it is used only when
            // showOldImageWhileLoading is true. The key still counts for the failed check below.
            if (cacheKey == null) {
                cacheKey = model
                useCacheKey = showOldImageWhileLoading
            }

            if (useCacheKey) {
                currentCacheKey = "${cacheKey}_$cacheTime"
                var keyedRequest: RequestOptions<*> = requestBuilder.signature(ObjectKey(currentCacheKey))
                // The thumbnail is built only until this key has loaded once. With
                // previous_image_cache_time "41", it shows "a.png_41" while "a.png_42" loads.
                if (!loadedCacheKeys.contains(currentCacheKey)) {
                    // While the fresh image loads, show the copy cached under the previous cache time.
                    val thumbnailCacheKey =
                        "${cacheKey}_${AppFonts.getPreferences()?.getString("previous_image_cache_time", "0") ?: "0"}"
                    val thumbnailRequest = (glide
                        .asDrawable()
                        .load(model)
                        .placeholder(defaultPlaceholder) as ImageRequestBuilder<Drawable>)
                        .applyOptions(requestOptions)
                        .signature(ObjectKey(thumbnailCacheKey)) as ImageRequestBuilder<Drawable>
                    keyedRequest = (keyedRequest as ImageRequestBuilder<Drawable>)
                        .thumbnail(thumbnailRequest)
                        .addListener(
                            object : ResourceRequestListener<Drawable> {
                                override fun onLoadFailed(
                                    exception: GlideException?,
                                    model: Any?,
                                    target: ImageTarget<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // A failure records the bare key, while a success records the
                                    // suffixed key. Returning false lets the target still receive
                                    // the result.
                                    cacheKey?.let { failedCacheKeys.add(it) }
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: ImageTarget<Drawable>?,
                                    dataSource: DataSource2?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // currentCacheKey is always assigned before this listener is
                                    // built.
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

        // A first load under a keyed signature also gets the placeholder.
        if (!currentCacheKey.isNullOrEmpty() && !loadedCacheKeys.contains(currentCacheKey)) {
            request = (request as ImageRequestBuilder<Drawable>).placeholder(defaultPlaceholder)
        }

        // A key that failed before is not loaded again in this process, so the view keeps its
        // current image.
        if (cacheKey == null || cacheKey !in failedCacheKeys) {
            val transitionOptions = DrawableFadeOptions()
            transitionOptions.transitionFactory = Objects.requireNonNull(crossFadeOptions, "Argument must not be null")
            val transitioned = (request as ImageRequestBuilder<Drawable>).transition(transitionOptions)

            // Picks the transformation for the view's scale type and the target for the transcode class, then starts the request.
            ThreadChecks.assertMainThread()
            Objects.requireNonNull(imageView, "Argument must not be null")
            val options: RequestOptions<*> =
                if (!RequestOptions.isSet(transitioned.fields, 2048) && transitioned.transformationAllowed &&
                    imageView.scaleType != null
                ) {
                    // FIT_XY falls back to center-inside, and FIT_START and FIT_END are treated as
                    // FIT_CENTER.
                    when (imageView.scaleType) {
                        ImageView.ScaleType.CENTER_CROP ->
                            transitioned.clone().optionalTransform(ScaleTypes.CENTER_OUTSIDE, CenterCropTransformation())
                        ImageView.ScaleType.CENTER_INSIDE ->
                            transitioned.clone().optionalTransform(ScaleTypes.CENTER_INSIDE, CenterInsideTransformation())
                                .also { it.scaleOnlyOrNoTransform = true }
                        ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_END ->
                            transitioned.clone().optionalTransform(ScaleTypes.FIT_CENTER, FitCenterTransformation())
                                .also { it.scaleOnlyOrNoTransform = true }
                        ImageView.ScaleType.FIT_XY ->
                            transitioned.clone().optionalTransform(ScaleTypes.CENTER_INSIDE, CenterInsideTransformation())
                                .also { it.scaleOnlyOrNoTransform = true }
                        else -> transitioned
                    }
                } else {
                    transitioned
                }

            val glideContext = transitioned.glideContext
            val transcodeClass: Class<*> = transitioned.transcodeClass
            Objects.requireNonNull(glideContext.imageViewTargetFactory)
            // A Bitmap transcode class gets a bitmap target and any Drawable subclass a drawable
            // target; any other class throws.
            val target = if (Bitmap::class.java == transcodeClass) {
                BitmapViewTarget(imageView)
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
                DrawableViewTarget(imageView)
            }
            // Listener callbacks run on the main-thread executor.
            transitioned.into(target, null, options, RequestExecutors.MAIN_THREAD)
        }
    }

    /**
     * Falls back to the view's own context when no application is available.
     */
    private fun createLoadingPlaceholder(imageView: ImageView): Drawable {
        val context = ZohoLiveChat.getApplicationManager()?.getApplication()?.applicationContext ?: imageView.context
        return CircularProgressDrawable(context).apply {
            setStrokeWidth(AppFonts.dpToPx(2.0f))
            setCenterRadius(AppFonts.dpToPx(16.0f))
            setProgressRotation(0.5f)
            setColorSchemeColors(
                ThemeUtils.getAttrColor(
                    context,
                    R.attr.siq_chat_image_loader_color
                )
            )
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
        // Starts a new thread on every call.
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
        Thread(ShareImageTask(file, url, context, fileName, 1)).start()
    }

    /**
     * Creates missing parent folders and replaces existing content. src must not be null.
     */
    fun copyFile(src: File?, destFile: File) {
        if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
            destFile.getParentFile()?.mkdirs()
        }
        if (!destFile.exists()) {
            destFile.createNewFile()
        }
        FileInputStream(src).channel.use { sourceChannel ->
            FileOutputStream(destFile).channel.use { destChannel ->
                destChannel.transferFrom(sourceChannel, 0L, sourceChannel.size())
            }
        }
    }

    /**
     * Blocks until the file is ready, so call it off the main thread. The memory cache is skipped.
     */
    fun fetchFileSync(context: Context?, url: Any?): File {
        val fileRequest = Glide.with(context).asType(File::class.java)
        // Built once, then locked so the shared options cannot be changed by later requests.
        if (RequestOptionsBuilder.skipMemoryCacheOptions == null) {
            val options = RequestOptionsBuilder().skipMemoryCache(true)
            options.lock()
            RequestOptionsBuilder.skipMemoryCacheOptions = options
        }
        return (fileRequest
            .applyOptions(RequestOptionsBuilder.skipMemoryCacheOptions)
            .load(url)
            .submit(Int.MIN_VALUE, Int.MIN_VALUE) as RequestFutureTarget<*>)
            .get() as File
    }

}
