/*
 * Maps numeric video-profile codes to OnerVideoProfile.VideoProfile constants and exposes a
 * default profile behind a Robust hot-patch hook. On each read, the defaultVideoProfile getter
 * first asks PatchProxy, passing changeQuickRedirect. If the result is supported, the getter
 * returns the patched value. Otherwise it falls back to getProfile(20), which yields
 * VIDEO_PROFILE_240P. getProfile is private, so that getter is its only caller.
 */
package com.ss.android.ex.classroom.rtc.engine

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.video.rtc.oner.video.OnerVideoProfile

class RtcKeys {
    companion object {
        /**
         * Passed to PatchProxy.proxy on every read of defaultVideoProfile; it starts null and
         * nothing in this class assigns it.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null

        val defaultVideoProfile: OnerVideoProfile.VideoProfile
            get() {

                // Runs on each property read, so the value is recomputed every time rather than
                // cached.
                val patch: PatchProxyResult =
                    PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 22898)
                if (patch.isSupported) {
                    // The patched result is cast to VideoProfile; a result of any other type
                    // throws ClassCastException here.
                    return patch.result as OnerVideoProfile.VideoProfile
                }

                // Unpatched path: code 20 selects VIDEO_PROFILE_240P in getProfile.
                return getProfile(20)

            }

        /**
         * Codes mostly step by ten per resolution tier (0 is 120P, 10 is 180P, up to 60 for 1080P
         * and 70 for 4K). The ones digit picks the variant suffix, which is that digit plus one.
         * For example, 42 falls in the 40 tier (480P) with ones digit 2, giving
         * VIDEO_PROFILE_480P_3.
         */
        private fun getProfile(videoProfile: Int): OnerVideoProfile.VideoProfile {
            // Codes not listed, such as 1, 25, 80 or any negative value, fall to
            // VIDEO_PROFILE_DEFAULT.
            return when (videoProfile) {
                0 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_120P
                2 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_120P_3
                10 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_180P
                12 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_180P_3
                13 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_180P_4
                20 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_240P
                22 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_240P_3
                23 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_240P_4
                30 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_360P
                32 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_360P_3
                33 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_360P_4
                35 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_360P_6
                36 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_360P_7
                37 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_360P_8
                40 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_480P
                42 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_480P_3
                43 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_480P_4
                45 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_480P_6
                47 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_480P_8
                48 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_480P_9
                50 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_720P
                52 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_720P_3
                54 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_720P_5
                55 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_720P_6
                60 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_1080P
                62 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_1080P_3
                64 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_1080P_5
                // 66 and 67 break the tens pattern: they sit inside the 60s block but map to 1440P
                // rather than to 1080P variants.
                66 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_1440P
                67 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_1440P_2
                // 72 is the highest listed code, so anything above it falls through to the
                // default.
                70 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_4K
                72 -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_4K_3
                else -> OnerVideoProfile.VideoProfile.VIDEO_PROFILE_DEFAULT
            }
        }
    }
}
