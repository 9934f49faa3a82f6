package com.ss.android.ex.exsong.lyric

/**
 * A lyric parsed from LRC text: lines "[mm:ss.xx]text" (several time tags on one line give one
 * sentence each). Sentences are in time order; each lasts until the next one starts, the last
 * one to the end of the song. Lines without a time tag (title, artist tags) are skipped; null or
 * blank text gives no sentences.
 */
class Lyric(content: String?) {
    val sentences: List<Sentence>? = parse(content)

    companion object {
        private val TIME_TAG = Regex("""\[(\d{1,3}):(\d{1,2})(?:[.:](\d{1,3}))?]""")

        private fun parse(content: String?): List<Sentence>? {
            if (content.isNullOrBlank()) return null
            val timed = mutableListOf<Pair<Long, String>>()
            content.lines().forEach { line ->
                val tags = TIME_TAG.findAll(line).toList()
                if (tags.isEmpty()) return@forEach
                val text = line.substring(tags.last().range.last + 1).trim()
                tags.forEach { tag ->
                    val (min, sec, frac) = tag.destructured
                    val fracMs = when (frac.length) {
                        0 -> 0L
                        1 -> frac.toLong() * 100
                        2 -> frac.toLong() * 10
                        else -> frac.toLong()
                    }
                    timed.add((min.toLong() * 60 + sec.toLong()) * 1000 + fracMs to text)
                }
            }
            timed.sortBy { it.first }
            return timed.mapIndexed { i, (from, text) ->
                val to = if (i + 1 < timed.size) timed[i + 1].first - 1 else Long.MAX_VALUE
                Sentence(text, from, maxOf(from, to))
            }
        }
    }
}
