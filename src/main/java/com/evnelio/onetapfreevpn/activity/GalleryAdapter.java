package com.evnelio.onetapfreevpn.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One row per name, in the list's order.
 */
public class GalleryAdapter extends ArrayAdapter<String> {

    public GalleryAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
