/*
 * Binds a list of ListEntry objects to rows of the list_item layout. Each row's three views are
 * cached in a ViewHolder stored as the row's tag, so recycled rows skip the lookups.
 */
package com.mitaria.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitaria.hola.R;

import java.util.List;

/**
 * Shows list entries with a title, a subtitle and an optional icon.
 */
public final class ListEntryAdapter extends ArrayAdapter {
  private LayoutInflater inflater;

  public ListEntryAdapter(Context context, int textViewResourceId, List entries) {
    super(context, R.layout.list_item, textViewResourceId, entries);
    inflater = LayoutInflater.from(context);
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    ViewHolder holder;
    if (view == null) {
      // A new row is inflated only when there is no recycled view to reuse.
      view = inflater.inflate(R.layout.list_item, null);
      holder = new ViewHolder();
      holder.titleView = (TextView) view.findViewById(R.id.text_top);
      holder.subtitleView = (TextView) view.findViewById(R.id.text_bottom);
      holder.iconView = (ImageView) view.findViewById(R.id.image_list_item);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }


    // Items are cast to ListEntry, so the list passed in must hold only ListEntry objects or
    // subclasses such as LabeledItem.
    ListEntry entry = (ListEntry) this.getItem(position);
    holder.titleView.setText(entry.getTitle());
    holder.subtitleView.setText(entry.getSubtitle());
    // -1 means no icon; a recycled row's icon is then cleared.
    if (entry.getIconResId() != -1) {
      holder.iconView.setImageResource(entry.getIconResId());
    } else {
      holder.iconView.setImageDrawable(null);
    }

    return view;
  }
}
