/*
 * Shows the privacy policy layout; its back button only finishes the activity, which returns to
 * whichever screen opened it.
 */
package com.evnelio.onetapfreevpn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evnelio.onetapfreevpn.R;

public class PolicyAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
