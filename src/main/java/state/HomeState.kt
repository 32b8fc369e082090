package state

import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.City

/**
 * State shared by the home tabs: whether the city hint was shown (null once it is dismissed),
 * the status of the last city switch and the downloaded cities offered in the toolbar popup.
 */
data class HomeState(
    val hintShown: Boolean? = null,
    val status: Status = Status.Initial,
    val cities: List<City> = emptyList(),
)
