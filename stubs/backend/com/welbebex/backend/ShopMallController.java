// Part of the backend stand-in: mallController's shops, the outlets the stations stand in, and their offers.
package com.welbebex.backend;

import java.util.ArrayList;
import java.util.List;

class ShopMallController implements Backend.Controller {

    private final Db db;

    ShopMallController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "getShopList":
                return db.stationsNear(req.doubleParam("longitude"), req.doubleParam("latitude"), req.doubleParam("distance"));
            case "getShopDetail":
                return db.station(req.intParam("id", -1));
            case "getShopCoupon": {
                String id = String.valueOf(req.intParam("id", -1));
                List<Db.Coupon> offers = new ArrayList<>();
                for (Db.Coupon c : db.offers) {
                    if (c.shopId.equals(id)) offers.add(c);
                }
                return offers;
            }
            default:
                return Backend.UNKNOWN;
        }
    }
}
