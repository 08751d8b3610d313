/*
 * Runs one screen in two modes: sign-up when started with a "mob" extra, and a profile and
 * payout-details screen when started without one. In sign-up, the button calls check(), which
 * validates the name and mobile; then startSaving() updates the Firebase Auth account, writes a
 * UserModule under Users/<uid>, and calls register(). register() posts to the register.php API
 * and, on success, stores the server's user record in the "id" preferences and opens
 * Home_Activity. A six-character referral code is checked as it is typed, and its parent id goes
 * into the saved UserModule. In profile mode, fields are filled from preferences and a live
 * Firebase listener.
 */
package com.king.kinggalimaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.king.kinggalimaster.halper.UpdateFirebase;
import com.king.kinggalimaster.model.Reffer_model;
import com.king.kinggalimaster.model.Register_Result;
import com.king.kinggalimaster.model.UserModule;
import com.king.kinggalimaster.network.APIClient;
import com.king.kinggalimaster.network.NetworkInterface;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Register_Activity extends AppCompatActivity {
    private static final String TAG = "Register_Activity";
    /**
     * Shown only in profile mode, next to the commission value that l_name displays there.
     */
    TextView commissionRate;
    ProgressDialog dialog;
    /**
     * In profile mode pass holds the account holder name and re_pass holds the IFSC code; both are
     * loaded from and saved to the same preference keys as the bank fields.
     */
    TextInputEditText f_name, re_pass, l_name, reffer, mob;
    TextInputEditText pass;
    MaterialButton reg_btn;
    private FirebaseAuth mAuth;
    private FirebaseUser mCurrentUser;
    private DatabaseReference myRef;
    /**
     * Uid of the user signed in when onCreate ran, or null if none; it builds the Users/<uid> path
     * for both the saved profile and the profile listener.
     */
    private String mUserId = null;
    public String act = null;
    /**
     * Filled by a successful referral check; a failed check leaves the earlier value in place, and
     * an unchecked code leaves it empty when the profile is saved.
     */
    private String parentId = "";
    /**
     * 1 after a referral check succeeds, 0 after one fails or after a registration response that
     * is not "success"; the click handler only logs it.
     */
    int count = 0;
    /**
     * Non-null only in profile mode, so onDestroy can detach it from the same user node.
     */
    private ValueEventListener profileListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        commissionRate = findViewById(R.id.commission_rate);
        re_pass = findViewById(R.id.re_pass);
        pass = findViewById(R.id.pass);
        mob = findViewById(R.id.mob);
        l_name = findViewById(R.id.l_name);
        f_name = findViewById(R.id.f_name);
        reffer = findViewById(R.id.reffer);
        reg_btn = findViewById(R.id.reg_btn);

        mAuth = FirebaseAuth.getInstance();
        mCurrentUser = mAuth.getCurrentUser();
        myRef = FirebaseDatabase.getInstance().getReference().child("Users");

        if (mCurrentUser != null) {
            mUserId = mCurrentUser.getUid();
        }
        // One dialog is shared by every network step; it cannot be cancelled, so each success or
        // failure branch has to dismiss it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        reg_btn.setOnClickListener(v -> {
            Log.d(TAG, String.valueOf(count));
            Log.e("TAG", "onClick: " + mob.getText().length());
            // A mobile such as "+91" followed by ten digits has 13 characters; register() later
            // strips the "+91" before sending.
            if (mob.getText().length() == 13) {
                check();
                hideKeyboard();
            } else {
                mob.setError("Invalid Mobile No");
                Toast.makeText(this, "Invalid Mobile No", Toast.LENGTH_SHORT).show();
            }
        });

        reffer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // check_reffer runs whenever the length becomes exactly 6, whether the sixth
                // character was typed or a seventh was deleted, so each such edit sends a new
                // request.
                if (s.length() == 6)
                    check_reffer();
                else if (s.length() < 6) ;
            }

            public void afterTextChanged(Editable s) {
            }
        });

        TextInputEditText an = findViewById(R.id.account_number);
        TextInputEditText can = findViewById(R.id.c_account_number);
        TextInputEditText upi = findViewById(R.id.upi_number);
        // Any edit to the UPI, account number, holder name or IFSC field re-enables the save
        // button so changed details can be saved again.
        upi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                findViewById(R.id.save_account_detail).setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        an.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                findViewById(R.id.save_account_detail).setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                findViewById(R.id.save_account_detail).setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        re_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                findViewById(R.id.save_account_detail).setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (getIntent() != null) {
            // In profile mode this sets null from the missing extra, and the field is then filled
            // from preferences and from Firebase.
            mob.setText(getIntent().getStringExtra("mob"));
            // Without a mobile extra the screen shows the profile and account details
            if (!getIntent().hasExtra("mob")) {
                f_name.setEnabled(false);
                reg_btn.setVisibility(View.GONE);
                l_name.setVisibility(View.VISIBLE);
                findViewById(R.id.t_3).setVisibility(View.VISIBLE);
                findViewById(R.id.t_4).setVisibility(View.VISIBLE);
                findViewById(R.id.t_5).setVisibility(View.VISIBLE);
                findViewById(R.id.account_detail_title).setVisibility(View.VISIBLE);
                findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                an.setVisibility(View.VISIBLE);
                can.setVisibility(View.VISIBLE);
                findViewById(R.id.re_pass).setVisibility(View.VISIBLE);
                findViewById(R.id.save_account_detail).setVisibility(View.VISIBLE);
                commissionRate.setVisibility(View.VISIBLE);
                findViewById(R.id.l_name).setEnabled(false);

                // These keys are written by register() (mob, name) and by the save button (bank
                // fields); the "" defaults leave fields blank until something has been saved.
                SharedPreferences preferences = getSharedPreferences("id", MODE_PRIVATE);
                String accountHolderName = "", accountNo = "", accountIfsc = "", upiNumber = "", cAccountNo = "";
                mob.setText(preferences.getString("mob", ""));
                f_name.setText(preferences.getString("name", ""));
                accountHolderName = preferences.getString("accountHolderName", "");
                accountNo = preferences.getString("accountNumber", "");
                accountIfsc = preferences.getString("accountIfsc", "");
                upiNumber = preferences.getString("upiNumber", "");
                cAccountNo = preferences.getString("cAccountNumber", "");
                if (!accountNo.trim().isEmpty())
                    findViewById(R.id.save_account_detail).setEnabled(false);
                can.setText(cAccountNo);
                an.setText(accountNo);
                re_pass.setText(accountIfsc);
                pass.setText(accountHolderName);
                upi.setText(upiNumber);
                // Each change under the user's node overwrites the mobile, the name and the
                // commission shown in l_name; an empty snapshot, or one that does not map to
                // UserModule, leaves the fields unchanged.
                profileListener = UpdateFirebase.getUser(mUserId).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.getValue() != null) {
                            UserModule module = snapshot.getValue(UserModule.class);
                            if (module != null) {
                                mob.setText(module.getPhone());
                                f_name.setText(module.getName());
                                l_name.setText(module.getCommission());
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        }
        // Saving needs both account number fields to be non-blank and matching; holder name, IFSC
        // and UPI may be empty. The five values are written with apply(), which saves to disk in
        // the background, and the button stays disabled until the next edit.
        findViewById(R.id.save_account_detail).setOnClickListener(v -> {
            if (validateEditText(can) && validateEditText(an)) {
                if (can.getText().toString().matches(an.getText().toString())) {
                    findViewById(R.id.save_account_detail).setEnabled(false);
                    SharedPreferences pref = getSharedPreferences("id", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("accountHolderName", pass.getText().toString().trim());
                    editor.putString("accountNumber", an.getText().toString().trim());
                    editor.putString("accountIfsc", re_pass.getText().toString().trim());
                    editor.putString("upiNumber", upi.getText().toString().trim());
                    editor.putString("cAccountNumber", can.getText().toString().trim());
                    editor.apply();
                    Toast.makeText(this, "Saved Successful", Toast.LENGTH_SHORT).show();
                } else {
                    can.setError("Account Number should be same.");
                    can.requestFocus();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The listener is removed from the same Users/<uid> reference it was added to; outside
        // profile mode there is nothing to remove.
        super.onDestroy();
        if (profileListener != null) {
            UpdateFirebase.getUser(mUserId).removeEventListener(profileListener);
        }
    }

    /**
     * Whitespace-only text counts as empty, so "  " sets the error and returns false.
     */
    boolean validateEditText(TextInputEditText editText) {
        if (editText.getText() != null && !editText.getText().toString().trim().isEmpty()) {
            return true;
        }
        editText.setError("This filed must be field.");
        return false;
    }


    /**
     * Last step of sign-up, reached only after the Firebase profile write succeeds. It sends the
     * name, the mobile without "+91", the uid, the raw referral text and "1". If the name, the
     * mobile or the signed-in user is missing, it closes the dialog and sends nothing.
     */
    void register() {
        dialog.show();
        try {
            if (f_name.getText() != null && mob.getText() != null && FirebaseAuth.getInstance().getCurrentUser() != null) {
                Retrofit retrofit = APIClient.getClient(this, "register.php");
                NetworkInterface apiService =
                        retrofit.create(NetworkInterface.class);
                Call<Register_Result> call = apiService.register(f_name.getText().toString(),
                        mob.getText().toString().replace("+91", ""),
                        FirebaseAuth.getInstance().getCurrentUser().getUid(),
                        reffer.getText().toString(), "1");
                call.enqueue(new Callback<Register_Result>() {
                    @Override
                    public void onResponse(Call<Register_Result> call, Response<Register_Result> response) {

                        // Only a body whose res is "success" counts; the user fields come from the
                        // first entry of data. The server's share code is also written as
                        // referCode under the user's Firebase node, so it matches the "sharecode"
                        // preference.
                        if (response.body() != null && response.body().getRes().equals("success")) {
                            SharedPreferences pref = getSharedPreferences("id", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("id", response.body().getData().get(0).getP_id());
                            editor.putString("wallet", response.body().getData().get(0).getWallet());
                            editor.putString("name", response.body().getData().get(0).getpFName());
                            editor.putString("mob", response.body().getData().get(0).getpMobile());
                            editor.putString("sharecode", String.valueOf(response.body().getData().get(0).getCode()));
                            editor.putString("referralcode", response.body().getData().get(0).getParentId());
                            editor.putString("change_pwd", response.body().getData().get(0).getpPassword());
                            editor.apply();
                            UpdateFirebase.getUser(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("referCode").setValue(String.valueOf(response.body().getData().get(0).getCode()));
                            startActivity(new Intent(Register_Activity.this, Home_Activity.class));
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            count = 0;
                            // Shows the server's res text when there is a body, otherwise "Try
                            // again".
                            Toast.makeText(getApplicationContext(), response.body() != null ? response.body().getRes() : "Try again", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Register_Result> call, Throwable t) {
                        dialog.dismiss();
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_SHORT).show();
                    }
                });
            } else
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    /**
     * Sends the six-character code to the API. On "success" it stores the returned parent id and
     * sets count to 1; otherwise it marks the field and sets count to 0.
     */
    void check_reffer() {
        dialog.show();
        try {
            if (reffer.getText() != null) {
                Retrofit retrofit = APIClient.getClient(this, "register.php");
                NetworkInterface apiService =
                        retrofit.create(NetworkInterface.class);
                Call<Reffer_model> call = apiService.check_refferid(reffer.getText().toString());
                call.enqueue(new Callback<Reffer_model>() {
                    @Override
                    public void onResponse(Call<Reffer_model> call, Response<Reffer_model> response) {

                        if (response.body() != null && response.body().getRes().equals("success")) {

                            parentId = response.body().getParentId();
                            count = 1;
                        } else {
                            reffer.setError("Invalid Refer Id");
                            count = 0;
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Reffer_model> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    /**
     * Stops at the first empty field, name before mobile, and focuses it; the referral result does
     * not block saving.
     */
    void check() {
        if (!validate_f_name()) {
            return;
        }

        if (!validateMobile()) {
            return;
        }

        startSaving();
    }

    /**
     * The dialog message becomes "Saving...." and stays that way for later shows. The profile
     * starts with fixed values: points 0, temp 0, access 1, commission 92, empty refer code and
     * FCM token. The email update, the password update, the database write and register() run
     * strictly in sequence, and each failure shows a message and closes the dialog.
     */
    public void startSaving() {
        dialog.setMessage("Saving....");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final String name = f_name.getText().toString().trim();
        Timestamp timestamp = new Timestamp(new Date(System.currentTimeMillis()));
        final String phone = mob.getText().toString().trim();
        if (!name.isEmpty() && !phone.isEmpty() ) {
            UserModule post = new UserModule();
            post.setPoints("0");
            post.setTemp("0");
            post.setAccess("1");
            post.setCommission("92");
            post.setReferCode("");
            post.setParentId(parentId);
            post.setName(name);
            post.setPhone(phone);
            // push() only generates a unique key locally and writes nothing. The key holds the
            // creation time, formatted as 14 digits from year to second, inside the createdAt map
            // saved with the profile.
            String createdAtKey = myRef.child(mUserId).child("createdAt").push().getKey();
            HashMap<String, String> map = new HashMap<>();
            map.put(createdAtKey, new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()
            ).format(new java.util.Date()));
            post.setCreatedAt(map);
            post.setFcmToken("");

            if (FirebaseAuth.getInstance().getCurrentUser() != null)
                FirebaseAuth.getInstance().getCurrentUser().updateEmail(phone + "@gmail.com").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        FirebaseAuth.getInstance().getCurrentUser().updatePassword("123456").addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                // setValue replaces everything under Users/<uid>, including a
                                // referCode stored there earlier.
                                myRef.child(mUserId).setValue(post).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Toast.makeText(Register_Activity.this, "Successfully Saved!", Toast.LENGTH_SHORT).show();
                                        register();
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        Toast.makeText(Register_Activity.this, "No Internet connection", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                                Toast.makeText(Register_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Register_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });

        } else {
            Toast.makeText(getApplicationContext(), "Please fill up all the fields", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

    }

    /**
     * Only checks for blank text; the 13-character mobile length rule is enforced in the button
     * handler.
     */
    private boolean validate_f_name() {
        if (f_name.getText().toString().trim().isEmpty()) {
            f_name.setError("First Name");
            requestFocus(f_name);
            return false;
        }
        return true;
    }

    private boolean validateMobile() {
        if (mob.getText().toString().trim().isEmpty()) {
            mob.setError("Mobile Number");
            requestFocus(mob);
            return false;
        }
        return true;
    }

    /**
     * Requires a non-blank pass and exact equality with re_pass, without trimming for the
     * comparison.
     */
    private boolean validatePassword() {
        if (pass.getText().toString().trim().isEmpty()) {
            pass.setError("Password");
            requestFocus(pass);
            return false;
        }

        if (!pass.getText().toString().equals(re_pass.getText().toString())) {
            re_pass.setError("Password Not Correct");
            requestFocus(re_pass);
            return false;
        }
        return true;
    }


    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void hideKeyboard() {
        // Any view attached to this window would do, because they all share its window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pass.getWindowToken(), 0);
    }
}
