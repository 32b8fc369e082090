/*
 * Shows a stop's departure board as a list, backed by a view model that is built from the
 * fragment's "group" argument. The view model's state flow feeds two collectors: one submits the
 * item list to the adapter, and the other shows an empty message together with a button that
 * switches the host to the routes page. The side-effect flow turns board events into navigation to
 * a timetable. All three collectors are launched in the view lifecycle scope, so they stop when
 * the view is destroyed and restart with a new view.
 */
package com.welnotor.welnotor.ui.home.stop.details.board

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.PagedStopDetailsBoardBinding
import com.welnotor.welnotor.ui.home.stop.details.PageSelectionListener
import com.welnotor.welnotor.ui.home.stop.details.StopDetailsState
import app.nav.TimetableDestination
import dev.chrisbanes.insetter.applyInsetter
import welnotor.ui.BoardViewModelFactory
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import app.util.findHost
import app.util.navigateSafely

class BoardFragment : Fragment(R.layout.paged_stop_details_board) {

    /**
     * The factory runs on the first access of viewModel, so a missing "group" argument throws
     * IllegalArgumentException at that point rather than at creation.
     */
    private val viewModel: BoardViewModel by viewModels {
        val group = requireArguments().getString("group")
            ?: throw IllegalArgumentException("group should be provided!")

        BoardViewModelFactory(
            group = group
        )
    }

    private val bindingDelegate: ViewBindingProperty<BoardFragment, PagedStopDetailsBoardBinding> =
        viewBinding(PagedStopDetailsBoardBinding::bind)

    /**
     * Assigned in onViewCreated before any collector is launched, so submitList never reads it
     * uninitialized.
     */
    private lateinit var adapter: BoardAdapter

    /**
     * Set on attach and cleared on detach; the null-safe call in the button listener means clicks
     * after detach do nothing.
     */
    private var component: PageSelectionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        component = findHost(context, PageSelectionListener::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        component = null
    }

    private val binding: PagedStopDetailsBoardBinding by bindingDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the list's bottom by the navigation bar inset so the last rows are not hidden
        // behind it.
        binding.recycler.applyInsetter {
            type(navigationBars = true) {
                padding(bottom = true)
            }
        }

        binding.recycler.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            // The qualified name is needed because inside apply, a bare adapter refers to the
            // RecyclerView's own property; clicks are forwarded to viewModel.onItemClick.
            adapter = BoardAdapter(viewModel::onItemClick).also {
                this@BoardFragment.adapter = it
            }
        }

        binding.toAll.setOnClickListener { component?.onPageSelected(StopDetailsState.Page.ROUTES) }

        // distinctUntilChanged skips resubmitting when only other state fields change; catch logs
        // an upstream error, after which this collection ends.
        viewModel
            .container
            .stateFlow
            .map { it.list }
            .distinctUntilChanged()
            .onEach { items ->
                AppLogger.logger.debug("items: ${items.size}")
                adapter.submitList(items)
            }
            .catch { error ->
                AppLogger.logger.error(error, "catch items error")
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The board counts as empty only when the list is empty and the status is completed, so no
        // message appears while loading. For example, an empty list with an unfinished status maps
        // to (false, forward) and keeps both views hidden.
        viewModel
            .container
            .stateFlow
            .map { (it.list.isEmpty() && it.status.isCompleted()) to it.forward }
            .distinctUntilChanged()
            .onEach { (isEmpty, forward) ->
                AppLogger.logger.debug("empty: $isEmpty; forward: $forward")

                // The text is updated even while hidden, so it already matches forward when the
                // message appears.
                binding.empty.text = getString(
                    /* resId = */ R.string.stop_details_board_empty_forward,
                    /* ...formatArgs = */ forward
                )
                binding.empty.isVisible = isEmpty
                // The button to the routes page is visible exactly when the empty message is.
                binding.toAll.isGone = !isEmpty
            }
            .catch { error ->
                AppLogger.logger.error(error, "catch empty error")
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Side effects are one-off events, collected separately from state so that a navigation is
        // not replayed like a state value.
        viewModel
            .container
            .sideEffectFlow
            .onEach { sideEffect ->
                AppLogger.logger.debug("side effect: $sideEffect")

                when (sideEffect) {
                    is BoardEvent.NavigateToTimetable -> {
                        val navController = findNavController()
                        // The event's direction supplies both the direction and its group to the
                        // timetable destination.
                        navController.navigateSafely(
                            TimetableDestination(
                                sideEffect.route,
                                sideEffect.direction,
                                sideEffect.direction.group,
                                sideEffect.stopCode
                            )
                        )
                    }
                }
            }
            .catch { error ->
                AppLogger.logger.error(error, "catch side effects flow error")
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object
}
