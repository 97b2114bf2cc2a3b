/*
 * Shows a set of coordinates on a map. A caller builds the Intent with buildIntent, which carries
 * the Coordinate array. On creation the activity inflates a layout that holds the map fragment,
 * reads the array back and hands it to MapViewFragment. The toolbar's up button simply finishes
 * the activity.
 */
package com.alsadex.modules.lns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.alsadex.entities.Coordinate;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.sforl.R;

public class MapViewActivity extends GEBaseActivity {

    public static Intent buildIntent(Context context, Coordinate[] coordinates) {
        Intent i = new Intent(context, MapViewActivity.class);
        // The "args_coords" key must match the one read back in internalOnCreate.
        i.putExtra("args_coords", coordinates);
        return i;
    }

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);

        setContentView(R.layout.activity_mapview);

        installActionBar();

        // Gets the map fragment from the XML layout
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map);

        // The fragment declared under R.id.map is cast to MapViewFragment, so the layout must
        // declare that class there.
        if (fragment != null) {
            // getParcelableArrayExtra returns a Parcelable[], and Coordinate.from turns it back
            // into a Coordinate[].
            Coordinate[] coordinates = Coordinate.from(getIntent().getParcelableArrayExtra("args_coords"));
            ((MapViewFragment) fragment).putCoordinates(coordinates);
        }
    }

    private void installActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ge_actionbar_background));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // Up just closes this screen and returns to whichever activity launched it.
            case android.R.id.home:
                this.finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
