/*
 * Models a numeric version that orders and compares only by major, minor and patch. The
 * pre-release label appears only in toString.
 */
package window.compat

import java.math.BigInteger

/**
 * major.minor.patch 형식의 버전
 */
internal class Version(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String,
) : Comparable<Version> {

    /**
     * compareTo 에서 비교에 사용하는 정렬 키
     */
    val sortKey: Lazy<BigInteger> = lazy {
        // Packs the three parts into one number, (major << 64) | (minor << 32) | patch. For
        // example, 1.2.3 gives 2^64 + 2·2^32 + 3, so major outranks minor, which outranks patch.
        BigInteger.valueOf(major.toLong())
            .shiftLeft(32)
            .or(BigInteger.valueOf(minor.toLong()))
            .shiftLeft(32)
            .or(BigInteger.valueOf(patch.toLong()))
    }

    /**
     * 버전 비교 결과를 반환함
     * @return 동일하면 0, 현재 버전이 더 높으면 양수, 낮으면 음수
     */
    override fun compareTo(other: Version): Int {
        // The key is computed on first use and then cached by lazy, so repeated comparisons do not
        // rebuild it.
        return sortKey.value.compareTo(other.sortKey.value)
    }

    override fun equals(other: Any?): Boolean {
        // preRelease is ignored, so 1.0.0-beta equals 1.0.0, which matches compareTo returning 0
        // for them.
        if (other !is Version) return false
        return major == other.major && minor == other.minor && patch == other.patch
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String {
        // A blank label adds nothing, giving "1.0.0"; a label such as beta gives "1.0.0-beta".
        val preDash = if (!preRelease.isBlank()) "-$preRelease" else ""
        return "$major.$minor.$patch$preDash"
    }

    companion object {
        /**
         * (0.1.0)
         */
        val DEFAULT = Version(0, 1, 0, "")

        /** 버전 1.0.0 대응 객체
         */
        val VERSION_1_0: Version = Version(1, 0, 0, "")

        /** 버전 0.0.0 대응 객체
         */
        val VERSION_0_0: Version = Version(0, 0, 0, "")
    }
}
