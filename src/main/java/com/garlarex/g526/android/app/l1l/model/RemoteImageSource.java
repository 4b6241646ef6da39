/*
 * Reads the item's thumb as its location and the item's category as its origin.
 */
package com.garlarex.g526.android.app.l1l.model;

public final class RemoteImageSource extends ImageSource {
   RemoteImageSource(ImageItem item) {
      super(item);
   }

   @Override
   public final boolean isThumb() {
      return true;
   }
}
