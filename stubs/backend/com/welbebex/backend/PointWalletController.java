// Part of the backend stand-in: walletController's EZ Dollar (points) history.
package com.welbebex.backend;

import java.util.ArrayList;
import java.util.List;

class PointWalletController implements Backend.Controller {

    private final Db db;

    PointWalletController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        if (!action.equals("queryRecordPoint")) return Backend.UNKNOWN;
        Db.User u = req.user();
        List<Db.Point> list = new ArrayList<>();
        for (Db.Point p : db.points) {
            if (p.uid == u.uid) list.add(0, p);
        }
        return MessagePersonController.page(list, req);
    }
}
