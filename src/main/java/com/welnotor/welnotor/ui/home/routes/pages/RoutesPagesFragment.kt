/*
 * Hosts a tabbed ViewPager2 of transport pages under a toolbar and keeps both in sync with two
 * view models. The city list comes from the parent-scoped HomeViewModel and fills the toolbar's
 * city menu. The page list, title, view-type icon and tab visibility come from
 * RoutesPagesViewModel's state, and its side effects trigger navigation. The host listener found
 * in onAttach is told of each page change and is released in onDetach.
 */
package com.welnotor.welnotor.ui.home.routes.pages

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.widget.ViewPager2
import androidx.transition.TransitionManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.FragmentRoutesPagesBinding
import com.welnotor.welnotor.ui.home.HomeViewModel
import dev.chrisbanes.insetter.applyInsetter
import home.HomeViewModelFactory
import app.nav.RoutesPagesListener
import app.nav.bindCityMenu
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import pages.PagesAdapter
import pages.PagesDiffCallback
import pages.RoutesPagesViewModelFactory
import app.util.findHost
import app.util.navigateSafely

class RoutesPagesFragment : Fragment(R.layout.fragment_routes_pages) {

    /**
     * Scoped to the parent fragment, so this instance is shared with the parent and any other
     * children that use the same owner.
     */
    private val homeViewModel: HomeViewModel by viewModels({ requireParentFragment() }) { HomeViewModelFactory() }
    val viewModel: RoutesPagesViewModel by viewModels { RoutesPagesViewModelFactory() }
    
    private val binding by viewBinding(FragmentRoutesPagesBinding::bind)
    
    private var routesListener: RoutesPagesListener? = null
    
    lateinit var adapter: PagesAdapter
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Cleared again in onDetach, so the fragment never keeps the host alive after it is
        // detached.
        routesListener = findHost(context, RoutesPagesListener::class.java)
    }
    
    override fun onDetach() {
        super.onDetach()
        routesListener = null
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarWrapper.applyInsetter {
            type(statusBars = true, navigationBars = true) {
                padding(top = true, horizontal = true)
            }
        }
        binding.toolbar.setOnMenuItemClickListener(RoutesPagesMenuListener(this@RoutesPagesFragment))
        
        // pages
        
        adapter = PagesAdapter(this@RoutesPagesFragment)
        // Starting from an empty list makes the first emission diff against nothing, so every page
        // arrives as an insertion.
        adapter.pages = emptyList()
        binding.viewPager.adapter = adapter
        
        // Must run after the adapter is set, because attach fails when the ViewPager2 has no
        // adapter.
        TabLayoutMediator(binding.tabs, binding.viewPager, ViewPagerTabsOverrideWithLetters(this@RoutesPagesFragment)).attach()
        
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                routesListener?.onPageSelected()
            }
        })
        
        // main state
        
        homeViewModel.container.stateFlow.map { it.cities }.distinctUntilChanged().onEach { cities ->
            AppLogger.log("cities: ${cities.size}")
            // Each collector runs on the view lifecycle scope and stops when the view is
            // destroyed; catch also covers errors thrown in onEach, and after one the collection
            // ends.
            binding.toolbar.bindCityMenu(cities, homeViewModel::onCityClick)
        }.catch { throwable -> AppLogger.error(throwable, "catch cities error") }.launchIn(viewLifecycleOwner.lifecycleScope)
        
        viewModel.container.stateFlow.map { it.list }.distinctUntilChanged().onEach { transports ->
            AppLogger.log("items: ${transports.size}")
            val newPages = transports
            val oldPages = adapter.pages
            // The diff is taken between the list the adapter still holds and the new one. For
            // example, going from two pages to three with the first two unchanged gives one
            // insertion at position 2.
            val diff = DiffUtil.calculateDiff(PagesDiffCallback(oldPages, newPages))
            // The new list is stored before dispatch, so the adapter callbacks read positions
            // against the updated pages.
            adapter.pages = newPages
            diff.dispatchUpdatesTo(adapter)
        }.catch { throwable -> AppLogger.error(throwable, "catch items error") }.launchIn(viewLifecycleOwner.lifecycleScope)
        
        // A single page hides the tabs and two or more show them; because of distinctUntilChanged,
        // the transition runs only when this flips.
        viewModel.container.stateFlow.map { it.list.size > 1 }.distinctUntilChanged().onEach { tabsVisibility ->
            AppLogger.log("tabs visible: $tabsVisibility")
            TransitionManager.beginDelayedTransition(binding.toolbarWrapper, null)
            binding.tabs.isVisible = tabsVisibility
        }.catch { throwable -> AppLogger.error(throwable, "catch tabs visible error") }.launchIn(viewLifecycleOwner.lifecycleScope)
        
        // Emptying the list makes this collector react only to changes in the other state fields,
        // not to page updates.
        viewModel.container.stateFlow.map { it.copy(list = emptyList()) }.distinctUntilChanged().onEach { state ->
            AppLogger.log("state: $state")
            
            binding.toolbar.title = when (val city = state.city) {
                null -> getString(R.string.app_name)
                else -> getString(R.string.parameter_transport, city.name)
            }
    
            // The icon shows the mode the user can switch to, so grid view shows the list icon. If
            // the menu has no such item, the call is skipped.
            binding.toolbar.menu.findItem(R.id.viewType)?.setIcon(
                when (state.isGridView) {
                    true -> R.drawable.ic_menu_list_view
                    else -> R.drawable.ic_menu_grid
                }
            )
        }.catch { throwable -> AppLogger.error(throwable, "catch items error") }.launchIn(viewLifecycleOwner.lifecycleScope)
        
        // Side effects are not deduplicated, so each Empty event triggers its own navigation call.
        viewModel.container.sideEffectFlow.onEach { sideEffect ->
            AppLogger.log("side effect: $sideEffect")
            when (sideEffect) {
                RoutesPagesEvent.Empty -> findNavController().navigateSafely(ActionOnlyNavDirections(R.id.home_to_empty))
            }
        }.catch { throwable -> AppLogger.error(throwable, "catch side effects flow error") }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
