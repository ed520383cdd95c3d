// Part of the backend stand-in: userController, text-message codes, registration, sign-in, password reset and the payment code.
package com.welbebex.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class UserController implements Backend.Controller {

    /** md5("") : what a screen sends as the password when it asks for none. */
    static final String NO_PWD = "d41d8cd98f00b204e9800998ecf8427e";
    /** How long a text-message code stays good. */
    static final long CODE_LIFE = 10 * 60 * 1000;

    private final Db db;
    private final Random random = new Random();

    UserController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "phoneCode": {
                String phone = digits(req.need("phone"));
                String usedTo = req.need("used_to");
                if (phone.length() < 8 || phone.length() > 15) throw new Backend.Fail(211);
                if ("1".equals(usedTo) && byFullPhone(phone) != null) throw new Backend.Fail(109);
                if ("3".equals(usedTo) && byFullPhone(phone) == null) throw new Backend.Fail(101);
                String code = String.format("%06d", random.nextInt(1000000));
                db.codes.put(usedTo + ":" + phone, new Db.Code(code, System.currentTimeMillis() + CODE_LIFE));
                db.outbox.add(new Db.Sms(phone, "Your verification code is " + code));
                return null;
            }
            case "userRegister": {
                String pCode = digits(req.need("pCode"));
                String phone = digits(req.need("phone"));
                String name = req.need("name");
                String pwd = req.need("pwd");
                if (db.byPhone(pCode, phone) != null) throw new Backend.Fail(109);
                useCode("1", pCode + phone, req.need("code"));
                Db.User u = db.addUser(pCode, phone, pwd, name);
                u.sex = req.intParam("sex", 0);
                if (req.param("birth") != null) u.birth = Long.parseLong(req.param("birth"));
                if (req.param("email") != null) u.email = req.param("email");
                return null;
            }
            case "login": {
                Db.User u = db.byPhone(digits(req.need("pCode")), digits(req.need("phone")));
                if (u == null) throw new Backend.Fail(101);
                if (u.pwd.isEmpty() || !u.pwd.equals(req.need("pwd"))) throw new Backend.Fail(102);
                db.signIn(u);
                return userData(u);
            }
            case "autoLogin": {
                String type = req.need("type");
                String openId = req.need("open_id");
                if (!type.equals("facebook") && !type.equals("google")) throw new Backend.Fail(100);
                Db.User u = null;
                for (Db.User x : db.users.values()) {
                    if (openId.equals(type.equals("facebook") ? x.facebook : x.google)) u = x;
                }
                if (u == null) {
                    u = db.addUser("", "", "", req.param("name") == null ? "" : req.param("name"));
                    if (req.param("head") != null && !req.param("head").isEmpty()) u.head = req.param("head");
                    u.sex = req.intParam("sex", 0);
                    if (type.equals("facebook")) u.facebook = openId;
                    else u.google = openId;
                }
                db.signIn(u);
                return userData(u);
            }
            case "bindPhone": {
                Db.User u = req.user();
                String phone = digits(req.need("phone"));
                String pCode = req.param("pCode") == null ? u.code : digits(req.param("pCode"));
                Db.User owner = db.byPhone(pCode, phone);
                if (owner != null && owner != u) throw new Backend.Fail(109);
                String pwd = req.param("pwd");
                if (pwd != null && !pwd.equals(NO_PWD) && !u.pwd.isEmpty() && !u.pwd.equals(pwd)) throw new Backend.Fail(102);
                useCode("4", pCode + phone, req.need("code"));
                u.phone = phone;
                u.code = pCode;
                if (pwd != null && !pwd.equals(NO_PWD) && u.pwd.isEmpty()) u.pwd = pwd;
                return new Backend.Reply(null).put("token", u.token);
            }
            case "resetPwd": {
                Db.User u = db.byPhone(digits(req.need("pCode")), digits(req.need("phone")));
                if (u == null) throw new Backend.Fail(101);
                String pwd = req.need("pwd");
                useCode("3", u.code + u.phone, req.need("code"));
                u.pwd = pwd;
                return null;
            }
            case "setPayWord":
                req.user().payword = req.need("pwd");
                return null;
            case "uptPayWord": {
                Db.User u = req.user();
                if (!u.payword.equals(req.need("opwd"))) throw new Backend.Fail(111);
                u.payword = req.need("npwd");
                return null;
            }
            case "resetPayWord": {
                Db.User u = req.user();
                String pwd = req.need("pwd");
                useCode("3", u.code + u.phone, req.need("code"));
                u.payword = pwd;
                return null;
            }
            default:
                return Backend.UNKNOWN;
        }
    }

    /** The client's UserInfo data for a signed-in user: the login and autoLogin reply. */
    public static Map<String, Object> userData(Db.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("token", u.token);
        m.put("phone", u.phone);
        m.put("code", u.code);
        m.put("name", u.name);
        m.put("head", u.head);
        m.put("point", u.point);
        m.put("password", u.pwd.isEmpty() ? "0" : "1");
        m.put("sex", u.sex);
        m.put("facebook", u.facebook);
        m.put("google", u.google);
        return m;
    }

    /** Spends the code sent to the phone for that purpose: 103 when wrong, 104 when too old. */
    private void useCode(String usedTo, String phone, String code) throws Backend.Fail {
        Db.Code c = db.codes.get(usedTo + ":" + phone);
        if (c == null || !c.code.equals(code)) throw new Backend.Fail(103);
        db.codes.remove(usedTo + ":" + phone);
        if (c.expires < System.currentTimeMillis()) throw new Backend.Fail(104);
    }

    private Db.User byFullPhone(String digits) {
        for (Db.User u : db.users.values()) {
            if (!u.phone.isEmpty() && (u.code + u.phone).equals(digits)) return u;
        }
        return null;
    }

    static String digits(String s) {
        return s.replaceAll("\\D", "");
    }
}
