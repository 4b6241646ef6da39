/*
 * Handles the answer to the exit confirmation dialog that MenuHandler shows: on the positive
 * button it sets the global exit-on-back flag and finishes the handler's activity.
 */
package com.garlarex.g526.android.app.l1l.menu;

import android.content.DialogInterface;

import com.garlarex.imagebrowser.android.app.main.AppSettings;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
   final MenuHandler menuHandler;

   ExitConfirmListener(MenuHandler menuHandler) {
      this.menuHandler = menuHandler;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // -1 is the positive button
      if(which == -1) {
         AppSettings.exitOnBack = true;
         this.menuHandler.activity.finish();
      }

   }
}
