/*
 * Holds one reading of connection details: two optional integer connection types, an optional
 * detailed description and a non-null openRTBConnectionType of type n7_2. equals and hashCode use
 * all four properties, so two readings match only when every value, null included, is the same.
 */
package app.ads

import com.chartboost.sdk.impl.n7_2

class ReachabilityBody(
    val cellularConnectionType: Int?,
    val connectionTypeFromActiveNetwork: Int?,
    val detailedConnectionType: String?,
    val openRTBConnectionType: n7_2
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ReachabilityBody) return false

        if (cellularConnectionType != other.cellularConnectionType) return false
        if (connectionTypeFromActiveNetwork != other.connectionTypeFromActiveNetwork) return false
        if (detailedConnectionType != other.detailedConnectionType) return false
        // openRTBConnectionType is compared through its own equals.
        if (openRTBConnectionType != other.openRTBConnectionType) return false

        return true
    }

    override fun hashCode(): Int {
        // A null property hashes as 0; equals still tells null apart from a value that hashes to
        // 0.
        var result = cellularConnectionType?.hashCode() ?: 0
        result = 31 * result + (connectionTypeFromActiveNetwork?.hashCode() ?: 0)
        result = 31 * result + (detailedConnectionType?.hashCode() ?: 0)
        result = 31 * result + openRTBConnectionType.hashCode()
        return result
    }

    override fun toString(): String {
        // The printed label is ReachabilityBodyFields, so search logs for that name.
        return "ReachabilityBodyFields(cellularConnectionType=$cellularConnectionType, connectionTypeFromActiveNetwork=$connectionTypeFromActiveNetwork, detailedConnectionType=$detailedConnectionType, openRTBConnectionType=$openRTBConnectionType)"
    }
}
