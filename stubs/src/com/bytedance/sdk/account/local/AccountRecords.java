/*
 * Stand-in for the in-house sign-in SDK (not served): the records the stand-in keeps in place of
 * the sign-in server. Nothing is sent anywhere; everything lives in this process.
 *
 * - A sent SMS code is remembered per mobile (the latest one wins) and is used up by a successful
 *   log-in / check. Its value can be read with lastSmsCode(mobile).
 * - Log-in with a right code logs in the user of that mobile, or creates one (new mobile = new
 *   user, reported with "new_user": 1). A wrong code fails with ERR_WRONG_CODE.
 * - Password log-in checks the password stored here (set by reset / change password or addUser).
 *   After PASSWORD_TRIES_BEFORE_CAPTCHA wrong passwords for a mobile, a password log-in of that
 *   mobile without captcha text is answered with ERR_CAPTCHA_REQUIRED and a picture captcha; a
 *   successful log-in resets the count.
 * - Change mobile / change password update the records of the logged-in user.
 * - logOut() ends the session. User ids are handed out locally, counting up.
 * - A picture captcha exists only after newCaptcha() was asked for; a call that then carries a
 *   wrong captcha text fails with ERR_WRONG_CAPTCHA and a fresh captcha. A call without captcha
 *   text is never asked for one.
 */
