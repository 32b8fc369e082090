/*
 * Holds the identity part of a request body: a tracking state plus optional identifiers, uuid,
 * gaid, set id and set id scope. equals, hashCode and toString cover all six fields in declaration
 * order, so two instances built from the same values behave as the same map key.
 */
package app.ads

import com.chartboost.sdk.impl.ra_2

class IdentityBodyFields(
    val trackingState: ra_2,
    val identifiers: String?,
    val uuid: String?,
    val gaid: String?,
    val setId: String?,
    val setIdScope: Int?,
) {
    override fun hashCode(): Int {
        // Folds each field into a running hash, multiplying by 31 before adding the next; null
        // fields add 0.
        return (((((this.trackingState.hashCode() * 31 + (this.identifiers?.hashCode() ?: 0)) * 31 + (this.uuid?.hashCode() ?: 0)) * 31 + (this.gaid?.hashCode() ?: 0)) * 31 + (this.setId?.hashCode() ?: 0)) * 31) + (this.setIdScope?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }
        if (other !is IdentityBodyFields) {
            return false
        }
        if (this.trackingState != other.trackingState) {
            return false
        }
        if (this.identifiers != other.identifiers) {
            return false
        }
        if (this.uuid != other.uuid) {
            return false
        }
        if (this.gaid != other.gaid) {
            return false
        }
        if (this.setId != other.setId) {
            return false
        }
        return this.setIdScope == other.setIdScope
    }

    override fun toString(): String {

        return "IdentityBodyFields(trackingState=" + this.trackingState + ", identifiers=" + this.identifiers + ", uuid=" + this.uuid + ", gaid=" + this.gaid + ", setId=" + this.setId + ", setIdScope=" + this.setIdScope + ')'
    }
}
