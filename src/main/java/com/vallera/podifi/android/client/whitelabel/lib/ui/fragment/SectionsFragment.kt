package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

/**
 * The top-level sections screen type. WhiteLabelMainActivity's back handling sends the user home
 * from it, as from the other top-level screens.
 */
open class SectionsFragment : BaseFragment()
