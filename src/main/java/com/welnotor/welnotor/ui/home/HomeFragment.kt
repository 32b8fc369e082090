/*
 * Builds the home screen: the bottom navigation chooses which tab fragment fills the container,
 * and the HomeViewModel's side effects decide whether to leave home for the schedule check. The
 * tabs report their paging and scrolling through RoutesPagesListener, which moves the tab bar off
 * screen or back.
 */
package com.welnotor.welnotor.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.nav.ActualizeScheduleDestination
import app.nav.RoutesPagesListener
import app.util.navigateSafely
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.FragmentHomeBinding
import com.welnotor.welnotor.ui.home.favorites.FavoritesFragment
import com.welnotor.welnotor.ui.home.routes.pages.RoutesPagesFragment
import com.welnotor.welnotor.ui.home.stop.all.StopsAllFragment
import home.HomeViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Home: hosts the tabs (routes pages, favourites, all stops) as child fragments, owns the
 * HomeViewModel they share and follows their scrolling to show or hide the tab bar.
 */
class HomeFragment : Fragment(R.layout.fragment_home), RoutesPagesListener {

    private val binding by viewBinding(FragmentHomeBinding::bind)

    private val viewModel: HomeViewModel by viewModels { HomeViewModelFactory() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning true lets the navigation mark the tapped item as selected.
        binding.navigation.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        // Only on first creation: after recreation the child fragment manager has already restored
        // the shown tab, and replacing it would lose its state.
        if (childFragmentManager.findFragmentById(R.id.home_container) == null) {
            showTab(binding.navigation.selectedItemId)
        }

        // Collected on the view's lifecycle, so collection stops when the view is destroyed.
        viewModel.container.sideEffectFlow.onEach { sideEffect ->
            when (sideEffect) {
                is HomeSideEffect.NavigateToActualizeSchedule ->
                    findNavController().navigateSafely(ActualizeScheduleDestination(sideEffect.city))
                // Dismiss needs no action here.
                HomeSideEffect.Dismiss -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Any item other than favourites or stops, including an unknown id, shows the routes pages.
     */
    private fun showTab(itemId: Int) {
        val tab = when (itemId) {
            R.id.home_favorites -> FavoritesFragment::class.java
            R.id.home_stops -> StopsAllFragment::class.java
            else -> RoutesPagesFragment::class.java
        }
        // Replacing by class makes a new tab fragment each time, so the previous tab's state is
        // not kept.
        childFragmentManager.commit { replace(R.id.home_container, tab, null) }
        // A new tab starts with the tab bar fully shown.
        onPageSelected()
    }

    override fun onPageSelected() {
        binding.navigation.animate().translationY(0f)
    }

    /**
     * dy above 0 means scrolling down; 0 leaves the bar where it is.
     */
    override fun onScrolled(dy: Int) {
        // Scrolling down hides the tab bar, scrolling up brings it back.
        if (dy > 0) {
            binding.navigation.animate().translationY(binding.navigation.height.toFloat())
        } else if (dy < 0) {
            binding.navigation.animate().translationY(0f)
        }
    }
}
