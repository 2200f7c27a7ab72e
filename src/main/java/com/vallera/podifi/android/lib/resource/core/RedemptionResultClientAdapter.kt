/*
 * Presents a RedemptionResultResource as a RedemptionResult, returning its action directly and
 * converting wallet entries on first access.
 */
package com.vallera.podifi.android.lib.resource.core

import offers.DeliveredOffer

import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource
import com.vallera.podifi.android.sdk.model.Action
import com.vallera.podifi.android.sdk.model.RedemptionResult

/**
 * Client adapted model of [RedemptionResultResource].
 */
class RedemptionResultClientAdapter(private val redemptionResultResource: RedemptionResultResource) :
    RedemptionResult {
    override val action: Action?
        get() = redemptionResultResource.action

    /**
     * Built once by lazy, so the relinking below happens only on the first read.
     */
    override val wallet: List<Any> by lazy {
        redemptionResultResource.wallet.map {
            if (it is OfferDeliveryResource) {
                DeliveredOffer(it)
            } else {
                // Any entry other than an OfferDeliveryResource is cast to a balance, and its
                // scheme, not the balance, goes into the list.
                val balance = it as LoyaltySchemeBalanceResource
                // The scheme takes the balance, and the balance drops its link back to the scheme.
                balance.loyaltyScheme!!.also { scheme ->
                    scheme.loyaltyPoints = balance
                    balance.loyaltyScheme = null
                }
            }
        }
    }
}
