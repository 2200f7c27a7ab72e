/*
 * Stateless helpers for the UI and URLs. They build bulleted spannable text, pad OS version
 * strings to three parts and rewrite a URL to its m. host. They also read or format strings from
 * the application's theme holder, test text for blankness and guess from substrings whether a URL
 * names an image or a GIF.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.widget.EditText
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import java.util.Locale
import java.util.regex.Pattern
import timber.log.Timber

object AppUtils {
    @JvmStatic fun createBulletedText(bulletGapWidth: Int, context: Context, text: String): SpannableStringBuilder {
        val bulletRadius: Int = UiUtils.dpToPixels(10f, context).toInt()
        // Paragraphs are separated by blank lines; trailing empty chunks are dropped, so
        // "a\n\nb\n\n" gives ["a", "b"].
        val stringChunks = text.split("\n\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val finalText = SpannableStringBuilder()
        var i = 0
        while (i < stringChunks.size) {
            val chunk = stringChunks[i]
            val spannableChunk = SpannableString(chunk)
            // Before API 28 the three-argument BulletSpan constructor does not exist, so only the
            // single-int form is used there.
            if (Build.VERSION.SDK_INT >= 28) {
                spannableChunk.setSpan(
                    BulletSpan(
                        bulletRadius,
                        bulletGapWidth,
                        UiUtils.dpToPixels(4f, context).toInt()
                    ), 0, chunk.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else {
                spannableChunk.setSpan(
                    BulletSpan(bulletRadius), 0, chunk.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            finalText.append(spannableChunk)
            // The separator goes only between chunks, so the result never ends in a blank line.
            if (i < stringChunks.size - 1) {
                finalText.append("\n\n")
            }
            i++
        }
        return finalText
    }

    @JvmStatic fun extractVersionString(rawOsVersionString: String): String? {
        Timber.d("Extracting version string from: %s", rawOsVersionString)
        // Matches one to three dot-separated numbers at the start; lookingAt only anchors the
        // start, so trailing text is ignored. Input without a leading digit yields null.
        val versionMatcher = Pattern.compile("^((\\d+)(\\.\\d+(\\.\\d+)?)?)").matcher(rawOsVersionString)
        var versionString: String? = null
        if (versionMatcher.lookingAt()) {
            versionString = versionMatcher.group(0)
            val numberCount = versionString.split("\\.".toRegex()).toTypedArray().size
            // Pads to three parts, for example "7.1" to "7.1.0", "10" to "10.0.0", and
            // "8.0.0-beta" to "8.0.0".
            for (i in numberCount until 3) {
                versionString += ".0"
            }
            Timber.d("Got version string: %s", versionString)
        }
        return versionString
    }

    /**
     * transforms a base url with e.g. [x]://www.yyy.abc
     * to mobile [x]://m.yyy.abc
     */
    @JvmStatic fun toMobileUrl(baseUrl: String): String {
        // Only a URL with exactly one "://" and text after it is rewritten; anything else is
        // returned unchanged.
        val splitUrl = baseUrl.split("://".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val mobileUrl = StringBuilder()
        if (splitUrl.size == 2) {
            val scheme = splitUrl[0].lowercase(Locale.getDefault())
            val host = splitUrl[1].lowercase(Locale.getDefault())
            mobileUrl.append(scheme).append("://m.")
            if (host.startsWith("www.")) {
                return mobileUrl.append(host.substring(host.lastIndexOf("www.") + 4)).toString()
            }
            // A host already starting with "m." falls through and returns the original, not
            // lowercased, baseUrl.
            if (!host.startsWith("m.")) {
                return mobileUrl.append(host).toString()
            }
        }
        return baseUrl
    }

    @JvmStatic fun getThemeString(context: Context, weInt: Int): String {
        val applicationContext = context.applicationContext
        // The context's application must be a WhiteLabelApplication; weInt is looked up in its
        // theme holder, not in Android resources.
        val theme = (applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
        return theme.getStringResource(weInt)
    }

    @JvmStatic fun formatThemeString(application: WhiteLabelApplication, weInt: Int, fee: Int): String {
        val rawValue = getThemeString(application, weInt)
        // The theme string is used as a format pattern with fee as its only argument, in the
        // default locale.
        return String.format(rawValue, fee)
    }

    /**
     * returns true if the param is blank or undefined
     */
    @JvmStatic fun isEditTextBlank(evDestination: EditText?): Boolean {
        // A missing EditText counts as blank, just as a null or whitespace-only text does.
        if (evDestination != null) {
            val editable = evDestination.text
            return (editable == null) || isStringBlank(editable.toString())
        }
        return true
    }

    @JvmStatic fun isSequenceBlank(destination: CharSequence?): Boolean {
        // trim with "it <= ' '" strips every character up to and including space, control
        // characters too, so "\t\n " is blank.
        return (destination == null) || destination.toString().trim { it <= ' ' }.isEmpty()
    }

    /**
     * returns true if the param is null or has no chars
     */
    @JvmStatic fun isEmpty(str: CharSequence?): Boolean {
        return (str == null) || str.length == 0
    }

    @JvmStatic fun isStringBlank(destination: String?): Boolean {
        return (destination == null) || destination.trim { it <= ' ' }.isEmpty()
    }

    /**
     * determines if 'str' denotes a gif-file
     */
    @JvmStatic fun isGifUrl(str: String?): Boolean {
        // Strings of five characters or fewer are never GIFs, so even "a.gif" returns false.
        if ((str == null) || (str.length <= 5)) return false

        val extension = str.substring(str.length - 4)
        // The ".gif?" check, which catches query parameters, is case-sensitive, while the suffix
        // check below ignores case.
        val extensionWithParam = str.contains(".gif?")
        val isGif = extension.equals(".gif", ignoreCase = true)

        return extensionWithParam || isGif
    }

    /**
     * very naive approach to determine if any given string is a image-url
     */
    @JvmStatic fun isImageUrl(str: String): Boolean {
        val lowerCase = str.lowercase(Locale.getDefault())
        // Matches the extension anywhere in the string, so "/a.png/page" or "x.jpgx" also count as
        // images.
        return (lowerCase.contains(".jpg")
                || lowerCase.contains(".jpeg")
                || lowerCase.contains(".png")
                || lowerCase.contains(".gif")
                || lowerCase.contains(".bmp")
                || lowerCase.contains(".webp"))
    }
}
