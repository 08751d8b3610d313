/*
 * Main signed-in screen: shows one fragment at a time in a container, switched by a bottom bar, a
 * side drawer and a wallet button, and reacts to server-side records. onCreate restores the saved
 * night-mode choice and attaches Firebase Realtime Database listeners for the user's access flag,
 * a lock record and an update record. It also fetches settings over Retrofit into static fields.
 * Each onStart registers the messaging token with Firebase and the backend. Razorpay callbacks and
 * the Cashfree result in onActivityResult both end in add_wallet, and onDestroy detaches the
 * stored database listeners.
 */
package com.king.kinggalimaster;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cashfree.pg.utils.ApiConstants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.king.kinggalimaster.fragment.Commision_fragment;
import com.king.kinggalimaster.fragment.Home_farg;
import com.king.kinggalimaster.fragment.My_Playgame;
import com.king.kinggalimaster.fragment.PlayGame;
import com.king.kinggalimaster.fragment.Profile_fragment;
import com.king.kinggalimaster.fragment.Result_History;
import com.king.kinggalimaster.fragment.Wallet;
import com.king.kinggalimaster.halper.DownloadM;
import com.king.kinggalimaster.halper.UpdateFirebase;
import com.king.kinggalimaster.halper.UpdateWalletListener;
import com.king.kinggalimaster.halper.api.Api;
import com.king.kinggalimaster.halper.api.RequestMethod;
import com.king.kinggalimaster.halper.api.Response;
import com.king.kinggalimaster.halper.api.ServerUrl;
import com.king.kinggalimaster.model.Add_wallet_Amount;
import com.king.kinggalimaster.model.CheckWinWalletModule;
import com.king.kinggalimaster.model.LockModule;
import com.king.kinggalimaster.model.MessageModule;
import com.king.kinggalimaster.network.APIClient;
import com.king.kinggalimaster.network.NetworkInterface;
import com.razorpay.PaymentResultListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements UpdateWalletListener so code holding the static updateWalletListener can change the
 * wallet button text, and PaymentResultListener to receive Razorpay checkout results.
 */
public class Home_Activity extends AppCompatActivity implements UpdateWalletListener, PaymentResultListener {

    private static final String TAG = "Home_Activity";
    /**
     * Set from the first entry of the settings response in latest_res and null until that request
     * succeeds.
     */
    public static MessageModule messageModule;
    SwitchCompat switchCompat;
    /**
     * sharedPreferences is the "id" file holding the user's id, name and sharecode.
     * sharedPreferences_switch is the "switch" file holding the night-mode choice as the string
     * "true" or "false".
     */
    SharedPreferences sharedPreferences, sharedPreferences_switch;
    String switch1;
    /**
     * mob is the support number from the settings response and is used by both help buttons. It
     * stays unset until latest_res succeeds. id is sent as the user id by add_wallet.
     */
    String mob,id,_uname;
    /**
     * dialog is the "Loading..." spinner used around add_wallet. progressDialog is the
     * non-cancelable notice shown while an update download runs.
     */
    ProgressDialog dialog;
    Button qrCode;
    AlertDialog alertDialog;
    /**
     * The permission annotation, the permission request and the onActivityResult check all use
     * this value, so all three must stay in step.
     */
    private final int REQUEST_STORAGE=111;
    ProgressDialog progressDialog;

