// Part of the backend stand-in: the rentals of personController, newest first.
package com.welbebex.backend;

import java.util.ArrayList;
import java.util.List;

class OrderController implements Backend.Controller {

    private final Db db;

    OrderController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "queryBorrow": {
                Db.User u = req.user();
                List<Db.Order> mine = new ArrayList<>();
                for (Db.Order o : db.orders.values()) {
                    if (o.uid == u.uid) mine.add(0, o);
                }
                return MessagePersonController.page(mine, req);
            }
            case "queryBorrowOne": {
                Db.Order o = db.order(req.user(), req.need("orderno"));
                if (o.status == 1) db.bill(o);
                return o;
            }
            default:
                return Backend.UNKNOWN;
        }
    }
}
