/*
 * Contract for objects that receive the results of activities started for a result.
 */
package com.alsadex.modules.reactnative.nativemodule;

import android.content.Intent;

public interface ActivityResultListener {

    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
