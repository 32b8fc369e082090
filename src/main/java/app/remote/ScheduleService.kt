package app.remote

import com.welnotor.welnotor.data.remote.response.ScheduleRemote
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * A city's schedule file: by its downloadUrl, or from its S3 bucket (AmazonInterceptor strips the
 * region/access/secret parameters and signs the request).
 */
interface ScheduleService {

    @GET
    suspend fun fetchSchedule(@Url url: String): List<ScheduleRemote>

    @GET("{bucket}/{key}")
    suspend fun fetchScheduleFromBucket(
        @Path("bucket") bucket: String,
        @Path("key", encoded = true) key: String,
        @Query("region") region: String,
        @Query("access") access: String,
        @Query("secret") secret: String,
    ): List<ScheduleRemote>
}
