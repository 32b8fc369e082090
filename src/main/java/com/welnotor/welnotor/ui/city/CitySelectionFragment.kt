/*
 * Shows the city list and its action buttons, driven by the view model's state flow and
 * side-effect flow. onViewCreated sets up insets, the two adapters and the click listeners, then
 * starts four collectors tied to the view lifecycle. Three read the same state: one feeds and
 * scrolls the list, one toggles the toolbar back icon, and one derives status, error and button
 * visibility. The fourth turns side effects into navigation. The back-press callback and
 * selectionEnabled both follow the downloading state, so these collectors must run after the
 * adapters are assigned.
 */
package com.welnotor.welnotor.ui.city

import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.transition.TransitionManager
import by.kirich1409.viewbindingdelegate.viewBinding
import app.errors.code.Error
import app.errors.code.NoError
import cityselection.CitySelectionViewModelFactory
import app.ui.timeline.ClickDispatcher
import cityselection.MainButton
import cityselection.MainButtonState
import com.welnotor.welnotor.BuildConfig
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.FragmentCitySelectionBinding
import com.welnotor.welnotor.ui.MainActivity
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample
import logging.Logger
import app.util.navigateSafely
import app.util.navigateSafelyWithExtras
import app.util.setTextOrHide

class CitySelectionFragment : Fragment(R.layout.fragment_city_selection) {
    /**
     * Starts disabled and is enabled only by the UI collector while a download is loading. When
     * enabled it consumes the back press and shows a dialog whose only button is OK, so the user
     * cannot leave mid-download.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.city_alert_title)
                .setMessage(R.string.city_alert_subtitle)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show()
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering with the fragment as lifecycle owner makes the dispatcher use the callback
        // only while the fragment is started and drop it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    private val viewModel by viewModels<CitySelectionViewModel> { CitySelectionViewModelFactory() }
    val binding by viewBinding(FragmentCitySelectionBinding::bind)

    /**
     * Both adapters are assigned in onViewCreated before any collector starts, so the flow
     * callbacks can read them without an initialization check.
     */
    private lateinit var itemsAdapter: CityAdapter
    private lateinit var errorAdapter: CitiesErrorAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.coordinator.applyInsetter { type(navigationBars = true, statusBars = true) { padding(top = true) } }
        binding.motion.applyInsetter { type(navigationBars = true, statusBars = true) { margin(horizontal = true) } }
        binding.recycler.applyInsetter { type(navigationBars = true, statusBars = true) { padding(bottom = true) } }
        binding.buttons.applyInsetter { type(navigationBars = true, statusBars = true) { margin(bottom = true, horizontal = true) } }

        binding.appBar.addOnOffsetChangedListener(ClickDispatcher(this))
        binding.caption.text = getString(R.string.city_caption, BuildConfig.VERSION_NAME)

        // Tapping a row only changes focus in the view model; the main button then follows the
        // focused city.
        itemsAdapter = CityAdapter { item -> viewModel.focus(item) }
        errorAdapter = CitiesErrorAdapter { viewModel.refresh() }

        with(binding.recycler) {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            setHasFixedSize(true)
            // The error adapter comes first, so its row of zero or one error messages sits above
            // the city rows.
            adapter = ConcatAdapter(errorAdapter, itemsAdapter)
            // With no item animator, resubmitted lists and focus changes redraw without change
            // animations.
            itemAnimator = null
        }

        binding.errorDownloading.setOnClickListener { viewModel.download() }
        binding.delete.setOnClickListener { viewModel.delete() }
        binding.download.setOnClickListener { viewModel.download() }
        binding.open.setOnClickListener { viewModel.select() }
        binding.retry.setOnClickListener { viewModel.refresh() }

