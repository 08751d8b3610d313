package com.king.kinggalimaster;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shown while the app is locked, with the lock's message. */
public class LockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text);
        ((TextView) findViewById(R.id.text)).setText(getIntent().getStringExtra("message"));
    }
}
