package color

import android.content.Context
import androidx.core.content.ContextCompat
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.Transport

/**
 * The colour of a transport type; a type without its own colour gets the default route colour.
 */
object ColorResolver {
    fun getRouteColor(type: Transport, context: Context): Int =
        ContextCompat.getColor(context, if (type.colorRes != 0) type.colorRes else R.color.home_route_default)
}
