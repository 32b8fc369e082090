/*
 * For keys that are RoutesPagesSideEffect, supplies their projection, turning a star projection
 * into an OUT_VARIANCE projection of the projected type. Keys of any other type yield null.
 */
package app.types.approximation

import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.n_2
import typecapture.RoutesPagesSideEffect
import typesystem.Projection
import typesystem.ProjectionImpl
import typesystem.TransportDaoImpl

class CapturedTypeSubstitution : n_2() {
    override fun h(key: TransportDaoImpl): Projection? {
        val capturedTypeConstructor = key as? RoutesPagesSideEffect ?: return null
        // A non-star projection is returned unchanged.
        return if (capturedTypeConstructor.projection().isStar()) {
            ProjectionImpl(Variance.OUT_VARIANCE, capturedTypeConstructor.projection().getType())
        } else {
            capturedTypeConstructor.projection()
        }
    }
}
