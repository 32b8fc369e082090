/*
 * Shows the user's favorite stops and directions as a list that is rebuilt from the favorites view
 * model's state, but only once every part of that state is present. Clicks and long clicks go to
 * the view model. The view model answers with side effects, which this fragment turns into
 * confirmation dialogs, a snackbar with an undo action, or navigation. The toolbar's city menu is
 * fed from a HomeViewModel scoped to the parent fragment. The host listener is set in onAttach and
 * cleared in onDetach, and every flow is collected in the view lifecycle scope so collection stops
 * when the view is destroyed.
 */
package com.welnotor.welnotor.ui.home.favorites

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.FragmentFavoritesBinding
import com.welnotor.welnotor.ui.home.HomeViewModel
import com.welnotor.welnotor.ui.home.favorites.FavoritesAdapter.Item.DirectionItem
import com.welnotor.welnotor.ui.home.favorites.FavoritesAdapter.Item.StopItem
import com.welnotor.welnotor.ui.home.favorites.FavoritesEvent.NavigateToStop
import com.welnotor.welnotor.ui.home.favorites.FavoritesEvent.NavigateToTimetable
import com.welnotor.welnotor.ui.home.favorites.FavoritesEvent.ShowGhostQuestion
import com.welnotor.welnotor.ui.home.favorites.FavoritesEvent.ShowRemoveQuestion
import com.welnotor.welnotor.ui.home.favorites.FavoritesEvent.ShowRemovedMessage
import decoration.ListDividerDecoration
import dev.chrisbanes.insetter.applyInsetter
import home.HomeViewModelFactory
import app.nav.RoutesPagesListener
import app.nav.StopDetailsDestination
import app.nav.TimetableDestination
import home.ToolbarScrollListener
import app.nav.bindCityMenu
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.Logger
import androidx.navigation.ActionOnlyNavDirections
import app.util.findHost
import app.util.navigateSafely
import viewmodel.FavoritesViewModelFactory

class FavoritesFragment : Fragment(R.layout.fragment_favorites) {

    private val binding by viewBinding(FragmentFavoritesBinding::bind)

    val viewModel: FavoritesViewModel by viewModels {
        FavoritesViewModelFactory()
    }

    /**
     * The owner is the parent fragment, so this instance is shared with it and its other children.
     * requireParentFragment throws IllegalStateException if this fragment is not nested in another
     * fragment.
     */
    private val homeViewModel by viewModels<HomeViewModel>(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { HomeViewModelFactory() },
    )

    /**
     * Assigned in onViewCreated before any collector is launched, because the items collector
     * calls submitList on it.
     */
    private lateinit var adapter: FavoritesAdapter

