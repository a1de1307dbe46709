/*
 * Value type for a rental change text, a day count and an expiry flag. Equality, hashing and the
 * string form all use these three fields.
 */
package kr.co.belrolor.ebook

class RentChangeFormat(val change: String, val dDay: Int, val isRentalPeriodExpired: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RentChangeFormat) {
            return false
        }
        if (change != other.change) {
            return false
        }
        if (isRentalPeriodExpired != other.isRentalPeriodExpired) {
            return false
        }
        return dDay == other.dDay
    }

    override fun hashCode(): Int {
        var result = change.hashCode()
        // Fields are combined with multiplier 31 in the order change, expiry, dDay, matching the
        // fields that equals compares.
        result = result * 31 + isRentalPeriodExpired.hashCode()
        result = result * 31 + dDay.hashCode()
        return result
    }

    override fun toString(): String {
        return "RentChangeFormat(change=$change, isRentalPeriodExpired=$isRentalPeriodExpired, dDay=$dDay)"
    }
}