package com.bytedance.sdk.account.local;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class AccountRecords {

    public static final int ERR_MOBILE_TAKEN = 1001;
    public static final int ERR_MOBILE_INVALID = 1002;
    public static final int ERR_NOT_LOGGED_IN = 1004;
    public static final int ERR_NO_ACCOUNT = 1008;
    public static final int ERR_WRONG_PASSWORD = 1009;
    public static final int ERR_PASSWORD_FORMAT = 1012;
    public static final int ERR_CAPTCHA_REQUIRED = 1101;
    public static final int ERR_WRONG_CAPTCHA = 1102;
    public static final int PASSWORD_TRIES_BEFORE_CAPTCHA = 3;
    public static final int ERR_WRONG_CODE = 1202;
    public static final int ERR_TICKET_INVALID = 1203;

    private static final String TICKET_RESET_PASSWORD = "reset_password";
    private static final String TICKET_CHANGE_MOBILE = "change_mobile";

    /** One account. */
    public static final class User {
        public final long userId;
        public final String name;
        public String mobile;
        public String password;

        User(long userId, String mobile) {
            this.userId = userId;
            this.mobile = mobile;
            this.name = "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile);
        }
    }

    /** What one call came to: error 0 on success. */
    public static final class Outcome {
        public int error;
        public String message = "";
        public String mobile;
        public User user;
        public boolean newUser;
        public String ticket;
        /** A fresh picture captcha (Base64 PNG) when the call failed on the captcha. */
        public String captcha;
        public String sessionKey;

        public boolean ok() {
            return error == 0;
        }

        /** The user data the app parses (user_id, name, mobile, session_key, new_user, ...). */
        public JSONObject userJson() {
            JSONObject json = new JSONObject();
            if (user == null) {
                return json;
            }
            try {
                json.put("user_id", user.userId);
                json.put("name", user.name);
                json.put("screen_name", user.name);
                json.put("mobile", mask(user.mobile));
                json.put("session_key", sessionKey == null ? "" : sessionKey);
                json.put("new_user", newUser ? 1 : 0);
                json.put("has_password", user.password != null ? 1 : 0);
                json.put("avatar_url", "");
                json.put("description", "");
                json.put("gender", 0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }
    }

    private static final class Ticket {
        final String mobile;
        final String purpose;

        Ticket(String mobile, String purpose) {
            this.mobile = mobile;
            this.purpose = purpose;
        }
    }

    private static final AccountRecords INSTANCE = new AccountRecords();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final Map<String, Integer> failedPasswords = new HashMap<>();
    private long nextUserId = 10000001L;
    private String captchaText;
    private User sessionUser;
    private String sessionKey;
    private String sessionToken;

    private AccountRecords() {
    }

    public static AccountRecords get() {
        return INSTANCE;
    }

    // ---- calls made by the SDK entry points ----

    /**
     * Sends (records) a new 4-digit SMS code. An empty or masked mobile (138****0000) means the
     * mobile of the logged-in user.
     */
    public synchronized Outcome sendCode(String mobileInput, String captcha) {
        Outcome out = new Outcome();
        if (!captchaPasses(captcha, out)) {
            return out;
        }
        String mobile = resolveMobile(mobileInput, out);
        if (mobile == null) {
            return out;
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(mobile, code);
        out.mobile = mobile;
        return out;
    }

    /** SMS-code log-in; a mobile with no account gets a new one. */
    public synchronized Outcome loginWithCode(String mobileInput, String code, String captcha) {
        Outcome out = new Outcome();
        if (!captchaPasses(captcha, out)) {
            return out;
        }
        String mobile = plainMobile(mobileInput, out);
        if (mobile == null || !codeMatches(mobile, code, out)) {
            return out;
        }
        User user = usersByMobile.get(mobile);
        if (user == null) {
            user = createUser(mobile);
            out.newUser = true;
        }
        startSession(user, out);
        return out;
    }

    /** Password log-in against the stored password. */
    public synchronized Outcome loginWithPassword(String mobileInput, String password, String captcha) {
        Outcome out = new Outcome();
        if (!captchaPasses(captcha, out)) {
            return out;
        }
        String mobile = plainMobile(mobileInput, out);
        if (mobile == null) {
            return out;
        }
        if ((captcha == null || captcha.isEmpty())
                && failedPasswords.getOrDefault(mobile, 0) >= PASSWORD_TRIES_BEFORE_CAPTCHA) {
            fail(out, ERR_CAPTCHA_REQUIRED, "请输入图片验证码");
            out.captcha = issueCaptcha();
            return out;
        }
        User user = usersByMobile.get(mobile);
        if (user == null) {
            return fail(out, ERR_NO_ACCOUNT, "该手机号尚未注册");
        }
        if (user.password == null || !user.password.equals(password)) {
            failedPasswords.merge(mobile, 1, Integer::sum);
            return fail(out, ERR_WRONG_PASSWORD, "手机号或密码错误");
        }
        failedPasswords.remove(mobile);
        out.mobile = mobile;
        startSession(user, out);
        return out;
    }

    /** Checks a code sent to mobile and hands out a ticket for setting a new password. */
    public synchronized Outcome checkCodeForTicket(String mobileInput, String code) {
        Outcome out = new Outcome();
        String mobile = plainMobile(mobileInput, out);
        if (mobile == null || !codeMatches(mobile, code, out)) {
            return out;
        }
        out.mobile = mobile;
        out.ticket = newTicket(mobile, TICKET_RESET_PASSWORD);
        return out;
    }

    /** Sets the password of the account the ticket was given for and logs that account in. */
    public synchronized Outcome resetPassword(String password, String ticket) {
        Outcome out = new Outcome();
        Ticket t = takeTicket(ticket, TICKET_RESET_PASSWORD, out);
        if (t == null || !passwordFormatOk(password, out)) {
            return out;
        }
        User user = usersByMobile.get(t.mobile);
        if (user == null) {
            return fail(out, ERR_NO_ACCOUNT, "该手机号尚未注册");
        }
        user.password = password;
        out.mobile = t.mobile;
        startSession(user, out);
        return out;
    }

    /** Checks a code sent to the logged-in user's own mobile and hands out a change-mobile ticket. */
    public synchronized Outcome checkOwnMobileCode(String code) {
        Outcome out = new Outcome();
        if (sessionUser == null) {
            return fail(out, ERR_NOT_LOGGED_IN, "请先登录");
        }
        String mobile = sessionUser.mobile;
        if (!codeMatches(mobile, code, out)) {
            return out;
        }
        out.mobile = mobile;
        out.user = sessionUser;
        out.ticket = newTicket(mobile, TICKET_CHANGE_MOBILE);
        return out;
    }

    /** Moves the logged-in user to newMobile; needs the change-mobile ticket and a code sent to newMobile. */
    public synchronized Outcome changeMobile(String newMobileInput, String code, String captcha, String ticket) {
        Outcome out = new Outcome();
        if (sessionUser == null) {
            return fail(out, ERR_NOT_LOGGED_IN, "请先登录");
        }
        if (!captchaPasses(captcha, out)) {
            return out;
        }
        String mobile = plainMobile(newMobileInput, out);
        if (mobile == null) {
            return out;
        }
        Ticket t = tickets.get(ticket == null ? "" : ticket);
        if (t == null || !TICKET_CHANGE_MOBILE.equals(t.purpose) || !t.mobile.equals(sessionUser.mobile)) {
            return fail(out, ERR_TICKET_INVALID, "请先验证原手机号");
        }
        User owner = usersByMobile.get(mobile);
        if (owner != null && owner != sessionUser) {
            return fail(out, ERR_MOBILE_TAKEN, "该手机号已被其他账号使用");
        }
        if (!codeMatches(mobile, code, out)) {
            return out;
        }
        tickets.remove(ticket);
        usersByMobile.remove(sessionUser.mobile);
        sessionUser.mobile = mobile;
        usersByMobile.put(mobile, sessionUser);
        out.mobile = mobile;
        out.user = sessionUser;
        out.sessionKey = sessionKey;
        return out;
    }

    /** Sets a new password for the logged-in user; needs a code sent to that user's mobile. */
    public synchronized Outcome changePassword(String code, String password, String captcha) {
        Outcome out = new Outcome();
        if (sessionUser == null) {
            return fail(out, ERR_NOT_LOGGED_IN, "请先登录");
        }
        if (!captchaPasses(captcha, out) || !passwordFormatOk(password, out)
                || !codeMatches(sessionUser.mobile, code, out)) {
            return out;
        }
        sessionUser.password = password;
        out.mobile = sessionUser.mobile;
        out.user = sessionUser;
        out.sessionKey = sessionKey;
        return out;
    }

    /** A new picture captcha (Base64 PNG); its text is what the next captcha entry must match. */
    public synchronized Outcome newCaptcha() {
        Outcome out = new Outcome();
        out.captcha = issueCaptcha();
        return out;
    }

    // ---- session ----

    /** Ends the session (the records of the accounts stay). */
    public synchronized void logOut() {
        sessionUser = null;
        sessionKey = null;
        sessionToken = null;
    }

    public synchronized User currentUser() {
        return sessionUser;
    }

    public synchronized String sessionKey() {
        return sessionKey;
    }

    /** The session token requests carry; null when logged out. */
    public synchronized String sessionToken() {
        return sessionToken;
    }

    /** Gives the session a new token; returns it, or null when logged out. */
    public synchronized String renewToken() {
        if (sessionUser == null) {
            return null;
        }
        sessionToken = randomHex(16);
        return sessionToken;
    }

    // ---- reading / seeding the records (e.g. from a test) ----

    /** The latest SMS code sent to mobile and not yet used, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(normalize(mobile));
    }

    /** Adds an account with a password (or returns the existing one, with the password set). */
    public synchronized User addUser(String mobile, String password) {
        String m = normalize(mobile);
        User user = usersByMobile.get(m);
        if (user == null) {
            user = createUser(m);
        }
        user.password = password;
        return user;
    }

    public synchronized User findUser(String mobile) {
        return usersByMobile.get(normalize(mobile));
    }

    /** The text of the current picture captcha, or null when none is out. */
    public synchronized String captchaText() {
        return captchaText;
    }

    /** Forgets every account, code, ticket, captcha and the session. */
    public synchronized void clear() {
        usersByMobile.clear();
        smsCodes.clear();
        tickets.clear();
        failedPasswords.clear();
        captchaText = null;
        logOut();
    }

    // ---- helpers ----

    private User createUser(String mobile) {
        User user = new User(nextUserId++, mobile);
        usersByMobile.put(mobile, user);
        return user;
    }

    private void startSession(User user, Outcome out) {
        sessionUser = user;
        sessionKey = randomHex(16);
        sessionToken = randomHex(16);
        out.user = user;
        out.mobile = user.mobile;
        out.sessionKey = sessionKey;
    }

    private boolean codeMatches(String mobile, String code, Outcome out) {
        String expected = smsCodes.get(mobile);
        if (expected == null || code == null || !expected.equals(code.trim())) {
            fail(out, ERR_WRONG_CODE, expected == null ? "请先获取验证码" : "验证码错误");
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private boolean captchaPasses(String captcha, Outcome out) {
        if (captcha == null || captcha.isEmpty() || captchaText == null) {
            return true;
        }
        if (captchaText.equalsIgnoreCase(captcha.trim())) {
            captchaText = null;
            return true;
        }
        fail(out, ERR_WRONG_CAPTCHA, "图片验证码错误");
        out.captcha = issueCaptcha();
        return false;
    }

    private boolean passwordFormatOk(String password, Outcome out) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            fail(out, ERR_PASSWORD_FORMAT, "密码应为6-20位");
            return false;
        }
        return true;
    }

    private Ticket takeTicket(String ticket, String purpose, Outcome out) {
        Ticket t = ticket == null ? null : tickets.get(ticket);
        if (t == null || !purpose.equals(t.purpose)) {
            fail(out, ERR_TICKET_INVALID, "验证已失效，请重新获取验证码");
            return null;
        }
        tickets.remove(ticket);
        return t;
    }

    private String newTicket(String mobile, String purpose) {
        String ticket = randomHex(12);
        tickets.put(ticket, new Ticket(mobile, purpose));
        return ticket;
    }

    private String issueCaptcha() {
        final String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(letters.charAt(random.nextInt(letters.length())));
        }
        captchaText = text.toString();
        return CaptchaImage.render(captchaText);
    }

    /** A full mobile number, or null (error set) when the input is not one. */
    private String plainMobile(String input, Outcome out) {
        String mobile = normalize(input);
        if (!isMobile(mobile)) {
            fail(out, ERR_MOBILE_INVALID, "请输入正确的手机号");
            return null;
        }
        return mobile;
    }

    /** Like plainMobile, but empty or masked input means the logged-in user's mobile. */
    private String resolveMobile(String input, Outcome out) {
        String mobile = normalize(input);
        if (mobile.isEmpty() || mobile.contains("*")) {
            if (sessionUser == null) {
                fail(out, ERR_NOT_LOGGED_IN, "请先登录");
                return null;
            }
            if (!mobile.isEmpty() && !mask(sessionUser.mobile).equals(mobile)) {
                fail(out, ERR_MOBILE_INVALID, "请输入正确的手机号");
                return null;
            }
            return sessionUser.mobile;
        }
        return plainMobile(mobile, out);
    }

    static String normalize(String input) {
        if (input == null) {
            return "";
        }
        String s = input.replace(" ", "").replace("-", "").trim();
        if (s.startsWith("+86")) {
            s = s.substring(3);
        } else if (s.length() == 13 && s.startsWith("86")) {
            s = s.substring(2);
        }
        return s;
    }

    private static boolean isMobile(String s) {
        return s.matches("\\d{5,20}");
    }

    /** 13800000000 -> 138****0000. */
    static String mask(String mobile) {
        if (mobile == null || mobile.length() < 8) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static Outcome fail(Outcome out, int error, String message) {
        out.error = error;
        out.message = message;
        return out;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
