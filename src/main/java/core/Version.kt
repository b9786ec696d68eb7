/*
 * Represents a three-part version packed into one Int with one byte per part, so ordering,
 * equality and hashing all use that number.
 */
package core

class Version(
    private val major: Int,
    private val minor: Int,
    private val patch: Int,
) : Comparable<Version> {
    private val packed = encode(major, minor, patch)

    private fun encode(
        major: Int,
        minor: Int,
        patch: Int,
    ): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // For example, 1.2.3 packs to 65536 + 512 + 3 = 66051.
        return (major shl 16) + (minor shl 8) + patch

    }

    /**
     * The subtraction cannot overflow, because every packed value lies in 0..16777215.
     */
    override fun compareTo(other: Version): Int = packed - other.packed

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false
        return packed == other.packed
    }

    override fun hashCode(): Int {
        return packed
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }


    companion object {
        @JvmField
        val CURRENT = VersionFactory.current()

    }
}
