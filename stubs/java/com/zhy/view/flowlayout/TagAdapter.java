package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the tag layout's adapter (com.zhy.view.flowlayout, served nowhere): one view per
 * item of the caller's list (read live, so the caller may change it and call notifyDataChanged),
 * and the tags to show selected whenever the layout is filled.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;
    final Set<Integer> preset = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        data = datas;
    }

    public TagAdapter(T[] datas) {
        this(Arrays.asList(datas));
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    int getCount() {
        return data == null ? 0 : data.size();
    }

    View view(FlowLayout parent, int position) {
        return getView(parent, position, data.get(position));
    }

    /** Refills the layout from the list; the selection goes back to the last one set here. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.fill();
        }
    }

    public void setSelectedList(int... positions) {
        preset.clear();
        for (int position : positions) {
            preset.add(position);
        }
        notifyDataChanged();
    }

    public void setSelectedList(Set<Integer> positions) {
        preset.clear();
        if (positions != null) {
            preset.addAll(positions);
        }
        notifyDataChanged();
    }
}
