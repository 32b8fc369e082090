package com.welnotor.welnotor.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Combines the latest values of all [flows] through [transform].
 */
fun <R> observable(vararg flows: Flow<Any?>, transform: suspend (Array<Any?>) -> R): Flow<R> {
    // Emits nothing until every flow has emitted once. The array's order matches flows.
    return combine(*flows, transform = transform)
}
