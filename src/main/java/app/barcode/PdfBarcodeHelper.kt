/*
 * Gathers unrelated helpers behind one class: a PDF417 writer, one step of Data Matrix ASCII
 * encoding, a module version chooser, a Firebase component wrapper, and Android helpers for
 * downloads, tab indicators, fade alphas and bottom sheets. A PDF417 request goes through the hint
 * parsing in encode, then ZXing's encoder, then rotateMatrix when the symbol's shape differs from
 * the requested one, and ends in withQuietZone, which adds the margin. The bottom-sheet helpers
 * share DisplayAttributes: findVisibleFragment looks for it in fragment arguments, and
 * createBottomSheetView reads it to choose the sheet's states. The constructors set `mode`, which
 * selectModule reads; no other method in this class reads it.
 */
package app.barcode

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.zxing.Writer as BarcodeWriter
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException as EncodingException
import com.google.zxing.BarcodeFormat as SymbolFormat
import app.net.ClickDispatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.firebase.components.ComponentRegistrar
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.DownloadCompleteReceiver
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.google.zxing.pdf417.encoder.Compaction
import com.google.firebase.components.Component as ComponentSpec
import com.google.firebase.components.ComponentRegistrarProcessor as RegistrarProcessor
import datamatrix.CodewordContext
import com.google.zxing.datamatrix.encoder.HighLevelEncoder
import com.google.zxing.pdf417.encoder.Dimensions
import java.io.File
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder
import java.util.Arrays
import java.util.EnumMap
import layout.SheetStateRunnable
import com.google.zxing.common.BitMatrix as BitGrid
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult as ModuleSelection
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy as ModuleVersionPolicy
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions as ModuleVersions
import monitoring.ComponentFactoryWrapper
import com.google.zxing.pdf417.encoder.PDF417 as Pdf417Encoder
import providers.ProvidedInstance
import com.google.firebase.events.Event as EventRecord
import sheets.SheetDismissCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import transition.FadeResult
import com.google.android.material.internal.ViewUtils as DisplayUnits
import com.google.android.material.animation.AnimationUtils

