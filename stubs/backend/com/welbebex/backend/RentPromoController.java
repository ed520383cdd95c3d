// Part of the backend stand-in: promoController's promo code for a running rental.
package com.welbebex.backend;

class RentPromoController implements Backend.Controller {

    private final Db db;

    RentPromoController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "usePromoCode": {
                Db.User u = req.user();
                Db.Order o = db.order(u, req.need("orderNo"));
                if (o.status != 1) throw new Backend.Fail(512);
                String code = req.need("promoCode").trim();
                Db.PromoCode promo = db.promoCodes.get(code);
                if (promo == null || o.promoId != 0) throw new Backend.Fail(304);
                o.promoId = promo.promoId;
                o.promoCode = code;
                return null;
            }
            default:
                return Backend.UNKNOWN;
        }
    }
}
