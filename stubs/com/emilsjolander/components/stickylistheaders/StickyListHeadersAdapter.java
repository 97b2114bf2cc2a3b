// Stand-in for the old (1.x, ListView-based) com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter (no served version has this package).
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * The header view of the section holding this position; convertView is a header view to reuse.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Positions with the same id share a header; the sections must be contiguous.
     */
    long getHeaderId(int position);
}
