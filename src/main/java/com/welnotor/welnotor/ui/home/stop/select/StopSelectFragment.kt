/*
 * Shows the stops of one route direction for selection, under a collapsible header holding the
 * route label, direction title, day chips and a shift warning. The view model is created from the
 * route and direction navigation arguments. Four separate collectors split its state flow into the
 * stop list, the day list, the header and the empty state, each deduplicated and tied to the view
 * lifecycle. A side-effect flow drives navigation to the timetable. Each header change picks one
 * of four MotionLayout scenes, resizes the app bar for that scene and applies the scene's
 * constraint set, while app bar scrolling drives MotionLayout progress.
 */
package com.welnotor.welnotor.ui.home.stop.select

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.core.content.ContextCompat
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import by.kirich1409.viewbindingdelegate.viewBinding
import color.ColorResolver
import com.google.android.material.appbar.AppBarLayout
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.FragmentStopsSelectBinding
import dev.chrisbanes.insetter.applyInsetter
import java.time.DayOfWeek
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import app.util.navigateSafely
import app.ui.stopselect.StopSelectFragmentArgs
import app.ui.stopselect.StopSelectViewModelFactory
import app.ui.stopselect.ToTimetableAction

class StopSelectFragment : Fragment(R.layout.fragment_stops_select) {
    private val args: StopSelectFragmentArgs by navArgs()
    /**
     * The factory reads args, so the route and direction from the navigation arguments reach the
     * view model when it is first created.
     */
    internal val viewModel: StopSelectViewModel by viewModels(
        factoryProducer = { StopSelectViewModelFactory(args.route, args.direction) }
    )

    private val binding: FragmentStopsSelectBinding by viewBinding(FragmentStopsSelectBinding::bind)

