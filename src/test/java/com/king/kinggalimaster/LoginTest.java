/*
 * Drives Login_Activity and Register_Activity through their widgets, then checks the results
 * against the backend, Firebase's current user, the latest toast and the "id" shared preferences.
 * Tests that need an unused number take one from newPhone. Results that arrive later are waited
 * for with await or awaitStarted, while checks made with no network step are asserted straight
 * after the click.
 */
package com.king.kinggalimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 2, 3 and 4: log in, register, account details. */
public class LoginTest extends AppTest {

    /**
     * Opens the login screen with no starting intent; each test then fills its fields itself.
     */
    Login_Activity login() {
        return open(Login_Activity.class, null);
    }

    @Test
    public void newPhoneIsVerifiedBySmsCodeAndGoesOnToRegister() throws Exception {
        Login_Activity login = login();
        String phone = newPhone();
        login.mob.setText(phone);
        login.login_btn.performClick();
        // The code field turning visible is the sign that verification has started, so the test
        // waits for it before reading any SMS.
        await(() -> login.verifyCodeET.getVisibility() == View.VISIBLE);
        // The latest entry logged under the PhoneAuthProvider tag is taken as the SMS. It must
        // name the phone, and its last six characters are typed as the code, so a text ending "is
        // 482913" gives "482913".
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String text = sms.get(sms.size() - 1).msg;
        assertTrue(text, text.contains(phone));
        login.verifyCodeET.setText(text.substring(text.length() - 6));
        login.verifyCodeButton.performClick();
        // layout3 showing marks a verified number that has no player yet. submit3 must then start
        // Register_Activity with the phone under "mob".
        await(() -> login.layout3.getVisibility() == View.VISIBLE);

        login.findViewById(R.id.submit3).performClick();
        assertEquals(phone, started(login, Register_Activity.class).getStringExtra("mob"));
    }

