package app.barcode

import actions.ActionClickListener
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
import animation.AndroidVersion
import animation.FadeEvaluator
import com.google.zxing.Writer as BarcodeWriter
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException as EncodingException
import com.google.zxing.BarcodeFormat as SymbolFormat
import app.net.ClickDispatcher
import com.google.android.gms.internal.clearcut.m_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.firebase.components.ComponentRegistrar
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.DownloadCompleteReceiver
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import common.Conversions
import components.ComponentSpec
import components.RegistrarProcessor
import datamatrix.CodewordContext
import datamatrix.CodewordEncoder
import com.google.zxing.common.MinimalECIInput as MinimalEciInput
import enums.EnumOrdinals
import factories.InstanceFactory
import com.google.firebase.FirebaseApp as AppHandle
import java.io.File
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder
import java.util.Arrays
import java.util.EnumMap
import layout.SheetStateRunnable
import com.google.zxing.common.BitMatrix as BitGrid
import com.google.zxing.common.CharacterSetECI as CharsetEci
import com.google.zxing.common.ECIInput as EciInput
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult as ModuleSelection
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy as ModuleVersionPolicy
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions as ModuleVersions
import monitoring.ComponentFactoryWrapper
import pdf417.Pdf417Tables
import pdf417.Pdf417TextEncoder
import pdf417.PlainEciInput
import providers.ProvidedInstance
import records.EventRecord
import sessions.SessionGenerator
import sheets.SheetDismissCallback
import sinks.EventSink
import support.KeyBuilder
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import transition.FadeResult
import units.DisplayUnits
import com.google.android.material.animation.AnimationUtils

