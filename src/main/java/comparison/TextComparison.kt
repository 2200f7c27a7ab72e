package comparison

/**
 * Tells whether a form field's text differs from the stored one. A missing value and an empty
 * one are the same: a field left empty doesn't change a value the consumer never had.
 */
object TextComparison {

    @JvmStatic
    fun isChanged(oldValue: String?, newValue: String?): Boolean {
        return (oldValue ?: "") != (newValue ?: "")
    }
}
