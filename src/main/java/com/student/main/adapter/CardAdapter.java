/*
 * Holds the card items in one list; each item builds its own view. Every clear, append or removal
 * calls notifyDataSetChanged, so the StackCardsView rebuilds the stack.
 */
package com.student.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.student.StackCardsView.BaseCardItem;
import com.student.StackCardsView.StackCardsView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's cards; every change shows the stack anew.
 */
public class CardAdapter extends StackCardsView.Adapter {

    private final List<BaseCardItem> items = new ArrayList<>();

    public CardAdapter() {
    }

    public void clears() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendItems(List<BaseCardItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public BaseCardItem getItems(int position) {
        return items.get(position);
    }

    public void remove(int position) {
        // Removes by index; an index outside the list throws IndexOutOfBoundsException.
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item decides whether to reuse convertView.
        return items.get(position).getView(convertView, parent);
    }
}
