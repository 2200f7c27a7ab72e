/*
 * Holds one transaction's date, integer value and optional site.
 */
package com.vallera.podifi.android.lib.resource.core

import java.util.Date

data class Transaction(
    val transactionDate: Date,
    val value: Int,
    val site: String?,
)
