/*
 * Comparator whose mode picks between two orderings. Mode 0 orders PlaybackItem values by sortKey.
 * Any other mode orders RouteWithDirectionGroup values by the first integer parsed from each route
 * name.
 */
package app.ads;

import com.welnotor.welnotor.data.model.Route;
import com.welnotor.welnotor.data.model.RouteWithDirectionGroup;

import java.util.Comparator;

public final class RouteComparator implements Comparator {
    public final int mode;

    @Override
    public final int compare(Object firstValue, Object secondValue) {
        switch (this.mode) {
            case 0:
                return comparison.ComparisonHelper.compareValues(((PlaybackItem) firstValue).sortKey, ((PlaybackItem) secondValue).sortKey);
            default:
                // Any mode but 0 lands here, so items of the wrong type for the mode fail the cast
                // with a ClassCastException.
                return comparison.ComparisonHelper.compareValues(
                        Route.RouteNumberParser.parseFirstInt(((RouteWithDirectionGroup) firstValue).route.name),
                        Route.RouteNumberParser.parseFirstInt(((RouteWithDirectionGroup) secondValue).route.name)
                );
        }
    }

    public RouteComparator(int i) {
        this.mode = i;
    }
}
