/*
 * Supplies the item views for a list-style widget showing loyalty stamps. While loaded is false it
 * reports one item and shows a placeholder drawable. Once loaded, each stamp gets a view that
 * loads its image through the owning fragment, grays out uncollected stamps unless fixedSize is
 * set, and wires a click handler and accessibility text. The public fields scaleDivisor,
 * imageWidth, imageHeight and loaded are only read here, so their values when getView runs decide
 * how images are requested.
 */
package app.loyalty

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import kotlin.jvm.internal.Ref

import timber.log.Timber

import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils

/**
 * The constructor arguments are copied into the fields declared after getView by the init block at
 * the end of the class.
 */
class LoyaltyStampAdapter(val inflater: LayoutInflater, stamps: List<*>, loyaltyStampViewSimple: LoyaltyStampView,
                          cropImages: Boolean, fixedSize: Boolean, resizeWidth: Int, resizeHeight: Int) : BaseAdapter() {
    val stamps: List<*>
    /**
     * Only used when cropping without fixedSize, where the image width parameter becomes 1.0 /
     * scaleDivisor; for example 4 gives 0.25.
     */
    @JvmField var scaleDivisor = 0
    /**
     * Reassigned on every getView call to the holder of the view being bound, so it only reflects
     * the most recently bound view.
     */
    lateinit var viewHolder: StampViewHolder
    val stampView: LoyaltyStampView
    /**
     * While false, getCount returns 1 and getView shows the placeholder image instead of stamp
     * data.
     */
    @JvmField var loaded = false

    @Synchronized
    override fun getCount(): Int {
        // For example, 5 loaded stamps give 5 without fixedSize and 1 with it; before loading it
        // is always 1.
        if (!loaded || fixedSize) {
            return 1
        }
        val size = stamps.size
        Timber.d("getting count:$size")
        return size
    }

    override fun getItem(position: Int): Any? {
        // Returns the untyped list element.
        return stamps[position]
    }

    override fun getItemId(position: Int): Long {
        // Every item reports the same id.
        return 0
    }

    override fun getView(position: Int, existingView: View?, parent: ViewGroup): View {
        var view = existingView
        val context: Context
        if (view == null) {
            Timber.d("Inflating simple stamp item")
            // Inflated without a root, and the holder is stored in the tag so later calls can
            // reuse it.
            view = inflater.inflate(R.layout.bril_simple_stamp_item, null)
            viewHolder = StampViewHolder(view)
            view.tag = viewHolder
        } else {
            Timber.d("Getting stamp view, already exists, trying to check parent to remove view if exists")
            // A View can have only one parent, so a recycled view still attached elsewhere is
            // detached before it is returned.
            val parent = view.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
            viewHolder = view.tag as StampViewHolder
        }
        // Before loading, every position shows the stat_stamp drawable, loaded with the
        // application context.
        if (!loaded) {
            context = inflater.context
            val applicationContext = context.applicationContext
            if (applicationContext != null) {
                WhiteLabelUtils.loadImageByResId(WhiteLabelUtils.getImageRequestOptions(applicationContext.resources), applicationContext,
                        R.drawable.stat_stamp, viewHolder!!.stampImageView)
            } else {
                Timber.w("Could not load image with int resourceId")
            }
        } else if (position < stamps.size) {
            val stamp = stamps[position] as LoyaltyStamp
            val holder = viewHolder!!
            val iv = holder.stampImageView
            val logger = Timber.Forest
            val sb = StringBuilder("iv; width = ")
            sb.append(iv.width)
            sb.append(" height = ")
            sb.append(iv.height)
            logger.i(sb.toString())
            holder.selected = stamp.collected
            // The mutable holder is shared with StampImageTarget, so the target sees any rewrite
            // of the URL made below.
            val urlRef = Ref.ObjectRef<Any?>()
            urlRef.element = stamp.imageUrl
            val imageTarget = StampImageTarget(urlRef, this, holder.stampImageView)
            if (urlRef.element != null) {
                Timber.d("Stamp image url:" + urlRef.element)
                // Without a fragment no image is loaded and grayscale is left as is, but the click
                // listener and accessibility text are still set.
                val fragment = stampView.fragmentRef.get() as BaseFragment?
                if (fragment != null) {
                    // Cropping with fixedSize appends resizeWidth and resizeHeight and loads
                    // straight into the view; cropping without it adds a width factor and loads
                    // through the target; no cropping loads the unchanged URL through the target.
                    if (cropImages) {
                        if (fixedSize) {
                            urlRef.element = WhiteLabelUtils.appendSegmentParams(urlRef.element as String?, resizeWidth,
                                    resizeHeight)
                            val imageUrl = WhiteLabelUtils.createImageUrl(fragment.app.userAgent,
                                    urlRef.element as String?)
                            WhiteLabelUtils.loadResizedImageInFragment(fragment, imageUrl, imageWidth, imageHeight,
                                    holder.stampImageView)
                        } else {
                            urlRef.element = WhiteLabelUtils.addImageWidthParam(urlRef.element as String?, 1.0 / scaleDivisor)
                            WhiteLabelUtils.loadResizedImageWithCallback(fragment,
                                    WhiteLabelUtils.createImageUrl(fragment.app.userAgent, urlRef.element as String?),
                                    imageWidth, imageHeight, imageTarget)
                        }
                    } else {
                        WhiteLabelUtils.loadResizedImageWithCallback(fragment,
                                WhiteLabelUtils.createImageUrl(fragment.app.userAgent, urlRef.element as String?),
                                imageWidth, imageHeight, imageTarget)
                    }
                    // A fixed-size view is never gray; otherwise only uncollected stamps are.
                    if (fixedSize) {
                        UiUtils.setGrayscale(holder.stampImageView, false)
                    } else if (holder.selected) {
                        UiUtils.setGrayscale(holder.stampImageView, false)
                    } else {
                        UiUtils.setGrayscale(holder.stampImageView, true)
                    }
                }
            }
            val collected = stamp.collected
            val autoTriggered = stamp.autoTrigger
            Timber.d("Stamp collected: $collected auto trigger: $autoTriggered")
            // Only collected, manually triggered stamps are clickable; clearing the listener
            // otherwise stops a recycled view from keeping a previous stamp's handler.
            if (collected && !autoTriggered) {
                iv!!.setOnClickListener(StampClickListener(this, stamp, stampView))
            } else {
                iv!!.setOnClickListener(null)
            }
            val layoutParams = iv.layoutParams
            // -1 is MATCH_PARENT, so the image fills its item in both directions.
            layoutParams.height = -1
            layoutParams.width = -1
            iv.layoutParams = layoutParams
            context = resources.context
            val state = AppUtils.getThemeString(context, if (collected) R.string.ACCESS_STAMP_COLLECTED else R.string.ACCESS_STAMP_UNCOLLECTED)
            //dont add text into accessibility if no details of the stamp
            val description = stamp.description
            val isEmptyDesc = description == null
            // The state text is always present; the credit description and double-tap hint are
            // added only for a collected, manually triggered stamp whose description is non-null.
            iv.contentDescription = String.format("%s%s%s", state,
                    if (!autoTriggered && collected && !isEmptyDesc) " " + String.format(AppUtils.getThemeString(context, R.string.ACCESS_CREDIT_DESCRIPTION), description) else "",
                    if (!autoTriggered && collected && !isEmptyDesc) " " + AppUtils.getThemeString(context, R.string.ACCESS_DOUBLE_TAP_DETAILS) else "")
        }
        return view!!
    }

    /**
     * Built from the inflater's context; its context supplies the theme strings for accessibility
     * text.
     */
    private val resources: AccessibilityHelper
    @JvmField var resizeWidth: Int
    @JvmField var resizeHeight: Int
    val fixedSize: Boolean
    val cropImages: Boolean
    /**
     * Both stay 0 unless set from outside and are passed to every image load.
     */
    @JvmField var imageWidth = 0
    @JvmField var imageHeight = 0

    init {
        resources = AccessibilityHelper(inflater.context)
        this.stamps = stamps
        this.stampView = loyaltyStampViewSimple
        this.cropImages = cropImages
        this.fixedSize = fixedSize
        this.resizeWidth = resizeWidth
        this.resizeHeight = resizeHeight
    }

}
