// Stand-in for a rental station, the device that ejects powerbanks and takes them back: a run returns one with returnPowerbank.
package com.welbebex.backend;

public final class Station {

    private Station() {
    }

    /** The powerbank of the running rental orderno goes into station sno's free slot: the rental ends, billed, and its user gets the pay push. */
    public static Db.Order returnPowerbank(Db db, String sno, String orderno) {
        synchronized (db) {
            Db.Station s = db.station(sno);
            Db.Order o = db.orders.get(orderno);
            if (s == null || s.status == 0 || s.noposit == 0 || o == null || o.status != 1) {
                throw new IllegalStateException("station " + sno + " can't take the powerbank of " + orderno);
            }
            db.bill(o);
            o.status = 2;
            o.address = s.address;
            s.posit++;
            s.noposit--;
            Push.send(db.users.get(o.uid), "pay", o.orderno);
            return o;
        }
    }
}
