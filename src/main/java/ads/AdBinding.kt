package ads

import com.welnotor.welnotor.AdController
import com.welnotor.welnotor.databinding.BannerBinding

/**
 * Hands this binding and the checker to the shared controller instance.
 */
fun BannerBinding.attachChecker(checker: () -> Boolean) {
    AdController.getInstance().bind(this, checker)
}

/**
 * Loads the banner into this `ad` include; it shows once loaded while the checker still holds.
 */
fun BannerBinding.setupAd(checker: () -> Boolean) {
    AdController.getInstance().bind(this, checker)
}
