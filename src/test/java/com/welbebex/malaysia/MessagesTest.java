/*
 * Tests the message centre's paged notification and transaction tabs and unread marks, promotions,
 * coupon filtering and redeeming, invite sharing by text message, feedback with its reward points,
 * and the help centre and guide. Every test signs a user in first, seeds backend.db with messages,
 * records, coupons or orders, then drives screens by clicks and waits. Asserts read both the lists
 * on screen and the user and database fields the backend changed.
 */
package com.welbebex.malaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welbebex.backend.Db;
import com.welbebex.malaysia.pro.home.view.impl.H5Activity;
import com.welbebex.malaysia.pro.home.view.impl.HelpActivity;
import com.welbebex.malaysia.pro.home.view.impl.NewsActivity;
import com.welbebex.malaysia.pro.home.view.impl.OffersActivity;
import com.welbebex.malaysia.pro.home.view.impl.PointActivity;
import com.welbebex.malaysia.pro.home.view.impl.RewardActivity;
import com.welbebex.malaysia.pro.mine.view.impl.FeedbackActivity;
import com.welbebex.malaysia.pro.mine.view.impl.ReportLostActivity;
import com.welbebex.malaysia.pro.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message centre, promotions, coupons, sharing the invite link, feedback and the EZ Dollars it earns. */
public class MessagesTest extends AppTestBase {

    /**
     * Set before each test; its status and point fields are read back after screens act.
     */
    private Db.User user;

    /**
     * Runs before every test, so each starts signed in.
     */
    @Before
    public void user() {
        user = signIn();
    }

