package welnotor.ui

import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.ui.home.stop.details.board.BoardState

/**
 * Orders the board's departures by time, then by route number and name, then by direction.
 */
internal class ItemComparator : Comparator<BoardState.Item> by compareBy(
    { it.time.totalMinutes },
    { Route.RouteNumberParser.parseFirstInt(it.route.name) },
    { it.route.name },
    { it.direction.name },
)
