/*
 * Lets the admin lock or unlock the app with two buttons. Lock writes a LockModule holding "l" and
 * the trimmed message to the reference returned by UpdateFirebase.getUserLock(), and Unlock writes
 * null there instead. Each button shows a short toast only after its write succeeds.
 */
package com.king.kinggalimaster;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.king.kinggalimaster.halper.UpdateFirebase;
import com.king.kinggalimaster.model.LockModule;

/** The admin's screen: locks the app for every player with a message, or unlocks it. */
public class AdminActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        EditText message = findViewById(R.id.message);
        // The message is read when Lock is clicked, so the lock gets whatever text the field holds
        // at that moment. No toast appears if the write fails.
        findViewById(R.id.lock).setOnClickListener(v -> UpdateFirebase.getUserLock()
                .setValue(new LockModule("l", message.getText().toString().trim()))
                .addOnSuccessListener(unused -> Toast.makeText(this, "App locked", Toast.LENGTH_SHORT).show()));
        findViewById(R.id.unlock).setOnClickListener(v -> UpdateFirebase.getUserLock()
                .setValue(null)
                .addOnSuccessListener(unused -> Toast.makeText(this, "App unlocked", Toast.LENGTH_SHORT).show()));
    }
}
