// Part of the backend stand-in: deviceController's calls of a rental: renting at a station, a faulty powerbank, reports, a lost powerbank.
package com.welbebex.backend;

import java.util.Collections;

class RentDeviceController implements Backend.Controller {

    private final Db db;
    private final WalletController wallet;

    RentDeviceController(Db db, WalletController wallet) {
        this.db = db;
        this.wallet = wallet;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "borrowOne": {
                Db.User u = req.user();
                Db.Station s = station(req.need("sno"));
                if (db.activeOrder(u) != null) throw new Backend.Fail(508);
                for (Db.Order o : db.orders.values()) {
                    if (o.uid == u.uid && o.status == 2 && o.rmStatus == 0) throw new Backend.Fail(511);
                }
                if (s.posit == 0) throw new Backend.Fail(503);
                // without a card to charge, the wallet must hold an hour's rent
                if (db.cards(u).isEmpty() && u.money < Integer.parseInt((String) db.config.get("price_per_hour"))) {
                    throw new Backend.Fail(502);
                }
                Db.Order o = new Db.Order();
                o.orderno = "O" + db.nextId();
                o.uid = u.uid;
                o.sno = s.sno;
                o.create_time = System.currentTimeMillis();
                o.borrowAdress = s.address;
                s.posit--;
                s.noposit++;
                db.orders.put(o.orderno, o);
                return Collections.singletonMap("orderno", o.orderno);
            }
            case "errorDevice": {
                Db.User u = req.user();
                Db.Order o = db.order(u, req.need("orderno"));
                if (o.status != 1) throw new Backend.Fail(512);
                report(u, "faulty", o, station(req.need("sno")));
                return null;
            }
            case "reportDamage": {
                Db.User u = req.user();
                String type = req.need("type");
                if (!type.equals("0") && !type.equals("1")) throw new Backend.Fail(100);
                // a station that failed may well be offline: it only has to exist
                Db.Station s = db.station(req.need("sno"));
                if (s == null) throw new Backend.Fail(507);
                Db.Report r = report(u, type, db.order(u, req.need("orderNo")), s);
                r.image = req.need("image");
                r.position = type.equals("1") ? req.need("position") : null;
                r.desc = req.param("desc");
                r.reason = req.param("reason");
                return null;
            }
            case "reportLost": {
                Db.User u = req.user();
                Db.Order o = db.order(u, req.need("order_no"));
                report(u, "lost", o, db.station(o.sno));
                return null;
            }
            case "lostDevice": {
                Db.User u = req.user();
                wallet.lose(u, wallet.order(u, req.need("orderno"), 1), req.intParam("payType", WalletController.CARD), req);
                return null;
            }
            default:
                return Backend.UNKNOWN;
        }
    }

    /** The station of a serial: 507 when there is none, 506 while it is offline. */
    private Db.Station station(String sno) throws Backend.Fail {
        Db.Station s = db.station(sno);
        if (s == null) throw new Backend.Fail(507);
        if (s.status == 0) throw new Backend.Fail(506);
        return s;
    }

    private Db.Report report(Db.User u, String type, Db.Order o, Db.Station s) {
        Db.Report r = new Db.Report();
        r.uid = u.uid;
        r.type = type;
        r.orderNo = o.orderno;
        r.sno = s.sno;
        db.reports.add(r);
        return r;
    }
}
