/*
 * Test screen whose three text views, offer, shop and start, each get a TestClickListener. The
 * index 0, 1 or 2 passed with the activity tells the listeners apart.
 */
package com.fast.earn.md;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.startup.TestClickListener;

public final class TestActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE = 0;

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // activity_test must hold the offer, shop and start views found below.
        setContentView(R$layout.activity_test);
        ((TextView) findViewById(R$id.offer)).setOnClickListener(new TestClickListener(this, 0));
        ((TextView) findViewById(R$id.shop)).setOnClickListener(new TestClickListener(this, 1));

        ((TextView) findViewById(R$id.start)).setOnClickListener(new TestClickListener(this, 2));
    }
}
