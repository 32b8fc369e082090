/*
 * Blocks use of the app when this version is refused. The screen shows a message built from the
 * version name and is padded clear of the status and navigation bars. The positive button opens
 * this package's store page through a market URI. The negative button and the back key both close
 * every activity in the task with finishAffinity.
 */
package com.welnotor.welnotor.ui.forbidden

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.util.startActivitySafely
import app.util.viewUrlIntent
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welnotor.welnotor.BuildConfig
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.FragmentForbiddenBinding
import dev.chrisbanes.insetter.applyInsetter

/**
 * Shows warning if app version is forbidden
 */
class ForbiddenFragment : Fragment(R.layout.fragment_forbidden) {

    private val binding by viewBinding(FragmentForbiddenBinding::bind)

    /**
     * Enabled from creation, so back never pops this screen; it ends the task instead.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            requireActivity().finishAffinity()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Because the callback is tied to this fragment's lifecycle, it only intercepts back while
        // the fragment is started, and it is dropped when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.constraint.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding(horizontal = true, vertical = true)
            }
        }

        binding.message.text = getString(
            R.string.alert_forbidden_message,
            BuildConfig.VERSION_NAME
        )
        binding.positiveButton.setOnClickListener {
            startActivitySafely(viewUrlIntent("market://details?id=${requireContext().packageName}"))
        }
        binding.negativeButton.setOnClickListener {
            requireActivity().finishAffinity()
        }
    }
}
