package com.king.kinggalimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

/** The start: what a user sees on opening the app. README's start command runs this and prints the screen. */
public class LauncherTest extends AppTest {

    @Test
    public void launcherSendsSomeoneNotSignedInToLogin() throws Exception {
        Home_Activity home = open(Home_Activity.class, null);
        Intent next = started(home, Login_Activity.class);
        Login_Activity login = open(Login_Activity.class, next);
        await(() -> login.contactNum.length() > 0);
        String screen = screen(login.getWindow().getDecorView());
        System.out.println("== Login_Activity ==\n" + screen);
        assertEquals("+91", login.mob.getText().toString());
        assertTrue(screen, screen.contains("9876543210"));
    }
}