    /**
     * The holder itself is handed to ToolbarScrollListener, so that listener sees whatever host
     * listener is set in onAttach and sees null after onDetach, without being recreated.
     */
    private val callbacks = RoutesPagesListener.RoutesPagesListenerHolder()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Looks up a RoutesPagesListener from the host reached through this context.
        callbacks.listener = findHost(context, RoutesPagesListener::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        callbacks.listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar wrapper takes the status bar inset on top and the side insets. The recycler
        // below takes only the bottom navigation bar inset, so the last row can scroll clear of
        // the navigation bar.
        binding.toolbarWrapper.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding(top = true, horizontal = true) }
        }

        binding.recycler.applyInsetter {
            type(navigationBars = true) { padding(bottom = true) }
        }

        // The settings item opens the settings; any other item is not handled here.
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.settings) {
                findNavController().navigateSafely(ActionOnlyNavDirections(R.id.to_settings))
                true
            } else {
                false
            }
        }

        binding.recycler.apply {
            layoutManager = LinearLayoutManager(context)
            // Receives the callbacks holder, not a fixed listener.
            addOnScrollListener(ToolbarScrollListener(callbacks))
            // The decoration's lambda is called with a layout position and returns true only for
            // position 0.
            addItemDecoration(
                ListDividerDecoration(context) { layoutPosition -> layoutPosition == 0 }
            )

            // The first lambda handles clicks and passes false, the second handles long clicks and
            // passes true. Any Item subtype other than DirectionItem or StopItem throws
            // UnsupportedOperationException.
            val favoritesAdapter = FavoritesAdapter(
                { item ->
                    when (item) {
                        is DirectionItem -> viewModel.onDirectionClick(item.model, false)
                        is StopItem -> viewModel.onStopClick(item.model, false)
                        else -> throw UnsupportedOperationException("Can't handle click on such item: $item")
                    }
                },
                { item ->
                    when (item) {
                        is DirectionItem -> viewModel.onDirectionClick(item.model, true)
                        is StopItem -> viewModel.onStopClick(item.model, true)
                        else -> throw UnsupportedOperationException("Can't handle long click on such item: $item")
                    }
                }
            )
            this@FavoritesFragment.adapter = favoritesAdapter
            // With PREVENT_WHEN_EMPTY, saved scroll state is held back until the adapter has
            // items. The position is therefore not consumed by the empty list shown before the
            // first load.
            favoritesAdapter.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

            this.adapter = favoritesAdapter
        }

        // distinctUntilChanged rebuilds the menu only when the city list actually changes. After
        // catch logs an upstream error, this flow completes, and the menu gets no further updates
        // for this view.
        homeViewModel.container.stateFlow
            .map { it.cities }
            .distinctUntilChanged()
            .onEach { cities ->
                Logger.debug("cities: ${cities.size}")
                binding.toolbar.bindCityMenu(cities, homeViewModel::onCityClick)
            }
            .catch { Logger.error(it, "catch cities error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // This flow and the side-effect flow below both end with catch, so an error stops updates
        // for the current view after it is logged.
        viewModel.container.stateFlow
            // wait until every part of the state has been loaded
            .filter { it.directions != null && it.stops != null && it.minute != null && it.day != null }
            .distinctUntilChanged()
            .map { state ->
                val directions = state.directions!!
                val stops = state.stops!!
                val currentTime = state.minute!!
                val currentDay = state.day!!
                val noDirections = directions.isEmpty()
                val noStops = stops.isEmpty()
                // When both lists are empty, the result is an empty list and the empty view is
                // shown. When only one kind exists, only that kind is built, with the flag false.
                // When both exist, both are built with the flag true and stop items come first.
                // For example, 2 stops and 3 directions give the 2 stop items followed by the 3
                // direction items.
                if (noDirections && noStops) {
                    emptyList<FavoritesAdapter.Item>()
                } else if (!noDirections && noStops) {
                    FavoritesAdapter.Item.ItemFactory.buildDirectionItems(directions, currentTime, currentDay, false)
                } else if (noDirections && !noStops) {
                    FavoritesAdapter.Item.ItemFactory.buildStopItems(stops, false)
                } else {
                    val directionItems = FavoritesAdapter.Item.ItemFactory.buildDirectionItems(directions, currentTime, currentDay, true)
                    FavoritesAdapter.Item.ItemFactory.buildStopItems(stops, true) + directionItems
                }
            }
            .onEach { items ->
                Logger.debug("items: ${items.size}")
                adapter.submitList(items)
                // The empty view is toggled from the same list that was submitted, so it matches
                // the adapter's contents.
                binding.empty.isVisible = items.isEmpty()
            }
            .catch { Logger.error(it, "catch items error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.container.sideEffectFlow
            .onEach { sideEffect ->
                Logger.debug("side effect: $sideEffect")
                // Each side effect is handled once, as it arrives. It is not replayed from state,
                // so a dialog dismissed by a configuration change is not shown again by this code.
                when (sideEffect) {
                    is ShowRemoveQuestion -> AlertDialog.Builder(requireContext())
                        .setMessage(R.string.favorites_remove_question)
                        .setNegativeButton(R.string.ui_button_no, null)
                        .setPositiveButton(R.string.ui_button_yes, DeleteConfirmListener(this, sideEffect.id, sideEffect.isStop))
                        .create()
                        .show()

                    is ShowGhostQuestion -> {
                        // A ghost favorite asks a stop-specific or route-specific question.
                        // Confirming it goes to FavoriteDeleteClickListener, whereas the plain
                        // remove question above confirms through DeleteConfirmListener.
                        AlertDialog.Builder(requireContext())
                            .setMessage(if (sideEffect.isStop) R.string.favorites_remove_ghost_stop_question else R.string.favorites_remove_ghost_route_question)
                            .setNegativeButton(R.string.ui_button_no, null)
                            .setPositiveButton(R.string.ui_button_yes, FavoriteDeleteClickListener(this, sideEffect.id, sideEffect.isStop))
                            .create()
                            .show()
                    }

                    is ShowRemovedMessage -> {
                        // Shows a long snackbar on the content view. Its revert action carries the
                        // same id and stop flag that were removed, so the revert can target that
                        // favorite.
                        Snackbar
                            .make(
                                binding.content,
                                if (sideEffect.isStop) R.string.favorites_removed_stop else R.string.favorites_removed_route,
                                Snackbar.LENGTH_LONG,
                            )
                            .setAction(R.string.favorites_removed_revert, FavoriteRevertClickListener(this, sideEffect.id, sideEffect.isStop))
                            .show()
                    }

                    is NavigateToStop ->
                        findNavController().navigateSafely(StopDetailsDestination(sideEffect.stopGroup, false))

                    is NavigateToTimetable ->
                        findNavController().navigateSafely(
                            TimetableDestination(
                                sideEffect.route,
                                sideEffect.direction,
                                sideEffect.direction.group,
                                sideEffect.stopCode,
                            )
                        )
                }
            }
            .catch { Logger.error(it, "catch side effects flow error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
