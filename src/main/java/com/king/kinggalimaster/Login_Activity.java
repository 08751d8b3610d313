/*
 * Drives phone-number sign-in in three visible stages: the user enters a +91 number, receives a
 * one-time code and, once signed in to Firebase, is either logged in or sent on to registration.
 * checkIsOldUser asks the server which of two delivery paths to use. One path is Firebase phone
 * verification, which sets signInWay to 1. The other is the app's own send_sms.php with a locally
 * generated code, which leaves signInWay at 0. signInWithPhoneAuthCredential and login branch on
 * that flag, and a known user passes a per-device login_id check and a createdAt token write
 * before login.php returns the profile that is stored in the "id" SharedPreferences.
 */
package com.king.kinggalimaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.chaos.view.PinView;
import com.deep.apicall.RequestMethod;
import com.deep.apicall.Response;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.king.kinggalimaster.halper.Api;
import com.king.kinggalimaster.model.Register_Result;
import com.king.kinggalimaster.network.APIClient;
import com.king.kinggalimaster.network.NetworkInterface;
import com.shuhart.stepview.StepView;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Activity whose fields carry the state of one sign-in attempt between asynchronous callbacks: the
 * captured number, the verification id or code, the delivery path and the step index.
 */
public class Login_Activity extends AppCompatActivity {
    public Button verifyCodeButton;
    /**
     * Holds the Firebase verification id from onCodeSent, or on the send_sms.php path the
     * six-digit code this activity generated; the verify button reads it in both cases.
     */
    public String mVerificationId;
    String verificationCode;
    /**
     * Resend token handed over by onCodeSent.
     */
    public PhoneAuthProvider.ForceResendingToken mResendToken;
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    StepView stepView;
    /**
     * Index into the three-step StepView, from 0 to 2; each stage increments it while it is below
     * getStepCount() - 1 and otherwise marks the view done.
     */
    public int currentStep = 0;
    TextInputEditText mob, pass;
    TextView login_btn;
    Button register;
    public TextView mobberText;
    LinearLayout layout1, layout2, layout3;
    /**
     * Firebase uid compared with the signed-in uid: a match routes to AdminActivity after login
     * and suppresses the registration layout when no user record exists.
     */
    final String adminUid = "tkMJnnrsXVY8I84Z0HBpw6df9b33";
    private DatabaseReference myRef;
    public PinView verifyCodeET;
    private Button button3;
    /**
     * Full number captured by the login button, "+91" plus ten digits (13 characters);
     * check_transfer_status.php receives it without the prefix, while send_sms.php and Firebase
     * receive it whole.
     */
    private String mobber;
    private FirebaseAuth mAuth;
    private DatabaseReference mFirebaseSetting;
    TextView contactNum;
    /**
     * Filled asynchronously by getMessage, so it is null until whatsapp.php answers; the three
     * click handlers check for null or empty before opening a link.
     */
    public String helpLineWhatsAppNumber;

    private FirebaseAuth firebaseAuth;
    private static final String TAG = "FirebasemobAuth";
    private Button signOutButton, helpButton;

    /**
     * Delivery path flag: 0 (the initial value) for the server-sent code checked locally with
     * email/password sign-in, 1 once a Firebase phone-verification callback has fired.
     */
    int signInWay = 0;
    /**
     * Latest code-expiry timer, kept so onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts an empty parameter map to whatsapp.php; each array element overwrites the helpline
     * number and label, so the last element's "whats_app" value is the one shown, and a
     * JSONException stops the loop at the bad element.
     */
    private void getMessage() {
        Api.call(this, TAG, new HashMap<>(), APIClient.baseUrl() + "whatsapp.php", new Api.ApiResponse() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);
                if (jsonArray != null) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            helpLineWhatsAppNumber = jsonObject.getString("whats_app");
                            contactNum.setText(helpLineWhatsAppNumber);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String exception) {
                // A failed request only shows the library's message; the number stays null and the
                // WhatsApp links do nothing.
                Toast.makeText(Login_Activity.this, exception, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_);
        mob = findViewById(R.id.mob);
        pass = findViewById(R.id.pass);
        login_btn = findViewById(R.id.login_btn);
        verifyCodeButton = findViewById(R.id.verifyButton);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(null);
        }

