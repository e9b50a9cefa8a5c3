// Stands in for the account service (apiaccount.maps.example /api/v1/role, /ux, /captcha,
// /user/...): users, issued sign-in codes, captchas and sessions are kept in memory so the app's
// sign-in, registration and password-recovery flows run against it. It sends no SMS and places
// no calls: tests read the issued codes through ApiServer.lastCode and captcha texts through
// ApiServer.captchaText.
package ir.norsaria.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import ir.norsaria.stub.server.ApiServer.Call;
import ir.norsaria.stub.server.ApiServer.Reply;

final class Accounts {

    // errorCode of the error body (BaseLoginResponse), one per failure the app's callbacks tell
    // apart; NetworkErrorHandler dispatches each to its onErrorCodeNNNN.
    static final int WRONG_CAPTCHA = 1018;
    static final int USER_NOT_FOUND = 9102;
    static final int WRONG_PASSWORD = 4024;
    static final int WRONG_CODE = 4032;
    static final int CAPTCHA_REQUIRED = 9003;
    static final int ALREADY_REGISTERED = 4405;
    /** Any other refusal: the app shows the message. */
    static final int BAD_INPUT = 1000;

    private static final String GUEST = "کاربر مهمان";
    private static final String NO_USER = "کاربری با این شماره پیدا نشد";
    private static final String BAD_MOBILE = "شماره موبایل معتبر نیست";
    private static final String PASSWORDS_DIFFER = "رمز عبور و تکرار آن یکسان نیستند";
    private static final String CAPTCHA_WRONG = "کد امنیتی اشتباه است";
    private static final String CODE_WRONG = "کد تایید اشتباه است";

    private static final class User {
        final String mobile;
        String password;
        String firstName;
        String lastName;

        User(String mobile) {
            this.mobile = mobile;
        }
    }

    private final int roleId;
    private final int uxId;
    private final int captchaAfter;
    private final Map<String, User> users = new HashMap<>();
    /** mobile → the code last issued for it. */
    private final Map<String, String> codes = new HashMap<>();
    /** Mobiles whose code was verified and that may now register. */
    private final Set<String> verified = new HashSet<>();
    /** mobile → wrong passwords or codes since its last solved captcha. */
    private final Map<String, Integer> failures = new HashMap<>();
    /** captcha key → the digits drawn for it. */
    private final Map<String, String> captchas = new HashMap<>();
    /** SESSION cookie value → mobile. */
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private boolean captchaAlways;
    /** path → the body of the last request to it. */
    private final Map<String, String> bodies = new HashMap<>();

    Accounts(JsonObject settings) {
        JsonObject account = settings.getAsJsonObject("account");
        roleId = account.get("roleId").getAsInt();
        uxId = account.get("uxId").getAsInt();
        captchaAfter = account.get("captchaAfterFailures").getAsInt();
        for (JsonElement element : settings.getAsJsonArray("users")) {
            JsonObject entry = element.getAsJsonObject();
            User user = new User(entry.get("mobile").getAsString());
            user.password = entry.get("password").getAsString();
            user.firstName = ApiServer.str(entry, "firstName");
            user.lastName = ApiServer.str(entry, "lastName");
            users.put(user.mobile, user);
        }
    }

    synchronized Reply handle(Call call) {
        bodies.put(call.path, call.body);
        switch (call.path) {
            case "/api/v1/role/default":
                return id(roleId);
            case "/api/v1/user/exist":
                return exist(call.json());
            case "/api/v1/captcha/correct":
                return captchaSolved(call.json()) ? ok("کد امنیتی درست است")
                        : answer(400, WRONG_CAPTCHA, CAPTCHA_WRONG, false);
            case "/api/v1/user/codeSend":
                return codeSend(call.json(), call.param("type"));
            case "/api/v1/user/codeCall":
                return codeCall(call.json());
            case "/api/v1/user/codeVerify":
                return codeVerify(call.json());
            case "/api/v1/user/captchaVerifySetPassword":
                return register(call.json());
            case "/api/v1/user/login":
                return login(call.json());
            case "/api/v1/user/forgetPassword":
                return forgetPassword(call.json());
            case "/api/v1/user/forgetPasswordVerify":
                return forgetPasswordVerify(call.json());
            case "/api/v1/user/logout":
                sessions.remove(call.cookies.get("SESSION"));
                return ok("از حساب خود خارج شدید").header("Set-Cookie", "SESSION=; Path=/; Max-Age=0");
            default:
        }
        if (call.path.startsWith("/api/v1/ux/type/"))
            return id(uxId);
        if (call.path.startsWith("/api/v1/captcha/refresh/"))
            return captchaImage(call.tail("/api/v1/captcha/refresh/"));
        return answer(404, BAD_INPUT, "no such path: " + call.path, false);
    }

    synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    synchronized String lastBody(String path) {
        return bodies.get(path);
    }

