/*
 * A horizontal RecyclerView of color theme choices backed by a ColorMenuAdapter that is built in
 * either constructor. addItem, setOnItemListener and setSelection write straight into the
 * adapter's fields.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.ColorThemeItem;
import unnamed.OnColorItemListener;
import unnamed.ColorMenuAdapter;

public class MenuColor extends RecyclerView {
    public final ColorMenuAdapter adapter;

    public MenuColor(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new ColorMenuAdapter(context);
        
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Declares that adapter content changes do not change this view's own size.
        setHasFixedSize(true);
        setAdapter(adapter);
    }

    public MenuColor(Context context) {
        super(context);
        adapter = new ColorMenuAdapter(context);
        
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        setHasFixedSize(true);
        setAdapter(adapter);
    }

    /**
     * Casts the adapter's items field to ArrayList and appends to it.
     */
    public final void addItem(ColorThemeItem androidItem) {
        ((ArrayList) adapter.items).add(androidItem);
    }

    public void setOnItemListener(OnColorItemListener listener) {
        adapter.listener = listener;
    }

    public void setSelection(int i) {
        // Only stores the index on the adapter; no redraw is requested here.
        adapter.selection = i;
    }
}
