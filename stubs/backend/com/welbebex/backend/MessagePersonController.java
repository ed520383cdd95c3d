// Part of the backend stand-in: personController's message centre (system messages, money records, read marks) and the user's coupons.
package com.welbebex.backend;

import java.util.ArrayList;
import java.util.List;

class MessagePersonController implements Backend.Controller {

    private final Db db;

    MessagePersonController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "getMessage": {
                Db.User u = req.user();
                if (!"0".equals(req.need("type"))) throw new Backend.Fail(100);
                List<Db.Message> list = new ArrayList<>();
                for (Db.Message m : db.messages) {
                    if (m.uid == u.uid) list.add(0, m);
                }
                return page(list, req);
            }
            case "getMessageXf": {
                Db.User u = req.user();
                List<Db.Record> list = new ArrayList<>();
                for (Db.Record r : db.records) {
                    if (r.uid == u.uid || r.toUid == u.uid) list.add(0, r);
                }
                return page(list, req);
            }
            case "readMsg": {
                Db.User u = req.user();
                switch (req.intParam("type", -1)) {
                    case 0:
                        u.recordMoneyStatus = 0;
                        break;
                    case 1:
                        u.sysMsgStatus = 0;
                        break;
                    case 2:
                        u.promeMsgStatus = 0;
                        break;
                    default:
                        throw new Backend.Fail(100);
                }
                return null;
            }
            case "myCoupon": {
                Db.User u = req.user();
                int filter = req.intParam("filter", 2);
                int status = req.intParam("status", 3);
                int type = req.intParam("type", 0);
                String shopId = req.param("shopId");
                List<Db.Coupon> list = new ArrayList<>();
                for (Db.Coupon c : db.coupons) {
                    if (c.uid != u.uid) continue;
                    c.age();
                    if (shopId != null ? !shopId.equals(c.shopId) : filter != 2 && filter != c.type) continue;
                    if (status != 3 && status != c.status || type != 0 && type != c.shopType) continue;
                    list.add(c);
                }
                return list;
            }
            default:
                return Backend.UNKNOWN;
        }
    }

    /** One page (0-based page, size) of the list, with the whole list's length as totalrow. */
    static Backend.Reply page(List<?> list, Backend.Req req) throws Backend.Fail {
        int size = req.intParam("size", 20);
        int from = req.intParam("page", 0) * size;
        if (size <= 0 || from < 0) throw new Backend.Fail(100);
        List<?> rows = list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
        return new Backend.Reply(new ArrayList<>(rows)).put("totalrow", list.size());
    }
}
