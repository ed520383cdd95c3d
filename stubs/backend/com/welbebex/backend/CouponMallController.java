// Part of the backend stand-in: mallController's coupons (claim one by its code, redeem one).
package com.welbebex.backend;

class CouponMallController implements Backend.Controller {

    private final Db db;

    CouponMallController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "recvCoupon": {
                Db.User u = req.user();
                String code = req.need("code");
                int type = req.intParam("type", 0);
                for (Db.Coupon c : db.coupons) {
                    if (c.uid == u.uid && code.equals(c.code)) throw new Backend.Fail(203);
                }
                for (Db.Coupon offer : db.offers) {
                    if (!code.equals(offer.code) || type != offer.type) continue;
                    if (offer.expire > 0 && offer.expire < System.currentTimeMillis()) throw new Backend.Fail(201);
                    db.coupon(u, offer);
                    return null;
                }
                throw new Backend.Fail(202);
            }
            case "useCoupon": {
                Db.User u = req.user();
                int id = req.intParam("coupon_id", 0);
                int type = req.intParam("type", 2);
                for (Db.Coupon c : db.coupons) {
                    if (c.id != id || c.uid != u.uid) continue;
                    c.age();
                    if (c.status == 1) throw new Backend.Fail(204);
                    if (c.status == 2) throw new Backend.Fail(201);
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
