/*
 * Exposes a static show entry that passes its arguments unchanged to InputCaptchaDialog's
 * launcher, plus the CaptchaCallback interface that callers implement to receive the typed captcha
 * or a cancellation. The callback is wrapped by the launcher's adapter, which calls it through a
 * null-safe call, so a null callback means no notification at all.
 */
package com.ss.android.ex.passport.captcha

import android.app.Activity

class CaptchaDialogHelper private constructor() {

    companion object {
        /**
         * The private constructor means this is the only instance created in the code shown.
         */
        @JvmField
        val instance = CaptchaDialogHelper()

        /**
         * Static for Java callers; nothing is shown when activity is null, finishing or destroyed,
         * because the launcher returns early in those cases and the callback never fires.
         */
        @JvmStatic
        fun show(activity: Activity?, captchaData: String?, errMessage: String?,
                 captchaScenario: Int, callback: CaptchaDialogHelper.CaptchaCallback?) {
            InputCaptchaDialog.launcher.show(
                    activity, captchaData, errMessage, captchaScenario, callback
            )
        }

        private var encodedImageData =
            "R0lGODlheQAoAIcAAAAAAAAARAAAiAAAzABEAABERABEiABEzACIAACIRACIiACIzADMAADMRADMiADMzADd3REREQAAVQAAmQAA3QBVAABVVQBMmQBJ3QCZAACZTACZmQCT3QDdAADdSQDdkwDungDu7iIiIgAAZgAAqgAA7gBmAABmZgBVqgBP7gCqAACqVQCqqgCe7gDuAADuTwD/VQD/qgD//zMzMwAAdwAAuwAA/wB3AAB3dwBduwBV/wC7AAC7XQC7uwCq/wD/AEQAREQAiEQAzEREAEREREREiEREzESIAESIRESIiESIzETMAETMRETMiETMzEQAAFUAAFUAVUwAmUkA3VVVAFVVVUxMmUlJ3UyZAEyZTEyZmUmT3UndAEndSUndk0nd3U/u7mYAAGYAZlUAqk8A7mZmAGZmZlVVqk9P7lWqAFWqVVWqqk+e7k/uAE/uT0/unlX/qlX//3cAAHcAd10Au1UA/3d3AHd3d11du1VV/127AF27XV27u1Wq/1X/AFX/VYgAiIgAzIhEAIhERIhEiIhEzIiIAIiIRIiIiIiIzIjMAIjMRIjMiIjMzIgAAIgARJkATJkAmZMA3ZlMAJlMTJlMmZNJ3ZmZAJmZTJmZmZOT3ZPdAJPdSZPdk5Pd3ZkAAKoAAKoAVaoAqp4A7qpVAKpVVapVqp5P7qqqAKqqVaqqqp6e7p7uAJ7uT57unp7u7qr//7sAALsAXbsAu6oA/7tdALtdXbtdu6pV/7u7ALu7Xbu7u6qq/6r/AKr/Var/qswAzMxEAMxERMxEiMxEzMyIAMyIRMyIiMyIzMzMAMzMRMzMiMzMzMwAAMwARMwAiN0Ak90A3d1JAN1JSd1Jk91J3d2TAN2TSd2Tk92T3d3dAN3dSd3dk93d3d0AAN0ASe4AT+4Anu4A7u5PAO5PT+5Pnu5P7u6eAO6eT+6enu6e7u7uAO7uT+7unu7u7u4AAP8AAP8AVf8Aqv8A//9VAP9VVf9Vqv9V//+qAP+qVf+qqv+q////AP//Vf//qv///ywAAAAAeQAoAAAI//8EDiRY0OBBhAkVLmTY0OFDiBElTqRY0eJFjBn/2eCo0eNHkAc5jgxZ0uTFkR1PrmTZMKWNljFlGiQ50yAvTat4ubPZk2UeNHnyrOJ50d1Rn0kF8hrKNE9Ri6uaQlUK8uVVnmiIXnSKBo0mqjGPuuvGq6zZbidXofnnzgYvi7xw5pEr1KI7uWEVuhPa128eTbxgZhz8zy7TtBU1cSTaDQ1cid3W2vALeWE3Gzl1ypUrtaZFmDCZwtWUJ+1YiYDL/hMsN2I3oZvrfk2c0O1pzjv/wS6MsLfCwbzQpNWKt7TcbnoRMi3eFmgeiLDp8ix7VPjTvTbSTu4L161lmhshCv8W+PY6UMrgF15vq1PrQ76m+dpAc9X+1eR5RkoXOFR5+YikYi2ozJITDDuHRnNnFcps+O8g4XYSyizmeBLqQbfu0/C3iJha5R8Gi+NlLbAgkqob6Vx7yC53HhvIMaJGs81FqXZyakD14qILxB2d2go+wPAaLjWiTiRIqPxKPKjFD6XqKzCnHiSIQwgHS25ABMfzj7wOh+Kxtt16ROM/JslaJSez3Fnsx4U+Q0jAtgzUbqITYfuQyAHB5KsxBxFyDCy8VhEUyrXY9O2lhLzs5jjDDG2IL7AwA3NFTXZzkCq7JEUIUiG96i6+SWlKSSSOdhTqqwWzdGhPIa+MyK6rBNL/RJOydlzysKEM3NLWhBAt6KWsnKw1x4X2HNDFVwMzTMkNOSyNNV6lIovXXlX6NaWj3vrOMOhEbfZbDWXdscaB4oMWqg1zrQssGSt66dPDhoQoPkGpbIhFFhd0UZMxExIQs5TkQwwlxkrbysO1up034Tsje2u3+pyMsbk3x8RrKJ2sC/Ij1KR7TspNWQNZoQl3c1I3BmlNKEKyzhpRKJVPClS1pOiFDK/kFgXK0aUoexLmwEKVeWSTUn2utAnxomzTMwUVFDmhq4qprJOZyuzCvaTWuiC3CnKK2K2t8lUiN9sDzt6SRmXp214pirWlDWWyT2y1Z3o7bILRxntvvvv2CftvwAMXnKCAAAA7"

    }

    /**
     * onConfirm only receives non-empty text, because the OK handler rejects empty input; onCancel
     * fires from the Cancel button or from a dialog cancel such as back press, never after a
     * confirm.
     */
    interface CaptchaCallback {
        fun onConfirm(captcha: String?)

        fun onCancel()

    }


}
