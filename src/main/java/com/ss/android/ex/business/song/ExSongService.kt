/*
 * Implements the song module's ISong entry point and gives the audio player a custom notification.
 * init sets up the player, the song list, logout handling, the close broadcast and play-error
 * reporting, and it installs a notification provider backed by updateCustomNotification. When no
 * cover bitmap is passed in, that method uses a one-entry weak cache or schedules
 * CoverUpdateRunnable on the main thread. The runnable loads the image and rebuilds the
 * notification, but only if the same song is still current. Player state listeners share one list,
 * and the launchAudioPlayer overloads set the song list and index before opening the player route.
 * Most methods first call PatchProxy and return its result when it reports support.
 */
package com.ss.android.ex.business.song

import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.bytedance.common.utility.DimensionUtils
import com.bytedance.frameworks.observer.ListenerRegistry
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.account.AccountStateListener
import com.ss.android.ex.base.moduleapis.song.ISong
import com.ss.android.ex.base.moduleapis.song.PlayerStateListener
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.widgets.floatingview.FloatingViewManager
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.explayer.PlayerEventAdapter
import com.ss.android.ex.explayer.VideoPlayer
import com.ss.android.ex.exsong.AppPlayer
import com.ss.android.ex.exsong.AudioPlayerService
import com.ss.android.ex.exsong.SongPlayer
import com.ss.android.ex.exsong.songlist.SongBean
import com.ss.android.ex.exsong.songlist.SongListManager
import com.ss.android.ex.framework.storage.CacheDirUtils
import com.ss.android.image.ExImageLoader
import com.ss.android.image.ImageCallback
import java.lang.ref.WeakReference

