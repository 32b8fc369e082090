package app.remote

import com.welnotor.welnotor.data.remote.response.CitiesResponse
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The city list of the transit server (base URL from remote config rest_url_api).
 */
interface CitiesService {

    @POST("cities")
    suspend fun fetchCities(@Query("reason") reasonCode: String): CitiesResponse
}
