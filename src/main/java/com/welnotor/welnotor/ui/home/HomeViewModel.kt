package com.welnotor.welnotor.ui.home

import androidx.lifecycle.ViewModel
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.HintRepository
import com.welnotor.welnotor.data.HintRepositoryImpl
import com.welnotor.welnotor.data.model.City
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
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
        // Startup intent: stores whether the city selection hint was already shown.
        intent {
            val hintShown = hints.isHintShown(
                hint = HintRepository.CITY_SELECTION_HINT_1
            )
            reduce {
                state.copy(
                    hintShown = hintShown
                )
            }

            // Hint not yet shown: after 700 ms, posts Dismiss and resets hintShown to null.
            if (!hintShown) {
                delay(700)

                postSideEffect(HomeSideEffect.Dismiss)
                reduce {
                    state.copy(hintShown = null)
                }
            }
        }
    }

    /**
     * registerIdling lets test idling resources wait for this intent to finish.
     */
    fun launch(block: suspend SimpleSyntax<HomeState, HomeSideEffect>.() -> Unit): Job =
        intent(registerIdling = true, transformer = block)

    fun onCityClick(city: City) {
        launch {
            communicate(
                { //DOES NOTHING
                },
                { stateStatus(it) }
            ) {
                val s = Status.OK
                // Status becomes OK before the 200 ms pause, then the city is stored.
                reduce { state.copy(status = s) }
                delay(200)

                repo.setSelectedCity(city)
                // Runs only after the new city is stored; force is false.
                repo.ensureScheduleActual(
                    force = false
                )
                // Reads the flag on the city passed in, not a reloaded copy.
                if (city.isScheduleWithVehiclesActual) {
                    postSideEffect(HomeSideEffect.NavigateToActualizeSchedule(city))
                }
            }
        }
    }
}
