/*
 * Shows the routes for one Transport, read from the "TYPE" argument, in a RecyclerView that
 * switches between a four-column grid and a one-column list. The view model's state flow sets up
 * the layout manager, decoration and adapter, then submits the items. Its side-effect flow drives
 * navigation to stop selection. Scroll events reach a host implementing RoutesPagesListener
 * through a holder that is filled on attach and cleared on detach. The first visible position
 * saved in onPause is restored once items are shown again.
 */
package com.welnotor.welnotor.ui.home.routes

import logging.AppLogger
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.Transport
import app.util.findHost
import app.util.navigateSafely
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import com.welnotor.welnotor.databinding.FragmentRoutesPageBinding
import app.nav.StopSelectionDestination
import app.nav.RoutesPageListenerWrapper
import app.nav.RoutesPagesListener
import x7.GridSpacingDecoration
import x7.RoutesViewModelAssisted

class RoutesFragment : Fragment(R.layout.fragment_routes_page) {

    private val binding by viewBinding(FragmentRoutesPageBinding::bind)
    /**
     * The factory runs lazily on the first access to value and throws if "TYPE" is missing, so the
     * fragment must be created with that argument.
     */
    private val viewModelHolder = viewModels<RoutesViewModel> {
        val transport = requireNotNull(
            requireArguments().getParcelable<Transport>("TYPE")
        ) { "TYPE should be provided!" }
        RoutesViewModelAssisted(transport)
    }
    private lateinit var adapter: RouteAdapter
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * The scroll wrapper added to the RecyclerView keeps this holder, so it always reads whatever
     * listener is set at the time, including null after detach.
     */
    private val scrollListenerHolder = RoutesPagesListener.RoutesPagesListenerHolder()
    /**
     * -1 is the same value as RecyclerView.NO_POSITION and means there is nothing to restore.
     */
    private var savedScrollPosition: Int = -1


    override fun onAttach(context: Context) {
        super.onAttach(context)

        scrollListenerHolder.listener = findHost(context, RoutesPagesListener::class.java)
    }

    override fun onDetach() {
        super.onDetach()

        scrollListenerHolder.listener = null
    }

    override fun onPause() {
        super.onPause()

        // GridLayoutManager extends LinearLayoutManager, so this cast succeeds once the grid
        // manager is set; without a manager NO_POSITION is stored.
        val llm = binding.recycler.layoutManager as? LinearLayoutManager
        savedScrollPosition = llm?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
    }

    private fun restoreScrollPosition() {
        // Position 0 needs no jump. Example: pausing at position 12 and returning while the list
        // shows row 0 scrolls back to 12.
        if (savedScrollPosition > 0 && adapter.itemCount > 0) {
            val llm = binding.recycler.layoutManager as? GridLayoutManager
            // Only jump back while the list still sits at its top
            if (llm == null || llm.findFirstVisibleItemPosition() == 0) {
                binding.recycler.scrollToPosition(savedScrollPosition)
            }
            // The position is cleared after one attempt, so later state updates never pull the
            // list back again.
            savedScrollPosition = RecyclerView.NO_POSITION
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.recycler) {
            applyInsetter { type(navigationBars = true) { margin(bottom = true) } }
        }

        // Only changes to the list or the grid flag pass distinctUntilChanged. Collection is tied
        // to the view lifecycle, so it stops when the view is destroyed.
        viewModelHolder.value
            .container
            .stateFlow
            .map { state ->
                state.list to state.isGridView
            }
            .distinctUntilChanged()
            .onEach { (items, isGridView) ->

                AppLogger.info("items: ${items.size}; isGridView=$isGridView")

                val spanCount = if (isGridView) 4 else 1
                val layoutManager = binding.recycler.layoutManager as? GridLayoutManager
                // The manager and decoration change only on the first emission or on a span
                // change, so ordinary list updates keep the current layout.
                if (layoutManager == null || layoutManager.spanCount != spanCount) {
                    if (layoutManager == null) {
                        binding.recycler.layoutManager =
                            GridLayoutManager(activity, spanCount)
                        // The scroll wrapper is added only when the manager is first created, so
                        // it is never registered twice.
                        binding.recycler.addOnScrollListener(
                            RoutesPageListenerWrapper(scrollListenerHolder)
                        )
                    } else {
                        layoutManager.spanCount = spanCount
                    }
                    // The previous decoration is removed first; otherwise grid spacing and
                    // dividers would stack up.
                    itemDecoration?.let { binding.recycler.removeItemDecoration(it) }
                    val itemDecoration = if (isGridView) {
                        val margin = resources.getDimensionPixelSize(R.dimen.space_8)
                        GridSpacingDecoration(margin)
                    } else {
                        DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                    }
                    this@RoutesFragment.itemDecoration = itemDecoration
                    binding.recycler.addItemDecoration(itemDecoration)
                }

                if (binding.recycler.adapter == null) {
                    adapter = RouteAdapter(
                        onItemClick = viewModelHolder.value::onItemClick,
                        onChangeDirectionClick = viewModelHolder.value::onChangeDirectionClick,
                        isGridView = isGridView,
                    )
                    binding.recycler.adapter = adapter
                } else {
                    // Rebinds every current row so that items whose data is unchanged still redraw
                    // in the new mode.
                    if (adapter.isGridView != isGridView) {
                        adapter.isGridView = isGridView
                        adapter.notifyItemRangeChanged(0, adapter.itemCount)
                    }
                }
                adapter.submitList(items)

                restoreScrollPosition()
            }.catch {
                AppLogger.error(it, "catch items error")
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModelHolder.value
            .container
            .sideEffectFlow
            .onEach { sideEffect ->
                AppLogger.info("side effect: $sideEffect")
                // Only NavigateToRoute leads to navigation; any other side effect is just logged.
                if (sideEffect is RoutesEvent.NavigateToRoute) {
                    findNavController().navigateSafely(
                        StopSelectionDestination(sideEffect.route, sideEffect.direction)
                    )
                }
            }
            .catch {
                AppLogger.error(it, "catch side effects flow error")
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // This call has an effect only if a saved position exists and the adapter already has
        // items when the view is created.
        restoreScrollPosition()
    }

    companion object
}
