package util

import com.welnotor.welnotor.data.model.Time

/**
 * The next departure at or after [nowMinutes] among [minutes], with the minutes left; null when
 * none is left.
 */
object TimeFactory {
    fun create(nowMinutes: Int, minutes: List<Int>): Time? =
        minutes.filter { it >= nowMinutes }.minOrNull()?.let { Time(it, it - nowMinutes, null) }
}
