// Part of the backend stand-in: walletController (balance, cards, top-up, paying, withdrawing, family transfers) and callBackController (Alipay payments).
package com.welbebex.backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class WalletController implements Backend.Controller {

    /** Pay types, as the client's PayRequest numbers them; 0 is the default card. */
    static final int CARD = 0, WALLET = 1, ALIPAY = 3, ADD_ON = 4;
    static final int RM_TOP_UP = 0, RM_REFUND = 1, RM_TRANSFER = 2, RM_PAY = 3, RM_LOST = 4;

    private final Db db;
    private final Billing billing;

    WalletController(Db db, Billing billing) {
        this.db = db;
        this.billing = billing;
    }

    /** What a settled payment changes, given the charge way it was paid by. */
    interface Effect {
        void paid(int way);
    }

    @Override
    public Object handle(String action, Backend.Req req) throws Backend.Fail {
        switch (action) {
            case "clientToken":
                return billing.clientToken();
            case "queryWallet": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("money", String.format(Locale.US, "%.2f", req.user().money / 100.0));
                return data;
            }
            case "queryBank":
                return db.cards(req.user());
            case "bindBank": {
                Db.User u = req.user();
                String no = req.need("bank_no");
                if (!luhn(no)) throw new Backend.Fail(115);
                for (Db.Card card : db.cards(u)) {
                    if (card.bankNo.equals(no)) throw new Backend.Fail(302);
                }
                Db.Card card = new Db.Card();
                card.id = db.nextId();
                card.uid = u.uid;
                card.bankNo = no;
                card.userName = req.need("name");
                card.bankName = String.valueOf(req.param("bank_name"));
                card.expire = req.need("bank_expire");
                db.cards.add(card);
                return null;
            }
            case "delBankCard":
                db.cards.remove(card(req.user(), req.intParam("id", 0)));
                return null;
            case "defaultPay": {
                Db.User u = req.user();
                int id = req.intParam("id", 0);
                if (id != WALLET && id != ALIPAY && id != ADD_ON) card(u, id);
                u.defaultPay = id;
                return null;
            }
            case "charge": {
                Db.User u = req.user();
                int type = req.intParam("payType", 0);
                if (type != CARD && type != ALIPAY) throw new Backend.Fail(505);
                topUp(u, req.intParam("amount", 0), type, req);
                return null;
            }
            case "pay":
                pay(req.user(), req.intParam("payType", CARD), req);
                return null;
            case "callBackStripe": {
                Db.User u = req.user();
                switch (req.intParam("type", 0)) {
                    case 1:
                        topUp(u, req.intParam("sourceId", 0), ALIPAY, req);
                        return null;
                    case 2:
                    case 3:
                        pay(u, ALIPAY, req);
                        return null;
                    case 5:
                        lose(u, order(u, req.need("orderno"), 1), ALIPAY, req);
                        return null;
                    default:
                        throw new Backend.Fail(505);
                }
            }
            case "withdraws": {
                Db.User u = req.user();
                card(u, req.intParam("bank", 0));
                int amount = positive(req.intParam("amount", 0));
                if (u.money < amount) throw new Backend.Fail(502);
                u.money -= amount;
                db.record(u, null, amount, 2, RM_REFUND);
                return null;
            }
            case "refundWallet": {
                Db.User u = req.user();
                Db.User to = db.users.get(req.intParam("user_to", 0));
                if (to == null || to.fatherId != u.uid) throw new Backend.Fail(226);
                int amount = positive(req.intParam("amount", 0));
                Db.Record record = settle(u, amount, WALLET, req, RM_TRANSFER, null, way -> to.money += amount);
                record.toUid = to.uid;
                to.recordMoneyStatus = 1;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderno", record.orderNo);
                return data;
            }
            case "queryOrderDetail": {
                Db.User u = req.user();
                String orderno = req.need("orderno");
                for (Db.Record r : db.records) {
                    if (r.orderNo.equals(orderno) && r.rmType == RM_TRANSFER && (r.uid == u.uid || r.toUid == u.uid)) {
                        Db.User to = db.users.get(r.toUid);
                        Map<String, Object> data = new LinkedHashMap<>();
                        data.put("orderno", r.orderNo);
                        data.put("money", r.money);
                        data.put("create_time", r.createTime);
                        data.put("name", to.name);
                        data.put("relat", to.relat);
                        data.put("head", to.head);
                        return data;
                    }
                }
                throw new Backend.Fail(512);
            }
            default:
                return Backend.UNKNOWN;
        }
    }

    /** Tops the wallet up by amount and the bonus of the charge option of that amount. */
    private void topUp(Db.User u, int amount, int type, Backend.Req req) throws Backend.Fail {
        positive(amount);
        int give = 0;
        for (Map<String, Object> option : db.charges) {
            if (option.get("amount").equals(amount)) give = (Integer) option.get("give");
        }
        int bonus = give;
        settle(u, amount, type, req, RM_TOP_UP, null, way -> u.money += amount + bonus);
    }

    /** Pays a returned rental (orderno, part of it with EZ Dollars: point) or buys a pass (productId). */
    private void pay(Db.User u, int type, Backend.Req req) throws Backend.Fail {
        String orderno = req.param("orderno");
        if (orderno == null || orderno.isEmpty()) {
            int id = req.intParam("productId", req.intParam("sourceId", 0));
            for (Db.Product p : db.products) {
                if (p.id == id) {
                    settle(u, p.price, type, req, RM_PAY, null, way -> u.vipType = p.vipType);
                    return;
                }
            }
            throw new Backend.Fail(402);
        }
        Db.Order o = order(u, orderno, 2);
        int point = Math.max(0, Math.min(Math.min(req.intParam("point", 0), u.point), o.cost / 100));
        settle(u, o.cost - point * 100, type, req, RM_PAY, orderno, way -> {
            if (point > 0) db.point(u, -point, "Rental " + orderno);
            o.ez = point > 0 ? String.valueOf(point) : "";
            o.rmStatus = 1;
            o.charge_way = way;
        });
    }

    /** Pays the lost power bank's price (the config's price_per_device): the rental ends as not returned. */
    void lose(Db.User u, Db.Order o, int type, Backend.Req req) throws Backend.Fail {
        int price = Integer.parseInt((String) db.config.get("price_per_device"));
        settle(u, price, type, req, RM_LOST, o.orderno, way -> {
            o.status = 3;
            o.cost = price;
            o.rmStatus = 1;
            o.charge_way = way;
        });
    }

    /**
     * Takes due cents by the pay type, then applies the effect and records the payment. The wallet asks for the
     * payment code (md5 in payword) above the password-free amount once one is set (111), and for enough money (502);
     * add-on pay draws on the circle owner's wallet within the member's limit (513, 514); cards (with the app's client
     * token in backToken) and Alipay go to the payment provider (113 when it declines).
     */
    Db.Record settle(Db.User u, int due, int type, Backend.Req req, int rmType, String orderNo, Effect effect) throws Backend.Fail {
        int way;
        if (type == WALLET) {
            if (!u.payword.isEmpty() && due > u.amount && !u.payword.equals(req.param("payword"))) throw new Backend.Fail(111);
            if (u.money < due) throw new Backend.Fail(502);
            u.money -= due;
            way = 0;
        } else if (type == ADD_ON) {
            db.familyPay(u, due);
            way = 3;
        } else if (type == CARD) {
            if (!billing.card(defaultCard(u).bankNo, req.param("backToken"), due)) throw new Backend.Fail(113);
            way = 2;
        } else if (type == ALIPAY) {
            if (!billing.alipay(due)) throw new Backend.Fail(113);
            way = 1;
        } else {
            throw new Backend.Fail(505);
        }
        effect.paid(way);
        return db.record(u, orderNo, due, way, rmType);
    }

    /** The user's rental in the given status (1 renting, 2 returned) and unpaid: 512 otherwise. */
    Db.Order order(Db.User u, String orderno, int status) throws Backend.Fail {
        Db.Order o = db.order(u, orderno);
        if (o.status != status || o.rmStatus != 0) throw new Backend.Fail(512);
        return o;
    }

    private Db.Card card(Db.User u, int id) throws Backend.Fail {
        for (Db.Card card : db.cards(u)) {
            if (card.id == id) return card;
        }
        throw new Backend.Fail(115);
    }

    /** The card set as default pay method, else the first one bound. */
    private Db.Card defaultCard(Db.User u) throws Backend.Fail {
        List<Db.Card> cards = db.cards(u);
        if (cards.isEmpty()) throw new Backend.Fail(115);
        for (Db.Card card : cards) {
            if (card.id == u.defaultPay) return card;
        }
        return cards.get(0);
    }

    private static int positive(int amount) throws Backend.Fail {
        if (amount <= 0) throw new Backend.Fail(100);
        return amount;
    }

    private static boolean luhn(String no) {
        if (!no.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < no.length(); i++) {
            int d = no.charAt(no.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }
}
