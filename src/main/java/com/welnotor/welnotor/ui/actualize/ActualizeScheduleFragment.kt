/*
 * Shows the progress of a schedule update for one city and the actions the user can take on it.
 * The view model is built from the city navigation argument. Its state flow is read twice: once
 * for the loader and title, once for the two action buttons. Its side-effect flow drives
 * navigation. Each pipeline runs in the view lifecycle scope, so it stops with the view. Each
 * `catch` handles only upstream errors and then ends that pipeline, so the screen stops updating
 * from it.
 */
package com.welnotor.welnotor.ui.actualize

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import by.shostko.statushandler.Status
import com.welnotor.welnotor.BuildConfig
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.FragmentActualizeScheduleBinding
import constraints.update
import app.errors.code.asError
import dev.chrisbanes.insetter.applyInsetter
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample
import logging.AppLogger
import app.util.navigateSafely
import app.util.navigateSafelyWithExtras
import schedule.ActualizeScheduleFragmentArgs
import schedule.ActualizeScheduleViewModelFactory

class ActualizeScheduleFragment : Fragment(R.layout.fragment_actualize_schedule) {

    private val navArgs: ActualizeScheduleFragmentArgs by navArgs()

    private val binding: FragmentActualizeScheduleBinding by viewBinding(FragmentActualizeScheduleBinding::bind)

    /**
     * The factory lambda runs lazily on first access to `viewModel`, so `navArgs.city` is read
     * only then and the fragment arguments must be present by that point.
     */
    private val viewModel: ActualizeScheduleViewModel by viewModels {
        ActualizeScheduleViewModelFactory(navArgs.city)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the root layout by the status and navigation bar insets so content is not drawn
        // under the system bars.
        binding.constraint.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }

        binding.secondaryTitle.text = getString(R.string.app_version, BuildConfig.VERSION_NAME)
        binding.secondaryFab.setOnClickListener {
            viewModel.onSecondaryButtonClicked()
        }

        // `sample(200L)` emits only the latest triple at most once per 200 ms, so short-lived
        // intermediate states can be skipped. `distinctUntilChanged` then drops a sample equal to
        // the previous one, so unchanged state does not redraw.
        viewModel.container.stateFlow
            .map { state -> Triple(state.city, state.checking, state.downloading) }
            .sample(200L)
            .distinctUntilChanged()
            .onEach { (city, checking, downloading) ->
                AppLogger.info(
                    "city: %s (%s->%s), checking: %s; downloading: %s",
                    city.code,
                    city.versionDownloaded,
                    city.versionLatest,
                    checking,
                    downloading
                )
                binding.constraint.update {
                    // The loader shows while either checking or downloading is loading. It uses
                    // INVISIBLE rather than GONE, so it keeps its layout space.
                    setVisibility(
                        R.id.pb_loader,
                        when {
                            checking.isLoading() -> View.VISIBLE
                            downloading.isLoading() -> View.VISIBLE
                            else -> View.INVISIBLE
                        }
                    )
                    // Branch order sets priority: any loading beats any error, and checking beats
                    // downloading. For example, a checking error while downloading is loading
                    // shows the downloading text.
                    when {
                        checking.isLoading() -> binding.title.setText(R.string.checking)
                        downloading.isLoading() -> binding.title.setText(R.string.downloading)

                        // The error text comes from the status error converted with `asError`; a
                        // null error leaves the title empty.
                        checking.isError() -> binding.title.text = checking.error?.asError()?.message(requireContext())
                        downloading.isError() -> binding.title.text = downloading.error?.asError()?.message(requireContext())

                        // The city summary shows only after a successful check, while no download
                        // has started yet. A null `dateDownloaded` means nothing was downloaded
                        // before, so only the latest date is shown.
                        checking.isSuccess() && downloading == Status.Initial -> binding.title.text = if (city.dateDownloaded != null) {
                            getString(
                                R.string.city_latest,
                                city.name,
                                city.dateDownloaded.format(dateFormatter),
                                city.dateLatest.format(dateFormatter)
                            )
                        } else {
                            getString(
                                R.string.city_first,
                                city.name,
                                city.dateLatest.format(dateFormatter)
                            )
                        }

                        else -> binding.title.text = null
                    }
                }
            }
            .catch { AppLogger.error(it, "catch permission flow error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The three flags are whether to offer download, whether either step failed, and whether
        // no step is loading.
        viewModel.container.stateFlow
            .map { state ->
                Triple(
                    state.showDownloadButton,
                    state.checking.isError() || state.downloading.isError(),
                    !state.checking.isLoading() && !state.downloading.isLoading()
                )
            }
            .sample(200L)
            .distinctUntilChanged()
            .onEach { (download, retry, enabled) ->
                AppLogger.info("buttons: download=%s; retry=%s; enabled=%s", download, retry, enabled)
                binding.constraint.update {
                    // Both buttons are shown or hidden together: visible when download or retry
                    // applies, otherwise INVISIBLE.
                    if (download || retry) {
                        setVisibility(R.id.fab, View.VISIBLE)
                        setVisibility(R.id.secondary_fab, View.VISIBLE)
                    } else {
                        setVisibility(R.id.fab, View.INVISIBLE)
                        setVisibility(R.id.secondary_fab, View.INVISIBLE)
                    }
                    // Buttons are disabled while anything is loading, even when visible.
                    binding.fab.isEnabled = enabled
                    binding.secondaryFab.isEnabled = enabled

                    // Retry takes precedence over download. The click listener is replaced on each
                    // emission, so only the current action is bound.
                    when {
                        retry -> {
                            binding.fab.setText(R.string.retry)
                            binding.fab.setOnClickListener {
                                viewModel.retry()
                            }
                        }

                        download -> {
                            binding.fab.setText(R.string.download)
                            binding.fab.setOnClickListener {
                                viewModel.download()
                            }
                        }

                        else -> {
                            // With neither action, the label and click listener are cleared.
                            binding.fab.setText(null)
                            binding.fab.setOnClickListener(null)
                        }
                    }
                }
            }
            .catch { AppLogger.error(it, "catch buttons flow error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.container.sideEffectFlow.onEach { sideEffect ->
            AppLogger.debug("side effect: $sideEffect")
            when (sideEffect) {
                ActualizeSideEffect.NavigateToHome -> findNavController().navigateSafely(
                    ActionOnlyNavDirections(R.id.actualize_to_list_action)
                )

                ActualizeSideEffect.NavigateToCities -> {
                    // `popBackStack` with `inclusive = false` returns false when the nested graph
                    // is not on the back stack. Only then does the code navigate forward to the
                    // map, passing the root view as a shared element named "navigation".
                    if (!findNavController().popBackStack(R.id.actualize_schedule_nav_graph, false)) {
                        findNavController().navigateSafelyWithExtras(
                            ActionOnlyNavDirections(R.id.actualize_to_map_action),
                            FragmentNavigatorExtras(view to "navigation")
                        )
                    }
                }

                ActualizeSideEffect.NavigateToForbidden -> findNavController().navigateSafely(
                    ActionOnlyNavDirections(R.id.actualize_to_actualize_action)
                )
            }
        }
            .catch { AppLogger.error(it, "catch side effects flow error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {

        /**
         * The pattern gives a two-digit day and month and a four-digit year, separated by dots. It
         * is shared by every instance through the companion object.
         */
        val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    }
}
