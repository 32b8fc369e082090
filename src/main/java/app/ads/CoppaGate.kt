/*
 * Base for types that read the stored COPPA consent; isCoppaEnabled initializes the SDK holder
 * from the context when needed and returns the saved consent only when it is a Boolean.
 */
package app.ads

import android.content.Context
import privacy.ConsentEntry

abstract class CoppaGate {
    /**
     * Stays null with the no-argument constructor, so isCoppaEnabled then always returns false.
     */
    var context: Any? = null

    constructor()

    constructor(context: Context) {
        this.context = context
    }

    open val isCoppaEnabled: Boolean
        get() {
            // A null or non-Context value makes this cast throw, which the catch turns into false;
            // a missing entry or non-Boolean consent also yields false.
            try {
                val appContext = context as Context
                val sdkHolder = SdkHolder.instance
                if (!sdkHolder.isInitialized) {
                    sdkHolder.initialize(appContext)
                }
                val consentEntry: ConsentEntry? = if (sdkHolder.isInitialized) {
                    (sdkHolder.sdk.f.value as PrivacyComponent).getPrivacyApi().a("coppa")
                } else {
                    null
                }
                val coppa = consentEntry?.getConsent() as? Boolean
                if (coppa != null) {
                    return coppa
                }
            } catch (e: Exception) {
                // Any failure while reading the consent counts as COPPA not set
            }
            return false
        }
}