// Bundles several small implementations in one class; `mode` selects the
// variant used by `selectModule`.
open class PdfBarcodeHelper(@JvmField var mode: Int) : ActionClickListener, ModuleVersionPolicy, m_2,
    FadeEvaluator, InstanceFactory, Continuation<Any?, Any?>, EventSink, RegistrarProcessor, CodewordEncoder,
    BarcodeWriter {

    /**
     * The default mode is 4.
     */
    constructor() : this(4)

    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, variant: Int) : this(
        when (kind) {
            // Any kind outside this set maps to mode 16. variant is ignored.
            17, 22, 23, 24, 25, 26, 27 -> kind
            else -> 16
        }
    )

    @Suppress("UNUSED_PARAMETER")
    constructor(source: Any?) : this(12)

    fun downloadFile(context: Context, uriString: String) {
        // The receiver is registered on the application context, so it does not depend on the
        // caller's lifetime.
        val downloadContext = context.applicationContext
        // The title and destination name are the last path segment of the URI string.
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
        downloadContext.registerReceiver(receiver, filter)
    }

    open fun applyIndicatorBounds(
        tabLayout: TabLayout, startTab: View?, endTab: View?,
        fraction: Float, indicator: Drawable
    ) {
        // A null tab yields an empty RectF, so that edge interpolates from or to 0.
        val fromBounds = tabIndicatorBounds(tabLayout, startTab)
        val toBounds = tabIndicatorBounds(tabLayout, endTab)
        // Only left and right move. The indicator keeps its current top and bottom.
        indicator.setBounds(
            AnimationUtils.lerp(fromBounds.left.toInt(), fraction, toBounds.left.toInt()),
            indicator.bounds.top,
            AnimationUtils.lerp(fromBounds.right.toInt(), fraction, toBounds.right.toInt()),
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
            // Every row is assumed to be as long as row 0. For example, a 2-row, 3-column input
            // with margin 1 gives a 5 x 4 grid.
            val width = matrix[0].size + 2 * marginInPixels
            val height = matrix.size + 2 * marginInPixels
            val output = BitGrid(width, height)
            val unsetVal = 0
            output.clear()

            // Rows are written from the bottom margin upward, so input row order is flipped
            // vertically.
            var outputY = height - marginInPixels - 1
            for (input in matrix) {
                for (inx in 0 until matrix[0].size) {
                    // Only a byte equal to 1 sets a bit. Every other value stays unset.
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
                val contentWidth = tabItem.contentWidth
                val contentHeight = tabItem.contentHeight
                val minTabWidth = DisplayUnits.dpToPx(tabItem.context, 24).toInt()
                // Content narrower than 24dp is widened to 24dp, so a short label still gets a
                // visible indicator.
                val w = if (contentWidth < minTabWidth) minTabWidth else contentWidth
                val centerX = (leading.right + leading.left) / 2
                val centerY = (leading.bottom + leading.top) / 2
                // Halves use integer division, so an odd width loses one pixel: w 49 around
                // centerX 100 gives 76..124.
                val rect = RectF(
                    (centerX - w / 2).toFloat(),
                    (centerY - contentHeight / 2).toFloat(),
                    (w / 2 + centerX).toFloat(),
                    (centerY + contentHeight / 2).toFloat()
                )
                rect
            }
        }

        @JvmStatic
        fun getSessionGenerator(): SessionGenerator {
            val firebaseApp = AppHandle.getInstance()
            val provider = firebaseApp.get(SessionGenerator::class.java)
            // The cast to a non-null type throws when the lookup returns null or another type.
            return provider as SessionGenerator
        }

        // Returns the top back-stack fragment when it was opened as a bottom sheet.
        @JvmStatic
        fun findVisibleFragment(activity: FragmentActivity?): Fragment? {
            if (activity == null) return null
            val fm = activity.supportFragmentManager
            // With an empty back stack there is nothing to match, and null is returned.
            val backStackCount = fm.backStackEntryCount
            if (backStackCount > 0) {
                val topEntryName = fm.getBackStackEntryAt(backStackCount - 1).name
                val fragments = fm.fragments
                for (fragment in fragments) {
                    // Matching is by simple class name. The first fragment of that class with a
                    // DisplayAttributes argument whose useBottomSheet is set wins.
                    if (fragment.javaClass.simpleName == topEntryName) {
                        val args = fragment.getArguments()
                        if (args != null) {
                            val keys = args.keySet()
                            if (keys != null) {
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
            // The root is not attached to parent. The caller must add the returned view itself.
            val root = inflater.inflate(2131558441, parent, false) as ViewGroup
            val sheetContent = inflater.inflate(resId, root, false)
            (root.findViewById<View>(2131362089) as ViewGroup).addView(sheetContent)
            val bottomSheetBehavior = BottomSheetBehavior.from(root.findViewById<View>(2131361925))
            if (!bottomSheetBehavior.isHideable) {
                bottomSheetBehavior.isHideable = true
            }
            bottomSheetBehavior.isDraggable = true
            if (!displayAttributes.shouldShowPullTab) {
                val dragIndicator = root.findViewById<View>(R.id.drag_indicator)
                dragIndicator?.setVisibility(View.GONE)
            }
            val backgroundDrawable = com.google.android.material.shape.MaterialShapeDrawable(UiUtils.createRoundedShape(64f))

            val applicationContext = root.context.applicationContext
            // This throws ClassCastException unless the application is a WhiteLabelApplication.
            val whiteLabelContext = (applicationContext as WhiteLabelApplication)
            val theme = whiteLabelContext.objectHolder
            val settings = theme.configurationOrDefault
            val prefs = settings.themeHolder
            val cardBackground = prefs.getColor(ThemeAttr.cardBase)
            backgroundDrawable.setTint(cardBackground)
            root.findViewById<View>(2131361925).background = backgroundDrawable
            val currentState = if (displayAttributes.fullScreen) {
                bottomSheetBehavior.skipCollapsed = true
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                bottomSheetBehavior.skipCollapsed = false
                // A non-full-screen sheet requires peakHeight; null throws here.
                bottomSheetBehavior.setPeekHeight(displayAttributes.peakHeight!!)
                BottomSheetBehavior.STATE_COLLAPSED
            }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
            val dismissCallback = SheetDismissCallback(root, bottomSheetBehavior)
            val callbacks = bottomSheetBehavior.W_3
            if (!callbacks.contains(dismissCallback)) {
                callbacks.add(dismissCallback)
            }

            val backgroundView = root.findViewById<View>(2131361913)
            if (displayAttributes.bottomSheetModal) {
                backgroundView.setOnClickListener(ClickDispatcher(bottomSheetBehavior, 19))
            } else {
                // Without a modal, the background neither takes clicks or focus nor draws
                // anything.
                backgroundView.setClickable(false)
                backgroundView.setFocusable(false)
                backgroundView.background = null
            }

            // The initial state is posted to the view's queue rather than applied while the view
            // is still being built.
            root.post(SheetStateRunnable(bottomSheetBehavior, displayAttributes, currentState))
            return root
        }

        @JvmStatic
        fun rotateMatrix(matrix: Array<ByteArray>): Array<ByteArray> {
            // The result has width rows and height columns. It is a clockwise quarter turn:
            // matrix[row][col] moves to rotated[col][height − 1 − row].
            val widthInBytes = matrix[0].size
            val heightInBytes = matrix.size

            val array = intArrayOf(widthInBytes, heightInBytes)
            val byteClass = Byte::class.java
            @Suppress("UNCHECKED_CAST")
            val rotated = java.lang.reflect.Array.newInstance(
                byteClass, *array) as Array<ByteArray>

            for (row in 0 until heightInBytes) {
                val newRow = heightInBytes - row - 1
                for (col in 0 until widthInBytes) {
                    rotated[col][newRow] = matrix[row][col]
                }
            }
            return rotated
        }
    }

    final override fun create(): Any = ProvidedInstance()

    final override fun getResult() {
    }

    final override fun processRegistrar(registrar: ComponentRegistrar): List<Any?> {
        val list = ArrayList<Any?>()
        @Suppress("UNCHECKED_CAST")
        for (component in registrar.getComponents() as List<ComponentSpec>) {
            var entry = component
            val name = entry.name
            // Components without a name pass through unchanged. Named ones get the same fields
            // with their factory wrapped. Order is kept.
            if (name != null) {
                val factory = ComponentFactoryWrapper(name, 1, entry)
                val type = entry.type
                val publishedEvents = entry.publishedEvents
                val providedInterfaces = entry.providedInterfaces
                val dependencies = entry.dependencies
                val instantiation = entry.instantiation
                entry = ComponentSpec(name, providedInterfaces, dependencies, instantiation, type, factory, publishedEvents)
            }
            list.add(entry)
        }
        return list
    }

    final override fun selectModule(context: Context, moduleId: String, versions: ModuleVersions): ModuleSelection {
        val mode = this.mode
        var localFloor = 0
        return when (mode) {
            // Only the remote version decides.
            2 -> {
                val selection = ModuleSelection()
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
                // The remote lookup is called with true only when there is no local version.
                if (selection.localVersion != 0) {
                    remote = versions.zzb(context, moduleId, false)
                    selection.remoteVersion = remote
                } else {
                    remote = versions.zzb(context, moduleId, true)
                    selection.remoteVersion = remote
                }
                val local = selection.localVersion
                // Neither version available gives selection 0.
                if (local == 0) {
                    if (remote == 0) {
                        selection.selection = 0
                        return selection
                    }
                } else {
                    localFloor = local
                }
                // A missing local version counts as 0. For example, local 3 with remote 2 gives
                // −1, and local 0 with remote 5 gives 1.
                if (remote >= localFloor) {
                    selection.selection = 1
                } else {
                    selection.selection = -1
                }
                selection
            }
        }
    }

    final override fun label(): String? = null

    /**
     * Arrays.copyOfRange pads with zeros when offset + length runs past the array, and throws when
     * offset exceeds its size.
     */
    final override fun f(bytes: ByteArray, offset: Int, length: Int): ByteArray =
        Arrays.copyOfRange(bytes, offset, length + offset)

    final override fun evaluate(progress: Float, fadeStart: Float, fadeEnd: Float): FadeResult {
        // The start alpha goes from 255 to 0 over fadeStart..fadeCross, and the end alpha goes
        // from 0 to 255 over fadeCross..fadeEnd.
        val fadeCross = Conversions.lerpFraction(fadeEnd, fadeStart, 0.35f, fadeStart)
        val startAlpha = AndroidVersion.lerp(fadeStart, fadeCross, progress, 255, 0)
        val endAlpha = AndroidVersion.lerp(fadeCross, fadeEnd, progress, 0, 255)
        return FadeResult(startAlpha, endAlpha, false)
    }

    final override fun addReference(key: String, value: Long) {
    }

    final override fun handle(record: EventRecord): Any? = null

    /**
     * A run of two or more digits is packed as one pair. Otherwise a mode latch or a single
     * character is written.
     */
    final override fun encode(context: CodewordContext) {
        val start = context.pos
        val message = context.message
        val length = message.length
        var end = start
        while (end < length && com.bumptech.glide.e_2.n(message[end])) {
            end++
        }
        if (end - start >= 2) {
            // Two digits are packed into one codeword.
            var first = message[context.pos].code
            var second = message[context.pos + 1].code
            if (!com.bumptech.glide.e_2.n(first.toChar()) || !com.bumptech.glide.e_2.n(second.toChar())) {
                throw IllegalArgumentException("not digits: " + first.toChar() + second.toChar())
            }
            first -= 48
            second -= 48
            // The pair value is offset by 130, e.g. "42" gives 4 * 10 + 2 + 130 = 172.
            context.writeCodeword((second + first * 10 + 130).toChar())
            context.pos += 2
        } else {
            var current = context.currentChar().code
            val nextMode = com.bumptech.glide.e_2.v(context.pos, 0, message)
            // A latch writes its switch codeword and sets newEncoding but consumes no character.
            // The next encoder starts at the same position.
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

                    else -> throw IllegalStateException(KeyBuilder.join("Illegal mode: ", nextMode))
                }
            } else if (com.bumptech.glide.e_2.o(current.toChar())) {
                // A character taken by e_2.o is written as an upper-shift codeword, then its value
                // minus 127, e.g. 200 becomes 73.
                context.writeCodeword('\u00eb')
                current -= 127
                context.writeCodeword(current.toChar())
                context.pos++
            } else {
                // Plain characters are written as code + 1, e.g. 'A' (65) becomes 66.
                context.writeCodeword((current + 1).toChar())
                context.pos++
            }
        }
    }

    final override fun then(task: Task<Any?>): Any? {
        // A failed task is only logged. The result is null either way.
        if (!task.isSuccessful()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException())
        }
        return null
    }

    final override fun encode(contents: String, format: SymbolFormat, width: Int, height: Int): BitGrid =
        encode(contents, format, width, height, EnumMap<EncodeHintType, Any>(EncodeHintType::class.java))

    final override fun encode(
        contents: String,
        format: SymbolFormat,
        width: Int,
        height: Int,
        hints: Map<EncodeHintType, *>
    ): BitGrid {
        if (format != SymbolFormat.PDF_417) {
            throw IllegalArgumentException("Can only encode PDF_417, but got $format")
        }
        val compactKey = EncodeHintType.PDF417_COMPACT
        val compact = if (hints.containsKey(compactKey)) {
            // String.toBoolean is true only for "true", ignoring case. Any other value means
            // false.
            hints[compactKey]!!.toString().toBoolean()
        } else {
            false
        }
        val compactionKey = EncodeHintType.PDF417_COMPACTION
        val compaction = if (hints.containsKey(compactionKey)) Conversions.compactionOf(hints[compactionKey]!!.toString()) else 1
        val dimensionsKey = EncodeHintType.PDF417_DIMENSIONS
        if (hints.containsKey(dimensionsKey)) {
            KeyBuilder.reject(hints[dimensionsKey])
            throw NullPointerException()
        }
        val marginKey = EncodeHintType.MARGIN
        val margin = if (hints.containsKey(marginKey)) {
            // A value that is not an integer throws NumberFormatException.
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
        // Checked before anything is encoded, so an out-of-range level fails early.
        if (errorCorrectionLevel < 0 || errorCorrectionLevel > 8) {
            throw IllegalArgumentException("Error correction level must be between 0 and 8!")
        }
        // The number of error-correction codewords is 2^(level + 1): level 2 gives 8 and level 8
        // gives 512.
        val ecCount = 1 shl (errorCorrectionLevel + 1)
        val mixedRaw = Pdf417TextEncoder.mixedRaw
        if (contents.isEmpty()) {
            throw EncodingException("Empty message not allowed")
        }
        // Without a charset or auto ECI, only characters up to U+00FF are accepted.
        if (charset == null && !autoEci) {
            for (index in 0 until contents.length) {
                if (contents[index] > '\u00ff') {
                    throw EncodingException("Non-encodable character detected: " + contents[index] + " (Unicode: "
                            + contents[index].code
                            + "). Consider specifying EncodeHintType.PDF417_AUTO_ECI and/or EncodeTypeHint.CHARACTER_SET.")
                }
            }
        }
        val builder = StringBuilder(contents.length)
        val input: EciInput
        if (autoEci) {
            input = MinimalEciInput(contents, charset, -1)
        } else {
            val plainInput = PlainEciInput()
            input = plainInput
            plainInput.input = contents
            val defaultEncoding = Pdf417TextEncoder.defaultEncoding
            if (charset == null) {
                charset = defaultEncoding
            } else if (defaultEncoding != charset) {
                val eci = CharsetEci.getCharacterSetECI(charset)
                if (eci != null) {
                    Pdf417TextEncoder.encodingEci(eci.value, builder)
                }
            }
        }
        val length = input.length()
        when (EnumOrdinals.ordinal(compaction)) {
            1 -> Pdf417TextEncoder.encodeText(0, length, 0, input, builder)
            2 -> if (autoEci) {
                Pdf417TextEncoder.encodeMultiEciBinary(0, input.length(), 0, input, builder)
            } else {
                val bytes = input.toString().toByteArray(charset!!)
                Pdf417TextEncoder.encodeBinary(bytes, bytes.size, 1, builder)
            }

            3 -> {
                // 902 latches to numeric compaction.
                builder.append('\u0386')
                Pdf417TextEncoder.encodeNumeric(input, 0, length, builder)
            }

            else -> {
                // Automatic compaction: switch between numeric, text and byte runs.
                var pos = 0
                // The code sets encodingMode to 0 after text, 1 after a byte run and 2 after a
                // numeric run. textSubMode carries text state between text runs.
                var encodingMode = 0
                var textSubMode = 0
                while (pos < length) {
                    // ECI positions are emitted as designators and consume no data.
                    while (pos < length && input.isECI(pos)) {
                        Pdf417TextEncoder.encodingEci(input.getECIValue(pos), builder)
                        pos++
                    }
                    if (pos >= length) {
                        break
                    }
                    val inputLength = input.length()
                    var digitCount = 0
                    if (pos < inputLength) {
                        var idx = pos
                        while (idx < inputLength && !input.isECI(idx)) {
                            val ch = input.charAt(idx)
                            if (ch < '0' || ch > '9') {
                                break
                            }
                            digitCount++
                            idx++
                        }
                    }
                    // Only a run of 13 or more digits goes to numeric compaction. Shorter digit
                    // runs stay with text or bytes.
                    if (digitCount < 13) {
                        val textLength = input.length()
                        var idx = pos
                        while (true) {
                            val textCount: Int
                            if (idx < textLength) {
                                var digits = 0
                                // The text run ends where a 13-digit run starts. Such a run is
                                // excluded from textCount.
                                while (digits < 13 && idx < textLength && !input.isECI(idx)) {
                                    val ch = input.charAt(idx)
                                    if (ch < '0' || ch > '9') {
                                        break
                                    }
                                    digits++
                                    idx++
                                }
                                if (digits >= 13) {
                                    textCount = idx - pos - digits
                                } else {
                                    if (digits > 0) {
                                        // A digit run shorter than 13 is kept inside the text run
                                        // and scanning continues.
                                        continue
                                    }
                                    if (!input.isECI(idx)) {
                                        val ch = input.charAt(idx)
                                        // Text compaction covers only tab, LF, CR and printable
                                        // ASCII 32..126.
                                        if (ch == '\t' || ch == '\n' || ch == '\r'
                                            || ch >= ' ' && ch <= '~') {
                                            idx++
                                            continue
                                        }
                                    }
                                    textCount = idx - pos
                                }
                            } else {
                                textCount = idx - pos
                            }
                            // Fewer than 5 text characters go to byte compaction instead, unless
                            // the whole input is a digit run.
                            if (textCount < 5 && digitCount != length) {
                                val encodeCharset = if (autoEci) null else charset
                                val encoder: CharsetEncoder? = encodeCharset?.newEncoder()
                                val byteLength = input.length()
                                var end = pos
                                while (end < byteLength) {
                                    var digitRun = 0
                                    var probe = end
                                    // A byte run also stops at the first run of 13 digits, which
                                    // is left for numeric compaction.
                                    while (digitRun < 13 && !input.isECI(probe)) {
                                        val ch = input.charAt(probe)
                                        if (ch < '0' || ch > '9') {
                                            break
                                        }
                                        digitRun++
                                        probe = end + digitRun
                                        if (probe >= byteLength) {
                                            break
                                        }
                                    }
                                    if (digitRun >= 13) {
                                        break
                                    }
                                    // With a fixed charset, a character it cannot encode fails
                                    // here rather than being written as a replacement byte.
                                    if (encoder != null && !encoder.canEncode(input.charAt(end))) {
                                        val ch = input.charAt(end)
                                        throw EncodingException("Non-encodable character detected: " + ch
                                                + " (Unicode: " + ch.code + ")")
                                    }
                                    end++
                                }
                                var byteCount = end - pos
                                // At least one character is consumed, so the outer loop always
                                // advances.
                                if (byteCount == 0) {
                                    byteCount = 1
                                }
                                val bytes: ByteArray? = if (autoEci) {
                                    null
                                } else {
                                    input.subSequence(pos, pos + byteCount).toString().toByteArray(charset!!)
                                }
                                // A single byte while in text mode is passed with mode 0 and does
                                // not switch modes. Longer runs switch to byte mode, and the text
                                // sub-mode resets.
                                if ((bytes == null && byteCount == 1 || bytes != null && bytes.size == 1) && encodingMode == 0) {
                                    if (autoEci) {
                                        Pdf417TextEncoder.encodeMultiEciBinary(pos, 1, 0, input, builder)
                                    } else {
                                        Pdf417TextEncoder.encodeBinary(bytes!!, 1, 0, builder)
                                    }
                                } else {
                                    if (autoEci) {
                                        Pdf417TextEncoder.encodeMultiEciBinary(pos, pos + byteCount, encodingMode, input, builder)
                                    } else {
                                        Pdf417TextEncoder.encodeBinary(bytes!!, bytes.size, encodingMode, builder)
                                    }
                                    encodingMode = 1
                                    textSubMode = 0
                                }
                                pos += byteCount
                                break
                            }
                            // Returning to text after a byte or numeric run needs the 900 latch,
                            // and text restarts in its first sub-mode.
                            if (encodingMode != 0) {
                                builder.append('\u0384')
                                textSubMode = 0
                                encodingMode = 0
                            }
                            textSubMode = Pdf417TextEncoder.encodeText(pos, textCount, textSubMode, input, builder)
                            pos += textCount
                            break
                        }
                    } else {
                        builder.append('\u0386')
                        Pdf417TextEncoder.encodeNumeric(input, pos, digitCount, builder)
                        pos += digitCount
                        encodingMode = 2
                        textSubMode = 0
                    }
                }
            }
        }
        val highLevel = builder.toString()
        val sourceCodeWords = highLevel.length
        // Pick the column/row count whose aspect ratio is closest to 3.
        var ratio = 0.0f
        var dimension: IntArray? = null
        for (cols in 2..30) {
            // The total counts data codewords, plus one length descriptor, plus the
            // error-correction codewords.
            val total = sourceCodeWords + 1 + ecCount
            var rows = total / cols
            val rowsPlusOne = rows + 1
            // This rounds rows up to ceil(total / cols). For example, total 25 with cols 4 gives
            // 25 / 4 = 6, and 4 * 7 = 28 < 29, so rows becomes 7.
            if (cols * rowsPlusOne < total + cols) {
                rows = rowsPlusOne
            }
            // Rows only shrink as cols grows, so once fewer than 2 rows are needed no wider layout
            // can qualify.
            if (rows < 2) {
                break
            }
            if (rows <= 30) {
                // 69 is the fixed modules per row: a 17-module start, two 17-module row indicators
                // and an 18-module stop. Each data column adds 17.
                val newRatio = (cols * 17 + 69) * 0.357f / (rows * 2.0f)
                // On an equal distance from 3, the later, wider layout replaces the earlier one.
                if (dimension == null || !(Math.abs(newRatio - 3.0f) > Math.abs(ratio - 3.0f))) {
                    dimension = intArrayOf(cols, rows)
                    ratio = newRatio
                }
            }
        }
        if (dimension == null) {
            val total = sourceCodeWords + 1 + ecCount
            val half = total / 2
            val halfPlusOne = half + 1
            if ((if (2 * halfPlusOne < total + 2) halfPlusOne else half) < 2) {
                dimension = intArrayOf(2, 2)
            }
        }
        if (dimension == null) {
            throw EncodingException("Unable to fit message in columns")
        }
        // The layout holds at most 30 columns and 30 rows, with at least 2 of each.
        val cols = dimension[0]
        val rows = dimension[1]
        val capacity = cols * rows - ecCount
        // Free capacity is filled with padding. For example, 10 data codewords at level 2 (8 EC)
        // with 4 cols gives 5 rows and capacity 20 − 8 = 12, so 1 pad.
        val padCount = if (capacity > sourceCodeWords + 1) {
            capacity - sourceCodeWords - 1
        } else {
            0
        }
        if (sourceCodeWords + ecCount + 1 > 929) {
            throw EncodingException("Encoded message contains too many code words, message too big (" + contents.length
                    + " bytes)")
        }
        val dataCount = sourceCodeWords + padCount + 1
        val dataBuilder = StringBuilder(dataCount)
        // The first codeword is the length descriptor. It counts itself, the data and the pads,
        // e.g. 1 + 10 + 1 = 12.
        dataBuilder.append(dataCount.toChar())
        dataBuilder.append(highLevel)
        // Padding uses 900, the same value as the text-compaction latch.
        for (index in 0 until padCount) {
            dataBuilder.append('\u0384')
        }
        val dataCodewords = dataBuilder.toString()
        if (errorCorrectionLevel < 0 || errorCorrectionLevel > 8) {
            throw IllegalArgumentException("Error correction level must be between 0 and 8!")
        }
        // Error-correction codewords, computed modulo 929.
        val ec = CharArray(ecCount)
        val dataLength = dataCodewords.length
        for (index in 0 until dataLength) {
            val ch = dataCodewords[index]
            var k = ecCount - 1
            val carry = (ch.code + ec[k].code) % 929
            val coefficients = Pdf417Tables.errorCorrectionCoefficients
            while (k >= 1) {
                val term = 929 - coefficients[errorCorrectionLevel][k] * carry % 929
                ec[k] = ((ec[k - 1].code + term) % 929).toChar()
                k--
            }
            ec[0] = ((929 - carry * coefficients[errorCorrectionLevel][0] % 929) % 929).toChar()
        }
        val ecBuilder = StringBuilder(ecCount)
        // The remainder is negated (v becomes 929 − v; zero stays zero) and written highest degree
        // first, after the data codewords.
        for (index in ecCount - 1 downTo 0) {
            val value = ec[index]
            if (value != '\u0000') {
                ec[index] = (929 - value.code).toChar()
            }
            ecBuilder.append(ec[index])
        }
        val ecCodewords = ecBuilder.toString()
        val barcodeMatrix = androidx.datastore.preferences.protobuf.o_2(rows, cols)
        val allCodewords = dataCodewords + ecCodewords
        var codewordIndex = 0
        for (y in 0 until rows) {
            // Row indicators cycle through three clusters. Each group of three rows adds 30 to
            // both indicator values.
            val cluster = y % 3
            barcodeMatrix.a++
            Pdf417Tables.encodeChar(130728, 17, barcodeMatrix.f())
            val leftValue: Int
            val rightValue: Int
            // Worked example: with rows 5, cols 4, level 2, row 4 falls in cluster 1 with base 30.
            // That gives left 6 + 30 + 1 = 37 and right 1 + 30 = 31.
            if (cluster == 0) {
                val base = y / 3 * 30
                leftValue = (rows - 1) / 3 + base
                rightValue = cols - 1 + base
            } else if (cluster != 1) {
                val base = y / 3 * 30
                leftValue = cols - 1 + base
                rightValue = (rows - 1) % 3 + (errorCorrectionLevel * 3 + base)
            } else {
                val base = y / 3 * 30
                val lastRow = rows - 1
                leftValue = errorCorrectionLevel * 3 + base + lastRow % 3
                rightValue = lastRow / 3 + base
            }
            val codewordTable = Pdf417Tables.codewordTable
            Pdf417Tables.encodeChar(codewordTable[cluster][leftValue], 17, barcodeMatrix.f())
            for (x in 0 until cols) {
                Pdf417Tables.encodeChar(codewordTable[cluster][allCodewords[codewordIndex].code], 17, barcodeMatrix.f())
                codewordIndex++
            }
            // The compact form drops the right row indicator and writes only a 1-module stop.
            if (compact) {
                Pdf417Tables.encodeChar(260649, 1, barcodeMatrix.f())
            } else {
                Pdf417Tables.encodeChar(codewordTable[cluster][rightValue], 17, barcodeMatrix.f())
                Pdf417Tables.encodeChar(260649, 18, barcodeMatrix.f())
            }
        }
        var bits = barcodeMatrix.g(1, 4)
        val rotated: Boolean
        // The symbol is turned a quarter when the requested area is portrait but the symbol is
        // landscape, or the reverse.
        if ((height > width) != (bits[0].size < bits.size)) {
            bits = rotateMatrix(bits)
            rotated = true
        } else {
            rotated = false
        }
        // Integer division means a target smaller than the symbol gives scale 0. That takes the
        // unscaled branch, so the output can exceed width or height.
        val scale = Math.min(width / bits[0].size, height / bits.size)
        val result: BitGrid
        if (scale > 1) {
            val scaled = barcodeMatrix.g(scale, scale * 4)
            // The scaled matrix is rebuilt unrotated, so it has to be rotated again to match the
            // orientation chosen above.
            result = withQuietZone(if (rotated) rotateMatrix(scaled) else scaled, margin)
        } else {
            result = withQuietZone(bits, margin)
        }
        return result
    }
}
