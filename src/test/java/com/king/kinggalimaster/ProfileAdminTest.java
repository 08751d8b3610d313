/*
 * Checks the profile, commission, how-to-play and admin-lock screens. The tests click through
 * Home_Activity or open an activity directly, then read the outcome back from the backend, the
 * "id" preferences or the next started intent. bet funds a player and places one real bet, so
 * commission is computed from recorded bets.
 */
package com.king.kinggalimaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.king.kinggalimaster.halper.UpdateFirebase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Profile, commission, how to play and the admin's lock. */
public class ProfileAdminTest extends AppTest {

    @Test
    public void profileShowsThePlayerAndKeepsEditedNames() throws Exception {
        JsonObject player = signedInPlayer();
        Home_Activity home = open(Home_Activity.class, null);
        home.findViewById(R.id.profile).performClick();
        await(() -> text(home, R.id.mobile).length() > 0);
        assertEquals(player.get("p_mobile").getAsString(), text(home, R.id.mobile));
        ((EditText) home.findViewById(R.id.fname)).setText("Asha R");
        ((EditText) home.findViewById(R.id.lname)).setText("Rao");
        home.findViewById(R.id.save).performClick();
        await(() -> "Profile saved".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the profile back through profile_view.php, where the backend finds the player by
        // user_id when no p_id is sent, to prove the edit reached it.
        JsonObject saved = post("profile_view.php", "user_id", player.get("p_id").getAsString()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Asha R", saved.get("p_f_name").getAsString());
        assertEquals("Rao", saved.get("p_l_name").getAsString());
        assertEquals("Asha R", context().getSharedPreferences("id", 0).getString("name", ""));
    }

    @Test
    public void commissionIsTheRateOfTheBetsOfFriendsWhoJoinedWithTheCode() throws Exception {
        JsonObject player = signedInPlayer();
        // Registering with ref_idi set to the player's code makes the backend store the player's
        // p_id as the friend's parent_id.
        JsonObject friend = post("register.php", "f_name", "Ravi", "mobile", newPhone().substring(3), "f_id", "friend-of-" + phones,
                "ref_idi", player.get("code").getAsString()).getAsJsonArray("data").get(0).getAsJsonObject();
        // The player's own 200-point bet does not count, because commission sums only the bets of
        // players whose parent_id is this player. It therefore starts at ₹0.0.
        bet(player, "200");
        Home_Activity home = open(Home_Activity.class, null);
        home.findViewById(R.id.commision).performClick();
        await(() -> text(home, R.id.text).length() > 0);
        assertEquals("Commission: ₹0.0", text(home, R.id.text));

        bet(friend, "300");
        home.findViewById(R.id.commision).performClick();
        // After the friend's 300-point bet the text must read ₹15.0. That needs a c_rate of 5,
        // copied from backend.json's commission_rate at registration: 300 × 5 / 100 = 15.0.
        await(() -> text(home, R.id.text).equals("Commission: ₹15.0"));
    }

    /**
     * Adds the points to the wallet, then bets them on number 42 in game 1. play_game.php records
     * the bet only while the current HH:mm lies within game 1's open and close times in
     * backend.json.
     */
    static void bet(JsonObject player, String points) {
        String id = player.get("p_id").getAsString();
        // This fixed date goes only on the statement row; the backend dates each bet with today's
        // date.
        post("add_money.php", "p_id", id, "amount", points, "date", "2026-12-17");
        post("play_game.php", "data", "{\"user_id\":\"" + id + "\",\"g_id\":\"1\",\"number\":\"42\",\"points\":\"" + points + "\"}");
    }

    @Test
    public void howToPlayOpensTheChosenVideo() throws Exception {
        How_to_play_Activity videos = open(How_to_play_Activity.class, null);
        await(() -> videos.list.getAdapter() != null);
        assertEquals("How to play Gali", videos.list.getAdapter().getItem(0));
        // Clicks item 0 with a null view. The next started activity must carry that video's URL as
        // its data.
        videos.list.performItemClick(null, 0, 0);
        assertEquals("https://videos.example/how-to-play-gali", shadowOf(videos).getNextStartedActivity().getDataString());
    }

    @Test
    public void adminLockOpensTheLockScreenWithItsMessage() throws Exception {
        AdminActivity admin = open(AdminActivity.class, null);
        ((EditText) admin.findViewById(R.id.message)).setText("Back at 6 pm");
        // The lock is set before the player signs in and Home opens, and Home must then start
        // LockActivity showing the admin's message.
        admin.findViewById(R.id.lock).performClick();
        signedInPlayer();
        Home_Activity home = open(Home_Activity.class, null);
        Intent lock = awaitStarted(home, LockActivity.class);
        LockActivity screen = open(LockActivity.class, lock);
        assertEquals("Back at 6 pm", text(screen, R.id.text));

        // Unlock must leave the user-lock value empty, as read through HomeTest.stored.
        admin.findViewById(R.id.unlock).performClick();
        assertEquals("", HomeTest.stored(UpdateFirebase.getUserLock()));
    }
}
