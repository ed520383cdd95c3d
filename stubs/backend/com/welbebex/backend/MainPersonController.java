// Part of the backend stand-in: personController's calls of the main screen, the profile and the unread-message flags.
package com.welbebex.backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

class MainPersonController implements Backend.Controller {

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "getProfile": {
                Db.User u = req.user();
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("uid", u.uid);
                p.put("head", u.head);
                p.put("name", u.name);
                p.put("sex", u.sex);
                p.put("phone", u.phone);
                p.put("code", u.code);
                p.put("birth", u.birth);
                p.put("birthday", u.birth == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(u.birth)));
                p.put("email", u.email);
                p.put("amount", u.amount);
                p.put("vipType", u.vipType);
                p.put("point", u.point);
                p.put("fatherId", u.fatherId);
                p.put("payword", u.payword.isEmpty() ? "0" : "1");
                return p;
            }
            case "getReadStatus": {
                Db.User u = req.user();
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("promeMsgStatus", u.promeMsgStatus);
                s.put("recordMoneyStatus", u.recordMoneyStatus);
                s.put("sysMsgStatus", u.sysMsgStatus);
                return s;
            }
            default:
                return Backend.UNKNOWN;
        }
    }
}
