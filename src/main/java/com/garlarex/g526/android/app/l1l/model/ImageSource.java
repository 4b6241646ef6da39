/*
 * Gives a single view over an ImageItem in which the subclass chooses the location field, and
 * defines equality and hashing by that location alone. As a result, sources for different items
 * with the same location are equal and share a hash bucket.
 */
package com.garlarex.g526.android.app.l1l.model;

/**
 * Wraps an ImageItem. The subclass's isThumb() picks which item fields serve as location and as
 * from/category.
 */
public abstract class ImageSource {
   /**
    * Label set by callers and returned by getTag; equals and hashCode ignore it.
    */
   private String tag;
   private ImageItem item;

   public ImageSource(ImageItem item) {
      this.item = item;
   }

   public final void setTag(String tag) {
      this.tag = tag;
   }

   public abstract boolean isThumb();

   public final ImageItem getItem() {
      return this.item;
   }

   public final boolean isAbsolute() {
      String location = this.getLocation();
      // Absolute means a leading slash, as in a file path; a web address or a null location is not
      // absolute.
      return location != null && location.startsWith("/");
   }

   public final boolean isLoading() {
      return "tag:TAG_IMG_LOADING".equals(this.item.getId());
   }

   public final String getId() {
      return this.item.getId();
   }

   @Override
   public boolean equals(Object other) {
      boolean result = false;
      if(other instanceof ImageSource) {
         String location = this.getLocation();
         String otherLocation = ((ImageSource)other).getLocation();
         // Two null locations count as equal, which agrees with hashCode returning 0 for null.
         if(location != null) {
            result = location.equals(otherLocation);
         } else if(otherLocation == null) {
            result = true;
         }
      }

      return result;
   }

   /**
    * When isThumb() is true this gives the item's thumb, otherwise its url.
    */
   public final String getLocation() {
      return this.isThumb()?this.item.getThumb():this.item.getUrl();
   }

   public final String getFromOrCategory() {
      return this.isThumb()?this.item.getCategory():this.item.getFrom();
   }

   public final String getTag() {
      return this.tag;
   }

   @Override
   public int hashCode() {
      String location = this.getLocation();
      return location == null?0:location.hashCode();
   }

   public final String getSubtitle() {
      return this.item.getSubtitle();
   }
}
