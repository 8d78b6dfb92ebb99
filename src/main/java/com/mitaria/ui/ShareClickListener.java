/*
 * Opens a chooser for sending a plain-text email whose subject and single recipient come from
 * string resources.
 */
package com.mitaria.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.mitaria.hola.R;

final class ShareClickListener implements DialogInterface.OnClickListener {
  private final Context context;

  ShareClickListener(Context context) {
    this.context = context;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
    Intent share = new Intent(Intent.ACTION_SEND);

    share.setType("text/plain");
    String subject = context.getText(R.string.feedback_email_subject).toString();
    String to = context.getText(R.string.feedback_email).toString();
    share.putExtra(Intent.EXTRA_SUBJECT, subject);
    // EXTRA_EMAIL takes an array of addresses, here holding just one.
    share.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
    // The chooser lets the user pick the app to send with.
    context.startActivity(Intent.createChooser(share, "email"));
  }
}
