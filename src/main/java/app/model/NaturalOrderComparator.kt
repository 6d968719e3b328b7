/*
 * Orders strings so that "E9" sorts before "E10" by splitting each into alternating digit and
 * non-digit chunks and comparing them pairwise.
 */
package app.model

import kotlin.math.min

/**
 * Compares digit runs numerically and other runs case-insensitively.
 */
object NaturalOrderComparator : Comparator<String> {
    private val chunkPattern = """\d+|\D+""".toRegex()

    override fun compare(a: String, b: String): Int {
        val aChunks = chunkPattern.findAll(a).map { it.value }.toList()
        val bChunks = chunkPattern.findAll(b).map { it.value }.toList()

        for (i in 0 until min(aChunks.size, bChunks.size)) {
            val aChunk = aChunks[i]
            val bChunk = bChunks[i]

            // A digit run too long for Long yields null and is then compared as text.
            val aNum = aChunk.toLongOrNull()
            val bNum = bChunk.toLongOrNull()

            val cmp = if (aNum != null && bNum != null) {
                when {
                    aNum < bNum -> -1
                    aNum == bNum -> 0
                    else -> 1
                }
            } else {
                aChunk.compareTo(bChunk, ignoreCase = true)
            }

            if (cmp != 0) return cmp
        }

        // When every shared chunk ties, fewer chunks sort first, e.g. "A" before "A1".
        return aChunks.size.compareTo(bChunks.size)
    }
}
