// Stand-in for the Byte RTC SDK (not served): live transcoding settings. d() makes one, a(url) sets
// the push url, b() / a() are its audio / video settings (chained setters), a(b) its layout;
// LiveTranscoding.b = a compositing layout (b.a its builder, b.b_2 one user's region).
package com.ss.video.rtc.engine.live;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings are only stored in fields, whereas the real SDK hands them to its engine for stream
 * mixing and pushing.
 */
public class LiveTranscoding {
    public enum AACProfile {
        MAIN,
        HEV1,
        HEV2,
        LC
    }

    public int width;
    public int height;
    private String url;
    private final Audio audio = new Audio();
    private final Video video = new Video();
    private b layout;

    public static LiveTranscoding d() {
        return new LiveTranscoding();
    }

    public void a(String url) {
        this.url = url;
    }

    public Audio b() {
        return audio;
    }

    public Video a() {
        return video;
    }

    public void a(b layout) {
        this.layout = layout;
    }

    public static class Audio {
        public AACProfile profile = AACProfile.LC;
        public String codec;
        public int kBitRate;
        public int channels;
        public int sampleRate;

        public Audio a(AACProfile profile) {
            this.profile = profile;
            return this;
        }

        public Audio a(String codec) {
            this.codec = codec;
            return this;
        }

        public Audio a(int kBitRate) {
            this.kBitRate = kBitRate;
            return this;
        }

        public Audio c(int channels) {
            this.channels = channels;
            return this;
        }

        public Audio b(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }
    }

    public class Video {
        public int kBitRate;
        public int fps;
        public int gop;
        public boolean lowLatency;
        public String codec;

        public Video c(int kBitRate) {
            this.kBitRate = kBitRate;
            return this;
        }

        public Video a(int fps) {
            this.fps = fps;
            return this;
        }

        public Video b(int gop) {
            this.gop = gop;
            return this;
        }

        public Video a(boolean lowLatency) {
            this.lowLatency = lowLatency;
            return this;
        }

        public Video e(int height) {
            LiveTranscoding.this.height = height;
            return this;
        }

        public Video d(int width) {
            LiveTranscoding.this.width = width;
            return this;
        }

        public Video a(String codec) {
            this.codec = codec;
            return this;
        }
    }

    public static class b {
        public int canvasWidth;
        public int canvasHeight;
        public String backgroundColor;
        public String appData;
        public final List<b_2> regions = new ArrayList<>();

        public void a(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public static class a {
            private final b layout = new b();

            public a a(b_2 region) {
                layout.regions.add(region);
                return this;
            }

            public a a(String appData) {
                layout.appData = appData;
                return this;
            }

            public b a() {
                return layout;
            }
        }

        public static class b_2 {
            public String uid;
            public int zOrder;
            public double alpha;
            public double x;
            public double y;
            public double width;
            public double height;
            public int renderMode;
            public int audioChannel;

            public b_2 a(String uid) {
                this.uid = uid;
                return this;
            }

            public b_2 a(int zOrder) {
                this.zOrder = zOrder;
                return this;
            }

            public b_2 a(double alpha) {
                this.alpha = alpha;
                return this;
            }

            public b_2 a(double x, double y) {
                this.x = x;
                this.y = y;
                return this;
            }

            public b_2 b(double width, double height) {
                this.width = width;
                this.height = height;
                return this;
            }

            public b_2 c(int renderMode) {
                this.renderMode = renderMode;
                return this;
            }

            public b_2 b(int audioChannel) {
                this.audioChannel = audioChannel;
                return this;
            }
        }
    }
}
