// Part of the backend stand-in: mallController's coupons (redeem one).
package com.welbebex.backend;

class CouponMallController implements Backend.Controller {

    private final Db db;

    CouponMallController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "useCoupon": {
                Db.User u = req.user();
                int id = req.intParam("coupon_id", 0);
                int type = req.intParam("type", 2);
                for (Db.Coupon c : db.coupons) {
                    if (c.id != id || c.uid != u.uid) continue;
                    if (c.status == 1) throw new Backend.Fail(204);
                    if (type != 2 && type != c.type) throw new Backend.Fail(202);
                    c.status = 1;
                    db.message(u, "You redeemed: " + c.brief + (c.shopName.isEmpty() ? "" : " at " + c.shopName));
                    return null;
                }
                throw new Backend.Fail(202);
            }
            default:
                return Backend.UNKNOWN;
        }
    }
}
