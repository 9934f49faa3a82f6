/*
 * Holds the global play mode and moves SongListManager's current index to the next or previous
 * song according to it. startPlayback calls playAdjacent before loading whichever song is then
 * current.
 */
package com.ss.android.ex.exsong

import com.ss.android.ex.exsong.songlist.SongListManager
import java.util.Random

object PlaySeqHelper {
    enum class SongPlayModel {
        ORDER_SEQ_PLAY, // 顺序播放
        ONLY_ONE_PLAY, // 单曲播放
        RANDOM_SEQ_PLAY// 随机播放
    }

    /**
     * 默认顺序播放
     */
    var currPlayModel: SongPlayModel = SongPlayModel.ORDER_SEQ_PLAY
        set(playModel) {
            field = playModel
        }

    /**
     * Cycles through order, single and random modes, then back to order.
     */
    fun switchPlayModel() {
        when (currPlayModel) {
            SongPlayModel.ORDER_SEQ_PLAY -> currPlayModel = SongPlayModel.ONLY_ONE_PLAY
            SongPlayModel.ONLY_ONE_PLAY -> currPlayModel = SongPlayModel.RANDOM_SEQ_PLAY
            SongPlayModel.RANDOM_SEQ_PLAY -> currPlayModel = SongPlayModel.ORDER_SEQ_PLAY
        }
    }

    /**
     * 根据播放顺序索引播放下一首或上一首
     */
    fun playAdjacent(next: Boolean, force: Boolean) {
        // An empty list resets the index to -1 and stops the shared player.
        if (SongListManager.getSize() <= 0) {
            SongListManager.setCurrentIndex(-1)
            AppPlayer.getPlayer().stop()
            return
        }

        when {
            (currPlayModel == SongPlayModel.ORDER_SEQ_PLAY) || (currPlayModel == SongPlayModel.ONLY_ONE_PLAY && force) -> {
                // Wraps around in both directions: with 5 songs, next from 4 gives 0, and previous
                // from 0 gives (0-1+5)%5 = 4.
                val nextIndex = if (next) {
                    (SongListManager.getCurrentIndex() + 1) % SongListManager.getSize()
                } else {
                    (SongListManager.getCurrentIndex() - 1 + SongListManager.getSize()) % SongListManager.getSize()
                }
                SongListManager.setCurrentIndex(nextIndex)
            }
            // Single-song mode without force leaves the index unchanged.
            currPlayModel == SongPlayModel.ONLY_ONE_PLAY -> return
            currPlayModel == SongPlayModel.RANDOM_SEQ_PLAY -> {
                // The random pick may land on the current index again.
                SongListManager.setCurrentIndex(Random().nextInt(SongListManager.getSize()))
            }
        }
    }
}
