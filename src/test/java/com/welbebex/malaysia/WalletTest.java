/*
 * Covers the wallet screens against the backend: adding and deleting cards, top-up, passes, paying
 * a returned rental, the payment code, withdrawing and the rental records. Helpers seed the
 * backend's cards and a returned order O7001 that costs a given number of cents. The tests drive
 * the screens and their dialogs, then check balances and order fields on the backend. Money in Db
 * is held in cents and shown as RM with two decimals. Payments go through TopUpActivity:
 * chooseMethod picks a row of the method dialog, and the wallet method then asks for the payment
 * code.
 */
package com.welbebex.malaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welbebex.backend.Db;
import com.welbebex.malaysia.pro.home.view.impl.AddCardActivity;
import com.welbebex.malaysia.pro.home.view.impl.PaymentActivity;
import com.welbebex.malaysia.pro.home.view.impl.RecordsActivity;
import com.welbebex.malaysia.pro.home.view.impl.TopUpActivity;
import com.welbebex.malaysia.pro.home.view.impl.WalletActivity;
import com.welbebex.malaysia.pro.mine.view.impl.ChangeCardActivity;
import com.welbebex.malaysia.pro.mine.view.impl.ProfileActivity;
import com.welbebex.malaysia.pro.mine.view.impl.RefundActivity;
import com.welbebex.malaysia.pro.utils.ToolUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet: cards, top-up through the payment provider, paying a rental, withdrawing, the rental records. */
public class WalletTest extends AppTestBase {

    /**
     * The signed-in user, made anew before each test; tests set its money and payword directly on
     * the backend.
     */
    private Db.User user;

    @Before
    public void signInUser() {
        user = signIn();
    }

    /**
     * Seeds a card in the backend, owned by the test user, with a fresh id from nextId.
     */
    private Db.Card card(String no) {
        Db.Card card = new Db.Card();
        card.id = backend.db.nextId();
        card.uid = user.uid;
        card.bankNo = no;
        backend.db.cards.add(card);
        return card;
    }

    /**
     * A finished order with status 2 that cost the given cents, lasted 30 minutes and started an
     * hour ago; a cost of 300 is shown as RM 3.00.
     */
    private Db.Order returnedRental(int cost) {
        Db.Order o = new Db.Order();
        o.orderno = "O7001";
        o.uid = user.uid;
        o.sno = "S42";
        o.create_time = System.currentTimeMillis() - 3600000;
        o.used = 30;
        o.cost = cost;
        o.status = 2;
        o.address = "Cafe A, 1 Road";
        o.borrowAdress = "Mall B, 2 Street";
        backend.db.orders.put(o.orderno, o);
        return o;
    }

