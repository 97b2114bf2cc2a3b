/*
 * Callback for clicks on a view tied to a redirect, optionally with the item's position.
 */
package com.alsadex.common.actions;

import android.view.View;

import com.alsadex.models.Redirect;

public interface RedirectListener {

    void onRedirectViewClicked(View v, Redirect redirect);

    void onRedirectViewClicked(View v, Redirect redirect, int position);
}
