/*
 * Holds the home screen state in an Orbit container. On creation it reads whether the cities hint
 * was shown and, if not, posts Dismiss after a pause. It also keeps the downloaded cities in state
 * from the repository flow. A city click selects that city and may ask the screen to open the
 * schedule check, and any failure is stored as a failed status.
 */
package com.welnotor.welnotor.ui.home

import androidx.lifecycle.ViewModel
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.HintRepositoryImpl
import com.welnotor.welnotor.data.model.City
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container
import repository.CityRepository
import state.HomeState

class HomeViewModel(
    private val repo: CityRepository,
    private val hints: HintRepositoryImpl
) : ViewModel(), ContainerHost<HomeState, HomeSideEffect> {

    override val container: Container<HomeState, HomeSideEffect> = container<HomeState, HomeSideEffect>(
        initialState = HomeState()
    ) {
        intent {
            val hintShown = hints.wasCitiesPopupShown()
            reduce {
                state.copy(
                    hintShown = hintShown
                )
            }

            if (!hintShown) {
                // After 700 ms the popup is dismissed and hintShown becomes null, so state then
                // holds neither true nor false.
                delay(700)

                postSideEffect(HomeSideEffect.Dismiss)
                reduce {
                    state.copy(hintShown = null)
                }
            }
        }
        // The downloaded cities, offered by the tabs' city popup.
        intent {
            repo.observeAllCities()
                .map { cities -> cities.filter { it.isDownloaded } }
                .distinctUntilChanged()
                .onEach { cities -> reduce { state.copy(cities = cities) } }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Every intent started here is registered with Orbit's idling tracking.
     */
    fun launch(block: suspend Syntax<HomeState, HomeSideEffect>.() -> Unit): Job =
        intent(registerIdling = true, transformer = block)

    fun onCityClick(city: City) {
        launch {
            communicate(
                { //DOES NOTHING
                },
                { stateStatus(it) }
            ) {
                // Success is set before any work, then a 200 ms delay comes before the city is
                // saved; if setSelectedCity throws, communicate replaces it with a failed status.
                val s = Status.Success
                reduce { state.copy(status = s) }
                delay(200)

                repo.setSelectedCity(city)
                // Reads the flags on the city passed in, not a reloaded copy: an expired schedule
                // or one with an update goes through the schedule check.
                if (city.isExpired || city.isUpdateAvailable) {
                    postSideEffect(HomeSideEffect.NavigateToActualizeSchedule(city))
                }
            }
        }
    }

    /**
     * Runs [block] after [onStart]; a failure other than cancellation goes to [onError].
     */
    private suspend fun Syntax<HomeState, HomeSideEffect>.communicate(
        onStart: () -> Unit,
        onError: suspend (Throwable) -> Unit,
        block: suspend Syntax<HomeState, HomeSideEffect>.() -> Unit,
    ) {
        onStart()
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            onError(t)
        }
    }

    private suspend fun Syntax<HomeState, HomeSideEffect>.stateStatus(t: Throwable) {
        reduce { state.copy(status = Status.Failed(0, t)) }
    }
}
