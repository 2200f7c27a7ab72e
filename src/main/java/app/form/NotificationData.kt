package app.form

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable

/**
 * One in-app notification card: its kind, the item it is about (an offer or scheme, if any) and
 * the balance it shows.
 */
data class NotificationData(
    val type: NotificationType,
    val displayable: Displayable? = null,
    val count: Int? = null
)