    /**
     * Both adapters are assigned in onViewCreated before any collector starts, because the
     * collectors call submitList on them.
     */
    private lateinit var stopsAdapter: StopSelectAdapter
    private lateinit var daysAdapter: DaysAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Insets are split across three views: the coordinator takes the sides, the app bar the
        // top and the recycler the bottom, so the last stop can scroll clear of the navigation
        // bar.
        binding.coordinator.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding(horizontal = true) }
        }
        binding.appbar.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding(top = true) }
        }
        binding.recycler.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding(bottom = true) }
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.setOnMenuItemClickListener(ToolbarMenuItemClickListener(this))

        // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so range
        // 200 and offset -50 give progress 0.25; the range check avoids dividing by zero when
        // nothing can scroll yet.
        binding.appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val range = appBarLayout.totalScrollRange
            if (range > 0) {
                binding.motionLayout.progress = -verticalOffset.toFloat() / range
            }
        })

        binding.recycler.run {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            setHasFixedSize(true)

            stopsAdapter = StopSelectAdapter(viewModel::onStopClick)
            // Scroll position restoration waits until the list has items, so a saved position
            // isn't applied to the empty initial list and lost.
            stopsAdapter.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            adapter = stopsAdapter
        }

        binding.emptyButton.setOnClickListener(ShowNextDayClickListener(this))
        binding.directionWrapper.setOnClickListener(ChangeDirectionClickListener(this))

        daysAdapter = DaysAdapter(viewModel::onDayClick)
        binding.days.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                .apply { isSmoothScrollbarEnabled = false }
            setHasFixedSize(true)
            addItemDecoration(DaysAdapter.SpacingItemDecoration(requireContext()))
            // With no item animator, day chips redraw at once when the selection changes.
            itemAnimator = null
            adapter = daysAdapter
        }

        // Each collector runs in the view lifecycle scope and stops with the view; catch handles
        // errors from upstream, onEach included, and that collector then ends.
        viewModel.container.stateFlow
            .map { it.stops }
            .distinctUntilChanged()
            .onEach { stops ->
                AppLogger.debug("stops: %s", stops)
                stopsAdapter.submitList(stops)
            }
            .catch { catchStopsError(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Days are submitted only while hasDaySelection holds and the list is non-empty, so the
        // strip keeps its last chips instead of being cleared.
        viewModel.container.stateFlow
            .filter { it.hasDaySelection }
            .map { it.dayItems }
            .filterNot { it.isEmpty() }
            .distinctUntilChanged()
            .onEach { days ->
                AppLogger.debug("days: %s", days)
                daysAdapter.submitList(days)
            }
            .catch { catchDaysError(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        MapNotNullFlow(viewModel.container.stateFlow)
            .distinctUntilChanged()
            .onEach { header ->
                AppLogger.debug("header: %s", header)

                binding.label.text = header.route.name
                binding.label.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.stop_select_label_background,
                )?.apply {
                    setColorFilter(
                        ColorResolver.getRouteColor(header.route.type, requireContext()),
                        PorterDuff.Mode.SRC_IN,
                    )
                }
                // A null direction leaves the title empty.
                binding.title.text = header.direction?.name

                binding.directionWrapper.isVisible = header.hasNextDirection == true
                // With a shift on the current day, a Saturday or Sunday shift gets the weekend
                // string and any other day the everyday string; without a shift the warning text
                // is null.
                binding.warning.text = when {
                    header.currentDay.hasShift() -> {
                        val shift = header.currentDay.getShift()
                        when (shift) {
                            DayOfWeek.SATURDAY, DayOfWeek.SUNDAY -> getString(R.string.stop_shift_weekends)
                            else -> getString(R.string.stop_shift_everyday)
                        }
                    }
                    else -> null
                }

                val hasShift = header.currentDay.hasShift()
                val hasDays = header.visibleDays
                // The scene follows two flags: days and shift give days and footer, days alone
                // give days, shift alone gives footer, neither gives basic.
                val sceneId = when {
                    hasDays && hasShift -> R.id.scene_days_and_footer
                    hasDays && !hasShift -> R.id.scene_days
                    !hasDays && hasShift -> R.id.scene_footer
                    else -> R.id.scene_basic
                }

                // expand the app bar before its height is recalculated
                if (binding.motionLayout.progress > 0f) {
                    // Expanding without animation lets the offset listener see offset 0 and set
                    // progress back to 0 at once.
                    binding.appbar.setExpanded(true, false)
                }
                // The day strip is left out: animating its own bounds sizes it without a layout pass, and it
                // stayed without its day chips.
                TransitionManager.beginDelayedTransition(binding.appbar, AutoTransition().excludeTarget(binding.days, true))

                // Running after beginDelayedTransition lets the new app bar height animate along
                // with the scene change.
                resetAppbarHeight(sceneId)

                // The scene's constraint set is edited in place: the next-day button is invisible
                // while hasNextDirection is unknown, visible when true and removed from layout
                // when false; applyTo then moves the MotionLayout to that scene.
                binding.motionLayout.getConstraintSet(sceneId).apply {
                    setVisibility(
                        R.id.button_show_next_day,
                        when (header.hasNextDirection) {
                            null -> View.INVISIBLE
                            true -> View.VISIBLE
                            false -> View.GONE
                        }
                    )
                    applyTo(binding.motionLayout)
                }
                // The collapse transition starts from the chosen scene, so scrolling collapses
                // whichever header layout is current.
                binding.motionLayout.setTransition(sceneId, R.id.scene_collapsed)
            }
            .catch { catchHeaderError(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The empty views show only once hasDaySelection holds, and only when no direction is
        // selected and there are no stops.
        viewModel.container.stateFlow
            .filter { it.hasDaySelection }
            .map { it.selectedDirection == null && it.stops.isEmpty() }
            .distinctUntilChanged()
            .onEach { isEmpty ->
                AppLogger.debug("isEmpty: %s", isEmpty)

                binding.emptyHeader.isVisible = isEmpty
                binding.emptyButton.isVisible = isEmpty
                binding.emptyText.isVisible = isEmpty
            }
            .catch { catchIsEmptyError(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.container.sideEffectFlow.onEach { event ->
            AppLogger.debug("side effect: $event")
            when (event) {
                is StopSelectEffect.NavigateToTimetable -> {
                    // A missing day is passed to the timetable as 0.
                    findNavController().navigateSafely(
                        ToTimetableAction(
                            event.route,
                            event.direction,
                            event.direction.group,
                            event.stopCode,
                            event.day?.value ?: 0,
                        )
                    )
                }
            }
        }.catch { catchSideEffectsFlowError(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Sums the motion layout's top, the toolbar, the warning and day strip (each only in scenes
     * that show them) and the card, then adds label heights: 3 for days and footer, 2 for days or
     * footer alone, 1 for basic. Example: top 0, toolbar 56, warning 24, days 48, card 100, label
     * 20 in days and footer gives 228 + 60 = 288.
     */
    private fun resetAppbarHeight(sceneId: Int) {
        // The fragment may have lost its context by the time a posted retry runs.
        if (context == null) {
            AppLogger.warn("resetAppbarHeight cant be performed as context is null!")
            return
        }
        try {
            val toolbarHeight = binding.toolbar.height
            val footerHeight = if (sceneId == R.id.scene_days_and_footer || sceneId == R.id.scene_footer)
                binding.warning.measureHeight()
            else 0
            val daysHeight = if (sceneId == R.id.scene_days_and_footer || sceneId == R.id.scene_days)
                binding.days.measureHeight()
            else 0
            val topOffset = binding.motionLayout.top + toolbarHeight + footerHeight +
                daysHeight + binding.card.height

            // A sum of zero means the views have not been laid out; the method posts itself to the
            // app bar and retries after the next layout pass.
            if (topOffset > 0) {
                val daysCount = when (sceneId) {
                    R.id.scene_days_and_footer -> 3
                    R.id.scene_days, R.id.scene_footer -> 2
                    R.id.scene_basic -> 1
                    else -> 0
                }
                val constraintHeight = resources.getDimensionPixelSize(
                    R.dimen.stops_select_label_height
                )
                val daysTopOffset = daysCount * constraintHeight

                binding.appbar.layoutParams.height = topOffset + daysTopOffset
            } else {
                binding.appbar.post {
                    resetAppbarHeight(sceneId)
                }
            }
        } catch (t: Throwable) {
            AppLogger.error(t, "Error while computing resetAppbarHeight")
        }
    }

    /**
     * Measures at the parent's exact width and at most twice its height, so a view not yet laid
     * out still reports its content height; a zero result falls back to the current height. A
     * parent that is not a View throws IllegalArgumentException.
     */
    private fun View.measureHeight(): Int {
        val parentView = (parent as? View)
            ?: throw IllegalArgumentException("Parent should be View")
        measure(
            View.MeasureSpec.makeMeasureSpec(parentView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(parentView.height * 2, View.MeasureSpec.AT_MOST),
        )
        val h = measuredHeight
        return if (h > 0) h else height
    }

}
