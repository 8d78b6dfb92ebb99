/*
 * Dialog button listener that closes its dialog by cancelling it rather than dismissing it.
 */
package com.mitaria.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
