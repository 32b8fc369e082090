package app.data.dao

import com.welnotor.welnotor.data.model.Transport

abstract class QueryFactory {
    abstract fun fetchStops(
        city: String,
        groups: List<*>,
        transport: Transport,
    ): K9.k_2<*>

    abstract fun fetchRoute(
        transport: Transport,
        city: String,
        route: String,
        direction: String,
    ): K9.k_2<*>

    abstract fun fetchRouteDirection(
        transport: Transport,
        city: String,
        busstopCode: String,
        direction: String,
        type: String,
    ): K9.k_2<*>
}