    /** The view of that id in a screen or in a view. */
    private static <T extends View> T find(Object in, int id) {
        // Searches an Activity or any view, such as a dialog's decor view.
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    private static View row(Object in, int id, int index) {
        RecyclerView list = find(in, id);
        // Waits until row index exists, so the row returned is never null.
        waitFor(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    private static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a pay method on the payment screen: the method list's row at index. */
    private static void chooseMethod(TopUpActivity topUp, int index, String shown) {
        topUp.findViewById(R.id.selectCardLayout).performClick();
        // The method list sits in the latest dialog and is reached through its window's decor
        // view.
        row(dialog().getWindow().getDecorView(), R.id.recyclerView, index).findViewById(R.id.layoutBg).performClick();
        // Waits until the screen shows the chosen method's label.
        waitFor(() -> text(topUp, R.id.selectCardText).equals(shown));
    }

    @Test
    public void addCardShowsInWallet() {
        WalletActivity wallet = launch(WalletActivity.class);
        wallet.findViewById(R.id.add).performClick();
        AddCardActivity add = next(AddCardActivity.class);
        ((EditText) add.findViewById(R.id.cardEt)).setText("4242424242424241");
        ((EditText) add.findViewById(R.id.yearEt)).setText("12/30");
        ((EditText) add.findViewById(R.id.securityEt)).setText("123");
        ((EditText) add.findViewById(R.id.nameEt)).setText("Ann Lee");
        add.findViewById(R.id.save).performClick();
        // This number differs from the accepted one only in its last digit, and it is refused with
        // that toast before anything is saved.
        assertEquals("Invalid card", ShadowToast.getTextOfLatestToast());
        // Moves the clock on before the second try.
        advance(100);
        ((EditText) add.findViewById(R.id.cardEt)).setText("4242424242424242");
        add.findViewById(R.id.save).performClick();
        waitFor(add::isFinishing);
        assertEquals("4242424242424242", backend.db.cards.get(0).bankNo);

        View card = row(launch(WalletActivity.class), R.id.recyclerView, 0);
        // The list masks all but the last four digits.
        assertEquals("**** **** **** 4242", text(card, R.id.cardNumber));
    }

    /** The wallet with one card, once its cards have loaded. */
    private WalletActivity walletWithACard() {
        card("4242424242424242");
        WalletActivity wallet = launch(WalletActivity.class);
        // Returns only once the single card row has appeared.
        waitFor(() -> ((RecyclerView) wallet.findViewById(R.id.recyclerView)).getChildCount() == 1);
        return wallet;
    }

    /** The top-up choices: three charge options, then the shop's two passes. */
    private static View topUpChoice(WalletActivity wallet, int index) {
        // Opens the top-up dialog and waits until its list is there.
        wallet.findViewById(R.id.topup).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.recyclerView) != null);
        return row(dialog().getWindow().getDecorView(), R.id.recyclerView, index);
    }

    @Test
    public void topUpByCardIsDeclinedUntilTheProviderPays() {
        topUpChoice(walletWithACard(), 1).findViewById(R.id.text).performClick();
        TopUpActivity topUp = next(TopUpActivity.class);
        // Choice 1 charges RM 30.00; method row 1 is the seeded card.
        assertEquals("RM 30.00", text(topUp, R.id.money));
        chooseMethod(topUp, 1, "**** 4242");

        topUp.findViewById(R.id.pay).performClick();
        waitFor(() -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
        // A declined charge adds nothing to the balance.
        assertEquals(0, user.money);

        // approve lets the next charge through.
        backend.billing.approve();
        topUp.findViewById(R.id.pay).performClick();
        waitFor(topUp::isFinishing);
        // The card is charged 3000 cents, as the billing log shows, while the wallet gains 3300,
        // which is RM 33.00.
        assertEquals(3300, user.money);
        assertEquals("card 4242424242424242 3000", backend.billing.taken.get(0));
        TextView balance = launch(WalletActivity.class).findViewById(R.id.totalMoney);
        waitFor(() -> balance.getText().toString().equals("RM 33.00"));
    }

    @Test
    public void buyAPassFromTheWallet() {
        user.money = 3201;
        // Row 3 is the first pass, after the three charge options.
        View pass = topUpChoice(walletWithACard(), 3);
        assertEquals("Monthly Pass $30", text(pass, R.id.topText));
        pass.findViewById(R.id.rootLayout).performClick();
        TopUpActivity topUp = next(TopUpActivity.class);
        // RM 32.01 as a float times 100 is just under 3201
        assertEquals(3201, topUp.getIntent().getIntExtra("wallet", 0));
        chooseMethod(topUp, 0, "Wallet");
        topUp.findViewById(R.id.pay).performClick();
        ((EditText) dialog().findViewById(R.id.passwordView)).setText("123456");
        waitFor(topUp::isFinishing);
        // 3201 - 3000 leaves 201 cents, and the pass sets vipType to 3.
        assertEquals(201, user.money);
        assertEquals(3, user.vipType);
    }

    @Test
    public void deleteACard() {
        WalletActivity wallet = walletWithACard();
        // A card row's edit button asks for deletion, and yesText confirms it.
        click(row(wallet, R.id.recyclerView, 0).findViewById(R.id.edit));
        click(dialog().findViewById(R.id.yesText));
        waitFor(() -> ((RecyclerView) wallet.findViewById(R.id.recyclerView)).getChildCount() == 0);
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.db.cards.isEmpty());
    }

    @Test
    public void chooseTheDefaultPaymentMethod() {
        WalletActivity wallet = walletWithACard();
        click(wallet.findViewById(R.id.setMethod));
        // the wallet, Alipay, then the cards
        click(row(dialog().getWindow().getDecorView(), R.id.recyclerView, 2).findViewById(R.id.layoutBg));
        waitFor(() -> "Set successfully".equals(ShadowToast.getTextOfLatestToast()));
        // defaultPay holds the chosen card's id.
        assertEquals(backend.db.cards.get(0).id, user.defaultPay);
    }

    /** Opens the payment of the returned rental from the records' "Pay now" link and pays it from the wallet. */
    private TopUpActivity payRentalFromWallet() {
        RecordsActivity records = launch(RecordsActivity.class);
        View rental = row(records, R.id.recyclerView, 0);
        // The cost reads RM 0.00 until the order's details arrive.
        waitFor(() -> !"RM 0.00".equals(text(rental, R.id.cost)));
        // the link refuses to pay until the wallet's balance has come, which is a reply of its own
        waitFor(() -> rental.findViewById(R.id.reprotLost).performClick()
                && shadowOf(records.getApplication()).peekNextStartedActivity() != null);
        TopUpActivity topUp = next(TopUpActivity.class);
        chooseMethod(topUp, 0, "Wallet");
        topUp.findViewById(R.id.pay).performClick();
        ((EditText) dialog().findViewById(R.id.passwordView)).setText("123456");
        // Returns right after the code is typed, and the caller waits for the outcome.
        return topUp;
    }

    @Test
    public void payFinishedRentalFromWalletShowsReceipt() {
        user.money = 2000;
        // The code is stored as its MD5, so setting it here lets the wallet payment in
        // payRentalFromWallet pass.
        user.payword = ToolUtils.md5("123456");
        Db.Order rental = returnedRental(300);
        TopUpActivity topUp = payRentalFromWallet();
        waitFor(topUp::isFinishing);
        // 2000 - 300 leaves 1700 cents, and rmStatus 1 marks the order as paid.
        assertEquals(1700, user.money);
        assertEquals(1, rental.rmStatus);

        PaymentActivity receipt = next(PaymentActivity.class);
        waitFor(() -> text(receipt, R.id.totalText).equals("RM 3.00"));
        assertEquals("Power bank no. S42", text(receipt, R.id.snoText));
    }

    /** The profile, once its reply has come. */
    private ProfileActivity profile() {
        ProfileActivity profile = launch(ProfileActivity.class);
        // The loading dialog closes once the profile's reply has come.
        waitFor(() -> !dialog().isShowing());
        return profile;
    }

    @Test
    public void paymentCodeSetInTheProfilePaysAndAWrongOldCodeCannotChangeIt() {
        user.money = 2000;
        returnedRental(300);
        click(profile().findViewById(R.id.editPaycode));
        ((EditText) dialog().findViewById(R.id.passwordView)).setText("123456");
        // With no code set yet, six typed digits set it, and the backend then holds their MD5.
        waitFor(() -> user.payword.equals(ToolUtils.md5("123456")));
        TopUpActivity topUp = payRentalFromWallet();
        waitFor(topUp::isFinishing);
        assertEquals(1700, user.money);

        click(profile().findViewById(R.id.editPaycode));
        EditText pin = dialog().findViewById(R.id.passwordView);
        // The three entries are the old code, the new one and its repeat; here the old one is
        // wrong.
        for (String code : new String[]{"000000", "654321", "654321"}) pin.setText(code);
        click(dialog().findViewById(R.id.submit));
        waitFor(() -> "Incorrect payment code".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old code leaves the stored code as it was.
        assertEquals(ToolUtils.md5("123456"), user.payword);
    }

    @Test
    public void payingMoreThanTheBalanceIsRefused() {
        user.money = 100;
        Db.Order rental = returnedRental(300);
        TopUpActivity topUp = payRentalFromWallet();
        // 100 cents cannot cover 300, so the balance and rmStatus stay unchanged and the payment
        // screen stays open.
        waitFor(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, user.money);
        assertEquals(0, rental.rmStatus);
        assertFalse(topUp.isFinishing());
    }

    @Test
    public void withdrawToACard() {
        user.money = 5000;
        card("4242424242424242");
        card("5555555555554444");
        WalletActivity wallet = launch(WalletActivity.class);
        waitFor(() -> ((RecyclerView) wallet.findViewById(R.id.recyclerView)).getChildCount() == 2);
        wallet.findViewById(R.id.refund).performClick();
        RefundActivity refund = next(RefundActivity.class);
        // 5000 cents show as 50.00 once the balance arrives.
        waitFor(() -> text(refund, R.id.totalMoney).equals("50.00"));
        EditText amount = refund.findViewById(R.id.enterAmount);
        amount.setText("80");
        refund.findViewById(R.id.refund).performClick();
        // 80 exceeds the RM 50.00 balance and is refused.
        assertEquals("Amount cannot exceed your balance", ShadowToast.getTextOfLatestToast());
        advance(100);

        refund.findViewById(R.id.cardview).performClick();
        // The card picker is started for a result; the test launches it with that intent and hands
        // its result back to the refund screen by hand.
        Intent asked = shadowOf(refund).getNextStartedActivityForResult().intent;
        ChangeCardActivity change = launch(ChangeCardActivity.class, asked);
        // Row 1 is the second card seeded, the one ending in 4444.
        row(change, R.id.recyclerView, 1).performClick();
        shadowOf(refund).receiveResult(asked, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        waitFor(() -> text(refund, R.id.cardNumber).equals("**** **** **** 4444"));

        amount.setText("20");
        refund.findViewById(R.id.refund).performClick();
        waitFor(refund::isFinishing);
        // 5000 - 2000 leaves 3000 cents.
        assertEquals(3000, user.money);
    }

    @Test
    public void aRentingRowShownWhereAnUnpaidOneWasOffersToReportItLost() {
        returnedRental(300);
        RecordsActivity records = launch(RecordsActivity.class);
        waitFor(() -> "Pay now".equals(text(row(records, R.id.recyclerView, 0), R.id.reprotLost)));
        Db.Order renting = new Db.Order();
        renting.orderno = "O7002";
        renting.uid = user.uid;
        renting.create_time = System.currentTimeMillis();
        // A second, running order is added after the list has shown the unpaid one.
        backend.db.orders.put(renting.orderno, renting);
        // On resume the list reloads and the running order takes row 0; the reused row must switch
        // its link text as well as its status.
        resume(records);
        waitFor(() -> "Renting".equals(text(row(records, R.id.recyclerView, 0), R.id.status)));
        assertEquals("Report Lost", text(row(records, R.id.recyclerView, 0), R.id.reprotLost));
    }

    @Test
    public void withdrawingTheWholeBalanceTakesEveryCent() {
        user.money = 29;
        walletWithACard().findViewById(R.id.refund).performClick();
        RefundActivity refund = next(RefundActivity.class);
        // 29 cents show as 0.29.
        waitFor(() -> text(refund, R.id.totalMoney).equals("0.29"));
        ((EditText) refund.findViewById(R.id.enterAmount)).setText("0.29");
        refund.findViewById(R.id.refund).performClick();
        waitFor(refund::isFinishing);
        // Entering 0.29 must withdraw all 29 cents and leave exactly zero.
        assertEquals(0, user.money);
    }

    @Test
    public void recordsListTheRentalWithItsDetails() {
        Db.Order rental = returnedRental(300);
        // rmStatus 1 marks the order paid, and charge_way 2 is shown as "Credit card".
        rental.rmStatus = 1;
        rental.charge_way = 2;
        View row = row(launch(RecordsActivity.class), R.id.recyclerView, 0);
        assertEquals("Returned", text(row, R.id.status));
        assertEquals("RM 3.00", text(row, R.id.cost));
        // A paid order has no Pay now link.
        assertEquals(View.GONE, row.findViewById(R.id.reprotLost).getVisibility());

        row.performClick();
        Activity info = next(RecordInfoActivity.class);
        assertEquals("O7001", text(info, R.id.orderNoText));
        assertEquals("S42", text(info, R.id.orderPowerBankText));
        assertEquals("Credit card", text(info, R.id.payText));
        // The record's rent address comes from borrowAdress, not from address.
        assertEquals("Mall B, 2 Street", text(info, R.id.rentAddressText));
    }
}
