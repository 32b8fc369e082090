/*
 * Declares the city data operations (abstract reads, flows and selection updates) for a subclass
 * to back with SQL, and adds one concrete shared cache of the selected code. observeCachedCode
 * builds that cache once over observeSelectedCode, and getSelectedCode answers from the cache's
 * current value before it falls back to a loadSelectedCode query.
 */
package app.data.dao

import app.data.entity.CityEntity
import com.welnotor.welnotor.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.plus

abstract class CityDao {

    abstract suspend fun getAllCityCodes(): List<String>

    abstract suspend fun getCity(code: String): CityEntity?

    abstract suspend fun getSelectedCity(): CityEntity?

    abstract suspend fun loadSelectedCode(): String?

    abstract fun observeCities(): Flow<List<CityEntity>>

    abstract fun observeSelectedCity(): Flow<CityEntity?>

    abstract fun observeSelectedCode(): Flow<String?>

    /**
     * Reading the state's value does not subscribe, so this call never starts the upstream query
     * by itself.
     */
    suspend fun getSelectedCode(): String? =
        cache?.value ?: loadSelectedCode()

    // Lazily shares the selected city code as a state flow, created once under the lock; with no
    // subscribers it goes back to null, so getSelectedCode reads the database again
    fun observeCachedCode(): Flow<String> {
        if (cache == null) {
            synchronized(lock) {
                if (cache == null) {
                    cache = observeSelectedCode()
                        .stateIn(
                            scope = App.scope + Dispatchers.IO,
                            started = SharingStarted.WhileSubscribed(replayExpirationMillis = 0),
                            initialValue = null
                        )
                }
            }
        }
        return cache!!.filterNotNull()
    }

    val lock = arrayOf<Any>()

    /**
     * Written once inside the lock and never cleared, so every later observeCachedCode caller
     * shares the same state flow and the same upstream query.
     */
    var cache: StateFlow<String?>? = null

    abstract suspend fun selectCity(code: String)

    abstract suspend fun unselectCity(code: String)

    abstract suspend fun deleteCity(code: String)
}
