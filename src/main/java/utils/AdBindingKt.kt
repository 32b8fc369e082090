package utils

import ui.binding.CardPairBinding
import com.welnotor.welnotor.AdController

/**
 * Hands this binding and the checker to the shared controller instance.
 */
fun CardPairBinding.attachChecker(checker: () -> Boolean) {
    AdController.getInstance().bind(this, checker)
}
