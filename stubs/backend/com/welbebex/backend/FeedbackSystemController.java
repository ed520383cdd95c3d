// Part of the backend stand-in: systemController's feedback, which earns EZ Dollars.
package com.welbebex.backend;

class FeedbackSystemController implements Backend.Controller {

    /** EZ Dollars a feedback earns, as the app's rules list them. */
    static final int FEEDBACK_POINTS = 2;

    private final Db db;

    FeedbackSystemController(Db db) {
        this.db = db;
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        if (!action.equals("feedback")) return Backend.UNKNOWN;
        Db.User u = req.user();
        String content = req.need("content").trim();
        if (content.isEmpty()) throw new Backend.Fail(100);
        db.feedback.add(content);
        db.point(u, FEEDBACK_POINTS, "Useful feedback");
        db.message(u, "Thank you for your feedback");
        return null;
    }
}
