package app.net

import okhttp3.Headers
import java.net.URLEncoder
import java.util.Locale

class HeaderBuilder(@JvmField val values: ArrayList<String>) : HeaderSink {

    /**
     * Starts with room for 20 entries, that is, 10 name/value pairs.
     */
    constructor() : this(ArrayList(20))

    /** Adds a single "name=value" entry with the value URL-encoded. */
    override fun addEncoded(name: String?, value: String) {
        // Only the value is form-encoded; a null name becomes the text "null".
        val nameUrlEncode = String.format(
            Locale.US,
            "%s=%s",
            name,
            URLEncoder.encode(value, "UTF-8")
        )
        values.add(nameUrlEncode)
    }

    /** Validates name and value before adding them. */
    fun addValidated(name: String, value: String) {
        Headers.headersOf(name, value)
        addTrimmed(name, value)
    }

    /** Adds the name and the trimmed value as two consecutive entries. */
    fun addTrimmed(name: String, value: String) {
        values.add(name)
        values.add(value.trim())
    }

    fun toHeaders(): Headers = Headers.headersOf(*values.toTypedArray())

    /**
     * Entries are name/value pairs at even/odd indices, and only names are compared, ignoring
     * case. Each match removes both entries, and i -= 2 cancels the step so the pair that moved
     * into slot i is checked next.
     */
    fun removeAll(name: String) {
        var i = 0
        while (i < values.size) {
            if (name.equals(values[i], ignoreCase = true)) {
                values.removeAt(i)
                values.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }
}
