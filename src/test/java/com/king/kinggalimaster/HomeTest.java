/*
 * Tests the home screen of a signed-in player: drawer and bottom-bar navigation, logout, the
 * night-mode switch, reactions to database changes, the update download, device tokens and push
 * messages, and wallet credits from payment callbacks. Each test registers a fresh player through
 * signedInPlayer and opens Home_Activity. Outcomes are checked through started intents, the
 * fragment shown, the database, the backend's records or toasts.
 */
package com.king.kinggalimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cashfree.pg.utils.ApiConstants;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.king.kinggalimaster.fragment.Commision_fragment;
import com.king.kinggalimaster.fragment.Home_farg;
import com.king.kinggalimaster.fragment.My_Playgame;
import com.king.kinggalimaster.fragment.PlayGame;
import com.king.kinggalimaster.fragment.Profile_fragment;
import com.king.kinggalimaster.fragment.Result_History;
import com.king.kinggalimaster.fragment.Wallet;
import com.king.kinggalimaster.halper.UpdateFirebase;
import com.king.kinggalimaster.service.FirebaseMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Job 5, 6 and 10: the home screen of a signed-in player, payments and push. */
public class HomeTest extends AppTest {

    static Home_Activity home() {
        return open(Home_Activity.class, null);
    }

    static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** The value at the node, "" where there is none. */
    static Object stored(DatabaseReference node) throws InterruptedException {
        Object[] value = new Object[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.exists() ? snapshot.getValue() : "";
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        await(() -> value[0] != null);
        return value[0];
    }

    static Fragment shown(Home_Activity home) {
        // Fragment transactions commit on a later looper turn, so the queue is drained before the
        // container is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void drawerAndBottomBarOpenTheirScreens() throws Exception {
        signedInPlayer();
        Home_Activity home = home();
        assertTrue(shown(home) instanceof Home_farg);
        // messageModule is static and is filled from the settings reply, so the test waits until
        // that reply has been stored.
        await(() -> Home_Activity.messageModule != null);
        // Pairs each view id with its target: an activity class is checked by the intent it
        // started, and a fragment class by what the container shows.
        Object[][] entries = {{R.id.profile, Profile_fragment.class}, {R.id.commision, Commision_fragment.class},
                {R.id.result_history, Result_History.class}, {R.id.my_play_game, My_Playgame.class},
                {R.id.add_withdraw, Wallet_History_Activity.class}, {R.id.play, How_to_play_Activity.class},
                {R.id.term, TermCondition_Activity.class}, {R.id.share_earn, Share_Earn_Activty.class},
                {R.id.navigation_home, Home_farg.class}, {R.id.navigation_artists, Wallet.class},
                {R.id.navigation_albums, PlayGame.class}, {R.id.qr_btn, Wallet.class}};
        for (Object[] entry : entries) {
            int id = (Integer) entry[0];
            // Ids found in the bottom bar's menu are selected through the bar; the rest are views
            // tapped directly.
            if (home.bottomNavigationView.getMenu().findItem(id) != null) home.bottomNavigationView.setSelectedItemId(id);
            else home.findViewById(id).performClick();
            Class<?> screen = (Class<?>) entry[1];
            assertTrue(screen.getName(), Activity.class.isAssignableFrom(screen) ? started(home, screen) != null : screen.isInstance(shown(home)));
        }
        home.bottomNavigationView.setSelectedItemId(R.id.navigation_menu);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Twenty 50 ms steps advance one second of drawer animation, and computeScroll moves the
        // drawer along at each step.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        home.findViewById(R.id.help).performClick();
        // The help button must start a messaging intent with an smsto URI and a fixed app package.
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals("smsto:919876543210", help.getDataString());
        assertEquals("com.whatsapp", help.getPackage());
    }

    @Test
    public void logoutForgetsThePlayer() throws Exception {
        signedInPlayer();
        Home_Activity home = home();
        // Logout must clear the auth user and the stored id, then open the login screen.
        home.findViewById(R.id.logout).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", context().getSharedPreferences("id", 0).getString("id", ""));
        assertTrue(started(home, Login_Activity.class) != null);
    }

    @Test
    public void nightModeSwitchIsKept() throws Exception {
        signedInPlayer();
        Home_Activity home = home();
        home.switchCompat.setChecked(true);
        // The switch is kept as the text "true" in the "switch" prefs, and it sets the default
        // night mode.
        assertEquals("true", context().getSharedPreferences("switch", 0).getString("switch", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The screen restarts itself; reopening that intent must show the switch still on and
        // night mode applied locally.
        Intent restart = started(home, Home_Activity.class);
        Home_Activity again = open(Home_Activity.class, restart);
        assertTrue(again.switchCompat.isChecked());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, again.getDelegate().getLocalNightMode());
    }

    @Test
    public void playerWhoseAccessIsWithdrawnIsSignedOut() throws Exception {
        signedInPlayer();
        Home_Activity home = home();
        // Setting access to "0" while home is open must sign the player out and open login.
        UpdateFirebase.getUser(uid()).child("access").setValue("0");
        await(() -> FirebaseAuth.getInstance().getCurrentUser() == null);
        assertTrue(started(home, Login_Activity.class) != null);
    }

    @Test
    public void closedHomeStopsFollowingTheDatabase() throws Exception {
        signedInPlayer();
        home();
        // Closed directly so the later write reaches no screen; @After then finds the list already
        // empty.
        closeScreens();
        UpdateFirebase.getUser(uid()).child("access").setValue("0");
        shadowOf(Looper.getMainLooper()).idle();
        // The player still being signed in shows that the closed screen removed its database
        // listener.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void newVersionIsDownloadedOnUpdateNow() throws Exception {
        signedInPlayer();
        Map<String, String> update = new HashMap<>();
        update.put("v", "1.4");
        update.put("url", "https://downloads.example/app-1.4.apk");
        // Written before home opens, so the update dialog shows at start.
        UpdateFirebase.getUserUpdated(uid()).setValue(update);
        Home_Activity home = home();
        await(() -> home.alertDialog != null && home.alertDialog.isShowing());
        home.alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // downloadM is set once the positive button is handled, and the first queued request must
        // carry the update URL.
        await(() -> home.downloadM != null);
        DownloadManager downloads = (DownloadManager) home.getSystemService(DownloadManager.class);
        assertEquals("https://downloads.example/app-1.4.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void deviceTokenIsStoredAndSentToTheBackend() throws Exception {
        signedInPlayer();
        home();
        // The token reaches the backend asynchronously, and the same token must also be stored
        // under the user's fcmToken.
        await(() -> backend.tokens.containsKey(uid()));
        assertEquals(backend.tokens.get(uid()), stored(UpdateFirebase.getUser(uid()).child("fcmToken")));

        FirebaseMessageReceiver receiver = Robolectric.setupService(FirebaseMessageReceiver.class);
        // A refreshed token replaces the stored one.
        receiver.onNewToken("refreshed-token");
        assertEquals("refreshed-token", stored(UpdateFirebase.getUser(uid()).child("fcmToken")));
        // The notification's title and body are logged under tag "TAG", joined by a newline.
        receiver.onMessageReceived(new RemoteMessage(Collections.emptyMap(), new RemoteMessage.Notification("Result", "Gali 81")));
        assertTrue(ShadowLog.getLogsForTag("TAG").get(0).msg.contains("Result\nGali 81"));
    }

    @Test
    public void paymentsFromRazorpayAndCashfreeReachTheWallet() throws Exception {
        JsonObject player = signedInPlayer();
        Home_Activity home = home();
        // The amount is set through the static field before the success callback runs.
        Home_Activity.paybaleAmount = "500";
        home.onPaymentSuccess("pay_123");
        Intent cashfree = new Intent().putExtra("txStatus", "SUCCESS").putExtra("orderId", "order_1").putExtra("orderAmount", "300");
        // The Cashfree result arrives through onActivityResult, with its request code and a
        // SUCCESS status.
        home.onActivityResult(ApiConstants.REQ_CODE, Activity.RESULT_OK, cashfree);
        // 500 from the first callback plus 300 from the second gives 800 once both credits land.
        await(() -> wallet(player).equals("800"));

        // A failed payment shows its description as a toast.
        home.onPaymentError(2, "Payment cancelled by user");
        assertEquals("Payment cancelled by user", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the balance the backend holds, through wallet_check.php.
     */
    static String wallet(JsonObject player) {
        return post("wallet_check.php", "p_id", player.get("p_id").getAsString()).get("wallet").getAsString();
    }
}
