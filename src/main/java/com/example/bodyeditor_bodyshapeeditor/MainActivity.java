/*
 * Shows the edit screen layout when created; it sets no listeners, data or other state.
 */
package com.example.bodyeditor_bodyshapeeditor;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import fenleto.mar.make.me.slimview.R;

public class MainActivity extends AppCompatActivity {

    ImageView back;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhanvine_bodyshpe_retouch_activity_edit);
    }
}
