/*
 * List entry that also carries a label; sorting still uses only the title.
 */
package com.mitaria.ui;

public final class LabeledItem extends ListEntry {
  private String label;

  public final String getLabel() {
    return label;
  }

  public final void setLabel(String label) {
    this.label = label;
  }
}
