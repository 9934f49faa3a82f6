/*
 * Inline video holder for a list item. It shows a poster with a play button, and a tap on the play
 * button, the poster or the replay view starts playback of its ExVideoInfo through a
 * VideoController bound to a MediaPlayLayout on the item view. When playback finishes, the
 * layout's showFinishLayout switches back to the poster and shows the replay view. The replayShown
 * flag then keeps activity-resume callbacks from restarting the video until the next tap. As
 * ActivityLifecycleCallbacks it resumes on resume, pauses on stop and releases on destroy. In
 * ITEM_VIEW mode, a full-screen button saves the position to the ExMemCache video history and
 * opens "//video/fullscreen_video" with the same info.
 */
package com.ss.android.ex.component.videoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.holder.BaseViewHolder2;
import com.ss.android.ex.base.model.bean.ExVideoInfo;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.base.tracking.EventTracker;
import com.ss.android.ex.base.tracking.TrackingEvents;
import com.ss.android.ex.base.utils.ExMemCache;
import com.ss.android.ex.component.videoplayer.views.ExVideoReplayView;
import com.ss.android.ex.toolkit.callback.SingleClickListener;

import java.io.Serializable;

public abstract class VideoPlayerHolder extends BaseViewHolder2 implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by setupFullScreenButton, so it must be set through setPlayerMode before that call.
     */
    public ExVideoPlayerMode playerMode;

    public MediaPlayLayout playerHolder;
    public ExVideoInfo videoInfo;

    public VideoController playbackController;
    private View contentView;

    private ImageView playButton;
    private View postView;
    private ImageView fullScreenButton;
    private ExVideoReplayView replayView;
    /**
     * True from showReplayView until the next tap. It stops onActivityResumed from resuming a
     * finished video.
     */
    private boolean replayShown = false;
    private boolean autoPlay = true;


    /**
     * contentView must contain the play, poster, full-screen and replay views; the listeners are
     * set on them directly.
     */
    public VideoPlayerHolder(Context context, View itemView, View contentView, ExVideoInfo videoInfo) {
        super(context, itemView);
        this.contentView = contentView;
        playButton = contentView.findViewById(R.id.iv_video_play);
        postView = contentView.findViewById(R.id.iv_post);
        fullScreenButton = contentView.findViewById(R.id.iv_full_screen);
        replayView = contentView.findViewById(R.id.ex_video_player_new_replay_view);

        // One listener serves the replay view, the play button and the poster. It reads
        // this.videoInfo when clicked, so assigning the field after this point still takes effect.
        SingleClickListener clickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23247).isSupported) {
                    return;
                }
                // The play event is reported before playback starts.
                EventTracker.videoPlay().setCategoryName(TrackingEvents.videoGuide).setGroupId(VideoPlayerHolder.this.videoInfo.mId).report();
                playButton.setVisibility(View.GONE);
                updatePosterVisibility( false);
                // The click clears any replay state and starts playback of videoInfo.
                replayShown = false;
                playbackController.startPlay(VideoPlayerHolder.this.videoInfo);
                playButton.setImageResource(R.drawable.ex_video_player_play_x);
                replayView.setVisibility(View.GONE);
            }
        };
        replayView.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        postView.setOnClickListener(clickListener);

        this.videoInfo = videoInfo;
        // The player layout is built on the item view, while the poster and buttons come from
        // contentView.
        playerHolder = new MediaPlayLayout(context, getItemView(), true) {

            @Override
            public void onCloseClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23248).isSupported) {
                    return;
                }
                super.onCloseClicked();
            }

            // Does not call super. The texture view is sized by adjustVideoSize instead.
            @Override
            public void setVideoSize(int width, int height) {
                if (PatchProxy.proxy(new Object[]{width, height}, this, changeQuickRedirect, false, 23249).isSupported) {
                    return;
                }
                adjustVideoSize(width, height);
            }

            @Override
            public void showLoading() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23250).isSupported) {
                    return;
                }
                super.showLoading();
            }

            @Override
            public void dismissLoading() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23251).isSupported) {
                    return;
                }
                super.dismissLoading();
            }

            @Override
            public void showFinishLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23252).isSupported) {
                    return;
                }
                super.showFinishLayout();
                showReplayView();
            }
        };
        // The controller is only created here; playback starts on the first tap.
        playbackController = new VideoController(context, playerHolder);
    }

    /**
     * Keeps exactly one of the poster and the media_play_content view visible.
     */
    private void updatePosterVisibility(boolean show){
        if(PatchProxy.proxy(new Object[]{new Byte(show?(byte)1:(byte)0)},this,changeQuickRedirect,false,23238).isSupported){
            return;
        }
        if(show) {
            postView.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.media_play_content).setVisibility(View.GONE);
        } else {
            postView.setVisibility(View.GONE);
            contentView.findViewById(R.id.media_play_content).setVisibility(View.VISIBLE);
        }
    }

    public VideoPlayerHolder setPlayerMode(ExVideoPlayerMode playerMode) {
        this.playerMode = playerMode;
        return this;
    }


    /**
     * Scales the texture view to cover the root view without distortion, centering the overflow
     * with negative margins. For example, with a 1080x1920 root and a 1920x1080 video, w =
     * 1920/1080*1920 ≈ 3413. That is wider than the root, so the view becomes 3413x1920 with side
     * margins of -1166. With a 1080x600 root and a 640x480 video, w = 800, which is narrower than
     * the root. The height is then 480/640*1080 = 810, with top and bottom margins of -105.
     */
    private void adjustVideoSize(int videoWidth, int videoHeight) {
        if (PatchProxy.proxy(new Object[]{videoWidth, videoHeight}, this, changeQuickRedirect, false, 23239).isSupported) {
            return;
        }
        // A zero or negative size is ignored, which also avoids dividing by zero in the ratio.
        if (videoHeight <= 0 || videoWidth <= 0) {
            return;
        }
        if (playerHolder == null || playerHolder.getViewHolder() == null ) {
            return;
        }

        TextureView target = playerHolder.getViewHolder().textureView;
        int rootWidth = getRootView().getWidth();
        int rootHeight = getRootView().getHeight();

        // Width of the video when scaled to the full height
        double w = (1.0 * videoWidth) / videoHeight * 1.0 * rootHeight;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        if (w > rootWidth) {
            params.width = (int) w;
            params.height = rootHeight;
            params.leftMargin = 0 - (int) ((w - rootWidth) / 2.0);
            params.rightMargin = params.leftMargin;
        } else if (w < rootWidth) {
            double h = (1.0 * videoHeight) / videoWidth * rootWidth;
            params.width = rootWidth;
            params.height = (int) h;
            params.topMargin = 0 - (int) ((h - rootHeight) / 2.0);
            params.bottomMargin = params.topMargin;
        } else {
            params.width = rootWidth;
            params.height = rootHeight;
            params.topMargin = 0;
            params.bottomMargin = 0;
        }
        target.setLayoutParams(params);
    }

    public void setupFullScreenButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23240).isSupported) {
            return;
        }
        // In ITEM_VIEW mode the close button is hidden and the full-screen button is shown; in any
        // other mode the full-screen button is hidden.
        if (playerMode == ExVideoPlayerMode.ITEM_VIEW) {
            playerHolder.setShowCloseButton(false);
            showView(fullScreenButton);
            fullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23253).isSupported) {
                        return;
                    }
                    ClickAgent.onClick(view);
                    // Records whether the video was playing and saves the current position under
                    // the video id before the full-screen route opens.
                    videoInfo.isContinuePlay = playbackController.isPlaying2();
                    ExMemCache.getInstance().saveVideoHistory(videoInfo.mId,playbackController.getCurrentPosition());
                    PageRouter.buildRoute(getContext(), "//video/fullscreen_video")
                            .withParam("extra_video_info", (Serializable) videoInfo).open();
                }
            });
        } else {
            hideView(fullScreenButton);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 23241).isSupported || playbackController == null) {
            return;
        }
        // While the replay view is up, a finished video is not resumed.
        if(!replayShown){
            playbackController.resumeVideo();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 23242).isSupported || playbackController == null) {
            return;
        }
        playbackController.pauseVideo(false);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 23243).isSupported || playbackController == null) {
            return;
        }
        // Releases the controller whenever this callback reports a destroyed activity; the
        // activity argument is not compared with anything.
        playbackController.release();
    }
    /**
     * Reached from showFinishLayout. It swaps the media view back to the poster and shows only the
     * replay view, not the play button.
     */
    public void showReplayView(){
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,23244).isSupported){
            return;
        }
        replayShown = true;
        updatePosterVisibility(true);
        playButton.setVisibility(View.GONE);
        replayView.setVisibility(View.VISIBLE);
    }
}
