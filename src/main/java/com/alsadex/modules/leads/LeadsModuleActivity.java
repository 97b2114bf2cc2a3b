/*
 * Activity that, when created, only sets the leads home layout as its content.
 */
package com.alsadex.modules.leads;

import android.app.Activity;
import android.os.Bundle;

import com.alsadex.sforl.R;

public class LeadsModuleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leads_activity_home);
    }
}
