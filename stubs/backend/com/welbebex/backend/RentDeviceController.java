// Part of the backend stand-in: deviceController's calls of a rental: renting at a station, a faulty powerbank, reports.
package com.welbebex.backend;

import java.util.Collections;

class RentDeviceController implements Backend.Controller {

    private final Db db;

    RentDeviceController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "borrowOne": {
                Db.User u = req.user();
                Db.Station s = station(req.need("sno"));
                for (Db.Order o : db.orders.values()) {
                    if (o.uid == u.uid && o.status == 1) throw new Backend.Fail(508);
                    if (o.uid == u.uid && o.status == 2 && o.rmStatus == 0) throw new Backend.Fail(511);
                }
                if (s.posit == 0) throw new Backend.Fail(503);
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
                Db.Order o = order(u, req.need("orderno"));
                if (o.status != 1) throw new Backend.Fail(512);
                report(u, "faulty", o, station(req.need("sno")));
                return null;
            }
            case "reportDamage": {
                Db.User u = req.user();
                String type = req.need("type");
                if (!type.equals("0") && !type.equals("1")) throw new Backend.Fail(100);
                Db.Report r = report(u, type, order(u, req.need("orderNo")), station(req.need("sno")));
                r.image = req.need("image");
                r.position = type.equals("1") ? req.need("position") : null;
                r.desc = req.param("desc");
                r.reason = req.param("reason");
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

    private Db.Order order(Db.User u, String orderno) throws Backend.Fail {
        Db.Order o = db.orders.get(orderno);
        if (o == null || o.uid != u.uid) throw new Backend.Fail(512);
        return o;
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
