// Part of the backend stand-in: circleController, the family circle (an owner pays for members within their limits).
package com.welbebex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CircleController implements Backend.Controller {

    private final Db db;

    CircleController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "getCircleNumber":
                return members(req.user());
            case "addCircleNumber": {
                Db.User u = req.user();
                Db.User m = db.byPhone(null, UserController.digits(req.need("phone")));
                String relat = req.need("relat");
                if (m == null) throw new Backend.Fail(224);
                if (m == u) throw new Backend.Fail(227);
                if (u.fatherId > 0) throw new Backend.Fail(513);
                if (m.fatherId == u.uid) throw new Backend.Fail(223);
                if (m.fatherId == 0) throw new Backend.Fail(225);
                if (m.fatherId > 0) throw new Backend.Fail(229);
                u.fatherId = 0;
                m.fatherId = u.uid;
                m.qid = db.nextId();
                m.relat = relat;
                m.limit = 0;
                m.used = 0;
                db.message(m, u.name + " added you to the family circle as " + relat);
                return members(u);
            }
            case "deleteCircleNumber": {
                Db.User u = req.user();
                Db.User m = member(u, req.intParam("qid", 0));
                m.fatherId = -1;
                m.qid = 0;
                m.relat = "";
                m.limit = 0;
                m.used = 0;
                if (members(u).isEmpty()) u.fatherId = -1;
                db.message(m, u.name + " removed you from the family circle");
                return null;
            }
            case "getCircleBalance": {
                Db.User u = req.user();
                Db.User m;
                if ("1".equals(req.param("type"))) {
                    if (u.fatherId <= 0 || u.fatherId != req.intParam("fid", 0)) throw new Backend.Fail(226);
                    m = u;
                } else {
                    m = db.users.get(req.intParam("uid", 0));
                    if (m == null || m.fatherId != u.uid) throw new Backend.Fail(226);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("name", m.name);
                data.put("relat", m.relat);
                data.put("head", m.head);
                data.put("balance", m.limit);
                data.put("used", m.used);
                return data;
            }
            case "setCircleBalance": {
                Db.User m = member(req.user(), req.intParam("qid", 0));
                int balance = req.intParam("balance", -1);
                if (balance < 0) throw new Backend.Fail(100);
                if (balance == m.limit) throw new Backend.Fail(228);
                m.limit = balance;
                db.message(m, "Your family circle limit is now RM " + balance / 100.0);
                return null;
            }
            case "getCircleRecord": {
                Db.User u = req.user();
                Db.User m = db.users.get(req.intParam("qid", 0));
                if (m == null || m != u && m.fatherId != u.uid) throw new Backend.Fail(226);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Db.Record r : db.records) {
                    if (r.uid != m.uid || r.chargeWay != 3) continue;
                    Db.User owner = db.users.get(m.fatherId);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("money", r.money);
                    row.put("create_time", r.createTime);
                    row.put("fname", owner != null ? owner.name : "");
                    list.add(0, row);
                }
                return list;
            }
            case "getCircleFather": {
                Db.User u = req.user();
                Db.User f = u.fatherId > 0 ? db.users.get(u.fatherId) : null;
                if (f == null) return null;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("fatherId", f.uid);
                data.put("fatherName", f.name);
                data.put("fatherPhone", f.phone);
                data.put("head", f.head);
                data.put("relat", u.relat);
                data.put("money", f.money);
                return data;
            }
            default:
                return Backend.UNKNOWN;
        }
    }

    /** The owner's members, as CircleNumber rows: id is the membership's qid, money what is left of the limit. */
    private List<Map<String, Object>> members(Db.User owner) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Db.User m : db.users.values()) {
            if (m.fatherId != owner.uid) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", m.qid);
            row.put("uid", m.uid);
            row.put("fatherId", 0);
            row.put("name", m.name);
            row.put("relat", m.relat);
            row.put("head", m.head);
            row.put("money", m.limit - m.used);
            list.add(row);
        }
        return list;
    }

    /** The owner's member with that membership id: 226 (not in the circle) otherwise. */
    private Db.User member(Db.User owner, int qid) throws Backend.Fail {
        for (Db.User m : db.users.values()) {
            if (m.fatherId == owner.uid && m.qid == qid && qid != 0) return m;
        }
        throw new Backend.Fail(226);
    }
}
