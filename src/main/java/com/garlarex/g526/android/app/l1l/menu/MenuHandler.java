/*
 * Inflates an options menu into an activity and acts on each selected item by its resource id: it
 * returns to the main activity, sends config or help-tip events, shows an info dialog, or asks for
 * exit confirmation through ExitConfirmListener. selectMenuItem returns true for an id it handled
 * and false otherwise, so the caller can pass unknown items on.
 */
package com.garlarex.g526.android.app.l1l.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.garlarex.g526.android.app.gallery.activity.MainActivity;
import com.garlarex.g526.android.app.cachecleaner.DialogHelper;
import com.garlarex.g526.android.app.cachecleaner.InfoDialog;
import com.garlarex.g526.android.app.l1l.event.EventDispatcher;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.l1l.tip.TipType;
import com.umeng.fb.b_2;

public final class MenuHandler {
   Activity activity;

   public MenuHandler(Activity activity) {
      this.activity = activity;
   }

   public final boolean createMenu(Menu menu) {
      this.activity.getMenuInflater().inflate(2131427328, menu);
      return true;
   }

   public final boolean selectMenuItem(MenuItem item) {
      switch(item.getItemId()) {
      case 2131492976:
         Intent intent = new Intent(this.activity, MainActivity.class);
         // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing main activity in the
         // task rather than stacking another copy on top.
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         this.activity.startActivity(intent);
         break;
      case 2131492977:
         b_2.a(this.activity);
         break;
      case 2131492978:
         EventDispatcher.dispatch(this.activity, EventTracker.createBundle("E_SYS_CONFIG"));
         break;
      case 2131492979:
         // The help tip counts as used only when the dispatch reports success; its raised use
         // count then stops TipType.findTipFor from offering it again.
         if(EventDispatcher.dispatch(this.activity, EventTracker.createBundle("E_SYS_HELPTIPS"))) {
            TipType.markUsed(TipType.TIP_SYS_HELP);
         }

         break;
      case 2131492980:
         InfoDialog infoDialog = new InfoDialog(this.activity);
         infoDialog.show();
         break;
      case 2131492981:
         DialogHelper dialogHelper = new DialogHelper(this.activity);
         String message = "\u771f\u7684\u8981\u8d70\u5417?";
         // The listener keeps this handler so it can reach the activity when the user confirms.
         ExitConfirmListener listener = new ExitConfirmListener(this);
         dialogHelper.showConfirmDialog(message, listener);
         break;
      default:
         return false;
      }

      return true;
   }
}
