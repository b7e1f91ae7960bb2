/*
 * Builds URL sequences to try in order: the main URL first, then the alternates in random order,
 * with null and empty entries dropped.
 */
package ru.welsavia.channelone.tv1player.util

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

object CollectionUtils {


    /**
     * Returns a ConcurrentLinkedQueue. For url "a" and urls ["b", null, "c"] it yields "a", then
     * "b" and "c" in either order, and duplicates are kept.
     */
    @JvmStatic
    fun createValidQueue(url: String?, urls: List<String?>?): Queue<String?> {
        val queue: Queue<String?> = ConcurrentLinkedQueue<String?>()

        if (!url.isNullOrEmpty()) {
            queue.add(url)
        }

        if (urls == null) {
            return queue
        }

        val shuffledUrls = urls.shuffled()

        for (url in shuffledUrls) {
            if (!url.isNullOrEmpty()) {
                queue.add(url)
            }
        }

        return queue
    }

    /**
     * Uses the same filtering and order as createValidQueue, but collects into an ArrayList.
     */
    @JvmStatic
    fun createValidList(url: String?, urls: List<String?>?): List<String?> {
        val queue: MutableList<String?> = ArrayList<String?>()

        if (!url.isNullOrEmpty()) {
            queue.add(url)
        }

        if (urls == null) {
            return queue
        }

        for (url in urls.shuffled()) {
            if (!url.isNullOrEmpty()) {
                queue.add(url)
            }
        }

        return queue
    }
}
