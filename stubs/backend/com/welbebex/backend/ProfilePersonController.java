// Part of the backend stand-in: personController's profile edits and the avatar upload.
package com.welbebex.backend;

import java.util.Collections;

class ProfilePersonController implements Backend.Controller {

    private final Db db;

    ProfilePersonController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "uptProfile": {
                Db.User u = req.user();
                String name = req.param("name");
                String birth = req.param("birth");
                String email = req.param("email");
                int sex = req.intParam("sex", u.sex);
                if (sex != 0 && sex != 1) throw new Backend.Fail(100);
                if (name != null && name.trim().isEmpty()) throw new Backend.Fail(100);
                long birthMs;
                try {
                    birthMs = birth == null ? u.birth : Long.parseLong(birth);
                } catch (NumberFormatException e) {
                    throw new Backend.Fail(100);
                }
                if (name != null) u.name = name.trim();
                if (email != null) u.email = email;
                u.sex = sex;
                u.birth = birthMs;
                return null;
            }
            case "uploadImage": {
                Db.User u = req.user();
                u.head = db.upload(req.file());
                return Collections.singletonMap("img", u.head);
            }
            default:
                return Backend.UNKNOWN;
        }
    }
}
