// Part of the backend stand-in: deviceController's calls of the main screen, the stations around a point.
package com.welbebex.backend;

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
            default:
                return Backend.UNKNOWN;
        }
    }
}
