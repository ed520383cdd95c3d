/*
 * Exercises the family circle screens against the in-process backend by setting up Db.User records
 * directly, launching activities and clicking their views. Each test then waits for the
 * asynchronous UI and asserts on both the shown text and the same user objects the backend
 * changed. The fatherId field carries the circle link in these tests: -1 with no circle, 0 on the
 * payer, and the payer's uid on a member. The helpers stack: row and text read lists, add drives
 * the add form, and bobsUnit opens the first member's unit screen.
 */
package com.welbebex.malaysia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welbebex.backend.Db;
import com.welbebex.malaysia.pro.entity.ProfileInfo;
import com.welbebex.malaysia.pro.home.view.impl.AddFamilyActivity;
import com.welbebex.malaysia.pro.home.view.impl.FamilyCircleActivity;
import com.welbebex.malaysia.pro.home.view.impl.TopUpActivity;
import com.welbebex.malaysia.pro.mine.view.impl.BillingInfoActivity;
import com.welbebex.malaysia.pro.mine.view.impl.FamilyUnitActivity;
import com.welbebex.malaysia.pro.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The family circle: members added by phone, listed, given a limit, sent money and removed. */
public class FamilyCircleTest extends AppTestBase {

    /**
     * Rebuilt before every test; the second user is registered but has no circle link until
     * bobJoins or the add form sets one.
     */
    private Db.User owner;
    private Db.User bob;

    /**
     * Runs before each test, so every test starts with the owner signed in and the second user
     * registered under country code 60 with no relation yet.
     */
    @Before
    public void users() {
        owner = signIn();
        bob = backend.db.addUser("60", "187654321", "", "Bob");
    }

    /** Bob as the owner's member, as addCircleNumber leaves him. */
    private void bobJoins() {
        // The owner's 0 marks the payer side and the member's fatherId points at the owner's uid;
        // relat is "Son" because the add test asserts that same value after the form.
        owner.fatherId = 0;
        bob.fatherId = owner.uid;
        bob.qid = backend.db.nextId();
        bob.relat = "Son";
    }

    /**
     * Waits until the list has laid out more than index children, so index 1 needs at least two;
     * the child is a laid-out view, not an adapter position.
     */
    private static View row(View parent, int index) {
        RecyclerView list = parent.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The phone is typed without the 60 prefix, matching the number part given to addUser, and the
     * relation is fixed to "Son". The add screen is returned so callers can wait for it to finish
     * or read its result code.
     */
    private AddFamilyActivity add(FamilyCircleActivity circle, String phone) {
        circle.findViewById(R.id.addFamily).performClick();
        AddFamilyActivity add = next(AddFamilyActivity.class);
        ((EditText) add.findViewById(R.id.phone)).setText(phone);
        ((EditText) add.findViewById(R.id.relation)).setText("Son");
        add.findViewById(R.id.add).performClick();
        return add;
    }

    /** Opens Bob's unit from the owner's circle (row 0 is the header). */
    private FamilyUnitActivity bobsUnit() {
        // Needs bobJoins to have run first, otherwise row 1 never appears and the wait does not
        // end.
        FamilyCircleActivity circle = launch(FamilyCircleActivity.class);
        row(circle.getWindow().getDecorView(), 1).findViewById(R.id.itemView).performClick();
        return next(FamilyUnitActivity.class);
    }

    @Test
    public void addARegisteredUserAndSeeThemListed() {
        FamilyCircleActivity circle = launch(FamilyCircleActivity.class);
        // The empty circle announces itself by toast, and waiting for it means the first load has
        // finished before the add starts.
        waitFor(() -> "No family members yet".equals(ShadowToast.getTextOfLatestToast()));
        AddFamilyActivity add = add(circle, "187654321");
        waitFor(add::isFinishing);
        assertEquals("Added successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(owner.uid, bob.fatherId);
        assertEquals("Son", bob.relat);

        // Robolectric does not route results back on its own, so the circle is handed the add
        // screen's request with AddFamilyActivity.resultCode, which makes it reload and show the
        // new member in row 1.
        shadowOf(circle).receiveResult(shadowOf(circle).getNextStartedActivityForResult().intent,
                AddFamilyActivity.resultCode, null);
        View member = row(circle.getWindow().getDecorView(), 1);
        assertEquals("Bob", text(member, R.id.name));
        assertEquals("Son", text(member, R.id.relat));
    }

    @Test
    public void anUnknownPhoneIsRefused() {
        AddFamilyActivity add = add(launch(FamilyCircleActivity.class), "199999999");
        waitFor(() -> "User does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // A refused number leaves the owner at -1 and returns RESULT_CANCELED, so the circle has
        // nothing to reload.
        assertEquals(-1, owner.fatherId);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
    }

    @Test
    public void setALimit() {
        bobJoins();
        FamilyUnitActivity unit = bobsUnit();
        waitFor(() -> text(unit.getWindow().getDecorView(), R.id.circleName).equals("Bob"));
        unit.findViewById(R.id.setLimit).performClick();
        // The dialog exists before its list is inflated, so the wait checks for the list and not
        // only the dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        // Row 1 of the limit list sets 3000, which is stored in cents and shown as RM 30.0 on the
        // unit.
        row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1).findViewById(R.id.chargeAmount).performClick();
        waitFor(() -> text(unit.getWindow().getDecorView(), R.id.currentBalance).equals("RM 30.0"));
        assertEquals(3000, bob.limit);
    }

    @Test
    public void transferFundsChangesBothBalances() {
        bobJoins();
        owner.money = 5000;
        // The saved profile's amount of 5000 matches owner.money, so the unit shows 50.00 before
        // anything moves.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveProfileInfo(
                new Gson().fromJson("{\"data\":{\"uid\":" + owner.uid + ",\"fatherId\":0,\"amount\":5000}}", ProfileInfo.class));
        FamilyUnitActivity unit = bobsUnit();
        waitFor(() -> text(unit.getWindow().getDecorView(), R.id.userBalance).equals("50.00"));
        unit.findViewById(R.id.transfer).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        // Row 0 of the transfer list moves 1000 cents: the owner goes from 5000 to 4000 and the
        // member from 0 to 1000.
        row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0).findViewById(R.id.chargeAmount).performClick();
        TopUpActivity topUp = next(TopUpActivity.class);
        topUp.findViewById(R.id.pay).performClick();
        waitFor(topUp::isFinishing);
        assertEquals(4000, owner.money);
        assertEquals(1000, bob.money);
        // A finished payment opens the billing info screen next.
        next(BillingInfoActivity.class);
    }

