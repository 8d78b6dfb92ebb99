/*
 * Dialog button listener that cancels the dialog it belongs to.
 */
package com.mitaria.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
