/*
 * Holds a user's auth type, auth info and an optional nested record with a pgc string, and
 * converts them to and from JSON text. extractFromJson reads the fields with optString and accepts
 * other_auth either as an object or as a JSON string, which matches toJson storing the nested
 * record as serialized text. equals and hashCode use all three fields, and a null field equals
 * only null. Every method first offers the call to PatchProxy and returns the patch's result when
 * it reports isSupported.
 */
package com.ss.android.ex.passport;

import com.ixigua.storage.database.DBData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@DBData
public class CommonUserAuthInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialization id keeps earlier serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -837089002988607167L;
    private String authInfo;
    private String authType;
    /**
     * Null when the JSON had no other_auth key or its value could not be parsed.
     */
    private OtherAuth otherAuth;

    /**
     * Nested record with one pgc string; the outer toJson embeds its JSON text as a string value.
     */
    public static class OtherAuth implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect = null;
        private static final long serialVersionUID = -8518408644312279442L;
        public String pgc;

        public static OtherAuth extractFromJson(JSONObject json) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 25609);
            if (result.isSupported) {
                return (OtherAuth) result.result;
            } else if (json == null) {
                return null;
            } else {
                OtherAuth otherAuth = new OtherAuth();
                // optString returns an empty string when pgc is missing, so a parsed record never
                // has a null pgc.
                otherAuth.pgc = json.optString("pgc");
                return otherAuth;
            }
        }

        @Override
        public boolean equals(Object obj) {
            boolean pgcEqual;
            PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 25610);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            } else if (this == obj) {
                return true;
            } else {
                if (obj == null || getClass() != obj.getClass()) {
                    return false;
                }
                OtherAuth otherAuth = (OtherAuth) obj;
                // Null-safe comparison: two null pgc values count as equal.
                if (this.pgc != null) {
                    pgcEqual = this.pgc.equals(otherAuth.pgc);
                } else {
                    pgcEqual = otherAuth.pgc == null;
                }
                return pgcEqual;
            }
        }

        @Override
        public int hashCode() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25611);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            } else if (this.pgc != null) {
                return this.pgc.hashCode();
            } else {
                return 0;
            }
        }

        public String toJson() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25612);
            if (result.isSupported) {
                return (String) result.result;
            }
            JSONObject json = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key, so a null pgc produces {}.
                json.put("pgc", this.pgc);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                // On failure an empty string is returned instead of null.
                return "";
            }
        }
    }

    public static CommonUserAuthInfo extractFromJson(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 25605);
        if (result.isSupported) {
            return (CommonUserAuthInfo) result.result;
        } else if (json == null) {
            return null;
        } else {
            CommonUserAuthInfo commonUserAuthInfo = new CommonUserAuthInfo();
            // optString falls back to an empty string, so authType and authInfo are never null
            // after parsing.
            commonUserAuthInfo.authType = json.optString("auth_type");
            commonUserAuthInfo.authInfo = json.optString("auth_info");
            if (json.has("other_auth")) {
                // other_auth may be a nested object or the string that toJson writes; any other
                // value, including JSON null, throws, the exception is swallowed and otherAuth stays null.
                try {
                    Object otherAuthValue = json.get("other_auth");
                    // Example: {"other_auth":"{\"pgc\":\"x\"}"} takes the string branch, while
                    // {"other_auth":{"pgc":"x"}} goes through getJSONObject; both give pgc "x".
                    commonUserAuthInfo.otherAuth = OtherAuth.extractFromJson(otherAuthValue instanceof String ? new JSONObject((String) otherAuthValue) : json.getJSONObject("other_auth"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return commonUserAuthInfo;
        }
    }

    public String toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25606);
        if (result.isSupported) {
            return (String) result.result;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("auth_type", this.authType);
            json.put("auth_info", this.authInfo);
            // The nested record is written as a string, which extractFromJson reads back through
            // its string branch. A null otherAuth, authType or authInfo removes that key from the
            // output.
            json.put("other_auth", this.otherAuth != null ? this.otherAuth.toJson() : null);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty string tells the caller that serialization failed.
            return "";
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean fieldEqual;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 25607);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            CommonUserAuthInfo commonUserAuthInfo = (CommonUserAuthInfo) obj;
            // Fields are compared in the order authInfo, authType, otherAuth, and the method
            // returns false at the first mismatch.
            if (this.authInfo != null) {
                fieldEqual = this.authInfo.equals(commonUserAuthInfo.authInfo);
            } else {
                fieldEqual = commonUserAuthInfo.authInfo == null;
            }
            if (!fieldEqual) {
                return false;
            }
            if (this.authType != null) {
                fieldEqual = this.authType.equals(commonUserAuthInfo.authType);
            } else {
                fieldEqual = commonUserAuthInfo.authType == null;
            }
            if (!fieldEqual) {
                return false;
            }
            boolean otherAuthEqual;
            if (this.otherAuth != null) {
                // Delegates to OtherAuth.equals, which returns false when the other record is
                // null.
                otherAuthEqual = this.otherAuth.equals(commonUserAuthInfo.otherAuth);
            } else if (commonUserAuthInfo.otherAuth == null) {
                otherAuthEqual = true;
            } else {
                otherAuthEqual = false;
            }
            return otherAuthEqual;
        }
    }

    @Override
    public int hashCode() {
        int i = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25608);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Uses the 31-multiplier scheme: with hashes a, b and c for authInfo, authType and
        // otherAuth (0 when null), the result is (a*31 + b)*31 + c, with int overflow wrapping.
        // For example, a=1, b=2, c=3 gives (31+2)*31+3 = 1026.
        int hashCode = (((this.authInfo != null ? this.authInfo.hashCode() : 0) * 31) + (this.authType != null ? this.authType.hashCode() : 0)) * 31;
        if (this.otherAuth != null) {
            i = this.otherAuth.hashCode();
        }
        return hashCode + i;
    }
}
