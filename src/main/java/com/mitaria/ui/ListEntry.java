/*
 * Holds one row's title, subtitle, icon resource and an extra int, and orders rows by title using
 * a collator for the locale SpanishLocales.SPANISH.
 */
package com.mitaria.ui;

import java.text.Collator;

import com.mitaria.hola.SpanishLocales;

public class ListEntry implements Comparable {
  // Using a collator gets us locale-aware sorting of titles.
  private static final Collator collator = Collator.getInstance(SpanishLocales.SPANISH);
  private String title;
  private String subtitle;
  private int iconResId;
  private int extra;

  /**
   * Leaves the title and subtitle null and the icon id and extra at 0.
   */
  public ListEntry() {}

  public ListEntry(String title, String subtitle) {
    this.title = title;
    this.subtitle = subtitle;
    // -1 marks no icon, which ListEntryAdapter shows as an empty image.
    this.iconResId = -1;
  }

  public ListEntry(String title, String subtitle, int iconResId) {
    this.title = title;
    this.subtitle = subtitle;
    this.iconResId = iconResId;
  }

  public ListEntry(String title, String subtitle, int iconResId, int extra) {
    this.title = title;
    this.subtitle = subtitle;
    this.iconResId = iconResId;
    this.extra = extra;
  }

  public final String getTitle() {
    return title;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final String getSubtitle() {
    return subtitle;
  }

  public final void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  @Override
  public int compareTo(Object other) {
    // The other object must be a ListEntry or the cast throws ClassCastException; subtitle, icon
    // and extra play no part in the order.
    ListEntry another = (ListEntry) other;
    return collator.compare(this.title, another.title);
  }

  public final int getIconResId() {
    return iconResId;
  }

  public final int getExtra() {
    return extra;
  }
}