    synchronized String captchaText(String key) {
        return captchas.get(key);
    }

    synchronized void requireCaptcha(boolean always) {
        captchaAlways = always;
    }

    /** The signed-in user's name for comments and photos, from the SESSION cookie. */
    synchronized String displayName(Call call) {
        String mobile = sessions.get(call.cookies.get("SESSION"));
        User user = mobile == null ? null : users.get(mobile);
        if (user == null)
            return GUEST;
        String name = (user.firstName + " " + user.lastName).trim();
        return name.isEmpty() ? user.mobile : name;
    }

    // --- the requests ---

    /** user/exist?checkhaspass=true (ServiceCaptchaRequest): LoginResponse, as info.pass and data.exists. */
    private Reply exist(JsonObject body) {
        String mobile = mobile(body);
        Reply refused = captchaGate(mobile, body);
        if (refused != null)
            return refused;
        User user = users.get(mobile);
        JsonObject info = new JsonObject();
        info.addProperty("pass", user != null && user.password != null);
        JsonObject data = new JsonObject();
        data.addProperty("exists", user != null);
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        answer.add("data", data);
        return Reply.json(200, answer);
    }

    /** user/codeSend?type=0 (sign-up) or 5032 (recovery, existing users only): issues a new code. */
    private Reply codeSend(JsonObject body, String type) {
        String mobile = mobile(body);
        if (!mobile.matches("09\\d{9}"))
            return answer(400, BAD_INPUT, BAD_MOBILE, false);
        if (type.equals("5032") && !users.containsKey(mobile))
            return answer(404, USER_NOT_FOUND, NO_USER, false);
        issueCode(mobile);
        return ok("کد تایید فرستاده شد");
    }

    /** user/codeCall: the code is "read out" by phone, so the one already issued stays. */
    private Reply codeCall(JsonObject body) {
        String mobile = mobile(body);
        if (!mobile.matches("09\\d{9}"))
            return answer(400, BAD_INPUT, BAD_MOBILE, false);
        if (!codes.containsKey(mobile))
            issueCode(mobile);
        return ok("کد تایید با تماس تلفنی اعلام می شود");
    }

    /** user/codeVerify (username, validationCode, captcha...): a right code lets the mobile register. */
    private Reply codeVerify(JsonObject body) {
        String mobile = mobile(body);
        Reply refused = captchaGate(mobile, body);
        if (refused != null)
            return refused;
        if (!codeMatches(mobile, body))
            return failure(mobile, 400, WRONG_CODE, CODE_WRONG);
        codes.remove(mobile);
        verified.add(mobile);
        return ok("شماره موبایل تایید شد");
    }

    /** user/captchaVerifySetPassword (RegisterRequest): registers a verified mobile with its profile and password. */
    private Reply register(JsonObject body) {
        String mobile = mobile(body);
        if (!verified.contains(mobile))
            return answer(400, BAD_INPUT, "ابتدا شماره موبایل را تایید کنید", false);
        if (users.containsKey(mobile))
            return answer(409, ALREADY_REGISTERED, "این شماره قبلا ثبت شده است", false);
        String password = ApiServer.str(body, "password");
        if (password.isEmpty() || !password.equals(ApiServer.str(body, "repeatPassword", "passwordRepeat")))
            return answer(400, BAD_INPUT, PASSWORDS_DIFFER, false);
        User user = new User(mobile);
        user.password = password;
        user.firstName = ApiServer.str(body, "firstName");
        user.lastName = ApiServer.str(body, "lastName");
        users.put(mobile, user);
        verified.remove(mobile);
        return ok("ثبت نام انجام شد");
    }

    /** user/login (LoginRequest): the profile (NotificationResponse) and a SESSION cookie. */
    private Reply login(JsonObject body) {
        String mobile = mobile(body);
        Reply refused = captchaGate(mobile, body);
        if (refused != null)
            return refused;
        User user = users.get(mobile);
        if (user == null)
            return answer(404, USER_NOT_FOUND, NO_USER, false);
        if (user.password == null || !user.password.equals(ApiServer.str(body, "password")))
            return failure(mobile, 401, WRONG_PASSWORD, "رمز عبور اشتباه است");
        failures.remove(mobile);
        byte[] token = new byte[16];
        random.nextBytes(token);
        StringBuilder session = new StringBuilder();
        for (byte b : token)
            session.append(String.format("%02x", b));
        sessions.put(session.toString(), mobile);
        JsonObject profile = new JsonObject();
        profile.addProperty("firstName", user.firstName);
        profile.addProperty("lastName", user.lastName);
        profile.addProperty("username", user.mobile);
        profile.addProperty("mobile", user.mobile);
        profile.addProperty("imagePath", "");
        profile.addProperty("imageUrl", "");
        return Reply.json(200, profile).header("Set-Cookie", "SESSION=" + session + "; Path=/; HttpOnly");
    }

