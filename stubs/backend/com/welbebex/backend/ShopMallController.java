// Part of the backend stand-in: mallController's shops, the outlets the stations stand in.
package com.welbebex.backend;

class ShopMallController implements Backend.Controller {

    private final Db db;

    ShopMallController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "getShopDetail":
                return db.station(req.intParam("id", -1));
            default:
                return Backend.UNKNOWN;
        }
    }
}
