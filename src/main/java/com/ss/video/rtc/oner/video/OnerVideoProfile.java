/*
 * Lists the named video profiles and turns one into an OnerVideoPreset by the size in its name.
 */
package com.ss.video.rtc.oner.video;

public final class OnerVideoProfile {
    private OnerVideoProfile() {
    }

    /**
     * The digit after a size, as in the _3 of 720P_3, does not change the preset. Every profile of
     * one size maps to the same values.
     */
    public enum VideoProfile {
        VIDEO_PROFILE_120P,
        VIDEO_PROFILE_120P_3,
        VIDEO_PROFILE_180P,
        VIDEO_PROFILE_180P_3,
        VIDEO_PROFILE_180P_4,
        VIDEO_PROFILE_240P,
        VIDEO_PROFILE_240P_3,
        VIDEO_PROFILE_240P_4,
        VIDEO_PROFILE_360P,
        VIDEO_PROFILE_360P_3,
        VIDEO_PROFILE_360P_4,
        VIDEO_PROFILE_360P_6,
        VIDEO_PROFILE_360P_7,
        VIDEO_PROFILE_360P_8,
        VIDEO_PROFILE_480P,
        VIDEO_PROFILE_480P_3,
        VIDEO_PROFILE_480P_4,
        VIDEO_PROFILE_480P_6,
        VIDEO_PROFILE_480P_8,
        VIDEO_PROFILE_480P_9,
        VIDEO_PROFILE_720P,
        VIDEO_PROFILE_720P_3,
        VIDEO_PROFILE_720P_5,
        VIDEO_PROFILE_720P_6,
        VIDEO_PROFILE_1080P,
        VIDEO_PROFILE_1080P_3,
        VIDEO_PROFILE_1080P_5,
        VIDEO_PROFILE_1440P,
        VIDEO_PROFILE_1440P_2,
        VIDEO_PROFILE_4K,
        VIDEO_PROFILE_4K_3,
        VIDEO_PROFILE_DEFAULT
    }

    /**
     * The encoding a profile stands for: its size by the resolution in its name (DEFAULT is 360P),
     * 15 fps and that size's usual bitrate.
     */
    public static OnerVideoPreset getVideoOnerVideoPresetById(VideoProfile profile) {
        // A null profile throws a NullPointerException at name(), because the DEFAULT check lets
        // null through.
        String name = profile == VideoProfile.VIDEO_PROFILE_DEFAULT ? "VIDEO_PROFILE_360P" : profile.name();
        // Keeps the text between the prefix and the first underscore: VIDEO_PROFILE_720P_5 gives
        // "720P_5" and then "720P", and VIDEO_PROFILE_4K_3 gives "4K".
        String size = name.substring("VIDEO_PROFILE_".length()).split("_")[0];
        switch (size) {
            case "120P":
                return new OnerVideoPreset(160, 120, 15, 65);
            case "180P":
                return new OnerVideoPreset(320, 180, 15, 140);
            case "240P":
                return new OnerVideoPreset(320, 240, 15, 200);
            case "480P":
                return new OnerVideoPreset(640, 480, 15, 500);
            case "720P":
                return new OnerVideoPreset(1280, 720, 15, 1130);
            case "1080P":
                return new OnerVideoPreset(1920, 1080, 15, 2080);
            // 1440P and 4K use 30 fps; every other size uses 15.
            case "1440P":
                return new OnerVideoPreset(2560, 1440, 30, 4850);
            case "4K":
                return new OnerVideoPreset(3840, 2160, 30, 6500);
            case "360P":
            // 360P and any size not listed above give 640x360, 15 fps and 400 kbps.
            default:
                return new OnerVideoPreset(640, 360, 15, 400);
        }
    }
}