class ExSongService : ISong {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Request code for the activity PendingIntent. Because the code is fixed and
         * FLAG_UPDATE_CURRENT is set, each rebuild refreshes the same pending intent instead of
         * adding another one.
         */
        const val ACTIVITY_REQUEST_CODE = 1001
    }

    /**
     * Broadcast action for the close button. init registers CloseReceiver for it, and
     * createCloseIntent limits it to this app's package.
     */
    private val ACTION_CLOSE = "com.ss.android.ex.parent.ACTION_CLOSE"

    /**
     * Listeners told about play state. addOnPlayerStateListener keeps each instance here at most
     * once, and the player event adapter loops over the whole list.
     */
    private var stateListenerList = mutableListOf<PlayerStateListener>()

    /**
     * Main-looper handler, so the delayed cover reload runs on the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Null until init runs, so updateCustomNotification schedules no cover reload before then.
     * After that, one instance is reused for every reload.
     */
    private var mUpdateCoverRunnable: CoverUpdateRunnable? = null
    /**
     * Holds at most one entry: the cover most recently loaded. Because of the weak reference the
     * bitmap can be collected, after which a lookup returns null and a reload is scheduled again.
     */
    private val mBitmapCache = mutableMapOf<String, WeakReference<Bitmap>>()
    private val mCloseReceiver = CloseReceiver()
    private val mAccountObserver = AccountObserver()

    /**
     * Every action uses request code 1, but the action takes part in intent matching. So "next",
     * "play" and "pause" each get a distinct service PendingIntent aimed at AudioPlayerService.
     */
    private fun createIntent(action: String): PendingIntent {
        val patch = PatchProxy.proxy(
                arrayOf(action)
                , this
                , changeQuickRedirect
                , false
                , 21558
        )
        if (patch.isSupported)
            return patch.result as PendingIntent
        val intent = Intent(AppEnvironment.getApplication(), AudioPlayerService::class.java)
        intent.action = action
        return PendingIntent.getService(AppEnvironment.getApplication(), 1, intent, 0)
    }

    /**
     * Broadcast PendingIntent for the close button. Setting the package means only a receiver in
     * this app, CloseReceiver, gets it.
     */
    private fun createCloseIntent(): PendingIntent {
        val patch = PatchProxy.proxy(
                arrayOf()
                , this
                , changeQuickRedirect
                , false
                , 21559
        )
        if (patch.isSupported)
            return patch.result as PendingIntent
        val intent = Intent(ACTION_CLOSE)
        intent.`package` = AppEnvironment.getApplication().packageName
        return PendingIntent.getBroadcast(AppEnvironment.getApplication(), 1, intent, 0)

    }


    /**
     * Builds the notification and, when notify is true, also hands it to SongPlayer to show. With
     * an empty play list the title is blank and the play and next buttons get no click action, so
     * only close and the root tap still work. Example: a null cover with a cache miss posts a load
     * 500 ms later, and that load calls back here with the bitmap and notify true.
     */
    private fun updateCustomNotification(
            isPlayListEmpty: Boolean
            , currentSongName: String?
            , coverBitmap: Bitmap?
            , notify: Boolean = false
    ): Notification {
        val patch = PatchProxy.proxy(
                arrayOf((if (isPlayListEmpty) 1 else 0).toByte(), currentSongName, coverBitmap, (if (notify) 1 else 0).toByte())
                , this
                , changeQuickRedirect
                , false
                , 21562
        )
        if (patch.isSupported)
            return patch.result as Notification
        // Read once so the icon and the click action agree: while playing, the button shows pause
        // and sends "pause".
        val playing = AppPlayer.getPlayer().isPlaying
        val channelId = "ex_song_sdk_audio_player_channel"
        val application = AppEnvironment.getApplication()
        val notificationBuilder = NotificationCompat.Builder(application, channelId)
                .setContentTitle(if (isPlayListEmpty) "" else currentSongName)
                .setOngoing(true)
                .setSmallIcon(R.drawable.icon_notification)
                .setAutoCancel(true)

        val notification = notificationBuilder.build()

        val remoteViews = RemoteViews(application.packageName, R.layout.audio_music_notification_view)
        remoteViews.setTextViewText(R.id.tvMusicTitle, if (isPlayListEmpty) "" else currentSongName)
        if (playing) {
            remoteViews.setImageViewResource(R.id.ivPlayState, R.drawable.icon_audio_player_state_pause)
        } else {
            remoteViews.setImageViewResource(R.id.ivPlayState, R.drawable.icon_audio_player_state_play)
        }
        if (coverBitmap != null) {
            remoteViews.setBitmap(R.id.ivCover, "setImageBitmap", coverBitmap)
        } else {
            //没有传入封面时，使用缓存的封面，或延迟重新加载
            val song = SongListManager.getCurrentSong()
            if (song != null) {
                // The cache key is the square URL for a 72 dp cover. updateCoverImage gets this
                // same imageUri as coverUrl and stores under it, so a later rebuild finds the
                // bitmap.
                val imgSize = DimensionUtils.dipToPx(application, 72F).toInt()
                val imageUri = AppUtils2.getSquareImageUrl(song.coverImageUrl, imgSize)
                val cacheBitmap = getBitmapCache(imageUri)
                if (cacheBitmap != null && !cacheBitmap.isRecycled) {
                    remoteViews.setBitmap(R.id.ivCover, "setImageBitmap", cacheBitmap)
                } else if (mUpdateCoverRunnable != null && SongPlayerManager.isBound()) {
                    mHandler.removeCallbacks(mUpdateCoverRunnable)
                    mUpdateCoverRunnable?.setCoverInfo(song.resourceId, imageUri, song.name)
                    mHandler.postDelayed(mUpdateCoverRunnable, 500)
                }
            }
        }
        if (!isPlayListEmpty) {
            remoteViews.setOnClickPendingIntent(R.id.ivPlayNext, createIntent("next"))
            remoteViews.setOnClickPendingIntent(R.id.ivPlayState, createIntent(if (playing) "pause" else "play"))
        }
        remoteViews.setOnClickPendingIntent(R.id.ivClose, createCloseIntent())

        // Tapping the notification opens the player page with auto play off, so opening the page
        // does not restart playback.
        val intent = PageRouter.buildRoute(application, "//song/audio_player")
                .withBoolean("extra_auto_play", false)
                .buildIntent()
        val pendingIntent = PendingIntent.getActivity(
                application
                , ACTIVITY_REQUEST_CODE
                , intent
                , PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(R.id.audio_music_rootview, pendingIntent)

        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setCustomContentView(remoteViews)

        // The notification was built before the remote views were filled in, so the layout is
        // assigned to it directly here.
        notification.contentView = remoteViews
        // With notify false the caller only gets the notification back; the provider installed in
        // init calls it this way.
        if (notify) {
            val songPlayer = SongPlayer.getInstance()
            songPlayer.showNotification(notification)
        }
        return notification
    }

    /**
     * Clears the map before inserting, so the cache never holds more than the current cover.
     */
    private fun putBitmapCache(url: String, bitmap: Bitmap) {
        val patch = PatchProxy.proxy(
                arrayOf(url, bitmap)
                , this
                , changeQuickRedirect
                , false
                , 21560
        )
        if (patch.isSupported)
            return
        // Both cache accessors lock the same map, so a read never sees the clear-then-put half
        // done.
        synchronized(mBitmapCache) {
            mBitmapCache.clear()
            mBitmapCache[url] = WeakReference(bitmap)
        }
    }

    /**
     * Returns null when the URL is not the one cached or when the bitmap has been collected.
     */
    private fun getBitmapCache(url: String): Bitmap? {
        val patch = PatchProxy.proxy(
                arrayOf(url)
                , this
                , changeQuickRedirect
                , false
                , 21561
        )
        if (patch.isSupported)
            return patch.result as Bitmap?
        return synchronized(mBitmapCache) {
            mBitmapCache[url]?.get()
        }
    }

    /**
     * Loads the cover asynchronously. onError does nothing, so the notification keeps its current
     * cover until a later rebuild schedules another load.
     */
    private fun updateCoverImage(
            resourceId: Long, coverUrl: String, songName: String?
    ) {
        val patch = PatchProxy.proxy(
                arrayOf(resourceId, coverUrl, songName)
                , this
                , changeQuickRedirect
                , false
                , 21564
        )
        if (patch.isSupported)
            return
        ExImageLoader.loadBitmap(coverUrl, object : ImageCallback {
            override fun onError(errorStatus: Int) {
            }

            override fun onLoaded(bitmap: Bitmap, url: String) {
                val patch = PatchProxy.proxy(
                        arrayOf(bitmap, url)
                        , this
                        , changeQuickRedirect
                        , false
                        , 21584
                )
                if (patch.isSupported)
                    return
                val id = resourceId
                val currentSongId = SongListManager.getCurrentSong()?.resourceId
                // A bitmap that arrives after the user has switched songs is dropped, as is a
                // recycled bitmap or one that arrives when the player is no longer bound. This
                // keeps a late load from putting the wrong cover on the notification.
                if (currentSongId != null && id == currentSongId && !bitmap.isRecycled) {
                    if (SongPlayerManager.isBound()) {
                        putBitmapCache(coverUrl, bitmap)
                        updateCustomNotification(
                                false
                                , songName
                                , bitmap
                                , true
                        )
                    }
                }
            }
        })
    }

    override fun init(app: Application) {
        val patch = PatchProxy.proxy(
                arrayOf(app)
                , this
                , changeQuickRedirect
                , false
                , 21565
        )
        if (patch.isSupported)
            return
        // The player's cache goes in a "song" folder under the resolved cache directory.
        val cacheDir = CacheDirUtils.resolveCacheDir(app, false).toString() + "/song"

        AppPlayer.init(app, false, cacheDir, false)
        // The player asks this provider for its notification. The cover is passed as null, so the
        // cache or a scheduled reload supplies it, and notify stays false.
        SongPlayer.getInstance().setNotificationProvider(object : com.ss.android.ex.exsong.SongPlayer.NotificationProvider {
            override fun getNotification(
                    isPlayListEmpty: Boolean, songName: String?, notify: Boolean
            ): Notification {
                val patch = PatchProxy.proxy(
                        arrayOf((if (isPlayListEmpty) 1 else 0).toByte(), songName, (if (notify) 1 else 0).toByte())
                        , this
                        , changeQuickRedirect
                        , false
                        , 21578
                )
                if (patch.isSupported)
                    return patch.result as Notification
                return updateCustomNotification(isPlayListEmpty, songName, null)
            }
        })

        // The list starts empty. SongListCallback copies each list loaded later into SongListStore
        // together with its album id.
        SongListManager.init(com.ss.android.ex.business.song.songlist.SongListStore.createEmptyList(),
                SongListCallback()
        )
        ListenerRegistry.register(AccountStateListener::class.java, mAccountObserver)

        // Created before the close receiver and error listener are registered, so the rebuilds
        // those trigger can already schedule cover loads.
        mUpdateCoverRunnable = CoverUpdateRunnable(this)
        val mFilter = IntentFilter()
        mFilter.addAction(ACTION_CLOSE)
        app.registerReceiver(mCloseReceiver, mFilter)

        // On a play error, the toast is posted through the application handler and the
        // notification is shown again for the current song. The title is an empty string when
        // there is no current song.
        SongPlayerManager.addListener(object : DefaultPlayerListener() {
            override fun onPlayError(v: VideoPlayer?, errorCode: Int, msg: String?) {
                val patch = PatchProxy.proxy(
                        arrayOf(v, errorCode, msg)
                        , this
                        , changeQuickRedirect
                        , false
                        , 21580
                )
                if (patch.isSupported)
                    return
                super.onPlayError(v, errorCode, msg)
                AppEnvironment.getHandler().post(PlayFailedToast)
                val song = SongListManager.getCurrentSong()
                updateCustomNotification(
                        false
                        , song?.name ?: ""
                        , null
                        , true
                )
            }
        })
    }

    /**
     * Calls the new listener once with the current state before adding it, so it does not have to
     * wait for an event. "Has songs" means the list size is above zero.
     */
    override fun addOnPlayerStateListener(onPlayerStateListener: PlayerStateListener) {
        val patch = PatchProxy.proxy(
                arrayOf(onPlayerStateListener)
                , this
                , changeQuickRedirect
                , false
                , 21566
        )
        if (patch.isSupported)
            return
        onPlayerStateListener.onPlayerStateChanged(AppPlayer.getPlayer().isPlaying, (SongListManager.getSize() > 0))
        if (!stateListenerList.contains(onPlayerStateListener)) {
            stateListenerList.add(onPlayerStateListener)
        }
        // Each call hands AppPlayer a new adapter. Every such adapter reads the same shared list,
        // so all registered listeners get the updates.
        AppPlayer.setListener(object : PlayerEventAdapter() {
            override fun onSeek(
                    videoPlayer: VideoPlayer?
                    , videoStatus: Int
            ) {
                val patch = PatchProxy.proxy(
                        arrayOf(videoPlayer, videoStatus)
                        , this
                        , changeQuickRedirect
                        , false
                        , 21577
                )
                if (patch.isSupported)
                    return
                stateListenerList.forEach {
                    // Status 1 counts as playing; any other value counts as not playing.
                    val playing = videoStatus == 1
                    it.onPlayerStateChanged(playing, (SongListManager.getSize() > 0))
                }
            }
        })
    }

    override fun removeOnPlayerStateListener(onPlayerStateListener: PlayerStateListener) {
        val patch = PatchProxy.proxy(
                arrayOf(onPlayerStateListener)
                , this
                , changeQuickRedirect
                , false
                , 21567
        )
        if (patch.isSupported)
            return
        // Removing a listener that was never added does nothing.
        if (stateListenerList.contains(onPlayerStateListener)) {
            stateListenerList.remove(onPlayerStateListener)
        }
    }

    /**
     * Reacts only to logout, and does so whatever the success flag says: it stops playback and
     * removes the floating view.
     */
    private class AccountObserver : AccountStateListener {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onLoggedIn(
                reason: Int
                , success: Boolean
        ) {
        }

        override fun onLoggedOut(
                reason: Int
                , success: Boolean
        ) {
            val patch = PatchProxy.proxy(
                    arrayOf(reason, (if (success) 1 else 0).toByte())
                    , this
                    , changeQuickRedirect
                    , false
                    , 21582
            )
            if (patch.isSupported)
                return
            SongPlayerManager.stop()
            FloatingViewManager.getInstance().removeMagnetView()
        }

    }

    private class SongListCallback : SongListManager.Listener {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onSongListLoaded(
                songs: MutableList<SongBean>
                , albumId: Long
        ) {
            val patch = PatchProxy.proxy(
                    arrayOf(songs, albumId)
                    , this
                    , changeQuickRedirect
                    , false
                    , 21579
            )
            if (patch.isSupported)
                return
            com.ss.android.ex.business.song.songlist.SongListStore.setSongList(songs, albumId)
        }

    }


    /**
     * Handles the notification's close button. It stops playback, removes the floating view, then
     * releases the player with the application context.
     */
    private class CloseReceiver : BroadcastReceiver() {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onReceive(
                context: Context
                , intent: Intent
        ) {
            val patch = PatchProxy.proxy(
                    arrayOf(context, intent)
                    , this
                    , changeQuickRedirect
                    , false
                    , 21583
            )
            if (patch.isSupported)
                return
            SongPlayerManager.stop()
            FloatingViewManager.getInstance().removeMagnetView()
            SongPlayerManager.release(AppEnvironment.getApplication())
        }
    }

    /**
     * One instance is posted by updateCustomNotification. setCoverInfo overwrites the fields
     * before each post, so a run always loads the most recently requested cover.
     */
    class CoverUpdateRunnable(
            private val service: ExSongService
    ) : Runnable {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Defaults that hold until the first setCoverInfo call.
         */
        private var resourceId = 0L
        private var songName: String? = null
        private var coverUrl = ""

        fun setCoverInfo(
                resourceId: Long
                , coverUrl: String
                , songName: String?
        ) {
            val patch = PatchProxy.proxy(
                    arrayOf(resourceId, coverUrl, songName)
                    , this
                    , changeQuickRedirect
                    , false
                    , 21575
            )
            if (patch.isSupported)
                return
            this.resourceId = resourceId
            this.coverUrl = coverUrl
            this.songName = songName
        }

        override fun run() {
            val patch = PatchProxy.proxy(
                    arrayOf()
                    , this
                    , changeQuickRedirect
                    , false
                    , 21576
            )
            if (patch.isSupported)
                return
            service.updateCoverImage(resourceId, coverUrl, songName)
        }
    }

    /**
     * Opens the player route with the given auto play flag and entry label. The other overloads
     * all end here with auto play on.
     */
    override fun launchAudioPlayer(context: Context, autoPlay: Boolean, fromPosition: String) {
        val patch = PatchProxy.proxy(
                arrayOf(context, (if (autoPlay) 1 else 0).toByte(), fromPosition)
                , this
                , changeQuickRedirect
                , false
                , 21568
        )
        if (patch.isSupported)
            return
        PageRouter.buildRoute(context, "//song/audio_player")
                .withBoolean("extra_auto_play", autoPlay)
                .withString("extra_from_position", fromPosition)
                .open()
    }

    /**
     * @param fromPosition 启动 Audio Player 的入口
     */
    fun launchAudioPlayer(context: Context, bean: SongBean, fromPosition: String) {
        val patch = PatchProxy.proxy(
                arrayOf(context, bean, fromPosition)
                , this
                , changeQuickRedirect
                , false
                , 21569
        )
        if (patch.isSupported)
            return
        // If the song is already in the list, its position is reused; otherwise the song is added
        // at position 0 and index 0 is played.
        val index = SongListManager.indexOf(bean)
        if (index >= 0) {
            launchAudioPlayer(context, index, fromPosition)
        } else {
            SongListManager.addSong(bean, 0)
            launchAudioPlayer(context, 0, fromPosition)
        }
    }

    /**
     * @param playIndex    开始的音乐索引
     * @param fromPosition 启动 Audio Player 的入口
     */
    fun launchAudioPlayer(context: Context, beanList: List<SongBean>, albumId: Long, playIndex: Int, fromPosition: String) {
        val patch = PatchProxy.proxy(
                arrayOf(context, beanList, albumId, playIndex, fromPosition)
                , this
                , changeQuickRedirect
                , false
                , 21570
        )
        if (patch.isSupported)
            return
        // Replaces the list and album first, so playIndex refers to a position in beanList.
        SongListManager.setSongList(beanList, albumId)
        launchAudioPlayer(context, playIndex, fromPosition)
    }

    private fun launchAudioPlayer(context: Context, index: Int, fromPosition: String) {
        val patch = PatchProxy.proxy(
                arrayOf(context, index, fromPosition)
                , this
                , changeQuickRedirect
                , false
                , 21571
        )
        if (patch.isSupported)
            return
        // The current index is set before the page opens, and the page is opened with auto play
        // on.
        SongListManager.setCurrentIndex(index)
        launchAudioPlayer(context, true, fromPosition)
    }

    /**
     * One shared runnable. onPlayError posts it through the application handler instead of showing
     * the toast directly.
     */
    private object PlayFailedToast : Runnable {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun run() {
            val patch = PatchProxy.proxy(
                    arrayOf()
                    , this
                    , changeQuickRedirect
                    , false
                    , 21581
            )
            if (patch.isSupported)
                return
            AppUtils2.showToast("播放失败")
        }
    }
}
