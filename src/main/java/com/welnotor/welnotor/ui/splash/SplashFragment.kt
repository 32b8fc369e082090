/*
 * Turns each splash side effect into a navigation action. The view model's side-effect flow is
 * collected in the view lifecycle's scope, so collection stops when the view is destroyed and
 * restarts with a new view. Each event is logged, then mapped to a navigation action; only the
 * permissions target also passes a shared-element transition.
 */
package com.welnotor.welnotor.ui.splash

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import app.nav.ActualizeScheduleDestination
import app.util.navigateSafely
import app.util.navigateSafelyWithExtras
import com.welnotor.welnotor.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import splash.SplashViewModelFactory

class SplashFragment : Fragment(R.layout.fragment_splash) {

    private val viewModel: SplashViewModel by viewModels { SplashViewModelFactory() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collecting here, not in onCreate, ties collection to the view, which the permissions
        // branch also needs as its shared element.
        viewModel.container.sideEffectFlow.onEach { event ->
            AppLogger.log("side effect: $event")
            when (event) {
                SplashEvent.NavigateToHome -> {
                    findNavController().navigateSafely(ActionOnlyNavDirections(R.id.splashToHome))
                }
                SplashEvent.NavigateToPermissions -> {
                    // The fragment's root view is paired with the transition name "navigation" so
                    // the permissions screen can animate from it.
                    findNavController().navigateSafelyWithExtras(
                        ActionOnlyNavDirections(R.id.splashToPermissions),
                        FragmentNavigatorExtras(view to "navigation")
                    )
                }
                SplashEvent.NavigateToOnboarding -> {
                    findNavController().navigateSafely(ActionOnlyNavDirections(R.id.splashToOnboarding))
                }
                is SplashEvent.NavigateToActualizeSchedule -> {
                    // This is the only destination that needs an argument, and it is built from
                    // the city carried by the event.
                    findNavController().navigateSafely(ActualizeScheduleDestination(event.city))
                }
            }
        }
            .catch { AppLogger.logError(it, "catch side effects flow error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
