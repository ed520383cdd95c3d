// Part of the backend stand-in: deviceController's calls of the main screen, the stations around a point and the running rental.
package com.welbebex.backend;

import java.util.LinkedHashMap;
import java.util.Map;

class MainDeviceController implements Backend.Controller {

    private final Db db;

    MainDeviceController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "getHomeList":
                req.user();
                return db.stationsNear(req.doubleParam("longitude"), req.doubleParam("latitude"), req.doubleParam("distance"));
            case "queryTime": {
                Db.Order o = db.activeOrder(req.user());
                if (o == null) return null;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("status", o.status);
                data.put("orderno", o.orderno);
                data.put("creatime", o.create_time);
                return data;
            }
            default:
                return Backend.UNKNOWN;
        }
    }
}
