/*
 * Drives the home screen's results, play, my-games and history views against the backend,
 * crediting the wallet through add_money.php before the screen opens. Lists are read through their
 * adapters once filled. Bets are judged by the toast the screen shows and by the balance the
 * backend reports.
 */
package com.king.kinggalimaster;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Home results, playing a game, my games and result history. */
public class GamesTest extends AppTest {

    /**
     * Set by home so that tests can check this player's balance later.
     */
    JsonObject player;

    Home_Activity home(String money) {
        player = signedInPlayer();
        post("add_money.php", "p_id", player.get("p_id").getAsString(), "amount", money, "date", "2026-12-17");
        return open(Home_Activity.class, null);
    }

    static ListAdapter rows(Home_Activity home, int list) throws InterruptedException {
        // Lists fill only after a network reply, so the test waits for an adapter first.
        await(() -> ((ListView) home.findViewById(list)).getAdapter() != null);
        return ((ListView) home.findViewById(list)).getAdapter();
    }

    /**
     * Checks the row, types the number and points, taps play, then waits until the latest toast
     * equals answer exactly.
     */
    static void play(Home_Activity home, int game, String number, String points, String answer) throws InterruptedException {
        ((ListView) home.findViewById(R.id.games)).setItemChecked(game, true);
        ((EditText) home.findViewById(R.id.number)).setText(number);
        ((EditText) home.findViewById(R.id.points)).setText(points);
        home.findViewById(R.id.play).performClick();
        await(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeListsEachGamesLatestResult() throws Exception {
        // A fresh player with no credit still sees every game's latest result.
        ListAdapter results = rows(home("0"), R.id.list);
        assertEquals(2, results.getCount());
        assertEquals("Gali   81   (2026-12-16)", results.getItem(0));
        assertEquals("Disawar   55   (2026-12-16)", results.getItem(1));
    }

    @Test
    public void betsOnAnOpenGameLowerTheWalletAndShowInMyGames() throws Exception {
        Home_Activity home = home("500");
        // Switches to the play tab so that the games list exists.
        home.bottomNavigationView.setSelectedItemId(R.id.navigation_albums);
        assertEquals("Gali   00:00 - 24:00", rows(home, R.id.games).getItem(0));
        play(home, 0, "42", "100", "Played 42 for 100 points");
        play(home, 0, "7", "50", "Played 7 for 50 points");
        // 500 minus 100 and then 50 leaves 350 on the backend.
        assertEquals("350", HomeTest.wallet(player));

        home.findViewById(R.id.my_play_game).performClick();
        ListAdapter bets = rows(home, R.id.list);
        assertEquals(2, bets.getCount());
        assertEquals("Gali   number 42   100 points", bets.getItem(0));
    }

    @Test
    public void noGameChosenAndClosedGamesAreRefused() throws Exception {
        Home_Activity home = home("100");
        home.bottomNavigationView.setSelectedItemId(R.id.navigation_albums);
        rows(home, R.id.games);
        // This is asserted with no wait, so the refusal comes without a network round trip.
        home.findViewById(R.id.play).performClick();
        assertEquals("Choose a game", ShadowToast.getTextOfLatestToast());
        play(home, 1, "42", "10", "Disawar is closed now");
        // The refused bet leaves the credited 100 untouched.
        assertEquals("100", HomeTest.wallet(player));
    }

    @Test
    public void resultHistoryListsTheResultsOfAMonth() throws Exception {
        Home_Activity home = home("0");
        home.findViewById(R.id.result_history).performClick();
        rows(home, R.id.list);
        ((EditText) home.findViewById(R.id.first)).setText("2026");
        ((EditText) home.findViewById(R.id.second)).setText("11");
        // Searching by year and month replaces the list, and the wait is for its count to reach 1.
        home.findViewById(R.id.search).performClick();
        ListView results = home.findViewById(R.id.list);
        await(() -> results.getAdapter().getCount() == 1);
        assertEquals("2026-11-30   Gali   27", results.getAdapter().getItem(0));
    }
}
