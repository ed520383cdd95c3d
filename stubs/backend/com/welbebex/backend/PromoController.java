// Part of the backend stand-in: promoController's promotions (the message centre's third tab and their details).
package com.welbebex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PromoController implements Backend.Controller {

    private final Db db;

    PromoController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "getPromoList": {
                req.user();
                List<Map<String, Object>> list = new ArrayList<>();
                for (Db.Promo p : db.promos) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("promoId", p.promoId);
                    row.put("title", p.title);
                    row.put("brief", p.brief);
                    list.add(0, row);
                }
                return new Backend.Reply(list).put("totalrow", list.size());
            }
            case "getPromoDetail": {
                req.user();
                int id = req.intParam("promoId", -1);
                for (Db.Promo p : db.promos) {
                    if (p.promoId != id) continue;
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("url", db.url(p.page));
                    data.put("image", p.image);
                    data.put("createTime", p.createTime);
                    data.put("title", p.title);
                    data.put("brief", p.brief);
                    data.put("limit", p.limit);
                    return data;
                }
                throw new Backend.Fail(100);
            }
            default:
                return Backend.UNKNOWN;
        }
    }
}
