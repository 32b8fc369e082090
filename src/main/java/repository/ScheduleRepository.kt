package repository

import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.data.model.StopGroup
import com.welnotor.welnotor.data.model.StopWithSchedule
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow

/** Stops of the selected city and the schedule of a direction's stops. */
interface ScheduleRepository {
    /** The stops of a direction in their order, each with its minutes. */
    fun getStops(type: Transport, routeCode: String, directionCode: String): Flow<List<StopWithSchedule>>

    /** One stop of each stop group of the city, with the group's favourite id when it is a favourite. */
    fun observeStops(): Flow<List<Stop>>

    /** The first stop of [group], with its favourite id when the group is a favourite. */
    fun observeStop(group: String): Flow<Stop?>
}
