/*
 * Opens the wallet on Home_Activity for a freshly signed-in player and checks the balance, history
 * rows, add and withdraw limits, the share chooser and the terms text. Every test calls walletOpen
 * first. It stores the player in the field the later checks read, and it waits until the terms and
 * the ₹ balance have loaded.
 */
package com.king.kinggalimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Wallet fragment and jobs 7, 8 and 9: wallet history, share & earn, terms. */
public class WalletTest extends AppTest {

    JsonObject player;

    Home_Activity walletOpen() throws Exception {
        player = signedInPlayer();
        // terms is static, so it keeps a value from earlier tests in the same JVM. Clearing it
        // means the wait below only passes on this run's own load.
        Home_Activity.terms = null;
        Home_Activity home = open(Home_Activity.class, null);
        await(() -> Home_Activity.terms != null);
        // Clicking qrCode must make it show the balance with a ₹ prefix, and waiting for that
        // shows the wallet has been fetched.
        home.qrCode.performClick();
        await(() -> home.qrCode.getText().toString().startsWith("₹"));
        return home;
    }

    /**
     * Types into a field and clicks a button synchronously, leaving callers to await the result or
     * read the toast.
     */
    static void type(Home_Activity home, int field, String text, int button) {
        ((EditText) home.findViewById(field)).setText(text);
        home.findViewById(button).performClick();
    }

    @Test
    public void moneyAddedAndWithdrawnShowsInBalanceAndHistory() throws Exception {
        Home_Activity home = walletOpen();
        // The bank details are saved first because withdrawal.php refuses a request with an empty
        // acc_no.
        context().getSharedPreferences("id", 0).edit().putString("accountNumber", "12345678")
                .putString("accountIfsc", "SBIN0000001").putString("accountHolderName", "Asha Rao").commit();
        // The money goes in directly through add_money.php, not through the payment screen. 1000
        // in and 400 out must leave ₹600.
        post("add_money.php", "p_id", player.get("p_id").getAsString(), "amount", "1000", "date", "2026-12-17");

        type(home, R.id.withdraw_amount, "400", R.id.withdraw);
        TextView balance = home.findViewById(R.id.balance);
        await(() -> balance.getText().toString().equals("Balance: ₹600"));
        assertEquals("₹600", home.qrCode.getText().toString());

        Wallet_History_Activity history = open(Wallet_History_Activity.class, null);
        await(() -> history.statement_recy.getAdapter() != null);
        RecyclerView rows = history.statement_recy;
        // RecyclerView creates its child rows only during layout, so it must be measured and laid
        // out in a 1000×1000 box before getChildAt returns rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // Only this player's two statement rows may appear, in the order they were made: the add,
        // then the withdrawal.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Add   ₹1000", ((TextView) rows.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Withdraw   ₹400", ((TextView) rows.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

        // With backend.url outside the server's "/api/" context, the history call fails and the
        // loading dialog must still close.
        System.setProperty("backend.url", backend.url().replace("/api/", "/missing/"));
        Wallet_History_Activity failed = open(Wallet_History_Activity.class, null);
        await(() -> !failed.dialog.isShowing());
    }

    @Test
    public void addMoneyBelowTheMinimumIsRefusedAndAValidAmountOpensRazorpay() throws Exception {
        Home_Activity home = walletOpen();
        // 50 is below the ₹100 minimum. 500 passes, is kept in the static paybaleAmount and must
        // start Razorpay's CheckoutActivity.
        type(home, R.id.add_amount, "50", R.id.add_money);
        assertEquals("Add at least ₹100", ShadowToast.getTextOfLatestToast());

        type(home, R.id.add_amount, "500", R.id.add_money);
        assertEquals("500", Home_Activity.paybaleAmount);
        awaitStarted(home, com.razorpay.CheckoutActivity.class);
    }

    @Test
    public void withdrawalsOutsideTheLimitsAreRefused() throws Exception {
        Home_Activity home = walletOpen();
        // 100 is under the ₹200 floor and 20000 is over the ₹10000 ceiling, and both get the same
        // toast.
        type(home, R.id.withdraw_amount, "100", R.id.withdraw);
        assertEquals("Withdraw from ₹200 to ₹10000", ShadowToast.getTextOfLatestToast());
        type(home, R.id.withdraw_amount, "20000", R.id.withdraw);
        assertEquals("Withdraw from ₹200 to ₹10000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndEarnShowsTheOfferAndSharesTheCode() throws Exception {
        walletOpen();
        Share_Earn_Activty share = open(Share_Earn_Activty.class, null);
        assertTrue(share.tc.getText().toString().startsWith("Share & earn"));
        share.share.performClick();
        // The share button starts a chooser whose EXTRA_INTENT holds the ACTION_SEND, and its text
        // must include the player's referral code.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(player.get("code").getAsString()));
    }

    @Test
    public void termsShowTheBackendsText() throws Exception {
        walletOpen();
        TermCondition_Activity terms = open(TermCondition_Activity.class, null);
        // Read without await because walletOpen has already waited for Home_Activity.terms.
        assertTrue(terms.term.getText().toString().startsWith("Terms\nPlay only if you are 18"));
    }
}
