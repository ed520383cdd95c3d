// Part of the backend stand-in: mallController, the shop.
package com.welbebex.backend;

class MallController implements Backend.Controller {

    private final Db db;

    MallController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "getShopProduct":
                req.user();
                return db.products;
            default:
                return Backend.UNKNOWN;
        }
    }
}
