/*
 * Shows the timeline for one route, direction and stop, which come from the navigation arguments,
 * and sends list clicks back to the view model. The view model's state flow feeds the adapter.
 * When the state asks for it, the list is scrolled to the selected item after the new list is
 * applied, and the view model is then told so. Side effects from the same container open stop
 * details. The banner ad follows the fragment's pause, resume and view destruction.
 */
package com.welnotor.welnotor.ui.home.timeline

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.timeline.TimelineFragmentArgs
import app.ui.timeline.TimelineViewModelFactory
import app.timetable.ToStopDetailsAction
import logging.AppLogger
import app.util.navigateSafely
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welnotor.welnotor.AdController
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.FragmentTimelineBinding
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import dev.chrisbanes.insetter.applyInsetter
import ads.attachChecker

class TimelineFragment : Fragment(R.layout.fragment_timeline) {

    private val binding by viewBinding(FragmentTimelineBinding::bind)

    private val args by navArgs<TimelineFragmentArgs>()

    /**
     * The factory reads navArgs only when the view model is first needed. The four argument values
     * decide which timeline it loads.
     */
    private val viewModel by viewModels<TimelineViewModel> {
        TimelineViewModelFactory(
            args.route,
            args.directionCode,
            args.stopCode,
            args.selectedMinute,
        )
    }

    /**
     * Assigned in onViewCreated before either flow starts collecting, so submitList never sees it
     * uninitialized.
     */
    private lateinit var adapter: TimelineAdapter

    override fun onDestroyView() {
        // The ad is destroyed before super.onDestroyView(), while the binding's view is still in
        // place.
        AdController.instance.destroy(binding.ad)
        super.onDestroyView()
    }

    override fun onPause() {
        AdController.instance.pause(binding.ad)
        super.onPause()
    }

    override fun onResume() {
        AdController.instance.resume(binding.ad)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding(horizontal = true, top = true) }
        }
        binding.recycler.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding(bottom = true) }
        }

        // The predicate is true only while the fragment currently has a view.
        binding.ad.attachChecker { getView() != null }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        adapter = TimelineAdapter(viewModel::onItemClick)
        binding.recycler.adapter = adapter

        // Example: needToScroll true with the first selected item at index 3 gives (list, 3). If
        // nothing is selected, indexOfFirst gives -1, which takes the plain-submit branch.
        // distinctUntilChanged skips states whose list and index both match the previous pair.
        viewModel.container.stateFlow
            // The focused index is only looked up when the list has to be scrolled to it.
            .map { state -> state.list to if (state.needToScroll) state.list.indexOfFirst { it.selected } else null }
            .distinctUntilChanged()
            .onEach { (list, focused) ->
                if (focused != null && focused >= 0) {
                    AppLogger.logger.info("items: ${list.size}, focused: $focused")
                    // The commit callback runs after the list is applied, so position 3 exists
                    // before scrolling. Reporting back afterwards lets the state drop
                    // needToScroll, so later lists don't jump again.
                    adapter.submitList(list) {
                        binding.recycler.scrollToPosition(focused)
                        viewModel.onScrolledToFocusedPosition()
                    }
                } else {
                    AppLogger.logger.info("items: ${list.size}")
                    adapter.submitList(list)
                }
            }
            .catch { e -> AppLogger.logger.error(e, "catch items error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // Like the state collector, this runs in the view lifecycle scope, so it stops with the
        // view and starts again with a new one.
        viewModel.container.sideEffectFlow
            .onEach { event ->
                AppLogger.logger.info("side effect: $event")
                // Only NavigateToStop acts; other events are just logged.
                when (event) {
                    is TimelineEvent.NavigateToStop -> {
                        findNavController().navigateSafely(
                            ToStopDetailsAction(event.stopGroup),
                        )
                    }
                    else -> Unit
                }
            }
            .catch { e -> AppLogger.logger.error(e, "catch side effects flow error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
