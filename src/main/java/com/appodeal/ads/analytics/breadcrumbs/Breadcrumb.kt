/*
 * Defines the breadcrumb kinds sent to crash reporting services. Each gives a key, either fixed or
 * chosen by the caller, and a map of string data built on every getData call. Optional values are
 * left out of the map instead of being stored as empty entries.
 */
package com.appodeal.ads.analytics.breadcrumbs

import com.appodeal.ads.MediationRequest
import com.appodeal.ads.modules.common.internal.adtype.AdType

sealed interface Breadcrumb {
    val key: String

    fun getData(): Map<String, String>

    class NavigationBreadcrumb(
        val state: String,
        val screen: String
    ) : Breadcrumb {

        override val key: String = "Navigation"

        override fun getData(): Map<String, String> {
            return mapOf(
                "State" to state,
                "Screen" to screen
            )
        }
    }

    class NetworkApiBreadcrumb(
        val adType: AdType?,
        val request: String,
    ) : Breadcrumb {

        override val key: String = "Network API"

        override fun getData(): Map<String, String> {
            return buildMap {
                put("Request", request)
                // Ad type is added only when present, so a request "init" with a null adType gives
                // {Request=init}.
                adType?.run { put("Ad type", displayName) }
            }
        }
    }

    class MediationBreadcrumb(
        val event: String,
        val adType: AdType,
        val mediationRequest: MediationRequest<*, *, *, *>?,
    ) : Breadcrumb {
        /**
         * Takes adType before event and sets no mediation request, so getData never adds an "Ad
         * network" entry.
         */
        constructor(
            adType: AdType,
            event: String,
        ) : this(
            event = event,
            adType = adType,
            mediationRequest = null
        )

        override val key: String = "Mediation Core"

        override fun getData(): Map<String, String> {
            return buildMap {
                put("Event", event)
                put("Ad type", adType.displayName)
                // Added only when the request, its network and the network's name are all
                // non-null.
                mediationRequest?.adNetwork?.name?.run { put("Ad network", this) }
            }
        }
    }

    /**
     * Unlike the other kinds, the key is supplied by the caller.
     */
    class MessageBreadcrumb(
        override val key: String,
        val event: String,
        val message: String?
    ) : Breadcrumb {

        override fun getData(): Map<String, String> {
            return buildMap {
                put("Event", event)
                message?.run { put("Message", this) }
            }

        }
    }
}
