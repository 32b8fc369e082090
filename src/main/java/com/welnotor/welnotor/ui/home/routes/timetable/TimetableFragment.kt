/*
 * Shows one route's timetable at a stop: the departure list, a horizontal day strip, a "next
 * departure" line, favorite and share actions, and a per-departure action dialog. Navigation
 * arguments build the TimetableViewModel, and every piece of UI is driven by its own flow derived
 * from the view model's container state. Each flow drops repeated values with
 * distinctUntilChanged, updates one part of the views, and routes its errors to its own catch
 * handler. The flows run in the view lifecycle scope, so they stop when the view is destroyed. The
 * header flow also picks one of four motion-layout app bar states and recomputes the app bar
 * height for it.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import android.app.Dialog
import android.content.Intent
import app.util.startActivitySafely
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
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
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import ads.setupAd
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welnotor.welnotor.AdController
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.FragmentTimetableBinding
import com.welnotor.welnotor.databinding.TimetableDirectionDialogBinding
import com.welnotor.welnotor.ui.home.HomeFragmentDirections
import app.timetable.ReminderDialogClickListener
import app.timetable.TimetableFragmentArgs
import com.welnotor.welnotor.service.ReminderService
import kotlin.jvm.internal.Ref
import app.timetable.ToStopDetailsAction
import app.timetable.ToStopSelectionAction
import app.util.navigateSafely
import color.ColorResolver
import dev.chrisbanes.insetter.applyInsetter
import java.time.DayOfWeek
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import logging.AppLogger

class TimetableFragment : Fragment(R.layout.fragment_timetable) {

    internal val navArgs by navArgs<TimetableFragmentArgs>()

    private val binding by viewBinding(FragmentTimetableBinding::bind)

    /**
     * The factory is only called on first access, which is after navArgs can be read. A dayNumber
     * outside 1..7 (for example 0) becomes a null day; 1 maps to DayOfWeek.MONDAY and 7 to SUNDAY.
     */
    internal val viewModel by viewModels<TimetableViewModel>(
        factoryProducer = {
            TimetableViewModelFactory(
                route = navArgs.route,
                direction = navArgs.direction,
                directionGroup = navArgs.directionGroup,
                stopCode = navArgs.stopCode,
                day = navArgs.dayNumber.takeIf { it in 1..7 }?.let { DayOfWeek.of(it) },
            )
        },
    )

    /**
     * Both adapters are assigned in onViewCreated; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: TimetableAdapter

    lateinit var daysAdapter: DaysAdapter

    override fun onDestroyView() {
        // Each ad lifecycle call is made before the matching superclass call, mirroring onResume
        // and onPause.
        AdController.getInstance().onDestroy(binding.ad)
        super.onDestroyView()
    }

    override fun onPause() {
        AdController.getInstance().onPause(binding.ad)
        super.onPause()
    }

    override fun onResume() {
        AdController.getInstance().onResume(binding.ad)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The insets are split up: the coordinator takes the side insets, the app bar the top
        // inset and the list the bottom inset. This keeps content clear of the system bars without
        // padding any edge twice.
        binding.coordinator.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding(horizontal = true) }
        }
        binding.appbar.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding(top = true) }
        }
        binding.recycler.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding(bottom = true) }
        }

        // The lambda lets the ad code check that this fragment's view still exists before it acts.
        binding.ad.setupAd { this.view != null }

        // updateAdMargin is passed as a callback so the list's bottom margin can follow the ad's
        // bottom margin whenever the controller reports a change.
        AdController.getInstance().onCreate(binding.ad, ::updateAdMargin)

        // The flag is cleared in the arguments bundle, which outlives view recreation, so the
        // "transport arriving" prompt is shown once rather than on every rotation.
        if (requireArguments().getBoolean("ask_cancel_notification")) {
            requireArguments().putBoolean("ask_cancel_notification", false)
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.dialog_transport_arriving_text)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes) { _, _ ->
                    // yes cancels the running reminder
                    requireContext().startService(ReminderService.createCancelIntent(requireContext()))
                }
                .create()
                .show()
        }

        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        // Returning true marks a menu item as handled; unknown items return false so they can be
        // handled elsewhere.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_share -> {
                    viewModel.share()
                    true
                }
                R.id.action_favorite -> {
                    viewModel.onFavoriteToggle()
                    true
                }
                R.id.action_timetable_notifications -> {
                    viewModel.showActionDialog()
                    true
                }
                else -> false
            }
        }

        // The warning fades as the app bar collapses, for example an offset of -100 px gives alpha
        // 1 - 100/200 = 0.5, and -200 px gives 0.
        binding.appbar.addOnOffsetChangedListener { _, verticalOffset ->
            binding.warning.alpha = 1F - 1F / 200F * abs(verticalOffset)
        }

        binding.emptyButton.setOnClickListener(ShowNextDayClickListener(this))

        val recycler = binding.recycler
        // This call sets the margin once right away, before any margin callback from the ad
        // controller arrives.
        updateAdMargin()

        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        recycler.setHasFixedSize(false)
        adapter = TimetableAdapter(viewModel::onItemClick).apply {
            // PREVENT_WHEN_EMPTY holds back the restored scroll position until the adapter has
            // items, so it is not lost on the first empty list.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        recycler.adapter = adapter

        val selectedDay = navArgs.dayNumber.takeIf { it in 1..7 }?.let { DayOfWeek.of(it) }
        daysAdapter = DaysAdapter(selectedDay, viewModel::onDayClick)
        val daysLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false).apply {
            isSmoothScrollbarEnabled = false
        }
        binding.days.apply {
            layoutManager = daysLayoutManager
            setHasFixedSize(true)

            // Day chips change without item animations and with spacing from the adapter's own
            // decoration.
            addItemDecoration(DaysAdapter.SpacingItemDecoration(requireContext()))
            itemAnimator = null
            adapter = daysAdapter
        }

        // The state is reduced in layers to grouped list items plus an optional focused index. A
        // focused index of 0 or more is scrolled to only in the submitList callback, after the
        // diff has been committed, so the position exists. The view model is then told the scroll
        // happened.
        GroupedTimesFlow(NonEmptyTimeItemsFlow(TimeItemsFlow(viewModel.container.stateFlow)))
            .distinctUntilChanged()
            .onEach { (items, focused) ->
                if (focused != null && focused >= 0) {
                    AppLogger.debug("items: ${items.size}, focused: $focused")
                    adapter.submitList(items) {
                        binding.recycler.scrollToPosition(focused)
                        viewModel.onScrolledToFocusedPosition()
                    }
                } else {
                    AppLogger.debug("items: ${items.size}")
                    adapter.submitList(items)
                }
            }
            .catch { catchItemsError(this, it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The day strip is fed only from states that DataAvailableFlow lets through.
        DayItemsFlow(DataAvailableFlow(viewModel.container.stateFlow))
            .distinctUntilChanged()
            .onEach { items ->
                AppLogger.debug("days: %s", items)
                daysAdapter.submitList(items)
            }
            .catch { catchDaysError(this, it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        DataAvailableFlow(viewModel.container.stateFlow)
            .map { it.nearest() }
            .distinctUntilChanged()
            .onEach { status ->
                AppLogger.debug("nearest: %s", status)
                // The status's diff is a count of minutes. Less than 0 shows "none", 0 shows
                // "leaving now", and under 60 shows minutes plus the clock time. For example, a
                // diff of 135 gives 2 hours and 15 minutes. A null status also shows "none".
                binding.nearest.text = status?.let { nearest ->
                    val minutesLeft = nearest.diff
                    when {
                        minutesLeft < 0 -> {
                            getString(R.string.fragment_timetable_nearest_none)
                        }

                        minutesLeft == 0 -> {
                            getString(R.string.fragment_timetable_left_now)
                        }

                        minutesLeft < 60 -> {
                            getString(
                                R.string.fragment_timetable_next_minutes,
                                minutesLeft,
                                FORMATTER.format(nearest.time)
                            )
                        }

                        else -> {
                            val hoursLeft = minutesLeft / 60
                            val realMinutesLeft = minutesLeft % 60
                            getString(
                                R.string.fragment_timetable_next_hours,
                                hoursLeft,
                                realMinutesLeft,
                                FORMATTER.format(nearest.time)
                            )
                        }
                    }
                } ?: getString(R.string.fragment_timetable_nearest_none)
            }
            .catch { catchNearestError(this, it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.container.stateFlow
            .mapNotNull { it.stop }
            .distinctUntilChanged()
            .onEach { stop ->
                AppLogger.debug("stop: %s", stop.code)
                // The listener is replaced whenever the stop changes, so a click always opens the
                // latest stop's details.
                binding.stop.setOnClickListener { findNavController().navigateSafely(ToStopDetailsAction(stop.group)) }
            }
            .catch { catchStopError(this, it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.container.stateFlow
            .mapNotNull { it.selectedDirection }
            .distinctUntilChanged()
            .onEach { direction ->
                AppLogger.debug("direction: %s", direction)
                binding.direction.setOnClickListener {
                    // The listener is rebuilt for every new direction, so the click passes the
                    // direction current at that moment.
                    findNavController().navigateSafely(ToStopSelectionAction(navArgs.route, direction))
                }
            }
            .catch { catchDirectionError(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.container.stateFlow
            .map { it.isFavorite }
            .distinctUntilChanged()
            .onEach { isFavorite ->
                AppLogger.debug("favorite: %s", isFavorite)
                // The favorite item may be absent from the menu, in which case nothing happens.
                // While isFavorite is null the item is disabled and shows the "add" look; it is
                // enabled once the value is known.
                binding.toolbar.menu.findItem(R.id.action_favorite)?.let {
                    it.isEnabled = isFavorite != null
                    if (isFavorite == true) {
                        it.setIcon(R.drawable.ic_toolbar_favorite_timetable)
                        it.setTitle(R.string.menu_action_delete_from_favorites)
                    } else {
                        it.setIcon(R.drawable.ic_toolbar_favorite_no_timetable)
                        it.setTitle(R.string.menu_action_add_to_favorites)
                    }
                }
            }
            .catch { catchFavoriteError(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        HeaderFlow(viewModel.container.stateFlow)
            .distinctUntilChanged()
            .onEach { header ->
                AppLogger.debug("header: %s", header)
                binding.title.text = header.route.name

                binding.title.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rectangle_rounded)?.apply {
                    setColorFilter(
                        /* color = */ ColorResolver.getRouteColor(header.route.type, requireContext()),
                        /* mode = */ PorterDuff.Mode.SRC_IN,
                    )
                }
                binding.subtitle.text = header.direction?.name
                binding.divider.text = header.stop?.name

                // The warning text is set only when the current day has a shift. A shifted day of
                // Saturday or Sunday picks the weekend text, and any other day the workday text.
                // With no shift the text becomes null.
                binding.warning.text = header.currentDay
                    ?.takeIf { it.hasShift() }
                    ?.getShift()
                    ?.let { dayOfWeek ->
                        when (dayOfWeek) {
                            DayOfWeek.SATURDAY,
                            DayOfWeek.SUNDAY -> R.string.fragment_timetable_day_offset_weekend

                            else -> R.string.fragment_timetable_day_offset_workday
                        }
                    }
                    ?.let(::getString)

                // visibleDays and isDayOffset together select one of four app bar states. The same
                // state id then decides, in resetAppbarHeight, whether the warning height and the
                // day strip height are counted.
                val isDayOffset = header.currentDay?.hasShift() == true
                val appbarStateRes = if (header.visibleDays && isDayOffset) {
                    R.id.state_appbar_route_direction_group_now
                } else if (header.visibleDays && !isDayOffset) {
                    R.id.state_appbar_route_direction_group_now_day_offset
                } else if (!header.visibleDays && isDayOffset) {
                    R.id.state_appbar_timetable_direction_group
                } else {
                    R.id.state_appbar_timetable
                }

                // If the motion layout has moved toward the list state (progress above 0), the app
                // bar is expanded without animation before the state is swapped.
                val confirmedProgress = binding.statefulLayout.progress > 0F
                if (confirmedProgress) {
                    binding.appbar.setExpanded(true, false)
                }

                // This must come before the height and constraint changes so that they are
                // animated instead of jumping.
                // The day strip is left out: animating its own bounds sizes it without a layout pass, and it
                // stayed without its day chips.
                TransitionManager.beginDelayedTransition(binding.appbar, AutoTransition().excludeTarget(binding.days, true))
                resetAppbarHeight(appbarStateRes)

                // Apply the constraints of the new appbar state before starting the transition from it
                binding.statefulLayout.getConstraintSet(appbarStateRes).applyTo(binding.statefulLayout)

                // The newly chosen app bar state becomes the start of the transition that ends at
                // state_recycler.
                binding.statefulLayout.setTransition(appbarStateRes, R.id.state_recycler)
            }
            .catch { catchHeaderError(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The empty views show only when no direction is selected and the schedule has no entries;
        // a selected direction with an empty schedule does not show them.
        DataAvailableFlow(viewModel.container.stateFlow)
            .map { it.selectedDirection == null && it.schedule.isEmpty() }
            .distinctUntilChanged()
            .onEach { isEmpty ->
                AppLogger.debug("isEmpty: %s", isEmpty)
                binding.emptyHeader.isVisible = isEmpty
                binding.emptyButton.isVisible = isEmpty
                binding.emptyText.isVisible = isEmpty
            }
            .catch { catchIsEmptyError(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Side effects are one-time events, handled directly rather than through
        // distinctUntilChanged.
        viewModel.container.sideEffectFlow
            .onEach { sideEffect ->
                AppLogger.debug("side effect: $sideEffect")
                when (sideEffect) {
                    is TimetableEffect.ShowActionDialog -> {
                        val item = sideEffect.item
                        // dialog is declared before the listeners that close it and assigned
                        // below. The buttons can only be clicked after show(), by which time the
                        // variable is set.
                        var dialog: Dialog? = null
                        val dialogView = TimetableDirectionDialogBinding.inflate(LayoutInflater.from(requireContext()))

                        // "remind me": the reminder's offsets dialog, which closes this one
                        val dialogRef = Ref.ObjectRef<AlertDialog?>()
                        val reminder = ReminderDialogClickListener(
                            dialogRef, this@TimetableFragment, item, sideEffect.city, sideEffect.route, sideEffect.stop,
                        )
                        // The notify button both reports the click to the view model and opens the
                        // reminder offsets dialog through the reminder listener.
                        dialogView.getNotify.setOnClickListener {
                            viewModel.onNotifyClick(item)
                            reminder.onClick(it)
                        }
                        dialogView.setType.setOnClickListener {
                            dialog?.dismiss()
                            viewModel.onActionTimelineSelected(item)
                        }

                        dialog = AlertDialog.Builder(requireContext())
                            .setView(dialogView.root)
                            .setNegativeButton(android.R.string.cancel, null)
                            .create()
                            .also { dialogRef.element = it }
                        dialog?.show()
                    }

                    is TimetableEffect.Share -> startActivitySafely(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, sideEffect.text),
                            null,
                        )
                    )

                    is TimetableEffect.NavigateToTimeline -> findNavController()
                        .navigateSafely(
                            HomeFragmentDirections.globalActionRouteDirectionTimeline(
                                route = sideEffect.route,
                                directionCode = sideEffect.directionCode,
                                stopCode = sideEffect.stopCode,
                                minute = sideEffect.minute,
                            )
                        )
                }
            }
            .catch { catchSideEffectsError(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Recomputes the app bar height for the given appbar state; retries after layout while it is not measured yet.
     */
    private fun resetAppbarHeight(stateId: Int) {
        // The method can be re-posted to the app bar and run after the fragment is detached, so it
        // gives up when there is no context.
        if (context == null) {
            AppLogger.warn("resetAppbarHeight cant be performed as context is null!")
            return
        }
        try {
            // The warning row is measured only for the two states that appear when the current day
            // has a shift. The day strip is measured only for the two states where days are
            // visible.
            val subtitleHeight: Int = when (stateId) {
                R.id.state_appbar_route_direction_group_now -> binding.warning.measureHeight()
                R.id.state_appbar_timetable_direction_group -> binding.warning.measureHeight()
                else -> 0
            }

            val divisionHeight: Int = when (stateId) {
                R.id.state_appbar_route_direction_group_now -> binding.days.measureHeight()
                R.id.state_appbar_route_direction_group_now_day_offset -> binding.days.measureHeight()
                else -> 0
            }

            // Reading the layout top and view heights gives 0 before the first layout pass, which
            // is what the retry branch below waits out.
            val expectedHeight = binding.statefulLayout.top +
                    binding.toolbar.height +
                    subtitleHeight +
                    divisionHeight +
                    binding.nearest.height

            AppLogger.info("resetAppbarHeight > $expectedHeight")

            if (expectedHeight > 0) {
                // Each state adds extra header-height lines: 2, 1, 1 or 0. For example, with a
                // header height of 48 px and a state of 2 lines, the total is expectedHeight + 192
                // + 96 px, plus twice the vertical padding and the marquee height.
                val lines = when (stateId) {
                    R.id.state_appbar_route_direction_group_now -> 2
                    R.id.state_appbar_route_direction_group_now_day_offset -> 1
                    R.id.state_appbar_timetable_direction_group -> 1
                    else -> 0
                }
                val lineHeight = resources.getDimensionPixelSize(R.dimen.header_height)
                binding.appbar.layoutParams.height = expectedHeight +
                        lineHeight * 4 +
                        resources.getDimensionPixelSize(R.dimen.appbar_vertical_padding) * 2 +
                        resources.getDimensionPixelSize(R.dimen.app_bar_size_change_view_marquee_height) +
                        lines * lineHeight
            } else {
                // If nothing is measured yet, the calculation is posted to the app bar's message
                // queue and tried again later with the same state.
                binding.appbar.post { resetAppbarHeight(stateId) }
            }
        } catch (t: Throwable) {
            // The catch also covers measureHeight's IllegalArgumentException when a view's parent
            // is not a View; such failures are only logged.
            AppLogger.error(t, "Error while computing resetAppbarHeight")
        }
    }

    private fun updateAdMargin() {
        // The ad controller callback can arrive after the view is gone, and the binding would then
        // fail, so it returns early.
        if (view == null) {
            return
        }
        // Negative margins from the controller are clamped to 0 before being applied to the list.
        val bottomMargin = AdController.getInstance()
            .getBottomMargin(binding.ad)
            .coerceAtLeast(minimumValue = 0)
        val recycler = binding.recycler
        (recycler.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.bottomMargin = bottomMargin
            // Setting layoutParams again, rather than only changing the field, makes the list take
            // the new margin.
            recycler.layoutParams = params
        }
    }

    /**
     * The view is measured at exactly its parent's width, with a height of up to twice the
     * parent's height. If the measured height is 0, the current laid-out height is used instead.
     */
    private fun View.measureHeight(): Int {
        val parent = parent as? View ?: throw IllegalArgumentException("Parent should be View")
        measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(parent.height * 2, View.MeasureSpec.AT_MOST),
        )
        return measuredHeight.takeIf { it > 0 } ?: height
    }

    companion object {
        /**
         * The formatter is a 24-hour hours:minutes pattern, so 7:05 in the evening prints as
         * 19:05. It is created lazily on first use and shared by all instances.
         */
        private val FORMATTER by lazy {
            DateTimeFormatter.ofPattern("HH:mm")
        }
    }
}
