/*
 * Stand-in for the native Tfcc crypto SDK (not served). Its native library is not available, so
 * encrypt / decrypt produce no value: they return null and report VXERR_NOT_AVAILABLE in the
 * error slot.
 */
package com.talralix.tfccsdk;

public class Tfcc {

    public enum VXErrorCode {
        VXERR_OK(0),
        VXERR_NOT_AVAILABLE(-1);

        private final int code;

        VXErrorCode(int code) {
            this.code = code;
        }

        public int toInt() {
            return code;
        }
    }

    public String encrypt(String key, String data, int[] errorCode) {
        return unavailable(errorCode);
    }

    public String decrypt(String key, String data, int[] errorCode) {
        return unavailable(errorCode);
    }

    private static String unavailable(int[] errorCode) {
        if (errorCode != null && errorCode.length > 0) {
            errorCode[0] = VXErrorCode.VXERR_NOT_AVAILABLE.toInt();
        }
        return null;
    }
}
