package app.remote

import com.welnotor.welnotor.data.model.FileCredentials
import com.welnotor.welnotor.data.remote.request.Reason
import com.welnotor.welnotor.data.remote.response.CityRemote
import com.welnotor.welnotor.data.remote.response.ScheduleRemote

/**
 * The transit API as the repositories use it (ApiImpl).
 */
interface WelnoTorApi {

    suspend fun getCities(reason: Reason): List<CityRemote>

    suspend fun getCity(credentials: FileCredentials): List<ScheduleRemote>
}
