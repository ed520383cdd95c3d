// Part of the backend stand-in: its in-memory data, seeded on start and by reset().
package com.welbebex.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Db {

    /** An account, with the fields of the client's UserInfo and ProfileInfo. */
    public static class User {
        public int uid;
        public String phone = "";
        public String code = "";
        public String pwd = "";
        public String name = "";
        public String head = "";
        public int point;
        public int sex;
        public String facebook = "";
        public String google = "";
        public String token;
        /** Unread marks of the message centre: system messages, money records, promotions (0 = all read). */
        public int sysMsgStatus, recordMoneyStatus, promeMsgStatus;
        /** The family-circle membership's id (the client's qid) while fatherId > 0. */
        public int qid;
        public long birth;
        public String email = "";
        public int amount;
        public int vipType;
        public int fatherId = -1;
        /** Wallet balance in cents. */
        public int money;
        /** The payment code's md5: empty while none is set. */
        public String payword = "";
        /** The default pay method: 1 wallet, 3 Alipay, 4 add-on pay, else a card's id. */
        public int defaultPay;
        /** In a family circle (fatherId > 0): the relation, the limit the owner set and what was used of it (cents). */
        public String relat = "";
        public int limit;
        public int used;
    }

    /** A bound payment card. */
    public static class Card {
        public int id;
        public int uid;
        public String bankNo;
        public String userName;
        public String bankName;
        public String expire;
    }

    /** A rental, with the fields of the client's BorrowInfo and QueryBorrowOneInfo; money in cents, used in minutes. */
    public static class Order {
        public String orderno;
        public int uid;
        public String sno = "";
        public long create_time;
        public int used;
        public int cost;
        /** 1 renting, 2 returned, 3 not returned (lost). */
        public int status = 1;
        /** 0 unpaid, 1 paid. */
        public int rmStatus;
        public int promoId;
        public String promoCode = "";
        public String borrowAdress = "";
        public String address = "";
        /** How it was paid: 0 wallet, 1 Alipay, 2 card, 3 family circle. */
        public int charge_way;
        /** EZ Dollars that paid part of it. */
        public String ez = "";
    }

    /** A pass of the shop: buying it makes the user a VIP of its type. */
    public static class Product {
        public int id;
        public String name;
        public String comment;
        public int price;
        public int vipType;

        Product(int id, String name, String comment, int price, int vipType) {
            this.id = id;
            this.name = name;
            this.comment = comment;
            this.price = price;
            this.vipType = vipType;
        }
    }

    /** A money movement, with the keys of the client's money-record rows. */
    public static class Record {
        public String orderNo;
        public int uid;
        /** The receiver of a transfer, else 0. */
        public int toUid;
        public int money;
        /** 0 wallet, 1 Alipay, 2 card, 3 family pay. */
        public int chargeWay;
        /** 0 top up, 1 refund (withdrawal), 2 transfer, 3 payment, 4 lost power bank. */
        public int rmType;
        public long createTime = System.currentTimeMillis();
    }

    /** A text message the server sent: what a phone would receive. */
    public static class Sms {
        public final String phone;
        public final String text;

        Sms(String phone, String text) {
            this.phone = phone;
            this.text = text;
        }
    }

    /** A text-message code waiting to be used, and when it stops being good (epoch ms). */
    public static class Code {
        public final String code;
        public long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** A system message of the message centre. */
    public static class Message {
        public int uid;
        public String content;
        public long creaTime = System.currentTimeMillis();
    }

    /** A change of a user's EZ Dollars: type 0 earned, 1 spent. */
    public static class Point {
        public int uid;
        public String comment;
        public int type;
        public int point;
        public long creaTime = System.currentTimeMillis();
    }

    /** A promotion, with its web page served at page. */
    public static class Promo {
        public int promoId;
        public String title;
        public String brief;
        public String image;
        public String limit;
        public String createTime;
        public String page;
    }

    /** A coupon: an offer claimed by code (uid 0), or one a user holds. */
    public static class Coupon {
        public int id;
        public int uid;
        /** 0 system, 1 merchant. */
        public int type;
        /** The merchant's type (1..12), 0 for the system's. */
        public int shopType;
        public String shopId = "";
        public String shopName = "";
        public String brief;
        public String image;
        public String code = "";
        /** 0 available, 1 used, 2 expired. */
        public int status;
        /** Epoch ms, 0 = never. */
        public long expire;

        void age() {
            if (status == 0 && expire > 0 && expire < System.currentTimeMillis()) status = 2;
        }
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** Files served by path, e.g. images and downloads. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The text-message outbox. */
    public final List<Sms> outbox = new ArrayList<>();
    /** Codes sent and not yet used, by purpose (used_to) and phone with country code: "1:60123456789". */
    public final Map<String, Code> codes = new HashMap<>();
    public final List<Map<String, Object>> countries = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Point> points = new ArrayList<>();
    public final List<Promo> promos = new ArrayList<>();
    /** Coupons users hold. */
    public final List<Coupon> coupons = new ArrayList<>();
    /** Coupons on offer, claimed by their code. */
    public final List<Coupon> offers = new ArrayList<>();
    public final List<Map<String, Object>> charges = new ArrayList<>();
    public final List<Map<String, Object>> languages = new ArrayList<>();
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** The newest app version on offer: null means none. */
    public Map<String, Object> version;
    public final List<Station> stations = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final Map<String, PromoCode> promoCodes = new HashMap<>();
    public final List<String> guides = new ArrayList<>();
    public final List<String> banners = new ArrayList<>();
    public final List<String> feedback = new ArrayList<>();
    public final List<Card> cards = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    /** This server's address, e.g. http://127.0.0.1:4711; served paths are made absolute with it. */
    public final String base;
    private int nextUid;
    private int nextId;

    Db(String base) {
        this.base = base;
        reset();
    }

    public String url(String path) {
        return base + path;
    }

    public synchronized void reset() {
        users.clear();
        outbox.clear();
        codes.clear();
        messages.clear();
        points.clear();
        promos.clear();
        coupons.clear();
        offers.clear();
        countries.clear();
        charges.clear();
        languages.clear();
        stations.clear();
        config.clear();
        guides.clear();
        banners.clear();
        feedback.clear();
        version = null;
        cards.clear();
        orders.clear();
        products.clear();
        records.clear();
        nextUid = 1000;
        nextId = 100;
        files.put("/img/guide1.png", png(0x1C96F2));
        files.put("/img/guide2.png", png(0x43A047));
        files.put("/img/banner.png", png(0xFF9800));
        files.put("/img/head.png", png(0xB0BEC5));
        guides.add(url("/img/guide1.png"));
        guides.add(url("/img/guide2.png"));
        banners.add(url("/img/banner.png"));
        files.put("/img/station.png", png(0x26A69A));
        files.put("/img/wall.png", png(0x5C6BC0));
        station("S1001", "Kopi Corner", "12 Jalan Bukit Bintang, 55100 Kuala Lumpur", 3.1466, 101.7101, 5, 1, 4, 2);
        station("S1002", "City Centre Mall", "Jalan Ampang, 50088 Kuala Lumpur", 3.1579, 101.7116, 9, 1, 6, 3);
        station("S1003", "KL Sentral", "Jalan Stesen Sentral, 50470 Kuala Lumpur", 3.1340, 101.6865, 6, 1, 0, 8);
        station("S1004", "Petaling Inn", "88 Jalan Petaling, 50000 Kuala Lumpur", 3.1436, 101.6978, 3, 0, 2, 2);
        station("S1005", "Valley Gym", "Lingkaran Syed Putra, 59200 Kuala Lumpur", 3.1181, 101.6770, 7, 1, 3, 3);
        station("S2001", "Cafe Lebuh", "Lebuh Chulia, 10200 George Town, Penang", 5.4170, 100.3370, 5, 1, 5, 1);
        files.put("/img/promo.png", png(0xE91E63));
        files.put("/img/coupon.png", png(0x8E24AA));
        promo("First hour free", "Enter the promo code FREE60 during a rental and its first hour is free", "One code per rental");
        offer(0, 0, "", "", "RM2 off your next rental", "EZ2OFF");
        offer(1, 5, "1", "Kopi Corner", "Free drink with a rental over RM5", "KOPI");
        country("60", "MY");
        country("65", "SG");
        country("62", "ID");
        country("66", "TH");
        charge(1000, 0, "RM10");
        charge(3000, 300, "RM30 + RM3 bonus");
        charge(5000, 800, "RM50 + RM8 bonus");
        config.put("login_background", url("/img/banner.png"));
        config.put("contact", "60312345678,60387654321");
        config.put("price_per_device", "5000");
        config.put("price_per_hour", "200");
        reports.clear();
        promoCodes.clear();
        promoCodes.put("FREE60", new PromoCode(1, 60));
        products.add(new Product(1, "Monthly Pass $30", "Free rentals of up to 2 hours a day for 30 days", 3000, 3));
        products.add(new Product(2, "Annual Pass $250", "Free rentals of up to 2 hours a day for a year", 25000, 1));
        language("Bahasa Melayu", "ms");
    }

    /** Offers the language pack that android-res.sh built into target/packs/<lang>.apk, served under /packs/. */
    private void language(String title, String lang) {
        String path = "/packs/" + lang + ".apk";
        files.computeIfAbsent(path, p -> {
            try {
                return Files.readAllBytes(Paths.get("target", p));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("title", title);
        l.put("link", url(path));
        languages.add(l);
    }

    /** Keeps an uploaded file and answers the URL it is served at: 100 when the upload holds none. */
    public synchronized String upload(byte[] file) throws Backend.Fail {
        if (file == null || file.length == 0) throw new Backend.Fail(100);
        String path = "/upload/" + nextId() + ".jpg";
        files.put(path, file);
        return url(path);
    }

    /** A new id for cards and order numbers; above the pay-method ids 1 to 4. */
    public synchronized int nextId() {
        return ++nextId;
    }

    private void country(String code, String abb) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("code", code);
        c.put("abb", abb);
        countries.add(c);
    }

    private void charge(int amount, int give, String comment) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("amount", amount);
        c.put("give", give);
        c.put("comment", comment);
        charges.add(c);
    }

    /** A new account; its session starts when it signs in. */
    public synchronized User addUser(String code, String phone, String pwdMd5, String name) {
        User u = new User();
        u.uid = ++nextUid;
        u.code = code;
        u.phone = phone;
        u.pwd = pwdMd5;
        u.name = name;
        u.head = url("/img/head.png");
        users.put(u.uid, u);
        return u;
    }

    public synchronized User byPhone(String code, String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone) && (code == null || code.equals(u.code))) return u;
        }
        return null;
    }

    /** Starts a new session for the user: the old token stops working. */
    public synchronized void signIn(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
    }

    synchronized User session(String uid, String token) {
        try {
            User u = users.get(Integer.parseInt(uid));
            return u != null && u.token != null && u.token.equals(token) ? u : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A new promotion with its page. */
    private void promo(String title, String brief, String limit) {
        Promo p = new Promo();
        p.promoId = promos.size() + 1;
        p.title = title;
        p.brief = brief;
        p.limit = limit;
        p.image = url("/img/promo.png");
        p.createTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        p.page = "/promo/" + p.promoId + ".html";
        files.put(p.page, ("<html><body><h1>" + title + "</h1><p>" + brief + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        promos.add(p);
    }

    private void offer(int type, int shopType, String shopId, String shopName, String brief, String code) {
        Coupon c = new Coupon();
        c.type = type;
        c.shopType = shopType;
        c.shopId = shopId;
        c.shopName = shopName;
        c.brief = brief;
        c.code = code;
        c.image = url("/img/coupon.png");
        offers.add(c);
    }

    /** What happened to the user, for the message centre's system messages. */
    public synchronized void message(User u, String content) {
        Message m = new Message();
        m.uid = u.uid;
        m.content = content;
        messages.add(m);
        u.sysMsgStatus = 1;
    }

    /** A money movement of the user, for the money records. */
    public synchronized Record record(User u, String orderNo, int money, int chargeWay, int rmType) {
        Record r = new Record();
        r.orderNo = orderNo != null ? orderNo : "W" + nextId();
        r.uid = u.uid;
        r.money = money;
        r.chargeWay = chargeWay;
        r.rmType = rmType;
        u.recordMoneyStatus = 1;
        records.add(r);
        return r;
    }

    /** EZ Dollars the user earned (points > 0) or spent, with the reason shown in the history. */
    public synchronized void point(User u, int points, String comment) {
        Point p = new Point();
        p.uid = u.uid;
        p.comment = comment;
        p.type = points >= 0 ? 0 : 1;
        p.point = Math.abs(points);
        this.points.add(p);
        u.point += points;
    }

    /** Gives the user a coupon like the offer. */
    public synchronized Coupon coupon(User u, Coupon offer) {
        Coupon c = new Coupon();
        c.id = nextId();
        c.uid = u.uid;
        c.type = offer.type;
        c.shopType = offer.shopType;
        c.shopId = offer.shopId;
        c.shopName = offer.shopName;
        c.brief = offer.brief;
        c.image = offer.image;
        c.code = offer.code;
        c.expire = offer.expire;
        coupons.add(c);
        message(u, "You received a coupon: " + c.brief);
        return c;
    }

    /**
     * Add-on (family) pay: a circle member's due drawn on the owner's wallet within the limit the owner set;
     * 513 when the user is in no circle, 514 when the limit or the owner's wallet doesn't cover it.
     */
    public synchronized void familyPay(User member, int due) throws Backend.Fail {
        User owner = member.fatherId > 0 ? users.get(member.fatherId) : null;
        if (owner == null) throw new Backend.Fail(513);
        if (member.limit - member.used < due || owner.money < due) throw new Backend.Fail(514);
        owner.money -= due;
        member.used += due;
    }

    /** A station and the outlet it stands in, with the fields of the client's HomeListInfo and MerchantDetailInfo items. */
    public static class Station {
        public int id;
        /** The serial number its QR code carries (borrowOne's sno). */
        public String sno;
        public String name;
        public String address;
        public String img;
        public String wall;
        public String openTime = "10:00 - 22:00";
        public String contacts = "60321234567";
        public double lat;
        public double lng;
        /** 1 restaurant, 2 bar, 3 hotel, 4 cinema, 5 cafe, 6 transport, 7 gym, 8 place, 9 shopping, 10 retail, 11 office, 12 other. */
        public int type;
        /** 0 offline, 1 online. */
        public int status = 1;
        /** Powerbanks to rent, free slots to return into. */
        public int posit;
        public int noposit;
    }

    /** A promo code of a promotion: the minutes of a rental it makes free. */
    public static class PromoCode {
        public final int promoId;
        public final int freeMinutes;

        PromoCode(int promoId, int freeMinutes) {
            this.promoId = promoId;
            this.freeMinutes = freeMinutes;
        }
    }

    /** What a user reported about a rental: a faulty powerbank (type "faulty"), a failed rent ("0") or return ("1"). */
    public static class Report {
        public int uid;
        public String type;
        public String orderNo;
        public String sno;
        public String image;
        public String desc;
        public String position;
        public String reason;
    }

    private void station(String sno, String name, String address, double lat, double lng, int type, int status, int posit, int noposit) {
        Station s = new Station();
        s.id = stations.size() + 1;
        s.sno = sno;
        s.name = name;
        s.address = address;
        s.img = url("/img/station.png");
        s.wall = url("/img/wall.png");
        s.lat = lat;
        s.lng = lng;
        s.type = type;
        s.status = status;
        s.posit = posit;
        s.noposit = noposit;
        stations.add(s);
    }

    public synchronized Station station(int id) {
        for (Station s : stations) {
            if (s.id == id) return s;
        }
        return null;
    }

    public synchronized Station station(String sno) {
        for (Station s : stations) {
            if (s.sno.equals(sno)) return s;
        }
        return null;
    }

    /** Brings a rental's used minutes and cost up to now: price_per_hour for each hour begun past the promo code's free minutes. */
    public synchronized void bill(Order o) {
        o.used = (int) ((System.currentTimeMillis() - o.create_time) / 60000);
        PromoCode promo = promoCodes.get(o.promoCode);
        int billed = Math.max(0, o.used - (promo != null ? promo.freeMinutes : 0));
        o.cost = (billed + 59) / 60 * Integer.parseInt((String) config.get("price_per_hour"));
    }

    /** The stations within distance metres of the point, nearest first. */
    public synchronized List<Station> stationsNear(double lng, double lat, double distance) {
        List<Station> near = new ArrayList<>();
        for (Station s : stations) {
            if (metres(lat, lng, s.lat, s.lng) <= distance) near.add(s);
        }
        near.sort(Comparator.comparingDouble(s -> metres(lat, lng, s.lat, s.lng)));
        return near;
    }

    /** The user's bound cards. */
    public synchronized List<Card> cards(User u) {
        List<Card> mine = new ArrayList<>();
        for (Card c : cards) {
            if (c.uid == u.uid) mine.add(c);
        }
        return mine;
    }

    /** The user's running rental (status 1), else null. */
    public synchronized Order activeOrder(User u) {
        for (Order o : orders.values()) {
            if (o.uid == u.uid && o.status == 1) return o;
        }
        return null;
    }

    /** The user's rental of that number: 512 (no order) otherwise. */
    public synchronized Order order(User u, String orderno) throws Backend.Fail {
        Order o = orders.get(orderno);
        if (o == null || o.uid != u.uid) throw new Backend.Fail(512);
        return o;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
