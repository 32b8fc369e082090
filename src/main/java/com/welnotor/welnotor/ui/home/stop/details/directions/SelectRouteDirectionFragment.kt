/*
 * Shows the routes of one direction group as a list split by transport type and opens the
 * timetable when a route is chosen. The view model is built from the required "group" argument and
 * exposes a state flow and a side-effect flow. onViewCreated sets up the list, then collects both
 * flows for the view's lifetime. Loaded states are turned into separator and route rows by
 * createItems, and the list is submitted to the adapter, while side effects become navigation
 * calls.
 */
package com.welnotor.welnotor.ui.home.stop.details.directions

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.RouteWithDirectionGroup
import com.welnotor.welnotor.databinding.FragmentSelectRouteDirectionBinding
import decoration.ListDividerDecoration
import dev.chrisbanes.insetter.applyInsetter
import factory.SelectRouteDirectionViewModelFactory
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import app.util.navigateSafely
import app.nav.TimetableDestination
import com.welnotor.welnotor.ui.home.routes.pages.TransportComparator

/**
 * Screen that displays the routes of a direction group, grouped by transport type.
 * Item click opens the selected route.
 */
internal class SelectRouteDirectionFragment : Fragment(R.layout.fragment_select_route_direction) {

    /**
     * The binding is tied to the fragment's view, so it is only usable between onViewCreated and
     * view destruction.
     */
    private val binding by viewBinding(FragmentSelectRouteDirectionBinding::bind)

    /**
     * The factory lambda runs only on first access; a missing arguments bundle or a missing
     * "group" string throws there, with the message below for the latter.
     */
    private val viewModel: SelectRouteDirectionViewModel by viewModels {
        val group = requireNotNull(requireArguments().getString("group")) {
            "group should be provided!"
        }
        SelectRouteDirectionViewModelFactory(group)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bottom padding follows both keyboard and navigation bar insets so the last rows stay
        // reachable.
        binding.recycler.applyInsetter {
            type(ime = true, navigationBars = true) {
                padding(bottom = true)
            }
        }
        val recyclerView = binding.recycler
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Separator rows (view type 0) get no divider.
        recyclerView.addItemDecoration(ListDividerDecoration(recyclerView.context) { viewType: Int ->
            viewType == 0
        })

        // The adapter must be assigned before the state flow is launched, because onEach calls
        // submitList on this lateinit field.
        adapter = SelectRouteDirectionAdapter(viewModel::onItemClick)
        recyclerView.adapter = adapter

        // Only loaded states reach the list, and distinctUntilChanged skips resubmitting a list
        // equal to the previous one. The catch also covers failures inside onEach, but after any
        // error this collection completes and the list stops updating.
        viewModel.container.stateFlow
            .filter { state -> state.status.isLoaded() }
            .map { state ->
                if (state.list.isEmpty()) {
                    emptyList()
                } else {
                    createItems(state.list)
                }
            }
            .distinctUntilChanged()
            .onEach { items ->
                AppLogger.log("items: ${items.size}")
                adapter.submitList(items)
                // An empty result shows the empty view instead of a blank list.
                binding.empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
            .catch { error: Throwable ->
                AppLogger.logError(error, "catch items error")
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Side effects are collected in the view lifecycle scope, so none are handled while no
        // view exists.
        viewModel.container.sideEffectFlow
            .onEach { sideEffect: DirectionsAction ->
                AppLogger.log("side effect: $sideEffect")

                when (sideEffect) {
                    is DirectionsAction.NavigateToTimetable -> {
                        val navController = findNavController()
                        navController.navigateSafely(
                            TimetableDestination(
                                sideEffect.route,
                                null,
                                sideEffect.directionGroup,
                                sideEffect.stopCode,
                            )
                        )
                    }
                }
            }
            .catch { error: Throwable ->
                AppLogger.logError(error, "catch side effects flow error")
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Groups the routes by transport type; each group starts with a separator item
     * followed by its sorted routes.
     */
    private fun createItems(
        oldItems: List<RouteWithDirectionGroup>
    ): List<SelectRouteDirectionAdapter.DirectionItem> {
        // groupBy keeps the incoming order inside each group, and toSortedMap then orders the
        // groups by transport id.
        val oldItemsMap = oldItems.groupBy { it.route.type }
        // Example: routes A(bus), B(tram), C(bus) become {bus=[A, C], tram=[B]}, which yields five
        // rows: a separator and A, C ordered by RouteComparator, then a separator and B, with the
        // two types in TransportComparator order.
        val sortedMap = oldItemsMap.toSortedMap(TransportComparator())
        val newItems = arrayListOf<SelectRouteDirectionAdapter.DirectionItem>()
        sortedMap.forEach { (transport, list) ->
            val items = ArrayList<SelectRouteDirectionAdapter.DirectionItem>(list.size + 1)
            items += SelectRouteDirectionAdapter.DirectionItem.Separator(transport)
            items += list
                .sortedWith(RouteComparator())
                .map {
                    SelectRouteDirectionAdapter.DirectionItem.Model(it)
                }
            newItems += items
        }
        return newItems
    }

    /**
     * Reassigned on every view creation; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SelectRouteDirectionAdapter

    companion object
}
