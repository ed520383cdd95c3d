// Part of the backend stand-in: systemController, the start-up settings and lists.
package com.welbebex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SystemController implements Backend.Controller {

    private final Db db;

    SystemController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "getSystemConfig": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("config", db.config);
                data.put("version", db.version);
                return data;
            }
            case "getCountry":
                return db.countries;
            case "getGuide":
                return images(db.guides);
            case "getBanner":
                return images(db.banners);
            case "getCharge":
                return db.charges;
            case "getSystemLanguage":
                return db.languages;
            default:
                return Backend.UNKNOWN;
        }
    }

    private static List<Map<String, Object>> images(List<String> paths) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String p : paths) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("image", p);
            list.add(m);
        }
        return list;
    }
}
