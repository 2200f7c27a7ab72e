package app.net

/**
 * Takes form entries one name and value at a time; the value is URL-encoded on the way in.
 */
interface HeaderSink {
    fun addEncoded(name: String?, value: String)
}
