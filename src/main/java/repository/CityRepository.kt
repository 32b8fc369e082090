package repository

import com.welnotor.welnotor.data.model.City
import kotlinx.coroutines.flow.Flow

/**
 * Cities: the list the server offers, the downloaded ones and the selected one.
 * Callers' other names for these members: fetchCities = [getAllCities], observeDownloaded =
 * [observeAllCities], getCity = [checkCity], downloadSchedule / update = [downloadCity],
 * observeCity = [observeSelectedCity], selectedCity = [getSelectedCity].
 */
interface CityRepository {
    suspend fun getSelectedCity(): City?

    suspend fun selectCity(cityCode: String)

    /** Selects [city] and stores it as the chosen city, the one the next start opens. */
    suspend fun setSelectedCity(city: City)

    suspend fun getAllCities(): List<City>

    fun observeAllCities(): Flow<List<City>>

    suspend fun checkCity(cityCode: String): City?

    suspend fun downloadCity(city: City)

    fun observeSelectedCity(): Flow<City>

    suspend fun deleteCity(cityCode: String)

    /** The stored city with this code, or null. */
    suspend fun findCityById(cityId: String): City?
}
