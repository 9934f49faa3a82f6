/*
 * Relays room events from the engine to an application handler, hopping each event onto a worker
 * thread with OnerThreadpool.postToWorker before delivering it. Every override follows the same
 * path: post a task, look up the weakly held handler when the task runs, drop the event if there
 * is none, and otherwise forward the same arguments. Lifecycle, membership, first-frame and mute
 * events are also reported through OnerReport before forwarding, while stats, quality and local or
 * remote state events are forwarded without a report. setOnerRtcRoomEventHandler shares one
 * handler field with all tasks, so the handler in place when a task runs is the one that receives
 * it.
 */
package com.ss.video.rtc.oner.handler;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class OnerRtcRoomEventHandlerProxy extends OnerRtcRoomEventHandler {
  /**
   * Weak so that this proxy does not keep the application's handler alive; the caller must hold
   * its own strong reference, or events start to be dropped once the handler is collected.
   */
  private WeakReference<OnerRtcRoomEventHandler> mHandler;
  private OnerEngineImpl mEngine;

  public OnerRtcRoomEventHandlerProxy(OnerEngineImpl engine) {
    mEngine = engine;
  }

  /**
   * Replaces any earlier handler; passing null stores a reference whose get() yields null, so
   * later events are silently dropped.
   */
  public void setOnerRtcRoomEventHandler(OnerRtcRoomEventHandler handler) {
    mHandler = new WeakReference<>(handler);
  }

  /** The handler set last, or null when none was set or it has been collected. */
  private OnerRtcRoomEventHandler currentHandler() {
    // mHandler stays null until the setter is first called, which gives the same result as a
    // collected handler: no delivery.
    return mHandler == null ? null : mHandler.get();
  }

  @Override
  public void onChannelWarning(final String room, final String uid, final int warning) {
    // The work runs later on a worker thread, so this method returns at once to the engine's
    // calling thread and the handler is never called on it.
    OnerThreadpool.postToWorker(() -> {
      // Resolved inside the task rather than at post time, so a handler set or collected between
      // posting and running decides delivery.
      OnerRtcRoomEventHandler handler = currentHandler();
      // When no handler is present the event is neither reported nor forwarded, so reports appear
      // only for delivered events.
      if (handler == null) {
        return;
      }

      // Reports with code 0 and a readable summary plus the event name, room and uid;
      // Locale.getDefault() means the %d digits follow the device locale.
      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s, warn:%d", room, warning),"onChannelWarning", room, uid);
      handler.onChannelWarning(room, uid, warning);
    });
  }

  @Override
  public void onChannelError(final String room, final String uid, final int error) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // The message carries room and error code; uid goes only as a separate argument.
      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s, err:%d", room, error), "onChannelError", room, uid);
      handler.onChannelError(room, uid, error);
    });
  }

  @Override
  public void onJoinChannelSuccess(final String room, final String uid, final int elapsed) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // For room "r1", uid "u7" and elapsed 120 this message reads "channel:r1, uid:u7,
      // elapsed:120".
      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s, uid:%s, elapsed:%d", room, uid, elapsed), "onJoinChannelSuccess", room, uid);
      handler.onJoinChannelSuccess(room, uid, elapsed);
    });
  }

  @Override
  public void onRejoinChannelSuccess(final String room, final String uid, final int elapsed) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s, uid:%s, elapsed:%d", room, uid, elapsed), "onRejoinChannelSuccess", room, uid);
      handler.onRejoinChannelSuccess(room, uid, elapsed);
    });
  }

  @Override
  public void onLeaveChannel(final String room, final String uid, final RtcStats stats) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // Only the room is written into the message; the stats object is passed to the handler but
      // not reported.
      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s", room), "onLeaveChannel", room, uid);
      handler.onLeaveChannel(room, uid, stats);
    });
  }

  @Override
  public void onClientRoleChanged(final String room, final String uid, final int oldRole,
                                  final int newRole) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // Roles are logged as raw ints, so with an old role of 1 and a new role of 2 the message
      // reads "channel:r1, old:1, new:2".
      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s, old:%d, new:%d", room, oldRole, newRole), "onClientRoleChanged", room, uid);
      handler.onClientRoleChanged(room, uid, oldRole, newRole);
    });
  }

  @Override
  public void onUserJoined(final String room, final String uid, final int elapsed) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // Same message shape as the join-success report, but filed under the name "onUserJoined" and
      // keyed by the remote uid.
      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(),"channel:%s, uid:%s, elapsed:%d", room, uid, elapsed), "onUserJoined", room, uid);
      handler.onUserJoined(room, uid, elapsed);
    });
  }

  @Override
  public void onUserOffline(final String room, final String uid, final int reason) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s, uid:%s, reason:%d", room, uid, reason),"onUserOffline", room, uid);
      handler.onUserOffline(room, uid, reason);
    });
  }

  @Override
  public void onConnectionStateChanged(final String room, final String uid, final int state,
                                       final int reason) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s, state:%d, reason:%d", room, state, reason),"onConnectionStateChanged", room, uid);
      handler.onConnectionStateChanged(room, uid, state, reason);
    });
  }

  @Override
  public void onConnectionLost(final String room, final String uid) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s", room), "onConnectionLost", room, uid);
      handler.onConnectionLost(room, uid);
    });
  }

  @Override
  public void onRtcStats(final String room, final RtcStats stats)
  {
    // Stats callbacks skip reporting and only forward, so frequent statistics do not add report
    // entries.
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      handler.onRtcStats(room, stats);
    });
  }

  @Override
  public void onNetworkQuality(final String room, final String uid, final int txQuality,
    final int rxQuality) {
    // Both quality values are forwarded unchanged and are not reported.
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      handler.onNetworkQuality(room, uid, txQuality, rxQuality);
    });
  }

  @Override
  public void onRemoteVideoStats(final String room, final RemoteVideoStats stats)
  {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      handler.onRemoteVideoStats(room, stats);
    });
  }

  @Override
  public void onRemoteAudioStats(final String room, final RemoteAudioStats stats)
  {
    // Forwarded without a report, like the other stats callbacks.
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      handler.onRemoteAudioStats(room, stats);
    });
  }

  @Override
  public void onLocalAudioStateChanged(final String room, final int state, final int errorCode) {
    // Local and remote audio and video state changes are forwarded as raw ints with no report.
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      handler.onLocalAudioStateChanged(room, state, errorCode);
    });
  }

  @Override
  public void onRemoteAudioStateChanged(final String room, final String uid, final int state, final int reason, final int elapsed) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // All five values reach the handler in the order received.
      handler.onRemoteAudioStateChanged(room, uid, state, reason, elapsed );
    });
  }

  @Override
  public void onVideoSizeChanged(final String room, final String uid, final int width, final int height, final int rotation) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // For uid "u7" at 640 by 360 with rotation 90 in room "r1", the message reads "channel:r1,
      // uid:u7, width:640, height:360, rotation:90".
      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s, uid:%s, width:%d, height:%d, rotation:%d",
          room, uid, width, height, rotation), "onVideoSizeChanged", room, uid);
      handler.onVideoSizeChanged(room, uid, width, height, rotation);
    });
  }

  @Override
  public void onLocalVideoStateChanged(final String room, final int state, final int errorCode) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      handler.onLocalVideoStateChanged(room, state, errorCode);
    });
  }

  @Override
  public void onRemoteVideoStateChanged(final String room, final String uid, final int state, final int reason, final int elapsed) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      handler.onRemoteVideoStateChanged(room, uid, state, reason, elapsed);
    });
  }

  @Override
  public void onFirstRemoteVideoFrame(final String room, final String uid, final int width, final int height, final int elapsed) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // Width, height and elapsed are all logged as ints alongside room and uid.
      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s, uid:%s, width:%d, height:%d, elapsed:%d",
          room, uid, width, height, elapsed), "onFirstRemoteVideoFrame", room, uid);
      handler.onFirstRemoteVideoFrame(room, uid, width, height, elapsed);
    });
  }

  @Override
  public void onFirstRemoteVideoDecoded(final String room, final String uid, final int elapsed) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // The report is filed under the event name "onFirstRemoteVideoFrameDecoded", so report
      // searches must use that name rather than the method name.
      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s, uid:%s, elapsed:%d", room, uid, elapsed), "onFirstRemoteVideoFrameDecoded", room, uid);
      handler.onFirstRemoteVideoDecoded(room, uid, elapsed);
    });
  }

  @Override
  public void onUserMuteAudio(final String room, final String uid, final boolean muted) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // %b writes the flag as "true" or "false", so a muted user appears as "muted:true".
      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(),"channel:%s, uid:%s, muted:%b", room, uid, muted), "onUserMuteAudio", room, uid);
      handler.onUserMuteAudio(room, uid, muted);
    });
  }

  @Override
  public void onUserMuteVideo(final String room, final String uid, final boolean muted) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(),"channel:%s, uid:%s, muted:%b", room, uid, muted), "onUserMuteVideo", room, uid);
      handler.onUserMuteVideo(room, uid, muted);
    });
  }

  @Override
  public void onFirstRemoteAudioDecoded(final String room, final String uid, final int elapsed) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // Same elapsed-time message shape as the join reports, filed under the audio decode event
      // name.
      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s, uid:%s, elapsed:%d", room, uid, elapsed), "onFirstRemoteAudioDecoded", room, uid);
      handler.onFirstRemoteAudioDecoded(room, uid, elapsed);
    });
  }

  @Override
  public void onFirstRemoteAudioFrame(final String room, final String uid, final int elapsed) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      OnerReport.sdkOnerAPICallback(0,
        String.format(Locale.getDefault(), "channel:%s, uid:%s, elapsed:%d", room, uid, elapsed), "onFirstRemoteAudioFrame", room, uid);
      handler.onFirstRemoteAudioFrame(room, uid, elapsed);
    });
  }

  @Override
  public void onRemoteSubscribeFallbackToAudioOnly(final String room, final String uid, final boolean fallbackOrRecover, final OnerDefines.OnerFallbackOrRecoverReason reason) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // Uses sdkOnerAPICall rather than sdkOnerAPICallback, and the message omits the room; reason
      // is formatted with %s, so its toString() text appears.
      OnerReport.sdkOnerAPICall(0,
        String.format(Locale.getDefault(), "uid:%s, fallbackOrRecover:%b, reason:%s",
          uid, fallbackOrRecover, reason), "onRemoteSubscribeFallbackToAudioOnly", room, uid);
      handler.onRemoteSubscribeFallbackToAudioOnly(room, uid, fallbackOrRecover, reason);
    });
  }

  @Override
  public void onRemoteSubscribeFallbackToLowStream(final String room, final String uid, final boolean fallbackOrRecover, final OnerDefines.OnerFallbackOrRecoverReason reason) {
    OnerThreadpool.postToWorker(() -> {
      OnerRtcRoomEventHandler handler = currentHandler();
      if (handler == null) {
        return;
      }

      // Same report shape as the audio-only fallback, under the low-stream event name, with
      // fallbackOrRecover written as "true" or "false".
      OnerReport.sdkOnerAPICall(0,
        String.format(Locale.getDefault(), "uid:%s, fallbackOrRecover:%b, reason:%s",
          uid, fallbackOrRecover, reason), "onRemoteSubscribeFallbackToLowStream", room, uid);
      // The reason object is passed through unchanged to the handler.
      handler.onRemoteSubscribeFallbackToLowStream(room, uid, fallbackOrRecover, reason);
    });
  }
}