// Bundles several small implementations in one class; `mode` selects the
// variant used by `selectModule`.
open class PdfBarcodeHelper(@JvmField var mode: Int) : ModuleVersionPolicy,
    Continuation<Any?, Any?>, RegistrarProcessor,
    BarcodeWriter {

    /**
     * With no arguments the helper gets mode 4, which selectModule handles with its general
     * local/remote comparison.
     */
    constructor() : this(4)

    /**
     * `variant` is ignored, so the mode depends on `kind` alone.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, variant: Int) : this(
        when (kind) {
            // Listed kinds are kept as the mode and any other kind becomes 16, e.g. kind 30 gives
            // mode 16.
            17, 22, 23, 24, 25, 26, 27 -> kind
            else -> 16
        }
    )

    /**
     * The argument is ignored, so this always yields mode 12.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(source: Any?) : this(12)

    /**
     * Starts a system download of the URI and registers a receiver for the completion broadcast,
     * giving it this helper.
     */
    fun downloadFile(context: Context, uriString: String) {
        val downloadContext = context.applicationContext
        // The last path segment of the URI string is used as the notification title, the
        // description and the file name in the public Downloads folder.
        val fileName = File(uriString).name
        val downloadManager = downloadContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(uriString)
        val request = DownloadManager.Request(uri).apply {
            setTitle(fileName)
            setDescription(fileName)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        }

        // Enqueue the download
        downloadManager.enqueue(request)

        // Register a receiver to listen for download completion
        val receiver = DownloadCompleteReceiver(downloadManager, context, this)
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // The receiver is registered on the application context, so it is not tied to the lifetime
        // of the context that was passed in.
        downloadContext.registerReceiver(receiver, filter)
    }

    /**
     * Moves the indicator horizontally between two tabs; only left and right are interpolated, and
     * the drawable's current top and bottom are kept.
     */
    open fun applyIndicatorBounds(
        tabLayout: TabLayout, startTab: View?, endTab: View?,
        fraction: Float, indicator: Drawable
    ) {
        val fromBounds = tabIndicatorBounds(tabLayout, startTab)
        val toBounds = tabIndicatorBounds(tabLayout, endTab)
        // With fraction 0.5, a left edge going from 0 to 100 becomes 50; a null tab gives an empty
        // RectF, so that end of the animation sits at 0.
        indicator.setBounds(
            AnimationUtils.lerp(fromBounds.left.toInt(), toBounds.left.toInt(), fraction),
            indicator.bounds.top,
            AnimationUtils.lerp(fromBounds.right.toInt(), toBounds.right.toInt(), fraction),
            indicator.bounds.bottom
        )
    }

    companion object {
        @JvmField
        var instance: PdfBarcodeHelper? = null

        // Copies the set modules into a larger matrix with a margin on every side;
        // the first input row ends up at the bottom.
        @JvmStatic
        fun withQuietZone(matrix: Array<ByteArray>, marginInPixels: Int): BitGrid {
            // The output grows by the margin on both sides, e.g. a 3-row input with margin 2 gives
            // a height of 7.
            val width = matrix[0].size + 2 * marginInPixels
            val height = matrix.size + 2 * marginInPixels
            val output = BitGrid(width, height)
            val unsetVal = 0
            // Only cells whose byte is exactly 1 are set, so any other value stays unset.
            output.clear()

            // Rows are written from the bottom up: in the 3-row, margin-2 case the input rows land
            // at y = 4, 3 and 2.
            var outputY = height - marginInPixels - 1
            for (input in matrix) {
                for (inx in 0 until matrix[0].size) {
                    if (input[inx].toInt() == 1) {
                        output.set(inx + marginInPixels, outputY)
                    }
                }
                outputY--
            }
            return output
        }

        @JvmStatic
        fun tabIndicatorBounds(tabLayout: TabLayout, leading: View?): RectF {
            // A null view gives an all-zero rectangle instead of failing.
            if (leading == null) return RectF()
            // Without e0 set and a TabLayout.TabView, the indicator uses the whole view bounds.
            return if (tabLayout.isTabIndicatorFullWidth || leading !is TabLayout.TabView) {
                RectF(
                    leading.left.toFloat(),
                    leading.top.toFloat(),
                    leading.right.toFloat(),
                    leading.bottom.toFloat()
                )
            } else {
                val tabItem = leading
                // The content width is the span of the visible children, from the smallest left to
                // the largest right; with no visible child it is 0.
                val contentWidth = (0 until tabItem.childCount).map { tabItem.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.let { shown -> if (shown.isEmpty()) 0 else shown.maxOf { it.right } - shown.minOf { it.left } }
                val contentHeight = (0 until tabItem.childCount).map { tabItem.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.let { shown -> if (shown.isEmpty()) 0 else shown.maxOf { it.bottom } - shown.minOf { it.top } }
                // The indicator is never narrower than 24dp.
                val minTabWidth = DisplayUnits.dpToPx(tabItem.context, 24).toInt()
                val w = if (contentWidth < minTabWidth) minTabWidth else contentWidth
                // The box is centred on the tab. For example, with a 30px content width, a 72px
                // minimum and a tab from 100 to 300, the result runs from 164 to 236.
                val centerX = (leading.right + leading.left) / 2
                val centerY = (leading.bottom + leading.top) / 2
                val rect = RectF(
                    (centerX - w / 2).toFloat(),
                    (centerY - contentHeight / 2).toFloat(),
                    (w / 2 + centerX).toFloat(),
                    (centerY + contentHeight / 2).toFloat()
                )
                rect
            }
        }

        // Returns the top back-stack fragment when it was opened as a bottom sheet.
        @JvmStatic
        fun findVisibleFragment(activity: FragmentActivity?): Fragment? {
            // Returns null when there is no activity, the back stack is empty, or the top entry
            // does not qualify.
            if (activity == null) return null
            val fm = activity.supportFragmentManager
            val backStackCount = fm.backStackEntryCount
            if (backStackCount > 0) {
                // The top back-stack entry is matched to a fragment by comparing the entry's name
                // with the fragment's simple class name.
                val topEntryName = fm.getBackStackEntryAt(backStackCount - 1).name
                val fragments = fm.fragments
                for (fragment in fragments) {
                    if (fragment.javaClass.simpleName == topEntryName) {
                        val args = fragment.getArguments()
                        if (args != null) {
                            val keys = args.keySet()
                            if (keys != null) {
                                // Every argument value is checked, and the first DisplayAttributes
                                // with useBottomSheet set makes this fragment the result.
                                for (key in keys) {
                                    val value = args.get(key)
                                    val displayAttributes = value as? DisplayAttributes
                                    if (displayAttributes != null && displayAttributes.useBottomSheet) {
                                        return fragment
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun createBottomSheetView(
            inflater: LayoutInflater, parent: ViewGroup?,
            resId: Int, displayAttributes: DisplayAttributes
        ): ViewGroup {
            // The content layout is inflated into its own view, then added to a container inside
            // the outer sheet layout.
            val root = inflater.inflate(2131558441, parent, false) as ViewGroup
            val sheetContent = inflater.inflate(resId, root, false)
            (root.findViewById<View>(2131362089) as ViewGroup).addView(sheetContent)
            val bottomSheetBehavior = BottomSheetBehavior.from(root.findViewById<View>(2131361925))
            // The sheet is made hideable because it is first put in the hidden state further down.
            if (!bottomSheetBehavior.isHideable) {
                bottomSheetBehavior.isHideable = true
            }
            bottomSheetBehavior.isDraggable = true
            // The drag indicator is hidden unless the attributes ask for a pull tab.
            if (!displayAttributes.shouldShowPullTab) {
                val dragIndicator = root.findViewById<View>(R.id.drag_indicator)
                dragIndicator?.setVisibility(View.GONE)
            }
            val backgroundDrawable = com.google.android.material.shape.MaterialShapeDrawable(UiUtils.createRoundedShape(64f))

            // This cast throws if the application is not a WhiteLabelApplication; the card base
            // colour from its configuration tints the rounded background.
            val applicationContext = root.context.applicationContext
            val whiteLabelContext = (applicationContext as WhiteLabelApplication)
            val theme = whiteLabelContext.objectHolder
            val settings = theme.configurationOrDefault
            val prefs = settings.themeHolder
            val cardBackground = prefs.getColor(ThemeAttr.cardBase)
            backgroundDrawable.setTint(cardBackground)
            root.findViewById<View>(2131361925).background = backgroundDrawable
            // Full-screen sheets skip the collapsed state and aim for expanded. Other sheets aim
            // for collapsed, and a null peakHeight throws there.
            val currentState = if (displayAttributes.fullScreen) {
                bottomSheetBehavior.skipCollapsed = true
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                bottomSheetBehavior.skipCollapsed = false
                bottomSheetBehavior.setPeekHeight(displayAttributes.peakHeight!!)
                BottomSheetBehavior.STATE_COLLAPSED
            }
            // The sheet starts hidden, and the target state is handed to the runnable posted at
            // the end, so the change happens after this call returns instead of right away.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
            val dismissCallback = SheetDismissCallback(root, bottomSheetBehavior)
            bottomSheetBehavior.addBottomSheetCallback(dismissCallback)

            val backgroundView = root.findViewById<View>(2131361913)
            // A modal sheet gets a click handler on its background view. Otherwise the background
            // takes no clicks or focus and draws nothing.
            if (displayAttributes.bottomSheetModal) {
                backgroundView.setOnClickListener(ClickDispatcher(bottomSheetBehavior, 19))
            } else {
                backgroundView.setClickable(false)
                backgroundView.setFocusable(false)
                backgroundView.background = null
            }

            root.post(SheetStateRunnable(bottomSheetBehavior, displayAttributes, currentState))
            return root
        }

        /**
         * Rotates the matrix a quarter turn clockwise, so an input of R rows and C columns becomes
         * C rows of R bytes.
         */
        @JvmStatic
        fun rotateMatrix(matrix: Array<ByteArray>): Array<ByteArray> {
            val widthInBytes = matrix[0].size
            val heightInBytes = matrix.size

            val array = intArrayOf(widthInBytes, heightInBytes)
            val byteClass = Byte::class.java
            // Reflection builds a rectangular byte[width][height] in one call.
            @Suppress("UNCHECKED_CAST")
            val rotated = java.lang.reflect.Array.newInstance(
                byteClass, *array) as Array<ByteArray>

            for (row in 0 until heightInBytes) {
                val newRow = heightInBytes - row - 1
                for (col in 0 until widthInBytes) {
                    // Element (row, col) moves to (col, R-1-row). For example, in a 2×3 input the
                    // cell at row 0, column 2 ends up at row 2, column 1.
                    rotated[col][newRow] = matrix[row][col]
                }
            }
            return rotated
        }
    }

    /**
     * Each call returns a new ProvidedInstance.
     */
    fun create(): Any = ProvidedInstance()

    fun getResult() {
    }

    /**
     * Keeps the registrar's components in order and replaces the factory of each named component
     * with a ComponentFactoryWrapper built from its name; unnamed components pass through
     * unchanged.
     */
    final override fun processRegistrar(registrar: ComponentRegistrar): List<ComponentSpec<*>> {
        val list = ArrayList<ComponentSpec<*>>()
        @Suppress("UNCHECKED_CAST")
        for (component in registrar.getComponents() as List<ComponentSpec<Any?>>) {
            var entry = component
            val name = entry.name
            if (name != null) {
                val factory = ComponentFactoryWrapper(name, 1, entry)
                entry = entry.withFactory(factory)
            }
            list.add(entry)
        }
        return list
    }

    /**
     * Sets the `selection` field of the result to 0, 1 or -1 from the versions that zza and zzb
     * return.
     */
    final override fun selectModule(context: Context, moduleId: String, versions: ModuleVersions): ModuleSelection {
        val mode = this.mode
        var localFloor = 0
        return when (mode) {
            // Only the remote version decides.
            2 -> {
                val selection = ModuleSelection()
                // In mode 2 the result is 1 whenever zzb returns a nonzero version and 0
                // otherwise.
                selection.remoteVersion = versions.zzb(context, moduleId, false)
                if (selection.remoteVersion == 0) {
                    selection.selection = 0
                } else {
                    selection.selection = 1
                }
                selection
            }

            else -> {
                val selection = ModuleSelection()
                selection.localVersion = versions.zza(context, moduleId)
                val remote: Int
                // The boolean passed to zzb depends on whether a local version was found: false
                // when there is one, true when there is none.
                if (selection.localVersion != 0) {
                    remote = versions.zzb(context, moduleId, false)
                    selection.remoteVersion = remote
                } else {
                    remote = versions.zzb(context, moduleId, true)
                    selection.remoteVersion = remote
                }
                val local = selection.localVersion
                // When both versions are 0 the result is 0 and the method returns at once.
                if (local == 0) {
                    if (remote == 0) {
                        selection.selection = 0
                        return selection
                    }
                } else {
                    localFloor = local
                }
                // The remote version wins ties. For example, local 5 with remote 5 gives 1 and
                // remote 3 gives -1, while local 0 with remote 7 compares against a floor of 0 and
                // gives 1.
                if (remote >= localFloor) {
                    selection.selection = 1
                } else {
                    selection.selection = -1
                }
                selection
            }
        }
    }

    fun label(): String? = null

    /**
     * Returns `length` bytes starting at `offset`. The standard copyOfRange pads with zeros past
     * the end of the array and throws when the offset lies beyond it.
     */
    fun f(bytes: ByteArray, offset: Int, length: Int): ByteArray =
        Arrays.copyOfRange(bytes, offset, length + offset)

    /**
     * Splits the fade at 35% of the way from fadeStart to fadeEnd: the outgoing alpha falls from
     * 255 to 0 before that point, and the incoming alpha rises from 0 to 255 after it.
     */
    fun evaluate(progress: Float, fadeStart: Float, fadeEnd: Float): FadeResult {
        val fadeCross = AnimationUtils.lerp(fadeStart, fadeEnd, 0.35f)
        val startAlpha = AnimationUtils.lerp(255f, 0f, fadeStart, fadeCross, progress).toInt()
        // With a fade from 0 to 1 the split is at 0.35, so at progress 0.175 the start alpha is
        // 127 and the end alpha is still 0.
        val endAlpha = AnimationUtils.lerp(0f, 255f, fadeCross, fadeEnd, progress).toInt()
        return FadeResult(startAlpha, endAlpha, false)
    }

    fun addReference(key: String, value: Long) {
    }

    fun handle(record: EventRecord<*>): Any? = null

    /**
     * Encodes one step in ASCII mode at the current position: a digit pair, a latch to another
     * mode, an extended character or a plain character.
     */
    fun encode(context: CodewordContext) {
        val start = context.pos
        val message = context.message
        val length = message.length
        var end = start
        // Counts the run of digits from the current position; only a run of two or more triggers
        // the packed form.
        while (end < length && message[end] in '0'..'9') {
            end++
        }
        if (end - start >= 2) {
            // Two digits are packed into one codeword.
            var first = message[context.pos].code
            var second = message[context.pos + 1].code
            if (first.toChar() !in '0'..'9' || second.toChar() !in '0'..'9') {
                throw IllegalArgumentException("not digits: " + first.toChar() + second.toChar())
            }
            first -= 48
            second -= 48
            // The pair becomes first×10 + second + 130, so "47" is written as 177 and the position
            // moves past both digits.
            context.writeCodeword((second + first * 10 + 130).toChar())
            context.pos += 2
        } else {
            var current = context.currentChar().code
            // ZXing's look-ahead picks the next mode: its encoding of the rest starts with that mode's latch.
            val nextMode = when (HighLevelEncoder.encodeHighLevel(message.substring(context.pos))[0]) { '\u00e6' -> 1; '\u00ef' -> 2; '\u00ee' -> 3; '\u00f0' -> 4; '\u00e7' -> 5; else -> 0 }
            // A latch is written without advancing the position, so the current character is left
            // for the new encoding to handle.
            if (nextMode != 0) {
                when (nextMode) {
                    1 -> {
                        context.writeCodeword('\u00e6')
                        context.newEncoding = 1
                        return
                    }

                    2 -> {
                        context.writeCodeword('\u00ef')
                        context.newEncoding = 2
                    }

                    3 -> {
                        context.writeCodeword('\u00ee')
                        context.newEncoding = 3
                    }

                    4 -> {
                        context.writeCodeword('\u00f0')
                        context.newEncoding = 4
                    }

                    5 -> {
                        context.writeCodeword('\u00e7')
                        context.newEncoding = 5
                        return
                    }

                    else -> throw IllegalStateException("Illegal mode: " + nextMode)
                }
            } else if (current in 128..255) {
                // An extended ASCII character (128..255) is written as an upper-shift codeword, then its value
                // minus 127, e.g. 200 becomes 73.
                context.writeCodeword('\u00eb')
                current -= 127
                context.writeCodeword(current.toChar())
                context.pos++
            } else {
                // A plain ASCII character is written as its code plus one, e.g. 'A' (65) becomes
                // 66.
                context.writeCodeword((current + 1).toChar())
                context.pos++
            }
        }
    }

    /**
     * A failed settings task is only logged; the continuation returns null whether the task failed
     * or not.
     */
    final override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException())
        }
        return null
    }

    /**
     * Without hints every option takes its default: no compact mode, AUTO compaction, a margin of
     * 30, error correction level 2 and no charset.
     */
    final override fun encode(contents: String, format: SymbolFormat, width: Int, height: Int): BitGrid =
        encode(contents, format, width, height, EnumMap<EncodeHintType, Any>(EncodeHintType::class.java))

    final override fun encode(
        contents: String,
        format: SymbolFormat,
        width: Int,
        height: Int,
        hints: Map<EncodeHintType, *>
    ): BitGrid {
        // Only PDF_417 is accepted; any other format throws before any work is done.
        if (format != SymbolFormat.PDF_417) {
            throw IllegalArgumentException("Can only encode PDF_417, but got $format")
        }
        val encoder = Pdf417Encoder()
        val compactKey = EncodeHintType.PDF417_COMPACT
        val compact = if (hints.containsKey(compactKey)) {
            hints[compactKey]!!.toString().toBoolean()
        } else {
            false
        }
        encoder.setCompact(compact)
        val compactionKey = EncodeHintType.PDF417_COMPACTION
        // The hint's string must be a Compaction constant name, otherwise valueOf throws.
        val compaction = if (hints.containsKey(compactionKey)) Compaction.valueOf(hints[compactionKey]!!.toString()) else Compaction.AUTO
        encoder.setCompaction(compaction)
        val dimensionsKey = EncodeHintType.PDF417_DIMENSIONS
        if (hints.containsKey(dimensionsKey)) {
            // The dimensions hint must be a Dimensions object; the cast throws for any other type.
            val dimensions = hints[dimensionsKey] as Dimensions
            encoder.setDimensions(dimensions.maxCols, dimensions.minCols, dimensions.maxRows, dimensions.minRows)
        }
        val marginKey = EncodeHintType.MARGIN
        val margin = if (hints.containsKey(marginKey)) {
            Integer.parseInt(hints[marginKey]!!.toString())
        } else {
            30
        }
        val errorCorrectionKey = EncodeHintType.ERROR_CORRECTION
        val errorCorrectionLevel = if (hints.containsKey(errorCorrectionKey)) {
            Integer.parseInt(hints[errorCorrectionKey]!!.toString())
        } else {
            2
        }
        val charsetKey = EncodeHintType.CHARACTER_SET
        var charset: Charset? = if (hints.containsKey(charsetKey)) {
            Charset.forName(hints[charsetKey]!!.toString())
        } else {
            null
        }
        val autoEciKey = EncodeHintType.PDF417_AUTO_ECI
        val autoEci = hints.containsKey(autoEciKey) && hints[autoEciKey]!!.toString().toBoolean()
        // Level and content are checked after every hint has been read, so a malformed hint fails
        // before these checks.
        if (errorCorrectionLevel < 0 || errorCorrectionLevel > 8) {
            throw IllegalArgumentException("Error correction level must be between 0 and 8!")
        }
        if (contents.isEmpty()) {
            throw EncodingException("Empty message not allowed")
        }
        // Without a charset or auto ECI, only characters up to U+00FF are allowed, and the first
        // higher one throws.
        if (charset == null && !autoEci) {
            for (index in 0 until contents.length) {
                if (contents[index] > '\u00ff') {
                    throw EncodingException("Non-encodable character detected: " + contents[index] + " (Unicode: "
                            + contents[index].code
                            + "). Consider specifying EncodeHintType.PDF417_AUTO_ECI and/or EncodeTypeHint.CHARACTER_SET.")
                }
            }
        }
        // ZXing's PDF417 encoder compacts the text, sizes the symbol, adds the error-correction
        // codewords and draws the rows.
        if (charset != null) {
            encoder.setEncoding(charset)
        }
        encoder.generateBarcodeLogic(contents, errorCorrectionLevel, autoEci)
        val barcodeMatrix = encoder.barcodeMatrix
        // The base matrix makes each module one unit wide and four tall.
        var bits = barcodeMatrix.getScaledMatrix(1, 4)
        val rotated: Boolean
        // Rotates when the requested orientation (height greater than width) differs from the
        // symbol's (fewer columns than rows), so a tall symbol fills a wide request lengthwise.
        if ((height > width) != (bits[0].size < bits.size)) {
            bits = rotateMatrix(bits)
            rotated = true
        } else {
            rotated = false
        }
        // Integer division gives the largest whole scale that fits both sides. For example, 100
        // columns by 40 rows into a 400×200 request gives scale 4.
        val scale = Math.min(width / bits[0].size, height / bits.size)
        val result: BitGrid
        if (scale > 1) {
            // The scaled matrix is rebuilt from the encoder at scale × scale*4, so the rotation is
            // applied again to this new matrix.
            val scaled = barcodeMatrix.getScaledMatrix(scale, scale * 4)
            result = withQuietZone(if (rotated) rotateMatrix(scaled) else scaled, margin)
        } else {
            // The margin is added around the scaled symbol, so the output can be larger than
            // requested: the 400-unit width above becomes 460 with the default margin.
            result = withQuietZone(bits, margin)
        }
        return result
    }
}
