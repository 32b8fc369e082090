/*
 * Shows a stop's details as tabbed, swipeable pages, with a banner ad and a favorite star in the
 * toolbar. In onViewCreated the pager, tabs and toolbar are wired, then two collectors read the
 * view model's state flow: one feeds page lists to PagesAdapter, the other updates the title and
 * star item. The lifecycle callbacks pass pause, resume and destroy on to AdController for the
 * same ad view. onPageSelected needs the adapter, so it only works after onViewCreated has run.
 */
package com.welnotor.welnotor.ui.home.stop.details

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import ads.attachChecker
import logging.AppLogger
import ui.stopdetails.StopDetailsFragmentArgs
import ui.stopdetails.StopDetailsViewModelFactory

import com.google.android.material.tabs.TabLayoutMediator
import com.welnotor.welnotor.AdController
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.FragmentStopDetailsBinding

import dev.chrisbanes.insetter.applyInsetter

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class StopDetailsFragment : Fragment(R.layout.fragment_stop_details), PageSelectionListener {

    /**
     * Declared internal rather than private, so code elsewhere in the module can reach this same
     * lazy; the factory is built from the navigation group argument.
     */
    internal val viewModelLazy = viewModels<StopDetailsAllViewModel> {
        StopDetailsViewModelFactory(args.group)
    }
    private val viewModel: StopDetailsAllViewModel by viewModelLazy
    private val binding by viewBinding(FragmentStopDetailsBinding::bind)
    private val args by navArgs<StopDetailsFragmentArgs>()

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: PagesAdapter

    override fun onPageSelected(page: StopDetailsState.Page) {
        // indexOf returns -1 for a page the adapter does not hold, so the guard ignores such
        // requests.
        val index = adapter.pages.indexOf(page)
        if (index >= 0) {
            binding.viewPager.setCurrentItem(index, true)
        }
    }

    override fun onDestroyView() {
        // Runs before super so the binding, and with it the ad view, can still be read.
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
        binding.coordinator.applyInsetter {
            type(statusBars = true) {
                padding(top = true)
            }
        }

        binding.appbar.applyInsetter {
            type(statusBars = true) {
                padding(horizontal = true)
            }
        }
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.toolbar.setOnMenuItemClickListener(ToolbarMenuListener(this))

        val pager = binding.viewPager
        adapter = PagesAdapter(this, args.group)
        // Pager state is restored only once the adapter has items, so a saved position is not
        // applied to an empty list.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        pager.adapter = adapter
        // A page with a null titleRes gets an empty tab label instead of a string lookup.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = adapter.pages[position].titleRes?.let(::getString).orEmpty()
        }.attach()

        // The ad stays active only while the fragment still has a view
        binding.ad.attachChecker { getView() != null }

        // distinctUntilChanged resubmits only when the page list changes, and the collector is
        // bound to the view lifecycle, so it stops when the view is destroyed.
        viewModel.container.stateFlow
            .map { it.pages }
            .distinctUntilChanged()
            .onEach { pages ->
                AppLogger.sink.debug("items: ${pages.size}")
                // With showBoard set the pager keeps its current page; otherwise, after the list
                // is applied, it jumps without animation to ROUTES if that page exists.
                if (args.showBoard) {
                    adapter.submitPages(pages, null)
                } else {
                    adapter.submitPages(pages) {
                        val index = adapter.pages.indexOf(StopDetailsState.Page.ROUTES)
                        if (index >= 0) {
                            binding.viewPager.setCurrentItem(index, false)
                        }
                    }
                }
            }
            .catch { e -> AppLogger.sink.error(e, "catch items error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.container.stateFlow
            .map { it.stop }
            .distinctUntilChanged()
            .onEach { stop ->
                AppLogger.sink.debug("stop: $stop")
                binding.title.text = stop?.name
                val item = binding.toolbar.menu.findItem(R.id.star)
                // If the menu has no star item, the whole toolbar update is skipped.
                if (item == null) return@onEach
                item.setEnabled(stop != null)
                // A null stop disables the item and shows the add state; the filled star appears
                // only for a stop that is a favorite.
                if (stop != null && stop.isFavorite) {
                    item.setIcon(R.drawable.ic_baseline_star_22)
                    item.setTitle(R.string.remove_from_favorites)
                } else {
                    item.setIcon(R.drawable.ic_baseline_star_border_22)
                    item.setTitle(R.string.add_to_favorites)
                }
            }
            .catch { e -> AppLogger.sink.error(e, "catch stop error") }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
