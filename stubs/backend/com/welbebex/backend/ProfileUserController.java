// Part of the backend stand-in: userController's profile and settings actions (password, password-free amount, linked accounts, logout).
package com.welbebex.backend;

class ProfileUserController implements Backend.Controller {

    private final Db db;

    ProfileUserController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "uptPwd": {
                Db.User u = req.user();
                String opwd = req.need("opwd");
                String npwd = req.need("npwd");
                if (u.pwd.isEmpty() || !u.pwd.equals(opwd)) throw new Backend.Fail(102);
                u.pwd = npwd;
                return null;
            }
            case "setPayAmount": {
                Db.User u = req.user();
                int amount = req.intParam("amount", -1);
                if (amount < 0) throw new Backend.Fail(100);
                u.amount = amount;
                return null;
            }
            case "bindOpenId": {
                Db.User u = req.user();
                String type = req.need("open_type");
                String openId = req.need("open_id");
                if (type.equals("facebook")) {
                    u.facebook = openId;
                } else if (type.equals("google")) {
                    u.google = openId;
                } else {
                    throw new Backend.Fail(100);
                }
                return null;
            }
            case "logout":
                req.user().token = null;
                return null;
            default:
                return Backend.UNKNOWN;
        }
    }
}
