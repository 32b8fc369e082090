package com.appodeal.ads.services.appsflyer.purchasable

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Сбрасывает флаг загрузки и состояние владельца
 *
 * @param loading флаг загрузки
 * @param owner владелец ресурса
 */
public class ResetPurchasableState(
    private val loading: AtomicBoolean,
    private val owner: Purchasable,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Clears the loading flag so a later load can start, then sets the owner's state to false.
        loading.set(false)
        owner.state.value = false
    }
}
