// Part of the backend stand-in: pushes to a user's signed-in install, through the push server's topic id_<uid>_<token>.
package com.welbebex.backend;

import com.google.firebase.messaging.PushServer;

import java.util.HashMap;
import java.util.Map;

public final class Push {

    private Push() {
    }

    /** The action of MainActivity's intent filter: a notification's tap opens the main screen. */
    static final String OPEN_MAIN = "com.welbebex.malaysia.OPEN_MAIN";

    /** type: pay, cost, exit, transfer, advert or system; msg: its text (an order number, a cost in cents, ...). */
    public static void send(Db.User u, String type, String msg) {
        if (u.token == null) return;
        Map<String, String> data = new HashMap<>();
        data.put("msgtype", type);
        data.put("msg", msg);
        PushServer.send("id_" + u.uid + "_" + u.token, msg, OPEN_MAIN, data);
    }
}
