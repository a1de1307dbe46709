/*
 * Holds a session id, a timestamp in milliseconds and a map of custom keys as an immutable value.
 * Equality, hashing and the string form all cover exactly these three fields.
 */
package crash.report

internal class EventMetadata internal constructor(
    sessionId: String,
    timestampMillis: Long,
    additionalCustomKeys: Map<*, *>
) {
    val sessionId: String

    val additionalCustomKeys: Map<*, *>
    val timestampMillis: Long

    init {
        this.sessionId = sessionId
        this.timestampMillis = timestampMillis
        this.additionalCustomKeys = additionalCustomKeys
    }

    /**
     * Two instances are equal when the ids, timestamps and maps are equal. The maps are compared
     * by content through Map.equals.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is EventMetadata) return false

        if (sessionId != obj.sessionId) return false
        if (timestampMillis != obj.timestampMillis) return false
        if (additionalCustomKeys != obj.additionalCustomKeys) return false

        return true
    }

    /**
     * Follows the same three fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + timestampMillis.hashCode()
        result = 31 * result + additionalCustomKeys.hashCode()
        return result
    }

    /**
     * The timestampMillis field is printed under the label "timestamp".
     */
    override fun toString(): String {
        return "EventMetadata(" +
                "sessionId=" + sessionId + ", " +
                "timestamp=" + timestampMillis + ", " +
                "additionalCustomKeys=" + additionalCustomKeys +
                ")"
    }
}
