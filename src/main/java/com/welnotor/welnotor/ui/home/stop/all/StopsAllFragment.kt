/*
 * Shows every stop with a search box and a city menu in the toolbar, and turns view-model state
 * into adapter rows. Two flows from the fragment's own view model drive the rows and the
 * navigation and snackbar events, and a third flow from the parent's HomeViewModel fills the city
 * menu. All three are collected in the view lifecycle scope, so they stop when the view is
 * destroyed. Row and star clicks go straight to the view model, which answers through state or
 * side effects.
 */
package com.welnotor.welnotor.ui.home.stop.all

import logging.AppLogger
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.FragmentStopsAllBinding
import com.welnotor.welnotor.ui.home.HomeViewModel
import com.welnotor.welnotor.ui.home.stop.all.StopsAllAdapter.ListItem
import decoration.ListDividerDecoration
import dev.chrisbanes.insetter.applyInsetter
import factory.StopsAllViewModelFactory
import app.util.findHost
import app.util.navigateSafely
import home.HomeViewModelFactory
import home.ToolbarScrollListener
import app.nav.RoutesPagesListener
import app.nav.StopDetailsDestination
import app.nav.bindCityMenu
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class StopsAllFragment : Fragment(R.layout.fragment_stops_all) {

    private val binding by viewBinding(FragmentStopsAllBinding::bind)

    internal val viewModel: StopsAllViewModel by viewModels { StopsAllViewModelFactory() }
    /**
     * Scoped to the parent fragment, so this instance lives as long as the parent and is the one
     * any other child asking the parent for the same type would get.
     */
    private val homeViewModel: HomeViewModel by viewModels(ownerProducer = { requireParentFragment() }) { HomeViewModelFactory() }
    /**
     * One holder per fragment instance, handed to the ToolbarScrollListener below; its listener is
     * set in onAttach and cleared in onDetach, so scroll callbacks reach the host only while
     * attached.
     */
    private val scrollListenerHolder = RoutesPagesListener.RoutesPagesListenerHolder()

    private lateinit var adapter: StopsAllAdapter
    private var snackbar: Snackbar? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Whatever findHost returns for the attach context is kept until onDetach clears it.
        scrollListenerHolder.listener = findHost(context, RoutesPagesListener::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        scrollListenerHolder.listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar takes the status-bar top padding and the side padding, while the recycler
        // below takes only the bottom padding so its last rows clear the navigation bar.
        binding.toolbar.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding(top = true, horizontal = true) }
        }
        binding.recycler.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding(bottom = true) }
        }

        binding.toolbar.setOnMenuItemClickListener(ToolbarMenuListener(fragment = this))

        // Search Menu
        val searchMenuItem = binding.toolbar.menu.findItem(R.id.action_search)
        (searchMenuItem.actionView as SearchView)
            .setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    // Returning true marks the submit as handled and does nothing else, because
                    // filtering already runs on every keystroke in onQueryTextChange.
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        return true
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        // Null or blank text is passed on as it is; the row mapping below treats
                        // both as "no search".
                        viewModel.onQuery(newText)
                        return true
                    }
                },
            )

        // RecyclerView
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.addOnScrollListener(ToolbarScrollListener(scrollListenerHolder))
        // Dividers are drawn only for view type 1, and every other view type gets none.
        binding.recycler.addItemDecoration(
            ListDividerDecoration(requireContext()) { viewType ->
                viewType == 1
            },
        )

        adapter = StopsAllAdapter(
            onClick = viewModel::onStopClick,
            onStarClick = viewModel::onFavoriteToggle,
        )
        // Restoring the scroll position waits until the adapter holds items, so it is not used up
        // on the empty list that exists before the first submit.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
        binding.recycler.adapter = adapter

        // distinctUntilChanged rebuilds the city menu only when the city list itself changes, not
        // on every home state emission.
        homeViewModel.container.stateFlow
            .map { homeState -> homeState.cities }
            .distinctUntilChanged()
            .onEach { cities ->
                AppLogger.info("cities: ${cities.size}")
                binding.toolbar.bindCityMenu(cities, homeViewModel::onCityClick)
            }
            .catch { err -> AppLogger.error(err, "catch cities error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Pairing the list with the search text means a change in either one recomputes the rows,
        // while identical pairs are skipped.
        viewModel
            .container
            .stateFlow
            .map { state -> state.list to state.search }
            .distinctUntilChanged()
            .map { (stops, search) ->
                when {
                    // An empty stop list gives no rows at all, whatever the search text.
                    stops.isEmpty() -> emptyList<ListItem>()
                    // With a search, rows are a case-insensitive substring match and all Regular,
                    // with no favourites section; "mar" keeps "Market Sq".
                    !search.isNullOrBlank() -> stops
                        .filter { stop -> stop.name.contains(search, ignoreCase = true) }
                        .map { stop -> ListItem.StopItem.Regular(stop) }

                    else -> {
                        val favorites = stops.filter { stop -> stop.isFavorite }

                        // Without favourites, the list is every stop as a Regular row.
                        if (favorites.isEmpty()) {
                            stops.map { stop -> ListItem.StopItem.Regular(stop) }
                        } else {
                            // With favourites, the favourite stops appear twice, first as Header
                            // rows and then again among the Regular rows; 3 stops with 1 favourite
                            // give 1 + 1 + 1 + 3 = 6 rows.
                            buildList<ListItem> {
                                add(ListItem.MessageItem.ErrorMessageItem)
                                favorites.forEach { stop -> add(ListItem.StopItem.Header(stop)) }
                                add(ListItem.MessageItem.EmptyMessageItem)
                                stops.forEach { stop -> add(ListItem.StopItem.Regular(stop)) }
                            }
                        }
                    }
                }.let { items -> items to search }
            }
            .onEach { (items, search) ->
                AppLogger.info("items: ${items.size}, query: $search")
                // Each new row list replaces the adapter's whole list.
                adapter.submitList(items)
            }
            .catch { err -> AppLogger.error(err, "catch items error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel
            .container
            .sideEffectFlow
            .onEach { sideEffect ->
                AppLogger.info("side effect: $sideEffect")
                when (sideEffect) {
                    // Opened takes no arguments and navigates through the to_settings action.
                    StopsAllEvent.Opened -> findNavController().navigateSafely(ActionOnlyNavDirections(R.id.to_settings))
                    is StopsAllEvent.NavigateToStop -> findNavController().navigateSafely(
                        StopDetailsDestination(sideEffect.group, true),
                    )

                    // The favourite is back or newly added: an Undo offer still shown is out of date.
                    StopsAllEvent.Dismissed -> snackbar?.dismiss()

                    is StopsAllEvent.UnfavoriteMessage -> {
                        // The reference is kept so a later Dismissed event can close this
                        // snackbar, and a newer message overwrites it; the retry listener receives
                        // the event that caused the message.
                        snackbar = Snackbar
                            .make(binding.content, R.string.favorite_removed_message, Snackbar.LENGTH_LONG)
                            .setAction(R.string.retry, SnackbarRetryListener(this, sideEffect))
                            .apply { show() }
                    }
                }
            }
            .catch { err -> AppLogger.error(err, "catch side effects flow error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
