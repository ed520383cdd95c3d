// Stand-in for the payment provider of card and Alipay payments: it declines them all (unpaid) unless a test's own call to approve() lets them through.
package com.welbebex.backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Billing {

    private boolean approving;
    private final Set<String> tokens = new HashSet<>();
    /** The payments taken, e.g. "card 4242424242424242 1000" or "alipay 3000". */
    public final List<String> taken = new ArrayList<>();

    /** For tests only: from now on the provider takes the payments asked of it. */
    public synchronized void approve() {
        approving = true;
    }

    synchronized void reset() {
        approving = false;
        tokens.clear();
        taken.clear();
    }

    /** A one-time token the app hands back with a card payment. */
    synchronized String clientToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    /** Takes a card payment of cents; false when declined or the token isn't one given out. */
    synchronized boolean card(String bankNo, String token, int cents) {
        return tokens.remove(token) && take("card " + bankNo + " " + cents);
    }

    synchronized boolean alipay(int cents) {
        return take("alipay " + cents);
    }

    private boolean take(String payment) {
        if (approving) {
            taken.add(payment);
        }
        return approving;
    }
}