    /**
     * Removal takes two clicks on the row: the delete view first, then the delete text.
     */
    private static void remove(View member) {
        member.findViewById(R.id.deleteView).performClick();
        member.findViewById(R.id.deleteText).performClick();
    }

    @Test
    public void removedMembersLeaveTheList() {
        bobJoins();
        // A second member makes three rows, with the header at 0, Bob at 1 and Cat at 2.
        Db.User cat = backend.db.addUser("60", "187654322", "", "Cat");
        cat.fatherId = owner.uid;
        cat.qid = backend.db.nextId();
        FamilyCircleActivity circle = launch(FamilyCircleActivity.class);
        View screen = circle.getWindow().getDecorView();
        RecyclerView list = circle.findViewById(R.id.recyclerView);
        // The last row goes first, so the count drops from 3 to 2 and Bob keeps row 1.
        remove(row(screen, 2));
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(-1, cat.fatherId);
        assertEquals("Bob", text(row(screen, 1), R.id.name));
        remove(row(screen, 1));
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(-1, bob.fatherId);
        // Removing the final member also sets the owner back to -1, leaving no circle.
        assertEquals(-1, owner.fatherId);
    }

    @Test
    public void aMemberSeesTheirPayerOnly() {
        // The roles are reversed: the signed-in owner becomes a member whose payer is Bob.
        bob.fatherId = 0;
        owner.fatherId = bob.uid;
        owner.qid = backend.db.nextId();
        owner.relat = "Mother";
        FamilyCircleActivity circle = launch(FamilyCircleActivity.class);
        View father = row(circle.getWindow().getDecorView(), 1);
        assertEquals("Bob", text(father, R.id.name));
        // From the member side, adding is hidden and the payer's row cannot be deleted.
        assertEquals(View.GONE, circle.findViewById(R.id.addFamily).getVisibility());
        assertEquals(View.INVISIBLE, father.findViewById(R.id.deleteView).getVisibility());

        // the member's side shows what the circle leaves to spend, whenever the wallet answers
        owner.limit = 3000;
        father.findViewById(R.id.itemView).performClick();
        FamilyUnitActivity unit = next(FamilyUnitActivity.class);
        View screen = unit.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.userBalance).equals("RM 30.0"));
        // Resuming makes the unit ask again; the one-second real-time wait lets any late reply
        // land before the balance is checked to still read RM 30.0 from a limit of 3000.
        resume(unit);
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("RM 30.0", text(screen, R.id.userBalance));
    }
}
