/*
 * Wraps one of three IMediaPlayer engines behind a message-driven state machine. Public calls on
 * the caller's thread post MSG_ codes to workHandler, which runs on a dedicated "VideoManager"
 * HandlerThread, and handleMsg makes each player call there after checking playState. Player
 * callbacks and handleMsg results reach the caller-supplied callbackHandler as EVENT_VIDEO_ codes.
 * playState, pauseRequested and pendingSeekPosition are shared by the calling thread, the work
 * thread and the player callbacks. While a posted release is pending, runOrDefer queues requests
 * for runPendingTasks, whose source and surface tasks call createPlayer to rebuild the thread and
 * player.
 */
package com.ss.android.ex.component.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.ExAppData;
import com.ss.android.ex.base.legacy.PhotoPickUtils;
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils;
import com.ss.android.ex.base.legacy.common.utils.PlayerConfig;
import com.ss.android.ex.component.videoplayer.assistant.HttpDnsResolver;
import com.ss.android.ex.component.videoplayer.ttmplayer.TtmMediaPlayer;
import com.ss.android.ex.context.AppInfo;
import com.ss.ttm.player.MediaPlayer;
import com.ss.ttm.player.TTPlayerConfiger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@SuppressLint("NewApi")
public class MediaPlayerWrapper implements WeakHandler.IHandler,
    IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
    IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnSeekCompleteListener {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Error count per player type. recordError increments it, and onCompletion and onPrepared clear
   * the entry for the current type. It is static, so all instances share one map.
   */
  private static Map<Integer, Integer> ERROR_COUNTS = new HashMap<>();
  /**
   * Volatile because it is set to null on the work thread during release and read from calling
   * threads. It stays null from MSG_RELEASE until the next createPlayer, and handleMsg skips every
   * message while it is null.
   */
  volatile IMediaPlayer mediaPlayer = null;
  /**
   * Receives every EVENT_VIDEO_ message and the focus-loss message 321. When it is null, events
   * are dropped.
   */
  private Handler callbackHandler;
  /**
   * Bound to playerThread's looper with this as the handler, so every MSG_ code is handled by
   * handleMsg on that thread.
   */
  Handler workHandler;
  private HandlerThread playerThread;
  /**
   * Applied through setLooping when a player is created. When true, onCompletion keeps playState
   * at 206 instead of 209.
   */
  private boolean looping = false;

  /**
   * Limits EVENT_VIDEO_ON_STATE_ERROR to one report per player; createPlayer clears it.
   */
  private boolean errorReported = false;
  /**
   * Static, so it is shared across instances, unlike savedVolume. setVolume sets it when it
   * changed the level with adjusted true, and restoreVolume clears it.
   */
  private static boolean volumeAdjusted;
  /**
   * Stream level that was in place before the last adjusted setVolume call.
   */
  private int savedVolume;
  /**
   * Values as set in handleMsg and the callbacks: 201 after creation or reset, 202 after a data
   * source is set, 205 prepared, 206 started, 207 paused, 208 stopped, 209 completed without
   * looping, and 203 released.
   */
  int playState = 201;
  /**
   * Set by pause before MSG_PAUSE is handled, and cleared by startPlayback or once the pause
   * succeeds. isPlaying and isPaused read it, so a queued pause already counts as a pause.
   */
  boolean pauseRequested;
  /**
   * Marks a pause caused by losing audio focus. It is cleared when playback starts again and on
   * release.
   */
  boolean pausedByFocus;
  /**
   * Looked up by requestAudioFocus and dropped again by abandonAudioFocus.
   */
  private AudioManager audioManager;
  /**
   * Position applied right after the next successful MSG_START. Only values above 0 take effect,
   * and it returns to -1 once used.
   */
  private long pendingSeekPosition = -1;
  /**
   * Requests stored by runOrDefer while releasing is true; runPendingTasks replays them in order.
   */
  private ArrayList<Runnable> pendingTasks;
  /**
   * True from the moment release posts MSG_RELEASE until handleMsg finishes it. While it is true,
   * runOrDefer defers tasks instead of running them.
   */
  private boolean releasing;
  /**
   * Set in createPlayer: "-1" for the IJK engine, "0" for the system player, or the value read
   * from TTPlayerConfiger for the TT engine.
   */
  String playerVersion = "0";

  /**
   * 播放器类型
   */
  public static int playerType;

  private static Object staticLock = new Object();

  /**
   * Pauses on transient or permanent focus loss, and only when isPlaying reports playback; other
   * focus changes are ignored. pause abandons focus, so focus is requested again by the next
   * startPlayback.
   */
  private AudioManager.OnAudioFocusChangeListener audioFocusListener =
          new AudioManager.OnAudioFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onAudioFocusChange(int focusChange) {
              if (PatchProxy.proxy(new Object[]{focusChange}, this, changeQuickRedirect,
                      false, 23352).isSupported) {
                return;
              }
              if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                  || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (isPlaying()) {
                  // Set before pause runs, so the flag is already true when the callback handler
                  // receives message 321.
                  pausedByFocus = true;
                  pause();
                  if (callbackHandler != null) {
                    Message msg = callbackHandler.obtainMessage(321);
                    msg.sendToTarget();
                  }
                }
              }
            }
          };

  public static final List<String> logHistory = new ArrayList<>();
  private static Object debugLogsLock = new Object();
  /**
   * Receives MSG codes, exception text and state error text from handleMsg, plus onError details.
   * Entries are only added through addDebugLog, under debugLogsLock.
   */
  public static final List<String> debugLogs = new ArrayList<>();

  /**
   * Returns 2 for the TT engine, 0 for IJK or 1 for the system player. In debug builds a
   * non-negative PlayerConfig value decides; otherwise the user setting does. An unavailable
   * engine falls back from TT to IJK to the system player. Because both availability checks return
   * false, each path ends at 1: a requested 2 fails isTtAvailable, then isIjkAvailable, and yields
   * 1. Any value other than 0 or 2 yields 1 directly.
   */
  private int choosePlayerType() {
    // When PatchProxy reports the call as supported, its boxed result replaces the method body.
    // Nearly every method here starts with the same check.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23306);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    int permission = PlayerConfig.getInstance().getPlayerType();
    if (DeviceUtils.isDebug() && permission >= 0) {
      if (permission == 2) {
        if (isTtAvailable()) {
          return 2;
        } else if (isIjkAvailable()) {
          return 0;
        } else {
          return 1;
        }
      } else if (permission == 0) {
        if (isIjkAvailable()) {
          return 0;
        } else {
          return 1;
        }
      } else {
        return 1;
      }
    }

    // Reached in release builds, or in debug builds when PlayerConfig holds a negative value.
    permission = ExAppData.getUserSettingsResult().isReportSendHtmlDefault();
    if (permission == 2) {
      // TT播放器
      if (isTtAvailable()) {
        return 2;
      } else if (isIjkAvailable()) {
        return 0;
      } else {
        return 1;
      }
    } else if (permission == 0) {
      if (isIjkAvailable()) {
        return 0;
      } else {
        return 1;
      }
    } else {
      return 1;
    }
  }

  /**
   * Gates both choosePlayerType and the TT fallback in createPlayer. Returning false sends those
   * paths to the system player.
   */
  private boolean isIjkAvailable() {
    // 不使用 IJK
    return false;
  }

  private boolean isTtAvailable() {
    // 不使用 TT 播放器
    return false;
  }

  /**
   * Ignores null or empty messages. It appends under debugLogsLock because handleMsg calls it on
   * the work thread and onError calls it from player callbacks.
   */
  public static void addDebugLog(String debugMessage) {
    if (PatchProxy.proxy(new Object[]{debugMessage}, null, changeQuickRedirect, true, 23311).isSupported) {
      return;
    }
    if (TextUtils.isEmpty(debugMessage)) {
      return;
    }

    synchronized (debugLogsLock) {
      if (debugLogs != null) {
        debugLogs.add(debugMessage);
      }
    }
  }

  /**
   * Returns the static field, so it reflects the last value written by any instance's constructor
   * or createPlayer fallback.
   */
  public int getPlayerType() {
    return playerType;
  }

  /**
   * systemOnly forces the system player (type 1) without consulting choosePlayerType. playerType
   * is static, so a new wrapper changes the type that every instance and recordError see.
   */
  public MediaPlayerWrapper(Handler handler, boolean systemOnly) {
    playerType = 1;
    if (!systemOnly) {
      playerType = choosePlayerType();
    } else {
      playerType = 1;
    }
    callbackHandler = handler;

    // createPlayer also starts the VideoManager thread and workHandler, as it does after a release.
    createPlayer();
  }

  public MediaPlayerWrapper(Handler handler) {
    this(handler, false);
  }

  /**
   * Negative volumes become 0. With adjusted true and a real change, the old level is kept for
   * restoreVolume. For example, at level 7, setVolume(3, true) stores 7 and sets 3; a later
   * restoreVolume calls setVolume(7, false), which leaves the stored value alone. Failures from
   * the audio service are printed and swallowed.
   */
  public void setVolume(int volume, boolean adjusted) {
    if (PatchProxy.proxy(new Object[]{volume, (byte) (adjusted ? 1 : 0)}, this, changeQuickRedirect, false, 23343).
            isSupported) {
      return;
    }
    if (volume < 0) {
      volume = 0;
    }
    if (adjusted) {
      // A second adjusted call overwrites savedVolume with the already changed level. For example,
      // 7 then 3 then 5 leaves 3 stored.
      int cur = getVolume();
      if (cur != volume) {
        volumeAdjusted = true;
        savedVolume = cur;
      }
    }
    try {
      final AudioManager audioManager =
          (AudioManager) AppInfo.getInstance().getApplication().getSystemService(Context.AUDIO_SERVICE);
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public int getVolume() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23344);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    final AudioManager audioManager =
        (AudioManager) AppInfo.getInstance().getApplication().getSystemService(Context.AUDIO_SERVICE);
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  /**
   * Does nothing unless an adjusted setVolume changed the level. It runs on release and whenever
   * EVENT_VIDEO_ON_RELEASED is sent.
   */
  public void restoreVolume() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23346).isSupported) {
      return;
    }
    if (volumeAdjusted) {
      setVolume(savedVolume, false);
      volumeAdjusted = false;
    }
  }

  /**
   * Requests audio focus and clears both pause flags, so isPlaying turns true at once. With a new
   * data source it posts MSG_PREPARE and stores the seek; onPrepared then sends MSG_START, which
   * applies it. Otherwise it sends MSG_START after 50 ms, and seekPositionAfterStart is not used.
   */
  public void startPlayback(boolean dataSourceUpdated, final long seekPositionAfterStart) {
    if (PatchProxy.proxy(new Object[]{(byte) (dataSourceUpdated ? 1 : 0), seekPositionAfterStart}, this,
            changeQuickRedirect, false, 23312).isSupported) {
      return;
    }
    pauseRequested = false;
    pausedByFocus = false;
    requestAudioFocus();
    if (dataSourceUpdated) {
      prepare2();
      pendingSeekPosition = seekPositionAfterStart;
    } else {
      runOrDefer(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override public void run() {
          if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23354).isSupported) {
            return;
          }
          // During the delay, pause can still remove this start with removeMessages, while
          // isPlaying already counts the queued start.
          workHandler.sendEmptyMessageDelayed(MSG_START, 50);
        }
      });
    }
  }

  /**
   * Returns silently when no application is available; any failure from the audio service is
   * swallowed.
   */
  private void requestAudioFocus() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23313).isSupported) {
      return;
    }
    if (AppInfo.getInstance().getApplication() == null) {
      return;
    }
    if (audioManager == null) {
      audioManager =
          (AudioManager) AppInfo.getInstance().getApplication().getSystemService(Context.AUDIO_SERVICE);
    }
    try {
      audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
          AudioManager.AUDIOFOCUS_GAIN);
    } catch (Throwable t) {

    }
  }

  /**
   * Clears audioManager, so the next requestAudioFocus looks up the service again.
   */
  private void abandonAudioFocus() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23314).isSupported) {
      return;
    }
    if (audioManager != null && audioFocusListener != null) {
      audioManager.abandonAudioFocus(audioFocusListener);
      audioManager = null;
    }
  }

  /**
   * Removing a queued MSG_START first keeps a delayed start from undoing this pause.
   * pauseRequested is set before MSG_PAUSE is queued, so isPaused is true at once, and an
   * onPrepared arriving meanwhile skips the start.
   */
  public void pause() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23315).isSupported) {
      return;
    }
    abandonAudioFocus();
    workHandler.removeMessages(MSG_START);
    pauseRequested = true;
    workHandler.sendEmptyMessage(MSG_PAUSE);
  }

  /**
   * Goes through runOrDefer, so during a release the reset is queued and only sent once
   * runPendingTasks runs.
   */
  public void reset() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23316).isSupported) {
      return;
    }
    runOrDefer(new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23355).isSupported) {
          return;
        }
        if (workHandler != null) {
          workHandler.sendEmptyMessage(MSG_RESET);
        }
      }
    });
  }

  /**
   * Always sets playState to 203 and clears pausedByFocus, even when there is no player. With a
   * player, it restores the volume, drops deferred tasks and wipes every queued message, so
   * nothing else runs against the player being released. It then posts MSG_RELEASE; releasing
   * stays true until that message is handled.
   */
  public void release() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23317).isSupported) {
      return;
    }
    pausedByFocus = false;
    playState = 203;
    if (mediaPlayer == null) {
      return;
    }
    restoreVolume();
    clearPendingTasks();
    if (workHandler != null) {
      try {
        workHandler.removeCallbacksAndMessages(null);
        releasing = true;
        workHandler.sendEmptyMessage(MSG_RELEASE);
      } catch (Throwable t) {

      }
    }
  }

  /**
   * preparing the MediaPlayer asynchronously
   * after do this, the state request will be set to "prepared" soon
   */
  public void prepare2() {
    // handleMsg accepts MSG_PREPARE only in playState 202 or 208; in any other state it reports a
    // state error.
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23318).isSupported) {
      return;
    }
    runOrDefer(new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23356).isSupported) {
          return;
        }
        if (workHandler != null) {
          workHandler.sendEmptyMessage(MSG_PREPARE);
        }
      }
    });
  }

  /**
   * Forwards the seek only when playState is 206, 207 or 209 at call time; otherwise the seek is
   * dropped without any event. handleMsg checks the state again when the message runs.
   */
  public void seekTo(final long position) {
    if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 23320).isSupported) {
      return;
    }

    if ((playState == 207 || playState == 206 || playState == 209)) {
      runOrDefer(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override public void run() {
          if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23358).isSupported) {
            return;
          }
          if (workHandler != null) {
            workHandler.obtainMessage(MSG_SEEK, position).sendToTarget();
          }
        }
      });
    }
  }

  /**
   * createPlayer runs on the calling thread, so setting a surface after a release first rebuilds
   * the thread and player. The surface itself is applied on the work thread.
   */
  public void setDisplaySurface(final Surface surface) {
    if (PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 23321).isSupported) {
      return;
    }
    runOrDefer(new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23359).isSupported) {
          return;
        }
        createPlayer();
        if (workHandler != null) {
          workHandler.obtainMessage(MSG_SET_SURFACE, surface).sendToTarget();
        }
      }
    });
  }

  /**
   * The reply is EVENT_VIDEO_ON_CHECK_PAUSE carrying the duration, or 0 when playState is not 206
   * or 207. The message is sent directly rather than through runOrDefer, so it is never deferred.
   */
  public void pauseRequestedCheck() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23323).isSupported) {
      return;
    }
    if (workHandler != null) {
      workHandler.obtainMessage(MSG_CHECK_PAUSE).sendToTarget();
    }
  }

  /**
   * Replies with EVENT_VIDEO_ON_CHECK_POSITION holding the current position, or 0 outside states
   * 206 and 207. Like pauseRequestedCheck, it is never deferred.
   */
  public void requestPositionCheck() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23324).isSupported) {
      return;
    }
    if (workHandler != null) {
      workHandler.obtainMessage(MSG_CHECK_POSITION).sendToTarget();
    }
  }

  public String getPlayerVersion() {
    return playerVersion;
  }

  /**
   * Creates the player if needed on the calling thread, then hands the URL to the work thread. The
   * handler accepts it only in state 201 or 203, so a prepared player has to be reset before its
   * source can change.
   */
  public void setDataSource(final String url) {
    if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 23325).isSupported) {
      return;
    }
    runOrDefer(new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23361).isSupported) {
          return;
        }
        createPlayer();
        if (workHandler != null) {
          workHandler.obtainMessage(MSG_SET_DATA_SOURCE, url).sendToTarget();
        }
      }
    });
  }

  /**
   * Counts a queued MSG_START as playing, such as during startPlayback's 50 ms delay, and a
   * pending pause as not playing.
   */
  public boolean isPlaying() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23326);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    return (playState == 206 || workHandler.hasMessages(MSG_START)) && !pauseRequested;
  }

  /**
   * A paused state or a queued pause counts as paused unless a start is still queued. For example,
   * right after pause, pauseRequested is true and MSG_START has been removed, so this returns true
   * before MSG_PAUSE runs.
   */
  public boolean isPaused() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23328);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    return (playState == 207 || pauseRequested) && !workHandler.hasMessages(MSG_START);
  }

  /**
   * Work-thread request codes that handleMsg switches on. MSG_CHECK_PAUSE and MSG_CHECK_POSITION
   * are left out of its logging.
   */
  private static final int MSG_START = 100;
  private static final int MSG_PAUSE = 101;
  private static final int MSG_STOP = 105;
  private static final int MSG_RESET = 102;
  private static final int MSG_RELEASE = 103;
  private static final int MSG_SEEK = 106;
  private static final int MSG_SET_DATA_SOURCE = 107;
  private static final int MSG_SET_SURFACE = 111;
  private static final int MSG_SET_DISPLAY = 110;
  private static final int MSG_CHECK_PAUSE = 108;
  private static final int MSG_CHECK_POSITION = 109;
  private static final int MSG_PREPARE = 104;

  /**
   * Runs on the work thread for every MSG_ code, and skips every message without an event while
   * mediaPlayer is null. Each case checks playState: a disallowed state sets stateError, and a
   * thrown exception maps to an EXCEPTION_ code. After the switch, every exception is sent as
   * EVENT_VIDEO_ON_EXCEPTION, while state errors are sent as EVENT_VIDEO_ON_STATE_ERROR only once
   * per player.
   */
  @Override
  public void handleMsg(Message msg) {
    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 23329).isSupported) {
      return;
    }
    final int targetMsg = msg.what;
    boolean shouldLog = msg.what != MSG_CHECK_PAUSE && msg.what != MSG_CHECK_POSITION;
    if (shouldLog) {
      logState(String.valueOf(msg.what));
      addDebugLog(String.valueOf(msg.what));
    }
    Integer exception = null;
    boolean stateError = false;
    if (mediaPlayer != null) {
      switch (msg.what) {
        case MSG_SET_DATA_SOURCE: {
          if (playState != 201 && playState != 203) {
            stateError = true;
            break;
          }
          try {
            String uri = (String) msg.obj;
            // A value starting with "/" is treated as a local file path. HTTP URLs go through
            // HttpDnsResolver, which sets the source itself and returns the IP it used. Anything
            // else is parsed as a Uri and opened with the application context.
            if (uri != null && uri.startsWith("/")) {
              mediaPlayer.setDataSource(uri);
            } else if (PhotoPickUtils.isHttpUrl(uri)) {
              HttpDnsResolver resolver = HttpDnsResolver.getInstance();
              String ip = resolver.resolveAndSetDataSource(mediaPlayer, uri);
              try {
                JSONObject object = new JSONObject();
                object.put("url", uri);
                object.put("ip", ip);
                notifyEvent(EVENT_VIDEO_FALLBACK_IP_STRATEGY, object);
              } catch (Exception ex) {}
            } else {
              Uri puri = Uri.parse(uri);
              mediaPlayer.setDataSource(AppInfo.getInstance().getApplication(), puri);
            }
            // Reached only when no set call threw. A failed source therefore leaves the state at
            // 201 or 203, and a later MSG_PREPARE is refused.
            playState = 202;
          } catch (Exception e) {
            e.printStackTrace();
            exception = EXCEPTION_SET_DATA_SOURCE;
          }
        }
        break;
        case MSG_SET_SURFACE: {
          try {
            final Surface surface = (Surface) msg.obj;
            mediaPlayer.setSurface(surface);
            // A wake mode failure is printed but not reported as an exception, so the surface
            // still counts as set.
            try {
              mediaPlayer.setWakeMode(AppInfo.getInstance().getApplication(),
                  PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
            } catch (Throwable t) {
              t.printStackTrace();
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
          } catch (Exception e) {
            exception = EXCEPTION_SET_DISPLAY;
            Logger.e(VIDEO_WRAPPER_TAG, e.getMessage());
          }
        }
        break;
        case MSG_SET_DISPLAY: {
          try {
            SurfaceHolder holder = (SurfaceHolder) msg.obj;
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setScreenOnWhilePlaying(true);
          } catch (Exception e) {
            exception = EXCEPTION_SET_DISPLAY;
            Logger.e(VIDEO_WRAPPER_TAG, e.getMessage());
          }
        }
        break;
        case MSG_PREPARE:
          if (playState != 202 && playState != 208) {
            stateError = true;
            break;
          }
          try {
            // The system player is prepared synchronously on the work thread and moves straight to
            // 205. The other engines prepare asynchronously and reach 205 in onPrepared.
            if (mediaPlayer instanceof AndroidMediaPlayer) {
              ((AndroidMediaPlayer) mediaPlayer).getInternalMediaPlayer().prepare();
              playState = 205;
            } else {
              mediaPlayer.prepareAsync();
            }
          } catch (Exception e) {
            e.printStackTrace();
            exception = EXCEPTION_PREPARE;
          }
          break;
        case MSG_START:
          if (playState != 205 && playState != 206 && playState != 207 && playState != 209) {
            stateError = true;
            break;
          }
          try {
            mediaPlayer.start();
            playState = 206;
            // Applies the seek stored by startPlayback once the engine has started; 0 or -1 means
            // no seek. For example, a stored 5000 seeks to 5000 and then resets to -1.
            if (pendingSeekPosition > 0) {
              mediaPlayer.seekTo(pendingSeekPosition);
              pendingSeekPosition = -1;
            }
          } catch (Exception e) {
            exception = EXCEPTION_START;
          }
          break;
        case MSG_PAUSE:
          if (playState != 206 && playState != 207 && playState != 209) {
            stateError = true;
            break;
          }
          try {
            mediaPlayer.pause();
            playState = 207;
            // Cleared only once the pause succeeds, so after a failed pause isPaused still reports
            // true.
            pauseRequested = false;
          } catch (Exception e) {
            exception = EXCEPTION_PAUSE;
          }
          break;
        case MSG_STOP:
          if (playState != 205
              && playState != 206
              && playState != 208
              && playState != 207
              && playState != 209) {
            stateError = true;
            break;
          }
          try {
            mediaPlayer.stop();
            playState = 208;
          } catch (Exception e) {
            exception = EXCEPTION_STOP;
          }
          break;
        case MSG_RESET:
          try {
            // Allowed from any state. It returns the player to 201, so a new data source can be
            // set.
            mediaPlayer.reset();
            playState = 201;
          } catch (Exception e) {
            exception = EXCEPTION_RESET;
          }
          break;
        // Cleanup runs even when release threw. The thread's looper is quit, and mediaPlayer and
        // playerThread become null, so the next createPlayer builds both again. Sending
        // EVENT_VIDEO_ON_RELEASED also restores the volume through notifyEvent.
        case MSG_RELEASE:
          try {
            mediaPlayer.release();
          } catch (Exception e) {
            e.printStackTrace();
            exception = EXCEPTION_RELEASE;
          }
          releasing = false;
          notifyEvent(EVENT_VIDEO_ON_RELEASED, null);
          playState = 203;
          playerThread.quit();
          playerThread = null;
          mediaPlayer = null;
          break;
        // Replies with 0 when the player is not started or paused, or when reading the position
        // throws. The event code equals MSG_CHECK_POSITION.
        case MSG_CHECK_POSITION: {
          long position = 0;
          if (playState == 206 || playState == 207) {
            try {
              position = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
              exception = EXCEPTION_GET_POSITION;
            }
          }
          notifyEvent(EVENT_VIDEO_ON_CHECK_POSITION, position);
        }
        break;
        case MSG_CHECK_PAUSE: {
          long duration = 0;
          if (playState == 206 || playState == 207) {
            try {
              duration = mediaPlayer.getDuration();
            } catch (Exception e) {
              exception = EXCEPTION_GET_DURATION;
            }
          }
          notifyEvent(EVENT_VIDEO_ON_CHECK_PAUSE, duration);
        }
        break;
        // The Long in msg.obj is the position boxed by seekTo.
        case MSG_SEEK:
          if (playState != 206 && playState != 207 && playState != 209) {
            stateError = true;
            break;
          }
          try {
            final long position = (long) msg.obj;
            mediaPlayer.seekTo(position);
          } catch (Exception e) {
            exception = EXCEPTION_SEEK;
          }
          break;
        default:
          break;
      }
    }
    if (exception != null) {
      Logger.e(VIDEO_WRAPPER_TAG, "MediaPlayer exception: " + exception + " at state: " + targetMsg);
      addDebugLog("MediaPlayer exception: " + exception + " at state: " + targetMsg);
      notifyEvent(EVENT_VIDEO_ON_EXCEPTION, exception);
    }
    // errorReported keeps later refusals from sending the event again; they are still logged.
    if (stateError) {
      Logger.e(VIDEO_WRAPPER_TAG,
          "Cause error at state " + targetMsg + " currentState: " + playState);
      addDebugLog("Cause error at state " + targetMsg + " currentState: " + playState);
      if (!errorReported) {
        notifyEvent(EVENT_VIDEO_ON_STATE_ERROR, targetMsg);
        errorReported = true;
      }
    }
  }

  /**
   * Posts an event to callbackHandler, restoring the volume first when the event is
   * EVENT_VIDEO_ON_RELEASED. The player callbacks post their own events directly.
   */
  private void notifyEvent(int what, Object data) {
    if (PatchProxy.proxy(new Object[]{what, data}, this, changeQuickRedirect, false, 23331).isSupported) {
      return;
    }
    if (what == EVENT_VIDEO_ON_RELEASED) {
      restoreVolume();
    }
    if (callbackHandler != null) {
      callbackHandler.obtainMessage(what, data).sendToTarget();
    }
  }

  /**
   * Drops updates from any player other than the current one, such as one already released.
   */
  @Override
  public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    if (PatchProxy.proxy(new Object[]{mp, percent}, this, changeQuickRedirect, false, 23332).isSupported) {
      return;
    }
    if (mediaPlayer != mp) {
      return;
    }
    if (callbackHandler != null) {
      callbackHandler.obtainMessage(EVENT_VIDEO_ON_BUFFERING_UPDATE, percent).sendToTarget();
    }
  }

  /**
   * Keyed by the static playerType at the time of the error.
   */
  public static void recordError() {
    if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 23333).isSupported) {
      return;
    }
    Integer count = ERROR_COUNTS.get(playerType);
    if (count == null) {
      ERROR_COUNTS.put(playerType, 1);
    } else {
      ERROR_COUNTS.put(playerType, count + 1);
    }
  }

  @Override
  public void onCompletion(IMediaPlayer mp) {
    if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 23334).isSupported) {
      return;
    }
    // With looping, completion keeps the player at 206. Otherwise it moves to 209, where start and
    // seek are still accepted.
    playState = !looping ? 209 : 206;
    ERROR_COUNTS.remove(playerType);
    if (callbackHandler != null) {
      callbackHandler.obtainMessage(EVENT_VIDEO_ON_COMPLETE).sendToTarget();
    }
  }

  /**
   * Unlike onInfo, it does not compare mp with the current player. It posts what and extra as the
   * message arguments and returns false, so the error is reported as not handled.
   */
  @Override
  public boolean onError(IMediaPlayer mp, int what, int extra) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{mp, what, extra}, this, changeQuickRedirect,
            false, 23335);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    addDebugLog("onError：" + what + " currentState: " + playState + "; extra: " + extra);
    recordError();
    if (callbackHandler != null) {
      callbackHandler.obtainMessage(EVENT_VIDEO_ON_ERROR, what, extra).sendToTarget();
    }
    return false;
  }

  @Override
  public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{iMediaPlayer, what, extra}, this, changeQuickRedirect,
            false, 23336);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    if (mediaPlayer != iMediaPlayer) {
      return false;
    }
    if (callbackHandler != null) {
      callbackHandler.obtainMessage(EVENT_VIDEO_ON_INFO, what, extra).sendToTarget();
    }
    return false;
  }

  /**
   * Moves to 205, then either starts playback through MSG_START or, when a pause was requested
   * meanwhile, handles that request on the work thread. The prepared event is sent in both cases.
   */
  @Override
  public void onPrepared(IMediaPlayer mp) {
    if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 23337).isSupported) {
      return;
    }
    playState = 205;
    ERROR_COUNTS.remove(playerType);
    if (pauseRequested) {
      workHandler.post(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override public void run() {
          if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23353).isSupported) {
            return;
          }
          try {
            // Pauses only if the state has left 205 by the time this runs. In 205 it only clears
            // pauseRequested, leaving the player prepared but not started.
            if (playState != 205) {
              mediaPlayer.pause();
              playState = 207;
            }
            pauseRequested = false;
          } catch (Exception e) {
            // Ignore
          }
        }
      });
    } else {
      // handleMsg does not read arg1 or arg2, so the two -1 values have no effect.
      workHandler.sendMessage(workHandler.obtainMessage(MSG_START, -1, -1));
    }
    if (callbackHandler != null) {
      callbackHandler.sendEmptyMessage(EVENT_VIDEO_ON_PREPARED);
    }
  }

  @Override public void onSeekComplete(IMediaPlayer iMediaPlayer) {
    if (PatchProxy.proxy(new Object[]{iMediaPlayer}, this, changeQuickRedirect, false, 23338).isSupported) {
      return;
    }
    if (callbackHandler != null) {
      callbackHandler.sendEmptyMessage(EVENT_VIDEO_ON_SEEK_COMPLETED);
    }
  }

  /**
   * Creates the list on first use.
   */
  private void deferRunnable(Runnable runnable) {
    if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 23339).isSupported) {
      return;
    }
    if (pendingTasks == null) {
      pendingTasks = new ArrayList<>();
    }
    pendingTasks.add(runnable);
  }

  /**
   * Keeps runPendingTasks from being re-entered by one of its own tasks.
   */
  private boolean runningPending;

  /**
   * Not called from within this class; deferred requests wait until it is. It runs the tasks on
   * the calling thread over a copy of the list and then clears the list, so any task deferred
   * during the run is cleared along with the rest.
   */
  public void runPendingTasks() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23340).isSupported) {
      return;
    }
    if (runningPending) {
      return;
    }
    if (pendingTasks != null && !pendingTasks.isEmpty()) {
      runningPending = true;
      for (Runnable runnable : new ArrayList<>(pendingTasks)) {
        runnable.run();
      }
      pendingTasks.clear();
      runningPending = false;
    }
  }

  private void clearPendingTasks() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23341).isSupported) {
      return;
    }
    if (pendingTasks != null && !pendingTasks.isEmpty()) {
      pendingTasks.clear();
    }
  }

  /**
   * Runs the task on the calling thread unless a release is in progress, in which case the task is
   * kept for runPendingTasks. Null tasks are ignored.
   */
  public void runOrDefer(Runnable runnable) {
    if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 23342).isSupported) {
      return;
    }
    if (runnable == null) {
      return;
    }
    if (!releasing) {
      runnable.run();
    } else {
      deferRunnable(runnable);
    }
  }

  /**
   * Does nothing while a player exists. Otherwise it starts a new VideoManager thread and
   * workHandler if the previous ones were released, and builds the engine for playerType. It falls
   * back to the system player (type 1) when the TT engine has no inner player or no engine was
   * built. It then registers this wrapper for every listener and resets the state error flag for
   * the new player.
   */
  void createPlayer() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23304).isSupported) {
      return;
    }
    if (mediaPlayer == null) {
      if (playerThread == null) {
        playerThread = new HandlerThread("VideoManager");
        playerThread.start();
        workHandler = new WeakHandler(playerThread.getLooper(), this);
      }
      if (playerType == 0) {
        Logger.d("SSMediaPlayerWrapper", "SSMediaPlayerWrapper use IJKMediaPlayer");
        mediaPlayer = new IjkMediaPlayer(AppInfo.getInstance().getApplication());
        playerVersion = "-1";
      } else if (playerType == 2) {
        Logger.d("SSMediaPlayerWrapper", "SSMediaPlayerWrapper use TT TTMediaPlayer");
        TTPlayerConfiger.setValue(2, true);
        TTPlayerConfiger.setValue(1, true);
        mediaPlayer = new TtmMediaPlayer(AppInfo.getInstance().getApplication());
        MediaPlayer p = ((TtmMediaPlayer) mediaPlayer).getPlayer();
        try {
          playerVersion = TTPlayerConfiger.getValue(13, "1.0.0");
        } catch (Throwable t) {

        }

        // p为null时需要兜底
        if (p == null) {
          if (isIjkAvailable()) {
            mediaPlayer = new IjkMediaPlayer(AppInfo.getInstance().getApplication());
            playerType = 0;
            playerVersion = "-1";
          } else {
            mediaPlayer = new AndroidMediaPlayer();
            playerType = 1;
            playerVersion = "0";
          }
        }
      } else {
        Logger.d("SSMediaPlayerWrapper", "SSMediaPlayerWrapper use System MediaPlayer");
        mediaPlayer = new AndroidMediaPlayer();
        playerVersion = "0";
      }
      // Last fallback, so the listeners below are never registered on null.
      if (mediaPlayer == null) {
        mediaPlayer = new AndroidMediaPlayer();
        playerType = 1;
        playerVersion = "0";
      }
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnErrorListener(this);
      mediaPlayer.setOnBufferingUpdateListener(this);
      mediaPlayer.setOnSeekCompleteListener(this);
      mediaPlayer.setOnInfoListener(this);
      mediaPlayer.setLooping(looping);
      errorReported = false;
    }
  }

  /**
   * Returns 0 for engines other than TT.
   */
  public long getTTPlayerValue() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23349);
    if (result.isSupported) {
      return (Long) result.result;
    }
    if (mediaPlayer instanceof TtmMediaPlayer) {
      return ((TtmMediaPlayer) mediaPlayer).getLongOption();
    }
    return 0;
  }

  private void logState(String msg) {
    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 23351).isSupported) {
      return;
    }
    Logger.d("VideoPlay", "Video Test SSMediaPlayerWrapper " + msg);
  }

  /**
   * Codes sent to callbackHandler. The two check events reuse the values of their request codes,
   * 108 and 109.
   */
  static final int EVENT_VIDEO_ON_PREPARED = 305;
  static final int EVENT_VIDEO_ON_COMPLETE = 302;
  static final int EVENT_VIDEO_ON_ERROR = 303;
  static final int EVENT_VIDEO_ON_STATE_ERROR = 308;
  static final int EVENT_VIDEO_ON_SEEK_COMPLETED = 306;
  static final int EVENT_VIDEO_ON_CHECK_POSITION = 109;
  static final int EVENT_VIDEO_ON_CHECK_PAUSE = 108;
  static final int EVENT_VIDEO_ON_INFO = 304;
  static final int EVENT_VIDEO_ON_BUFFERING_UPDATE = 301;
  static final int EVENT_VIDEO_ON_EXCEPTION = 310;
  static final int EVENT_VIDEO_ON_RELEASED = 309;
  static final int EVENT_VIDEO_FALLBACK_IP_STRATEGY = 320;

  /**
   * Codes carried by EVENT_VIDEO_ON_EXCEPTION, one for each player call in handleMsg that can
   * fail.
   */
  private static final int EXCEPTION_START = 1004;
  private static final int EXCEPTION_SET_DATA_SOURCE = 1001;
  private static final int EXCEPTION_SET_DISPLAY = 1002;
  private static final int EXCEPTION_PREPARE = 1003;
  private static final int EXCEPTION_PAUSE = 1005;
  private static final int EXCEPTION_RESET = 1006;
  private static final int EXCEPTION_SEEK = 1007;
  private static final int EXCEPTION_STOP = 1008;
  private static final int EXCEPTION_RELEASE = 1009;
  private static final int EXCEPTION_GET_DURATION = 1010;
  private static final int EXCEPTION_GET_POSITION = 1011;

  private static final String VIDEO_WRAPPER_TAG = "SSMediaPlayerWrapper";
}