    /**
     * Returns the list once at least atLeast children are laid out, so callers can read rows 0 to
     * atLeast-1 at once.
     */
    private static RecyclerView list(View parent, int id, int atLeast) {
        RecyclerView list = parent.findViewById(id);
        waitFor(() -> list.getChildCount() >= atLeast);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void messageCentrePagesThroughALongListAndClearsTheUnreadMark() {
        // Forty-five notifications and one transaction of 1000 cents fill the two tabs.
        for (int i = 1; i <= 45; i++) backend.db.message(user, "Message " + i);
        backend.db.record(user, null, 1000, 0, 0);
        NewsActivity news = launch(NewsActivity.class);
        RecyclerView list = list(news.getWindow().getDecorView(), R.id.recyclerView, 1);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The labels sit in the opposite layouts to what the ids suggest, and the unread dot
        // transView lives in notifyLayout, the Transactions tab.
        assertEquals("Notifications", text(news.findViewById(R.id.transcationsLayout), R.id.text1));
        assertEquals("Transactions", text(news.findViewById(R.id.notifyLayout), R.id.text2));
        assertEquals(news.findViewById(R.id.notifyLayout), news.findViewById(R.id.transView).getParent());
        assertEquals("Message 45", text(list.getChildAt(0), R.id.contentText));
        // Opening the screen clears the notification unread flag, while the dot stays for the
        // unread transactions.
        waitFor(() -> user.sysMsgStatus == 0 && news.findViewById(R.id.transView).getVisibility() == View.VISIBLE);
        // 20 a page and the load-more footer while more may follow
        for (int rows : new int[]{41, 45}) {
            // Scrolling to the end triggers the next page: 21 rows (20 plus the footer) become 41,
            // then 45, with no footer once only 5 remain.
            list.scrollToPosition(adapter.getItemCount() - 1);
            waitFor(() -> adapter.getItemCount() == rows);
        }
        // Position 44 is the last of 45, and with newest first it holds Message 1.
        list.scrollToPosition(44);
        waitFor(() -> list.findViewHolderForAdapterPosition(44) != null);
        assertEquals("Message 1", text(list.findViewHolderForAdapterPosition(44).itemView, R.id.contentText));

        // The Transactions tab clears recordMoneyStatus, leaves the single record and hides the
        // dot; 1000 cents shows as RM 10.00.
        news.findViewById(R.id.notifyLayout).performClick();
        waitFor(() -> user.recordMoneyStatus == 0);
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals(View.GONE, news.findViewById(R.id.transView).getVisibility());
        assertEquals("RM 10.00", text(list(news.getWindow().getDecorView(), R.id.recyclerView, 1).getChildAt(0), R.id.priceText));
    }

    @Test
    public void aTabSwitchEmptiesTheListAtOnceAndAReplyForATabLeftAddsNothing() {
        for (int i = 1; i <= 12; i++) backend.db.message(user, "Message " + i);
        backend.db.record(user, null, 1000, 0, 0);
        NewsActivity news = launch(NewsActivity.class);
        // Waiting for three rows means the notification list has loaded before the tab switch.
        RecyclerView list = list(news.getWindow().getDecorView(), R.id.recyclerView, 3);
        news.findViewById(R.id.notifyLayout).performClick();
        // a scroll before the new tab's reply finds the list emptied
        list.scrollBy(0, 300);
        assertEquals(0, list.getChildCount());
        // The click handler is called directly, so the switch back happens before the transactions
        // reply arrives.
        news.onViewClicked(news.findViewById(R.id.transcationsLayout));
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Twelve items means the late transactions reply added no row and no footer was left.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Message 12", text(list.getChildAt(0), R.id.contentText));
    }

    @Test
    public void aPromotionOpensItsDetails() {
        NewsActivity news = launch(NewsActivity.class);
        // The promotions tab replaces the list, and its first row's title fills in once loaded.
        news.findViewById(R.id.promotionsLayout).performClick();
        View promo = list(news.getWindow().getDecorView(), R.id.recyclerView, 1).getChildAt(0);
        waitFor(() -> text(promo, R.id.title).equals("First hour free"));
        promo.findViewById(R.id.rootLayout).performClick();
        waitFor(() -> shadowOf(news).peekNextStartedActivity() != null);
        Intent page = shadowOf(news).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The detail page's url extra is the backend's address for the promotion page.
        assertEquals(backend.db.url("/promo/1.html"), page.getStringExtra("url"));
    }

    @Test
    public void aMerchantCouponRedeemedOnAvailableIsListedUnderUsed() {
        Db.Coupon coupon = backend.db.coupon(user, backend.db.offers.get(1));
        OffersActivity offers = launch(OffersActivity.class);
        // Fragment 0 is the available-coupons page.
        Fragment available = offers.getSupportFragmentManager().getFragments().get(0);
        // the first load asks for system coupons only, and has none
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.info) != null);
        // The filter popup's rows are indexed by type, so TYPE_ALL is used as the row to click.
        available.getView().findViewById(R.id.filterLayout).performClick();
        View filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list(filters, R.id.recyclerView, 3).getChildAt(OffersActivity.TYPE_ALL).performClick();
        // the page's view made again, as when the pager drops and rebuilds it, keeps the choice and its labels
        offers.getSupportFragmentManager().beginTransaction().detach(available).commitNow();
        offers.getSupportFragmentManager().beginTransaction().attach(available).commitNow();
        assertEquals("All", text(available.getView(), R.id.filterDesc));
        assertEquals("All", text(available.getView(), R.id.sortDesc));
        available.getView().findViewById(R.id.orderLayout).performClick();
        View sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The sort popup lists 13 choices.
        assertEquals(13, ((RecyclerView) sorts.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        View row = list(available.getView(), R.id.recycler, 1).getChildAt(0);
        assertEquals("Free drink with a rental over RM5", text(row, R.id.content));
        row.findViewById(R.id.rootLayout).performClick();
        // The redeem confirm in the coupon's dialog sets its status to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.redeem).performClick();
        waitFor(() -> coupon.status == 1);

        ((ViewPager) offers.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Fragment 1, the used page, must now list the redeemed coupon.
        Fragment used = offers.getSupportFragmentManager().getFragments().get(1);
        assertEquals("Free drink with a rental over RM5", text(list(used.getView(), R.id.recycler, 1).getChildAt(0), R.id.content));
    }

    @Test
    public void sharingByTextMessageCarriesTheInviteLink() {
        RewardActivity reward = launch(RewardActivity.class);
        // The invitation code shown is the user's uid.
        assertEquals(String.valueOf(user.uid), text(reward.getWindow().getDecorView(), R.id.invitationCode));
        click(reward.findViewById(R.id.contacts));
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body ends with the invite path carrying the user's uid.
        assertTrue(sms.getStringExtra("sms_body").endsWith("/app/login.html?userid=" + user.uid));

        // With checkActivities on, an intent no installed app can handle fails to start, and the
        // screen answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        reward.findViewById(R.id.contacts).performClick();
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackReachesTheServerAndEarnsEzDollars() {
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback)).setText("  The map is slow  ");
        feedback.findViewById(R.id.submit).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("The map is slow", backend.db.feedback.get(0));
        // Feedback earns 2 points, listed in the history as +2 with its reason.
        assertEquals(2, user.point);

        click(launch(RewardActivity.class).findViewById(R.id.history));
        PointActivity points = next(PointActivity.class);
        View row = list(points.getWindow().getDecorView(), R.id.recyclerView, 1).getChildAt(0);
        assertEquals("+2", text(row, R.id.point));
        assertEquals("Useful feedback", text(row, R.id.reason));
    }

    @Test
    public void theHelpCentreReportsALossCallsSupportAndOpensItsPagesAndTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        // The splash loads the system config, which supplies the support number and help pages
        // used below.
        launch(SplashActivity.class);
        waitFor(() -> PreferenceManager.getInstance(app).getSystemConfig() != null);
        Db.Order o = new Db.Order();
        o.orderno = "O600";
        o.uid = user.uid;
        backend.db.orders.put(o.orderno, o);
        HelpActivity help = launch(HelpActivity.class);
        // The help screen's loading dialog closes once its data is in.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(help.findViewById(R.id.lostBtn));
        // The lost-item report carries the user's order number.
        assertEquals("O600", next(ReportLostActivity.class).getIntent().getStringExtra("orderNo"));

        click(help.findViewById(R.id.callBtn));
        // The call button's label shows the configured number, and the click dials it with a tel:
        // URI.
        assertEquals("Call 60312345678", text(help.getWindow().getDecorView(), R.id.callBtn));
        assertEquals("tel:60312345678", shadowOf(app).getNextStartedActivity().getDataString());
        click(help.findViewById(R.id.faqBtn));
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").endsWith("getinfo.html?code=help"));

        click(help.findViewById(R.id.instructionBtn));
        GuideActivity guide = next(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // The pager must hold one page per guide before the last can be shown.
        waitFor(() -> pager.getAdapter().getCount() == backend.db.guides.size());
        pager.setCurrentItem(backend.db.guides.size() - 1);
        guide.findViewById(R.id.enterBtn).performClick();
        // Entering from the last page finishes the guide without starting another screen.
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback)).setText("   ");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        // Time is moved on so that any late send would have landed before the checks.
        advance(1000);
        assertTrue(backend.db.feedback.isEmpty());
        assertEquals(false, feedback.isFinishing());
    }
}
