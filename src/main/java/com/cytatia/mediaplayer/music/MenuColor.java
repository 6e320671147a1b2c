/*
 * A horizontal, fixed-size RecyclerView that lists ColorMenuItem entries through its own
 * ColorMenuAdapter. addItem, setOnItemListener and setSelection write straight into the adapter's
 * fields, and none of them requests an update.
 */
package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import widget.ColorMenuAdapter;
import widget.ColorMenuItem;
import widget.OnColorItemListener;

import java.util.ArrayList;

public class MenuColor extends RecyclerView {

    public final ColorMenuAdapter adapter;

    public MenuColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ColorMenuAdapter(context);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setHasFixedSize(true);
        setAdapter(adapter);
    }

    /**
     * adapter.items must be an ArrayList for this cast; because the cast is raw, the element type
     * is not checked here.
     */
    public final void addItem(ColorMenuItem item) {
        ((ArrayList) adapter.items).add(item);
    }

    public void setOnItemListener(OnColorItemListener listener) {
        adapter.itemListener = listener;
    }

    public void setSelection(int selection) {
        adapter.selectedPosition = selection;
    }

}
