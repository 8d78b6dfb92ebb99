/*
 * Caches a list row's title, subtitle and icon views for reuse.
 */
package com.mitaria.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
  TextView titleView;
  TextView subtitleView;
  ImageView iconView;
}