        // Pairs the rows (each flagged if its code equals state.focused) with hasMultipleCities,
        // and samples at most one value per 100 ms. The position is computed only when there are
        // several cities. distinctUntilChanged on the pair skips resubmitting an identical list
        // and position.
        viewModel.container.stateFlow
            .map { state ->
                state.list.map { item -> CityAdapter.Item(item, item.code == state.focused) } to
                        state.hasMultipleCities
            }
            .sample(100)
            .map { (list, hasMultipleCities) ->
                list to if (hasMultipleCities) {
                    list.indexOfFirst { it.focused }
                } else null
            }
            .distinctUntilChanged()
            .onEach { (list, position) ->
                if (position != null && position >= 0) {
                    Logger.info("cities: ${list.size}, focused: $position")
                    // This callback runs after the diff is applied, so the scroll targets the new
                    // rows; the view model is told only after scrolling.
                    itemsAdapter.submitList(list) {
                        binding.recycler.scrollToPosition(position)
                        // Position 0 keeps the app bar expanded; any later row collapses it with
                        // animation.
                        val isScrolled = position > 0
                        binding.appBar.setExpanded(!isScrolled, true)
                        viewModel.onScrolledToFocusedPosition()
                    }
                } else {
                    Logger.info("cities: ${list.size}")
                    itemsAdapter.submitList(list)
                }
            }
            .catch { e -> Logger.error(e, "catch cities error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The back icon appears only when state.selected is non-null and non-blank.
        // distinctUntilChanged avoids resetting the toolbar on every state emission.
        viewModel.container.stateFlow
            .map { state -> !state.selected.isNullOrBlank() }
            .distinctUntilChanged()
            .onEach { isSelected ->
                Logger.info("isSelected: $isSelected")
                if (isSelected) {
                    binding.toolbar.run {
                        setNavigationIcon(R.drawable.ic_city_back)
                        setNavigationOnClickListener { findNavController().popBackStack() }
                    }
                } else {
                    binding.toolbar.run {
                        setNavigationIcon(null)
                        setNavigationOnClickListener(null)
                    }
                }
            }
            .catch { e -> Logger.error(e, "catch isSelected flow error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.container.stateFlow
            .map { state ->
                val cities = state.list
                val status = state.status
                val downloading = state.downloading
                // Main button: forced open, hidden until cities load, busy while downloading, else by focused city
                val button = if (state.forceOpen && cities.isNotEmpty()) {
                    // forceOpen overrides loading and download state whenever the list is
                    // non-empty. Deletion is then offered whenever there is more than one city,
                    // whether or not they are downloaded.
                    MainButton(MainButtonState.Open, cities.size > 1)
                } else if (!status.isSuccess()) {
                    MainButton(MainButtonState.Hidden, false)
                } else if (downloading.isLoading()) {
                    MainButton(MainButtonState.Working, false)
                } else {
                    val city = state.findFocusedCity()
                    if (city == null) {
                        MainButton(MainButtonState.Hidden, false)
                    } else {
                        // Not downloaded gives Download; downloaded with an update available gives
                        // Update; otherwise Open.
                        val buttonState = if (!city.isDownloaded) MainButtonState.Download
                        else if (city.isUpdateAvailable) MainButtonState.Update else MainButtonState.Open
                        // Delete is offered only when the focused city is downloaded and at least
                        // two cities are downloaded. Two downloaded gives true; one gives false,
                        // so the last downloaded city cannot be deleted here.
                        MainButton(buttonState, city.isDownloaded && cities.count { it.isDownloaded } > 1)
                    }
                }
                CitiesState.UI(status, cities.isEmpty(), downloading, button)
            }
            .sample(100)
            .distinctUntilChanged()
            .onEach { state ->
                Logger.info("ui: $state")
                // Passing null uses the default transition, so the visibility changes made later
                // in this pass are animated together.
                TransitionManager.beginDelayedTransition(binding.coordinator, null)

                val status = state.status
                val statusError = status.error
                // NoError is compared by identity and treated as no message, the same as null.
                val statusMessage: CharSequence? = if (statusError != null && statusError !== NoError) {
                    Error.from(statusError).text(requireContext())
                } else null

                // In full-screen mode, progress and errors use the dedicated views and the inline
                // error row is cleared. Otherwise those views are hidden, and an error with
                // non-blank text shows as the single row above the list.
                if (state.fullScreenStatus) {
                    binding.run {
                        progress.visibility = if (status.isLoading()) View.VISIBLE else View.GONE
                        progressLabel.visibility = if (status.isLoading()) View.VISIBLE else View.GONE
                        errorContainer.visibility = if (status.isError()) View.VISIBLE else View.GONE
                        subtitle.text = statusMessage
                        errorAdapter.submitList(emptyList())
                    }
                } else {
                    binding.run {
                        progress.visibility = View.GONE
                        progressLabel.visibility = View.GONE
                        errorContainer.visibility = View.GONE
                        subtitle.text = null
                        if (status.isError() && !statusMessage.isNullOrBlank()) {
                            errorAdapter.submitList(listOf(statusMessage))
                        } else {
                            errorAdapter.submitList(emptyList())
                        }
                    }
                }

                val downloading = state.downloading
                val downloadingError = downloading.error
                val downloadingMessage: CharSequence? = if (downloadingError != null && downloadingError !== NoError) {
                    Error.from(downloadingError).text(requireContext())
                } else null
                // The downloading error goes to the view whose click restarts the download, not to
                // the list's error row.
                binding.errorDownloading.setTextOrHide(downloadingMessage)
                // One loading flag both disables row selection and turns on back-press
                // interception, so these two always change together.
                itemsAdapter.selectionEnabled = !downloading.isLoading()
                backPressedCallback.isEnabled = downloading.isLoading()

                with(binding.download) {
                    // Only Download and Update put text on this button. In Open and Working the
                    // text is null, yet the button stays visible in every state except Hidden.
                    text = when (state.button.state) {
                        MainButtonState.Download -> requireContext().getString(R.string.city_download)
                        MainButtonState.Update -> requireContext().getString(R.string.city_update)
                        else -> null
                    }
                }

                (binding.downloading.drawable as? Animatable)?.run {
                    // The spinner's drawable animates only in the Working state and is stopped
                    // otherwise, so it does not keep running while hidden.
                    if (state.button.state == MainButtonState.Working) start() else stop()
                }
                binding.downloading.visibility = when (state.button.state) {
                    MainButtonState.Working -> View.VISIBLE
                    else -> View.GONE
                }

                binding.download.visibility = when (state.button.state) {
                    MainButtonState.Hidden -> View.GONE
                    else -> View.VISIBLE
                }

                binding.open.visibility = when (state.button.state) {
                    MainButtonState.Open -> View.VISIBLE
                    else -> View.GONE
                }

                // The gps view is hidden on every state emission.
                binding.gps.visibility = View.GONE

                // canDelete is the second MainButton argument computed above.
                binding.delete.visibility = if (state.button.canDelete) View.VISIBLE else View.GONE
            }
            .catch { e -> Logger.error(e, "catch ui error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Side effects are collected on the view lifecycle scope, so each one is handled only
        // while the view exists.
        viewModel.container.sideEffectFlow
            .onEach { sideEffect ->
                Logger.info("side effect: $sideEffect")
                when (sideEffect) {
                    CitiesSideEffect.NavigateForward -> {
                        // The fragment's root view is passed as a shared element under the
                        // transition name "navigation".
                        findNavController().navigateSafelyWithExtras(
                            ActionOnlyNavDirections(R.id.inspect_map),
                            FragmentNavigatorExtras(view to "navigation")
                        )
                    }

                    CitiesSideEffect.NavigateBackToHome -> {
                        // Returns to the main destination if it is on the back stack. If it is
                        // not, the app restarts MainActivity and finishAffinity closes this
                        // activity and the activities below it with the same affinity.
                        val isPopped = findNavController().popBackStack(R.id.main, inclusive = false)
                        if (!isPopped) {
                            startActivity(MainActivity.MainActivityIntents.createIntent(requireContext()))
                            requireActivity().finishAffinity()
                        }
                    }

                    CitiesSideEffect.NavigateToForbidden -> {
                        findNavController().navigateSafely(ActionOnlyNavDirections(R.id.to_forbidden))
                    }
                }
            }
            .catch { e -> Logger.error(e, "catch side effects flow error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
