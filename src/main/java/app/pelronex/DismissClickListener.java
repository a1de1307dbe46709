/*
 * Closes whichever dialog reports the click, whatever button was pressed.
 */
package app.pelronex;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int i) {
    dialog.dismiss();
  }
}