    @Test
    public void wrongSmsCodeDoesNotSignIn() throws Exception {
        Login_Activity login = login();
        login.mob.setText(newPhone());
        login.login_btn.performClick();
        await(() -> login.verifyCodeET.getVisibility() == View.VISIBLE);
        login.verifyCodeET.setText("000000");
        login.verifyCodeButton.performClick();
        await(() -> "Something wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        // After "Something wrong" the verify button must be enabled again, so the user can retry.
        assertTrue(login.verifyCodeButton.isEnabled());
    }

    @Test
    public void registeredPlayerLogsInOnlyWithTheOtpSentByTheBackend() throws Exception {
        JsonObject player = signedInPlayer();
        String phone = "+91" + player.get("p_mobile").getAsString();
        // Signing out and clearing "id" leaves a player the backend knows but the app does not.
        // commit writes synchronously, so the preferences are already empty when the login screen
        // opens.
        FirebaseAuth.getInstance().signOut();
        context().getSharedPreferences("id", 0).edit().clear().commit();

        Login_Activity login = login();
        login.mob.setText(phone);
        login.login_btn.performClick();
        await(() -> login.verifyCodeET.getVisibility() == View.VISIBLE);
        login.verifyCodeET.setText("000000");
        login.verifyCodeButton.performClick();
        // The mismatch toast is read with no await, so it must be shown synchronously on the
        // click; the trailing space is part of the expected text.
        assertEquals("Otp not match ", ShadowToast.getTextOfLatestToast());
        // backend.otps is keyed by the mobile that send_sms.php was given, so this lookup only
        // finds the code if the app sent the number in its +91 form.
        login.verifyCodeET.setText(backend.otps.get(phone));
        login.verifyCodeButton.performClick();
        awaitStarted(login, Home_Activity.class);
        assertEquals(player.get("p_id").getAsString(), context().getSharedPreferences("id", 0).getString("id", ""));
    }

    @Test
    public void newPlayerRegistersWithAReferralCode() throws Exception {
        // Registers the parent directly through register.php with no referral. substring(3) drops
        // the first three characters of the new phone, matching p_mobile, which the OTP test turns
        // back into a phone by prefixing it with +91.
        JsonObject parent = post("register.php", "f_name", "Ravi", "mobile", newPhone().substring(3), "f_id", "uid-of-" + phones)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("new" + phones + "@example.com", "pw");
        String phone = newPhone();
        Register_Activity register = open(Register_Activity.class, new Intent(context(), Register_Activity.class).putExtra("mob", phone));
        register.f_name.setText("Asha");
        register.reffer.setText(parent.get("code").getAsString());
        // The test waits for the dialog to close after the code is typed, so the referral check
        // has answered before Register is clicked.
        await(() -> !register.dialog.isShowing());
        register.reg_btn.performClick();
        awaitStarted(register, Home_Activity.class);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // login.php finds the new player by the Firebase uid. Its parent_id must equal the
        // parent's p_id, compared as JSON values.
        JsonObject player = post("login.php", "f_id", uid).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(parent.get("p_id"), player.get("parent_id"));
        assertEquals(player.get("p_id").getAsString(), context().getSharedPreferences("id", 0).getString("id", ""));
    }

    @Test
    public void failedRegistrationSaysWhyAndStopsLoading() throws Exception {
        String phone = newPhone();
        // Creates the account for phone + "@gmail.com" beforehand, so registering that phone must
        // fail with Firebase's already-in-use message in the toast.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(phone + "@gmail.com", "123456");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("new" + phones + "@example.com", "pw");
        Register_Activity taken = open(Register_Activity.class, new Intent(context(), Register_Activity.class).putExtra("mob", phone));
        taken.f_name.setText("Asha");
        taken.reg_btn.performClick();
        await(() -> !taken.dialog.isShowing());
        assertEquals("The email address is already in use by another account.", ShadowToast.getTextOfLatestToast());

        // The backend serves only the "/api/" context, so every call under "/missing/" gets a 404.
        // Registration must then toast "Try again" and close its dialog.
        System.setProperty("backend.url", backend.url().replace("/api/", "/missing/"));
        Register_Activity refused = open(Register_Activity.class, new Intent(context(), Register_Activity.class).putExtra("mob", newPhone()));
        refused.f_name.setText("Asha");
        refused.reg_btn.performClick();
        await(() -> "Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.dialog.isShowing());
    }

    @Test
    public void unknownReferralCodeIsRefused() throws Exception {
        Register_Activity register = open(Register_Activity.class, new Intent(context(), Register_Activity.class).putExtra("mob", newPhone()));
        // The expected error is the msg register.php returns for a code that no player holds.
        register.reffer.setText("999999");
        await(() -> register.reffer.getError() != null);
        assertEquals("Invalid Refer Id", register.reffer.getError().toString());
    }

    @Test
    public void phoneOfTwelveCharactersAndFiveDigitCodeAreRefused() {
        Login_Activity login = login();
        // "+91987654321" is twelve characters, +91 plus nine digits, and must be refused at once
        // on the field.
        login.mob.setText("+91987654321");
        login.login_btn.performClick();
        assertEquals("Please enter a valid phone", login.mob.getError().toString());

        // Five digits are one short of a six-digit code and must be refused by toast.
        login.verifyCodeET.setText("12345");
        login.verifyCodeButton.performClick();
        assertEquals("Enter verification code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountScreenSavesOnlyMatchingAccountNumbers() throws Exception {
        signedInPlayer();
        // Opened with no "mob" extra while a player is signed in, Register_Activity is expected to
        // act as the account-details screen.
        Register_Activity account = open(Register_Activity.class, null);
        // The holder name goes in the field named pass, and the test later finds it under
        // accountHolderName.
        account.pass.setText("Asha Rao");
        account.<android.widget.EditText>findViewById(R.id.account_number).setText("12345678");
        // The confirmation differs in its last digit, 12345679 against 12345678, so nothing may be
        // saved.
        account.<android.widget.EditText>findViewById(R.id.c_account_number).setText("12345679");
        account.findViewById(R.id.save_account_detail).performClick();
        SharedPreferences prefs = context().getSharedPreferences("id", 0);
        assertEquals("", prefs.getString("accountNumber", ""));

        account.<android.widget.EditText>findViewById(R.id.c_account_number).setText("12345678");
        account.findViewById(R.id.save_account_detail).performClick();
        assertEquals("12345678", prefs.getString("accountNumber", ""));
        assertEquals("Asha Rao", prefs.getString("accountHolderName", ""));
    }
}