    /** user/forgetPassword (ProfileRequest: mobile and a solved captcha): issues a recovery code. */
    private Reply forgetPassword(JsonObject body) {
        String mobile = mobile(body);
        if (!captchaSolved(body))
            return answer(400, WRONG_CAPTCHA, CAPTCHA_WRONG, false);
        if (!users.containsKey(mobile))
            return answer(404, USER_NOT_FOUND, NO_USER, false);
        issueCode(mobile);
        return ok("کد بازیابی فرستاده شد");
    }

    /** user/forgetPasswordVerify (PasswordRegisterRequest): a right code sets the new password. */
    private Reply forgetPasswordVerify(JsonObject body) {
        String mobile = mobile(body);
        Reply refused = captchaGate(mobile, body);
        if (refused != null)
            return refused;
        User user = users.get(mobile);
        if (user == null)
            return answer(404, USER_NOT_FOUND, NO_USER, false);
        if (!codeMatches(mobile, body))
            return failure(mobile, 400, WRONG_CODE, CODE_WRONG);
        String password = ApiServer.str(body, "password");
        if (password.isEmpty() || !password.equals(ApiServer.str(body, "passwordRepeat", "repeatPassword")))
            return answer(400, BAD_INPUT, PASSWORDS_DIFFER, false);
        user.password = password;
        codes.remove(mobile);
        failures.remove(mobile);
        return ok("رمز عبور تغییر کرد");
    }

    // --- captcha ---

    /** captcha/refresh/{key}: a PNG of five new digits, remembered for that key. */
    private Reply captchaImage(String key) {
        String text = String.format("%05d", random.nextInt(100000));
        captchas.put(key, text);
        return new Reply(200, "image/png", png(text));
    }

    private boolean captchaSolved(JsonObject body) {
        String text = captchas.get(ApiServer.str(body, "captchaKey"));
        return text != null && text.equals(ApiServer.str(body, "captchaValue").trim());
    }

    /**
     * Once a mobile has failed captchaAfter times (or always, see requireCaptcha) a request must
     * carry a solved captcha: none → CAPTCHA_REQUIRED, a wrong one → WRONG_CAPTCHA, both with
     * captcha:true. A solved one clears the failures.
     */
    private Reply captchaGate(String mobile, JsonObject body) {
        if (!captchaAlways && failures.getOrDefault(mobile, 0) < captchaAfter)
            return null;
        if (ApiServer.str(body, "captchaKey").isEmpty())
            return answer(403, CAPTCHA_REQUIRED, "لطفا کد امنیتی را وارد کنید", true);
        if (!captchaSolved(body))
            return answer(400, WRONG_CAPTCHA, CAPTCHA_WRONG, true);
        failures.remove(mobile);
        return null;
    }

    private Reply failure(String mobile, int status, int code, String message) {
        int count = failures.merge(mobile, 1, Integer::sum);
        return answer(status, code, message, captchaAlways || count >= captchaAfter);
    }

    /** A new 4-digit code for the mobile; it is not sent anywhere. */
    private void issueCode(String mobile) {
        codes.put(mobile, String.format("%04d", random.nextInt(10000)));
    }

    private boolean codeMatches(String mobile, JsonObject body) {
        String code = codes.get(mobile);
        return code != null && code.equals(ApiServer.str(body, "validationCode").trim());
    }

    // 3x5 dot patterns of the digits 0-9, row by row.
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    private static byte[] png(String digits) {
        int dot = 6, margin = 8;
        BufferedImage image = new BufferedImage(2 * margin + (4 * digits.length() - 1) * dot, 2 * margin + 5 * dot,
                BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                image.setRGB(x, y, 0xF4F4F4);
        for (int i = 0; i < digits.length(); i++) {
            String pattern = DIGITS[digits.charAt(i) - '0'];
            for (int cell = 0; cell < 15; cell++)
                if (pattern.charAt(cell) == '1')
                    for (int x = 0; x < dot; x++)
                        for (int y = 0; y < dot; y++)
                            image.setRGB(margin + (4 * i + cell % 3) * dot + x, margin + cell / 3 * dot + y, 0x303050);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // --- small helpers ---

    /** The mobile a request is about: RateRequest/RegisterRequest/ProfileRequest name it mobile, the others username. */
    private static String mobile(JsonObject body) {
        return ApiServer.str(body, "mobile", "username").trim();
    }

    private static Reply id(int id) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        return Reply.json(200, answer);
    }

    private static Reply ok(String message) {
        return answer(200, 0, message, false);
    }

    /** The BaseLoginResponse body {message, errorCode, responseCode, captcha} with that HTTP status. */
    private static Reply answer(int status, int code, String message, boolean captcha) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        answer.addProperty("errorCode", code);
        answer.addProperty("responseCode", status);
        answer.addProperty("captcha", captcha);
        return Reply.json(status, answer);
    }
}