    /**
     * Registered in a field initializer because registerForActivityResult has to run before the
     * activity is started. onCreate launches it on Android 13 and later, and the granted or denied
     * result is only logged.
     */
    ActivityResultLauncher<String> pushNotificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    Log.e(TAG, "onActivityResult: " + result);
                }
            });

    /**
     * Points at this instance from onCreate until onDestroy, so code outside the activity can
     * reach the wallet button.
     */
    public static UpdateWalletListener updateWalletListener;
    /**
     * Writes the value onto the wallet button, so it relies on qrCode having been found in
     * onCreate.
     */
    @Override
    public void updateWallet(String value) {
        qrCode.setText(value);
    }

    /**
     * Runs on every start, not only the first, so the token is written to the database and posted
     * to the backend each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // On failure nothing is stored, and the next onStart tries again.
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                String fcmToken = task.getResult();
                Log.e(TAG, "onComplete: generated " + fcmToken);
                // A signed-in user is required because the token is stored under that user's uid.
                if (fcmToken != null && FirebaseAuth.getInstance().getCurrentUser() != null) {
                    // Stored at Users/<uid>/fcmToken, where a newer token simply overwrites the
                    // old one.
                    FirebaseDatabase.getInstance().getReference().child("Users")
                            .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                            .child("fcmToken").setValue(fcmToken);

                    // The topic subscription lets messages sent to "user" reach every install,
                    // independently of the per-user token.
                    FirebaseMessaging.getInstance().subscribeToTopic("user");
                    // Posts the same uid (as f_id) and token to the backend. Both response
                    // handlers only defer to Response's own behaviour.
                    Api.with(Home_Activity.this)
                            .setRequestMethod(RequestMethod.POST)
                            .setPerms("f_id", FirebaseAuth.getInstance().getCurrentUser().getUid())
                            .setPerms("token", fcmToken)
                            .call(ServerUrl.UpdateDeviceToken, new Response(Home_Activity.this) {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                }

                                @Override
                                public void onFailed(int code, String exception) {
                                    super.onFailed(code, exception);
                                }
                            });
                    Log.d("token", "" + fcmToken);
                } else {
                    Log.d("token", "notfound" + fcmToken);
                }
            }
        });
    }

    DownloadM downloadM;
    DatabaseReference accessRef, updatedRef;
    /**
     * Kept as fields so onDestroy can detach exactly the listeners added in onCreate.
     * accessListener and updatedListener stay null when no user was signed in.
     */
    ValueEventListener accessListener, lockListener, updatedListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accessListener != null) {
            accessRef.removeEventListener(accessListener);
        }
        UpdateFirebase.getUserLock().removeEventListener(lockListener);
        if (updatedListener != null) {
            updatedRef.removeEventListener(updatedListener);
        }
        // Cleared only while it still refers to this instance. When the night-mode switch
        // relaunches the activity, the new instance may already have registered itself and must
        // stay registered.
        if (updateWalletListener == this) {
            updateWalletListener = null;
        }
    }

    /**
     * The annotation makes EasyPermissions call this again once storage permission is granted, so
     * the download starts without another tap on Update Now.
     */
    @AfterPermissionGranted(REQUEST_STORAGE)
    private void downloadWithStoragePermission() {
        String perms = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || EasyPermissions.hasPermissions(this, perms)) {
            // From Android 10 DownloadManager needs no storage permission; below it, already have permission
            progressDialog.show();
            // progressDialog is closed later by the update listener, once the server version
            // equals the local one.
            downloadM.enqueueDownload();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.storage_access_required),
                    REQUEST_STORAGE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_);
        sharedPreferences=getSharedPreferences("id", MODE_PRIVATE);
        updateWalletListener=this;
        // Falls back to an empty string when no id was saved.
        id = sharedPreferences.getString("id", "");

        _uname= sharedPreferences.getString("name","");
        if (getSupportActionBar()!= null)
            getSupportActionBar().hide();

        switchCompat = findViewById(R.id.Switch);
        sharedPreferences_switch=getSharedPreferences("switch", MODE_PRIVATE);
        // Stored as a string with a default of "false", so any value other than exactly "true"
        // gives day mode.
        switch1=sharedPreferences_switch.getString("switch","false");
        Log.d(TAG, switch1);
        if (switch1.equals("true"))
        {
            // The switch is checked here, before its change listener is attached below, so
            // restoring the saved state does not fire the listener and relaunch the activity
            // again.
            switchCompat.setChecked(true);
            // setLocalNightMode affects only this activity. The app-wide default is set when the
            // switch is toggled.
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else
        {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }


        progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("once your application is downloaded, click on it and install");
        // Without a signed-in user the access check is skipped and accessRef stays null, which is
        // why onDestroy checks accessListener first.
        if(FirebaseAuth.getInstance().getCurrentUser() !=null) {
            accessRef = UpdateFirebase.getUser(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("access");
            accessListener = accessRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot.exists() && snapshot.getValue()!=null) {
                        // Any value other than the exact string "1" revokes access. For example, a
                        // stored 0 reads as "0", fails the match, and the user is signed out and
                        // sent to login. The new-task and clear-task flags remove this screen, so
                        // Back cannot return to it.
                        if (!snapshot.getValue().toString().matches("1")) {
                            FirebaseAuth.getInstance().signOut();
                            Intent i = new Intent(Home_Activity.this, Login_Activity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    Log.e(TAG, "onCancelled: " + error.getMessage());
                }
            });
        }

        // Attached whether or not a user is signed in. getUserLock takes no uid, so one lock
        // record is read for everyone.
        lockListener = UpdateFirebase.getUserLock().addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.getValue() != null) {
                        LockModule lockModule = snapshot.getValue(LockModule.class);
                        if (lockModule != null) {
                            // Only the value "l" locks, and the lock screen receives the record's
                            // message. The listener stays attached, so every later change that
                            // still reads "l" starts LockActivity again.
                            if (lockModule.getIsLock().matches("l")) {

                                Intent i = new Intent(Home_Activity.this.getApplicationContext(), LockActivity.class);
                                i.putExtra("message", lockModule.getMessage());
                                Home_Activity.this.startActivity(i);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    Log.e(TAG, "onCancelled: " + error.getMessage());

                }
            });
        if (FirebaseAuth.getInstance().getCurrentUser()!=null) {
            updatedRef = UpdateFirebase.getUserUpdated(FirebaseAuth.getInstance().getCurrentUser().getUid());
            updatedListener = updatedRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.getValue() != null) {
                        // The update record is read as a string map with the keys "url" and "v".
                        // The cast is unchecked.
                        Map<String, String> perms = (Map<String, String>) snapshot.getValue();
                        if (perms != null) {
                            String url = perms.get("url");
                            String v_code = perms.get("v");
                            // The local version string, compared against the server's "v".
                            String m_v_code = "1.3";

                            // The server value serves as the regex and "1.3" as the input. With v
                            // equal to "1.3" they match, and any open update dialog is closed.
                            // With v "1.4" they differ, and a non-cancelable dialog covers the
                            // screen. A missing v never prompts.
                            if (v_code != null && !m_v_code.matches(v_code)) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(Home_Activity.this);
                                builder.setTitle("New Update");
                                builder.setCancelable(false);
                                builder.setMessage("इस एप्लिकेशन का नया अपडेट आ गया है। गेम खेलने के लिए एप्लिकेशन को अपडेट करना आवश्यक है। कृपया अपडेट करें")
                                        .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // The download helper is created only here, so
                                                // downloadM stays null until the user accepts an
                                                // update.
                                                downloadM = new DownloadM(Home_Activity.this, url);
                                                downloadWithStoragePermission();
                                            }
                                        });
                                alertDialog = builder.create();
                                // Button colours are set in the show listener because getButton
                                // returns null before the dialog is shown.
                                alertDialog.setOnShowListener(dialog -> {
                                    Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                    if (pbutton != null) {
                                        pbutton.setBackgroundColor(ContextCompat.getColor(Home_Activity.this, R.color.purple_700));
                                        pbutton.setTextColor(ContextCompat.getColor(Home_Activity.this, R.color.white));
                                    }
                                });
                                alertDialog.show();
                            } else {
                                // Guarded because alertDialog exists only after a version mismatch
                                // has been seen. The download notice is closed along with it.
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    Log.e(TAG, "onCancelled: "+ error.getMessage());
                }
            });
        }
        else {
            // Opens login without finishing this activity.
            startActivity(new Intent(Home_Activity.this, Login_Activity.class));
        }
        // Each toggle saves the choice, relaunches this activity without animation so onCreate
        // reads the choice back, and sets the app-wide default night mode.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked)
                {
                    Log.d(TAG, "true");
                    SharedPreferences sharedPreferences_swi=getSharedPreferences("switch", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences_swi.edit();
                    editor.putString("switch","true");
                    editor.apply();
                    // Reuses the current intent, so the relaunch keeps the same extras. Calling
                    // finish before startActivity leaves only the new instance.
                    Intent intent = getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    startActivity(intent);

                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                else
                {
                    Log.d(TAG, "false");
                    SharedPreferences sharedPreferences_swi=getSharedPreferences("switch", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences_swi.edit();
                    editor.putString("switch","false");
                    editor.apply();
                    Intent intent = getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    startActivity(intent);

                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            }
        });
        // Shared by add_wallet and by both failure paths of latest_res.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        dl = findViewById(R.id.drawer_layout);
        nv = findViewById(R.id.nv);
        // The drawer entries are TextViews inside the navigation header rather than menu items, so
        // each one needs its own click listener.
        View header=nv.getHeaderView(0);
        profile=header.findViewById(R.id.profile)
        ;
        add_withdraw=header.findViewById(R.id.add_withdraw);
        my_play_game=header.findViewById(R.id.my_play_game);
        result_history=header.findViewById(R.id.result_history);
        play=header.findViewById(R.id.play);
        term=header.findViewById(R.id.term);
        share_earn=header.findViewById(R.id.share_earn);
         nameee=header.findViewById(R.id.nameee);
        // Shows the name saved in the "id" preferences, or nothing if none was saved.
        nameee.setText(_uname);
        term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home_Activity.this,TermCondition_Activity.class));
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Home_Activity.this,How_to_play_Activity.class));
            }
        });
        add_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Home_Activity.this,Wallet_History_Activity.class));
            }
        });

        share_earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home_Activity.this,Share_Earn_Activty.class));
            }
        });

        commision =header.findViewById(R.id.commision);
        help = header.findViewById(R.id.help);

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Builds a smsto: URI from the 91 prefix and mob and limits the intent to one
                    // messaging package. If that package is missing, startActivity throws, and the
                    // catch shows a toast instead.
                    Uri uri = Uri.parse("smsto:" + "91" + mob);
                    Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                    i.setPackage("com.whatsapp");
                    i.putExtra(Intent.EXTRA_TEXT, "Hello");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Home_Activity.this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The floating button repeats the drawer's help action, so the two blocks must be changed
        // together.
        findViewById(R.id.float_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse("smsto:" + "91" + mob);
                    Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                    i.setPackage("com.whatsapp");
                    i.putExtra(Intent.EXTRA_TEXT, "Hello");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Home_Activity.this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        logout =header.findViewById(R.id.logout);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences =getSharedPreferences("id", MODE_PRIVATE);
                // commit() clears the "id" preferences synchronously, so the stored id is gone
                // before login opens.
                sharedPreferences.edit().clear().commit();
                FirebaseAuth.getInstance().signOut();
                startActivity(new Intent(Home_Activity.this, Login_Activity.class));
                // finishAffinity closes this activity and those below it in the task, so Back from
                // login cannot reach signed-in screens.
                finishAffinity();
            }
        });

        // Drawer entries that show a fragment close the drawer after the swap.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFragment(new Profile_fragment());
                dl.closeDrawers();
            }
        });
        commision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFragment(new Commision_fragment());
                dl.closeDrawers();
            }
        });
        result_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFragment(new Result_History());
                dl.closeDrawers();
            }
        });
        my_play_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFragment(new My_Playgame());
                dl.closeDrawers();
            }
        });


        // The settings request is only started here. Its results fill the static fields later,
        // asynchronously.
        latest_res();
        bottomNavigationView = findViewById(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
        // Goes through openFragment, so even this first screen gets a back-stack entry.
        openFragment(new Home_farg());

        qrCode = findViewById(R.id.qr_btn);
        // Opens the same Wallet fragment as the bottom bar's navigation_artists item.
        qrCode.setOnClickListener(v -> openFragment(new Wallet()));

        // Notification permission is requested at runtime only from Android 13 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pushNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    TextView profile,add_withdraw,my_play_game,result_history,commision,help,play,term,share_earn,nameee,logout;
    BottomNavigationView bottomNavigationView;
    private DrawerLayout dl;
    private NavigationView nv;

    /**
     * Returning true marks the tapped item as selected. Any other id returns false and leaves the
     * selection unchanged. The menu item only opens the drawer and shows no fragment.
     */
    BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_menu:
                    dl.openDrawer(Gravity.START);
                    return true;
                case R.id.navigation_home:
                    openFragment(new Home_farg());
                    return true;
                case R.id.navigation_artists:
                    openFragment(new Wallet());
                    return true;
                case R.id.navigation_albums:
                    openFragment(new PlayGame());
                    return true;
            }
            return false;
        }
    };

    /**
     * Replaces whatever sits in R.id.container and pushes an unnamed back-stack entry on every
     * call, so Back steps through earlier screens. Tapping the same item twice stacks two entries.
     */
    public void openFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Static settings copied from the first settings entry. They are null until latest_res
     * succeeds and are shared by every instance.
     */
    public static String homepage;
    public static String addmoney;
    public static String withdraw;
    public static String terms;
    public static String tc;
    public static String notice;
    /**
     * Amount limits parsed from the settings response. They stay 0 until latest_res succeeds.
     */
    public static int add_validation;
    public static int withdraw_validation;
    public static int maxWithdraw_validation;
    /**
     * Loads the settings record once per onCreate and spreads its first entry over the static
     * fields and mob.
     */
    void latest_res() {

        try {
            // Builds the service from APIClient with the "wallet_check_withdrawal.php" argument
            // and queries with the sharecode from the "id" preferences, or an empty string if
            // none.
            NetworkInterface apiService = APIClient.getClient(this, "wallet_check_withdrawal.php").create(NetworkInterface.class);
            Call<CheckWinWalletModule> call = apiService.check_win_wallet(sharedPreferences.getString("sharecode",""));
            call.enqueue(new Callback<CheckWinWalletModule>() {
                @Override
                public void onResponse(Call<CheckWinWalletModule> call, retrofit2.Response<CheckWinWalletModule> response) {
                    // Only a "success" result is used, and only its first data element. Any other
                    // body is ignored with no message.
                    if(response.body() != null && response.body().getRes().matches("success"))
                    {
                        messageModule= response.body().getData().get(0);
                        mob= response.body().getData().get(0).getWhats_app();
                        homepage= response.body().getData().get(0).getHome_page();
                        addmoney= response.body().getData().get(0).getAdd_money_des();
                        withdraw=response.body().getData().get(0).getWithdraw();
                        terms=response.body().getData().get(0).getTerms();
                        tc=response.body().getData().get(0).getOffer();
                        notice=response.body().getData().get(0).getNotice();
                        // The limits arrive as strings and are parsed to int, so "500" becomes
                        // 500.
                        add_validation=Integer.parseInt(response.body().getData().get(0).getAdd_money());
                        withdraw_validation=Integer.parseInt(response.body().getData().get(0).getWith_money_string());
                        maxWithdraw_validation=Integer.parseInt(response.body().getData().get(0).getMax_with_money_string());

                    }
                }

                @Override
                public void onFailure(Call<CheckWinWalletModule> call, Throwable t) {
                    // A network failure shows the throwable's message as a long toast.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(),t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),""+e.toString(),Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

    }

    /**
     * The amount credited when the Razorpay callback reports success. It is "0" unless assigned
     * before checkout finishes.
     */
    public static volatile String paybaleAmount = "0";
    public static String idPayment;

    /**
     * Razorpay passes the payment id as s, and it goes to add_wallet as the transaction name
     * together with paybaleAmount.
     */
    @Override
    public void onPaymentSuccess(String s) {
        Log.e(TAG, "onPaymentSuccess: " + s);
        getSharedPreferences("id", MODE_PRIVATE).getString("name", "");
        add_wallet(s, paybaleAmount);
    }

    @Override
    public void onPaymentError(int i, String s) {
        // A failed payment only shows the message, and nothing is credited.
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "ReqCode : " + ApiConstants.REQ_CODE);
        // Cashfree results arrive with ApiConstants.REQ_CODE. Only RESULT_OK with extras whose
        // txStatus is exactly "SUCCESS" credits the wallet, using orderId and orderAmount from
        // those extras.
        if (requestCode == ApiConstants.REQ_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getString("txStatus").matches("SUCCESS")) {
                    add_wallet(bundle.getString("orderId"), bundle.getString("orderAmount"));
                } else {
                    Log.e(TAG, "onActivityResult: failed");
                }
            }
        }
        // A result under the storage code is only logged.
        if (requestCode == REQUEST_STORAGE && resultCode == Activity.RESULT_OK && data != null) {
            Log.e(TAG, "onActivityResult: " + data.getExtras());
        }
    }

    /**
     * Records a completed payment on the server. name is the payment or order id and amount the
     * credited value, sent with the saved id, mob and the device's current date and time.
     */
    void add_wallet(String name, String amount) {
        dialog.show();
        try {

            Calendar c = Calendar.getInstance();

            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // HH:mm yields 24-hour time, so 2:05 pm becomes "14:05". The date uses yyyy-MM-dd.
            SimpleDateFormat tm = new SimpleDateFormat("HH:mm", Locale.getDefault());

            String date = dt.format(c.getTime());
            String time = tm.format(c.getTime());
            Log.d(TAG, date + time);
            NetworkInterface apiService = APIClient.getClient(this, "register.php").create(NetworkInterface.class);
            // The final argument is always passed as an empty string here.
            Call<Add_wallet_Amount> call = apiService.add_Wallet(date, id, name, mob, amount, time, "");
            call.enqueue(new Callback<Add_wallet_Amount>() {
                @Override
                public void onResponse(Call<Add_wallet_Amount> call, retrofit2.Response<Add_wallet_Amount> response) {
                    // Only a "success" body is logged and closes the update dialog.
                    if (response.body() != null && response.body().getResult().equals("success")){
                        Log.e(TAG, "onResponse: " + response.body().getMsg());
                        // The update dialog only exists once a new version was announced
                        if (alertDialog != null) {
                            alertDialog.cancel();
                        }
                    }
                    // The loading dialog closes on any HTTP response, successful or not.
                    dialog.cancel();
                }

                @Override
                public void onFailure(Call<Add_wallet_Amount> call, Throwable t) {
                    // A network failure closes the loading dialog and shows the error message.
                    dialog.dismiss();
                    Toast.makeText(Home_Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

}
