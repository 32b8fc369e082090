/*
 * Shows the rate-us alert dialog from the dialog_rate_us layout with yes and no buttons. Each
 * button logs a SELECT_CONTENT analytics event. Yes also tells the shared RateUsViewModel that the
 * user rated, which sets the strategy to NONE and stores the rating.
 */
package com.welnotor.welnotor.ui.rateus

import app.logging.AnalyticsDispatcher
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.google.firebase.analytics.FirebaseAnalytics
import com.welnotor.welnotor.R
import rateus.RateUsViewModelFactory

class CustomRateUsDialog : DialogFragment() {

    /**
     * Scoped to the host activity, so this dialog and the activity share one RateUsViewModel
     * instance; the factory runs only if the activity has none yet.
     */
    private val viewModel by activityViewModels<RateUsViewModel>(
        factoryProducer = { RateUsViewModelFactory(requireContext()) }
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setView(R.layout.dialog_rate_us)
            .setPositiveButton(R.string.rate_dialog_yes) { _, _ -> onRateYes() }
            .setNegativeButton(R.string.rate_dialog_no) { _, _ -> logRateNo() }
            .create()

    /**
     * Logs the event first, then updates the view model, which clears the strategy and persists
     * the rating.
     */
    private fun onRateYes() {
        logRateYes()

        viewModel.onCustomDialogRated()
    }

    companion object {
        /**
         * Both log helpers use the "rate_dialog" category and differ only in item name.
         */
        private fun logRateNo() {
            AnalyticsDispatcher.logEvent(
                FirebaseAnalytics.Event.SELECT_CONTENT,
                FirebaseAnalytics.Param.ITEM_CATEGORY to "rate_dialog",
                FirebaseAnalytics.Param.ITEM_NAME to "rate_no",
            )
        }

        private fun logRateYes() {
            AnalyticsDispatcher.logEvent(
                FirebaseAnalytics.Event.SELECT_CONTENT,
                FirebaseAnalytics.Param.ITEM_CATEGORY to "rate_dialog",
                FirebaseAnalytics.Param.ITEM_NAME to "rate_yes",
            )
        }
    }
}