        stepView = findViewById(R.id.step_view);
        // Three steps: number entry, code entry, and the result after sign-in.
        stepView.setStepsNumber(3);
        stepView.go(0, true);

        mAuth = FirebaseAuth.getInstance();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        myRef = firebaseDatabase.getReference().child("Users");
        mFirebaseSetting = firebaseDatabase.getReference().child("Settings");

        // The request is started before contactNum is looked up below; the label is assigned again
        // when the response arrives.
        getMessage();

        contactNum = findViewById(R.id.contactNum);
        // helpLineWhatsAppNumber is normally still null here, so the label starts empty.
        contactNum.setText(helpLineWhatsAppNumber);

        findViewById(R.id.whatsAppIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpLineWhatsAppNumber != null && !helpLineWhatsAppNumber.isEmpty()) {
                    // wa.me expects an international number, so "91" is prepended to the digits
                    // returned by the server.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/91" + helpLineWhatsAppNumber)));
                }
            }
        });

        findViewById(R.id.textWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpLineWhatsAppNumber != null && !helpLineWhatsAppNumber.isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/91" + helpLineWhatsAppNumber)));
                }
            }
        });

        findViewById(R.id.contactNum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpLineWhatsAppNumber != null && !helpLineWhatsAppNumber.isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/91" + helpLineWhatsAppNumber)));
                }
            }
        });


        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        layout3 = findViewById(R.id.layout3);
        // Reassigns verifyCodeButton from R.id.verifyButton to R.id.submit2, so the click listener
        // and visibility changes below apply to submit2.
        verifyCodeButton = findViewById(R.id.submit2);
        button3 = findViewById(R.id.submit3);
        verifyCodeET = findViewById(R.id.pinView);
        mobberText = findViewById(R.id.mobberText);
        // layout1 holds number entry, layout2 code entry and layout3 the hand-off to registration;
        // only one is meant to be visible at a time.
        layout1.setVisibility(View.VISIBLE);

        // Keep the "+91" prefix in the phone field
        mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that removes the prefix resets the field to exactly "+91" and puts the
                // cursor at the end; e.g. deleting the "1" from "+91987" gives "+9987", which
                // becomes "+91" with the typed digits lost. The reset text starts with "+91", so
                // the nested afterTextChanged call does nothing.
                if (!s.toString().startsWith("+91")) {
                    mob.setText("+91");
                    Selection.setSelection(mob.getText(), Objects.requireNonNull(mob.getText()).length());

                }
            }
        });

        login_btn.setOnClickListener(view -> {
            if (mob.getText() != null) {
                // The number is captured before the field is reset to "+91" just below, so the
                // reset does not affect the value being checked and sent.
                mobber = mob.getText().toString();
                mobberText.setText(mobber);

                mob.setText("+91");
                Selection.setSelection(mob.getText(), Objects.requireNonNull(mob.getText()).length());

                if (TextUtils.isEmpty(mobber)) {
                    mob.setError("Enter a Phone Number");
                    mob.requestFocus();
                } else {
                    // Thirteen characters is "+91" plus a ten-digit number; anything longer or
                    // shorter is rejected before any network call.
                    if (mobber.length() != 13) {
                        mob.setError("Please enter a valid phone");
                        mob.requestFocus();
                    } else {
                        if (currentStep < stepView.getStepCount() - 1) {
                            currentStep++;
                            stepView.go(currentStep, true);
                        } else {
                            stepView.done(true);
                        }
                        layout1.setVisibility(View.GONE);
                        layout2.setVisibility(View.VISIBLE);
                        verifyCodeET.requestFocus();
                       // From here on the code is delivered asynchronously; layout2 is already
                       // visible, and the input and verify button appear when a code is sent.
                       checkIsOldUser();
                    }
                }
            } else {
                mob.setError("Enter Mobile number");
                mob.requestFocus();
            }
        });

        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Called when Firebase verifies the number without manual entry (instant
                // verification or auto-retrieval), so the credential goes straight to sign-in and
                // the verify button is bypassed.
                signInWay = 1;
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken token) {
                // Marks the Firebase path so the verify button skips the local comparison and
                // signInWithPhoneAuthCredential uses signInWithCredential.
                signInWay = 1;
                mVerificationId = verificationId;
                mResendToken = token;
                ((TextView) findViewById(R.id.otp_message)).setText("Mobile Number Verified. OTP Sent.");
                startCoundown();
                verifyCodeET.setVisibility(View.VISIBLE);
                verifyCodeButton.setVisibility(View.VISIBLE);
            }
        };

        verifyCodeButton.setOnClickListener(view -> {
            // Disabled at once to block repeated taps while sign-in runs; each failure path below,
            // and the failure branches in signInWithPhoneAuthCredential, enable it again.
            verifyCodeButton.setEnabled(false);
            verificationCode = verifyCodeET.getText().toString();
            // Codes from both paths are six digits: Firebase SMS codes, and sendSms draws from
            // 100000 to 999999.
            if (verificationCode.length() != 6) {
                Toast.makeText(this, "Enter verification code", Toast.LENGTH_SHORT).show();
                verifyCodeButton.setEnabled(true);
            } else {
                verifyCodeButton.setEnabled(false);
                try {
                    // On the send_sms.php path the OTP sent is kept as the verification id
                    if (signInWay == 0 && !verificationCode.equals(mVerificationId)) {
                        throw new IllegalArgumentException("Otp not match");
                    }
                    // Any exception from building the credential falls into the same catch, which
                    // clears the pin, enables the button again and reports a mismatch.
                    PhoneAuthCredential phoneAuthCredential = PhoneAuthProvider.getCredential(mVerificationId, verificationCode);
                    signInWithPhoneAuthCredential(phoneAuthCredential);
                } catch (Exception e) {
                    e.printStackTrace();
                    verifyCodeButton.setEnabled(true);
                    verifyCodeET.getText().clear();
                    Toast.makeText(this, "Otp not match ", Toast.LENGTH_SHORT).show();
                }

            }

        });
        // Shown through layout3 when the signed-in uid has no Users record; it hands the number
        // shown in mobberText (the value captured at the login button) to Register_Activity and
        // closes this screen.
        button3.setOnClickListener(view -> {


            if (currentStep < stepView.getStepCount() - 1) {
                currentStep++;
                stepView.go(currentStep, true);
            } else {
                stepView.done(true);
            }
            // mob has been reset to "+91" by this point, so only mobberText holds the number that
            // was entered.
            Log.e(TAG, "onCreate: "+mob.getText().toString().trim()+"\n"+mobberText.getText().toString());
            Intent intent = new Intent(getApplicationContext(), Register_Activity.class);
            intent.putExtra("mob", mobberText.getText().toString().trim());
            startActivity(intent);
            finish();
        });


        // The progress dialog is created only here, so login and loginHome, which use it, must not
        // run before onCreate reaches this line.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        register = findViewById(R.id.register);

        // Opens registration with no number extra and keeps this activity on the back stack,
        // unlike the layout3 button.
        register.setOnClickListener(v -> startActivity(new Intent(this, Register_Activity.class)));
    }

    /**
     * Hides the progress indicator and starts a 30-second countdown that ticks every 1000 ms;
     * onFinish does nothing, so the message keeps its last tick text and the code stays usable
     * after zero.
     */
    private void startCoundown() {
        findViewById(R.id.progress).setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
                tickTextView(l);
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Remaining milliseconds are truncated to whole seconds, e.g. 29999 ms shows "OTP expire in
     * 29".
     */
    private void tickTextView(long l) {
        TextView otp_message = findViewById(R.id.otp_message);
        String otpText = "OTP expire in " + TimeUnit.MILLISECONDS.toSeconds(l);
        Log.e(TAG, "tickTextView: " + otpText);
        otp_message.setText(otpText);
    }

    /**
     * Sends the ten digits without "+91". A "status" of "1" or a response without "status" uses
     * sendSms. Any other value starts Firebase phone verification with the full number and a
     * 60-second timeout. On a failed request only the base handler runs, so no code is sent and
     * the screen stays on code entry.
     */
    private void checkIsOldUser() {
        com.deep.apicall.Api.with(this, APIClient.baseUrl())
                .setRequestMethod(RequestMethod.POST)
                .setPerm("mobile",mobber.replace("+91",""))
                .call("check_transfer_status.php"
                        , new Response() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                super.onSuccess(response);
                                if (response.has("status")){
                                    try {
                                        if (response.getString("status").equalsIgnoreCase("1")){
                                            sendSms();
                                        }else {
                                            // Passing the activity binds the callbacks to its
                                            // lifecycle; results arrive through mCallbacks set up
                                            // in onCreate.
                                            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                                                    mobber,                 // Phone number to verify
                                                    60,               // Timeout duration
                                                    TimeUnit.SECONDS,     // Unit of timeout
                                                    Login_Activity.this,      // Activity (for callback binding)
                                                    mCallbacks);
                                        }
                                    } catch (Exception e) {
                                        // A JSONException from getString is printed only; no code
                                        // is sent.
                                        e.printStackTrace();
                                    }
                                }else {
                                    sendSms();
                                }

                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                super.onFailed(code, msg);
                            }
                        });
    }

    /**
     * nextInt(900000) returns 0 to 899999, so adding 100000 always gives a six-digit code (0 gives
     * 100000, 899999 gives 999999). The code and the full "+91" number are posted, and only on
     * success is the code stored in mVerificationId for the verify button's comparison. signInWay
     * is not changed here, so it stays 0 unless a Firebase callback set it earlier.
     */
    private void sendSms() {
        final String otp = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
        com.deep.apicall.Api.with(this, APIClient.baseUrl())
                .setRequestMethod(RequestMethod.POST)
                .setPerm("mobile",mobber)
                .setPerm("otp",otp)
                .call("send_sms.php"
                        , new Response() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                super.onSuccess(response);
                                mVerificationId = otp;
                                ((TextView) findViewById(R.id.otp_message)).setText("Mobile Number Verified. OTP Sent.");
                                startCoundown();
                                verifyCodeET.setVisibility(View.VISIBLE);
                                verifyCodeButton.setVisibility(View.VISIBLE);
                                Toast.makeText(Login_Activity.this, "OTP Sent", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // On failure only the base handler runs; mVerificationId keeps its
                                // previous value and the code input stays hidden.
                                super.onFailed(code, msg);
                            }
                        });
    }

    /**
     * Stops at the first empty field, so the password error appears only once the mobile field
     * passes; nothing follows the checks.
     */
    void check() {
        if (!validateMobile()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }


    }

    private void login(String uid) {
        dialog.show();
        if (signInWay == 1){
            // The update chain runs only when a Firebase user is signed in.
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                FirebaseAuth.getInstance().getCurrentUser().updateEmail(mobber+"@gmail.com").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        FirebaseAuth.getInstance().getCurrentUser().updatePassword("123456").addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                try {

                                    NetworkInterface apiService = APIClient.getClient(Login_Activity.this,"login.php").create(NetworkInterface.class);
                                    // The second argument is sent as "1" on both branches.
                                    Call<Register_Result> call = apiService.login(uid,"1");
                                    call.enqueue(new Callback<Register_Result>() {
                                        @Override
                                        public void onResponse(@NonNull Call<Register_Result> call, @NonNull retrofit2.Response<Register_Result> response) {
                                            dialog.dismiss();
                                            if (response.body() != null) {
                                                // On "success" the first element of data is copied
                                                // field by field into the "id" preferences; apply()
                                                // writes asynchronously, which is done before the
                                                // next activity starts.
                                                if (response.body().getRes().equals("success")) {
                                                    SharedPreferences.Editor sharedPreferences = getSharedPreferences("id", MODE_PRIVATE).edit();
                                                    sharedPreferences.putString("id", response.body().getData().get(0).getP_id());
                                                    sharedPreferences.putString("wallet", response.body().getData().get(0).getWallet());
                                                    sharedPreferences.putString("name", response.body().getData().get(0).getpFName());
                                                    sharedPreferences.putString("mob", response.body().getData().get(0).getpMobile());
                                                    sharedPreferences.putString("sharecode", String.valueOf(response.body().getData().get(0).getCode()));
                                                    sharedPreferences.putString("referralcode", response.body().getData().get(0).getParentId());
                                                    sharedPreferences.putString("firebase_id", response.body().getData().get(0).getFirebaseId());
                                                    sharedPreferences.apply();
                                                    // matches treats uid as a regular expression that
                                                    // has to match the whole admin uid.
                                                    if (adminUid.matches(uid)) {
                                                        startActivity(new Intent(Login_Activity.this, AdminActivity.class));
                                                    } else {
                                                        startActivity(new Intent(Login_Activity.this, Home_Activity.class));
                                                    }
                                                } else {
                                                    // A non-success reply sends the user back to number
                                                    // entry and shows the server's message.
                                                    loginHome();
                                                    Toast.makeText(getApplicationContext(), "Try again." + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                loginHome();
                                                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<Register_Result> call, @NonNull Throwable t) {
                                            dialog.dismiss();
                                            loginHome();
                                            Log.e( TAG, "onFailure: No Internet Connection" );
                                            Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } catch (Exception e) {
                                    // Catches exceptions thrown while building the client or the
                                    // call; network failures arrive in onFailure instead.
                                    e.printStackTrace();
                                    loginHome();
                                    Log.e(TAG, "login: " + e.getMessage());
                                    Toast.makeText(Login_Activity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            // A failed password update returns to number entry without a message.
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                e.printStackTrace();
                                loginHome();
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    // A failed email update returns to number entry without a message.
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        e.printStackTrace();
                        loginHome();
                    }
                });
            }
        }else {
            // The server-code path signs in with the email and the fixed password, so the
            // account's credentials are not changed here.
            try {

                Call<Register_Result> call = APIClient.getClient(this,"login.php").create(NetworkInterface.class).login(uid,"1");
                call.enqueue(new Callback<Register_Result>() {
                    @Override
                    public void onResponse(@NonNull Call<Register_Result> call, @NonNull retrofit2.Response<Register_Result> response) {
                        dialog.dismiss();
                        if (response.body() != null) {
                            if (response.body().getRes().equals("success")) {
                                SharedPreferences.Editor sharedPreferences = getSharedPreferences("id", MODE_PRIVATE).edit();
                                sharedPreferences.putString("id", response.body().getData().get(0).getP_id());
                                sharedPreferences.putString("wallet", response.body().getData().get(0).getWallet());
                                sharedPreferences.putString("name", response.body().getData().get(0).getpFName());
                                sharedPreferences.putString("mob", response.body().getData().get(0).getpMobile());
                                sharedPreferences.putString("sharecode", String.valueOf(response.body().getData().get(0).getCode()));
                                sharedPreferences.putString("referralcode", response.body().getData().get(0).getParentId());
                                sharedPreferences.putString("firebase_id", response.body().getData().get(0).getFirebaseId());
                                sharedPreferences.apply();


                                if (adminUid.matches(uid)) {
                                    startActivity(new Intent(Login_Activity.this, AdminActivity.class));
                                } else {
                                    startActivity(new Intent(Login_Activity.this, Home_Activity.class));
                                }

                            } else {
                                loginHome();
                                Toast.makeText(getApplicationContext(), "Try again. " + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loginHome();
                            Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<Register_Result> call, @NonNull Throwable t) {
                        // Unlike the Firebase branch, a network failure here shows no toast, only
                        // a log entry.
                        dialog.dismiss();
                        Log.e(TAG, "onFailure: No Internet Connection" );
                        loginHome();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
                loginHome();
            }
        }

    }

    /**
     * Returns the UI to number entry and clears the pin; currentStep, the step indicator, mobber
     * and the countdown keep their values.
     */
    public void loginHome() {
        dialog.dismiss();
        verifyCodeET.setText("");
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
    }

    /**
     * Only whitespace counts as empty; the "+91" prefix alone passes.
     */
    private boolean validateMobile() {
        if (mob.getText().toString().trim().isEmpty()) {
            mob.setError("Mobile Number");
            requestFocus(mob);
            return false;
        } else {
            return true;
        }
    }

    private boolean validatePassword() {
        if (pass.getText().toString().trim().isEmpty()) {
            pass.setError("Password");
            requestFocus(pass);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The soft keyboard is forced visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Uses the password field's window token, which is the activity's window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pass.getWindowToken(), 0);
    }

    public void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        if (signInWay == 1){
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(this, task -> {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            if (currentStep < stepView.getStepCount() - 1) {
                                currentStep++;
                                stepView.go(currentStep, true);
                            } else {
                                stepView.done(true);
                            }
                            layout1.setVisibility(View.GONE);
                            layout2.setVisibility(View.GONE);
                            checkUserExist();
                        } else {
                            // A rejected code enables the verify button again so the user can
                            // retry with the same verification id.
                            verifyCodeButton.setEnabled(true);
                            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                        }
                    });
        }else {

            mAuth.signInWithEmailAndPassword(mobber + "@gmail.com","123456").addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "signInWithCredential:success");
                        if (currentStep < stepView.getStepCount() - 1) {
                            currentStep++;
                            stepView.go(currentStep, true);
                        } else {
                            stepView.done(true);
                        }
                        layout1.setVisibility(View.GONE);
                        layout2.setVisibility(View.GONE);
                        checkUserExist();
                    } else {
                        // The missing-account case is recognised only by this exact Firebase
                        // message text; if the text differs, the flow falls to the generic failure
                        // branch instead of creating the account.
                        if (task.getException() != null &&
                                task.getException().getMessage() != null &&
                                task.getException().getMessage().contains("There is no user record corresponding to this identifier. The user may have been deleted.")) {
                            createUser();
                        }else {
                            verifyCodeButton.setEnabled(true);
                            Toast.makeText(Login_Activity.this, "Something wrong", Toast.LENGTH_SHORT).show();
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                        }
                    }
                }
            });
        }

    }

    /**
     * Creates the email/password account for the number on first sign-in through the server-code
     * path; success then advances the step and continues to checkUserExist like a normal sign-in.
     */
    private void createUser() {
        mAuth.createUserWithEmailAndPassword(mobber+"@gmail.com","123456")
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "createUser: success");
                            if (currentStep < stepView.getStepCount() - 1) {
                                currentStep++;
                                stepView.go(currentStep, true);
                            } else {
                                stepView.done(true);
                            }
                            layout1.setVisibility(View.GONE);
                            layout2.setVisibility(View.GONE);
                            checkUserExist();
                        } else {
                            // When creation fails with the missing-user message text, creation is
                            // attempted again; any other failure enables the verify button again.
                            if (task.getException() != null &&
                                    task.getException().getMessage() != null &&
                                    task.getException().getMessage().contains("There is no user record corresponding to this identifier. The user may have been deleted.")) {
                                createUser();
                            }else {
                                verifyCodeButton.setEnabled(true);
                                Toast.makeText(Login_Activity.this, "Something wrong", Toast.LENGTH_SHORT).show();
                                Log.w(TAG, "createUser: failure", task.getException());
                            }
                        }
                    }
                });
    }

    /**
     * Allows one active device per account. A device whose stored id equals the server's login_id
     * (case-insensitive) goes straight on. Any other device, or one without an id, clears its copy
     * and writes a new id, so a device that signed in earlier no longer matches at its next check.
     */
    public void checkUniqueLogin(DataSnapshot dataSnapshot, String user_id) {
        //when they try to login the app, check shared preference id.
        // if it is same with database id, open the main screen, otherwise
        // generate new one and save to Database.
        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences(
                "Login", MODE_PRIVATE);
        // The key is the string resource R.string.UniqueIndentifier in the "Login" preferences
        // file, separate from the "id" file that login fills.
        String uniqueID = sharedPref.getString(getString(R.string.UniqueIndentifier), null);
        if (uniqueID != null && dataSnapshot.child("login_id").getValue() != null) {
            if (uniqueID.equalsIgnoreCase(dataSnapshot.child("login_id").getValue().toString())) {
                System.out.println("Both are same");
                openMainActivity(user_id);
            } else {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(getString(R.string.UniqueIndentifier), null);
                editor.apply();
                updateUniqueLoginIdOnServer(user_id, sharedPref);
            }
        } else {
            updateUniqueLoginIdOnServer(user_id, sharedPref);
        }
    }

    /**
     * A random UUID is written to Users/<uid>/login_id, and the preferences are updated only after
     * the server confirms the write. A failed write leaves the local id cleared or absent, so the
     * next sign-in generates a new one.
     */
    private void updateUniqueLoginIdOnServer(String user_id, SharedPreferences sharedPref) {
        //create unique Id
        String myUniqueID = UUID.randomUUID().toString();
        //try to update this on Database, if it is successful, update SharedPreferences
        myRef.child(user_id).child("login_id").setValue(myUniqueID) //try to update on the firebase
                .addOnSuccessListener(aVoid -> {
                    System.out.println("Unique id updated on the server");
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString(getString(R.string.UniqueIndentifier), myUniqueID);
                    editor.apply();
                    openMainActivity(user_id);
                }).addOnFailureListener(command -> {
                    System.out.println("Update Failed");
                    loginHome();
                    Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * push() generates a key on the client under Users/<uid>/createdAt. That key gets a 14-digit
     * year-month-day-hour-minute-second timestamp in the device's default locale and is also saved
     * as "token" in the "id" preferences before login runs. The write is not awaited, so login
     * proceeds even if it later fails.
     */
    public void openMainActivity(String user_id) {

        // Points at the same "Users" node as myRef.
        DatabaseReference myRef2 = FirebaseDatabase.getInstance().getReference().child("Users");

        String userpushKey = myRef2.child(user_id).child("createdAt").push().getKey();
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMddHHmmss", Locale.getDefault());
        String currentDateandTime = dateFormat.format( new Date());

        if(userpushKey!=null) {
            FirebaseDatabase.getInstance().getReference().child("Users").child(user_id).child("createdAt").child(userpushKey).setValue(currentDateandTime);
            SharedPreferences.Editor sharedPreferences = getSharedPreferences("id", MODE_PRIVATE).edit();
            sharedPreferences.putString("token", userpushKey);
            sharedPreferences.apply();

            login(user_id);
        }else {
            Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Reads Users/<uid> once for the signed-in Firebase user. An existing record goes to the
     * per-device check and then login. A missing record shows layout3, the hand-off to
     * registration, except for the admin uid, which then sees no layout. A database error is only
     * logged.
     */
    public void checkUserExist() {
        if (mAuth.getCurrentUser() != null) {

            final String user_id = mAuth.getCurrentUser().getUid();

            myRef.child(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {

                        checkUniqueLogin(dataSnapshot, user_id);

                    } else {
                        if (!adminUid.matches(user_id)) {
                            layout3.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e(TAG,"onCancelled: "+databaseError.getMessage());
                }
            });
        }
    }

    AlertDialog dialog_verifying;
    AlertDialog profile_dialog;
    private static final String UNIQUE_ID = "UNIQUE_ID";
    private static String UniqueIndentifier;
    private static final long ONE_HOUR_MILLI = 3600000;
    private static String uniqueIdentifier = null;
    /**
     * Created in onCreate, shown by login and dismissed by loginHome and the login.php callbacks.
     */
    ProgressDialog dialog;
}
