// Part of the backend stand-in: personController's calls of a rental: the photo of a report.
package com.welbebex.backend;

import java.util.Collections;

class RentPersonController implements Backend.Controller {

    private final Db db;

    RentPersonController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "uploadImageFile":
                req.user();
                return Collections.singletonMap("img", db.upload(req.file()));
            default:
                return Backend.UNKNOWN;
        }
    }
}
