/*
 * Holds one image's identity, title, locations and origin, and hands out two lazily created views
 * of itself: a remote source that reads the thumb field and a local source that reads the url
 * field. The File constructor fills id, thumb and url with the same absolute path, so both views
 * point at that file. A reserved id marks a loading placeholder, and ImageSource checks the same
 * id.
 */
package com.garlarex.g526.android.app.l1l.model;

import java.io.File;
import java.io.Serializable;

public final class ImageItem implements Serializable {
   private String id;
   private int index;
   /**
    * Both rank and parentId stay at -1 until their setters run.
    */
   private int rank = -1;
   private String title;
   private String url;
   private String thumb;
   private String path;
   private long loadTime;
   private int parentId = -1;
   /**
    * Starts true and can only be switched off, through disableCache.
    */
   private boolean cacheEnabled = true;
   private RemoteImageSource remoteSource;
   private LocalImageSource localSource;
   private String from;
   private String subtitle;
   private String category;

   public ImageItem() {
   }

   public ImageItem(String id) {
      this.id = id;
   }

   public ImageItem(String id, String title) {
      this.id = id;
      this.title = title;
   }

   /**
    * The title is the bare file name, while id, thumb and url take the absolute path; for example,
    * /sdcard/a.jpg gives the title a.jpg.
    */
   public ImageItem(File file) {
      this.title = file.getName();
      this.id = file.getAbsolutePath();
      this.thumb = file.getAbsolutePath();
      this.url = file.getAbsolutePath();
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setRank(int rank) {
      this.rank = rank;
   }

   public final void setLoadTime(long loadTime) {
      this.loadTime = loadTime;
   }

   public final String getUrl() {
      return this.url;
   }

   public final void setUrl(String url) {
      this.url = url;
   }

   public final void setParentId(int parentId) {
      this.parentId = parentId;
   }

   public final String getThumb() {
      return this.thumb;
   }

   public final void setThumb(String thumb) {
      this.thumb = thumb;
   }

   public final void setIndex(int index) {
      this.index = index;
   }

   public final String getFrom() {
      return this.from;
   }

   public final void setFrom(String from) {
      this.from = from;
   }

   public final String getPath() {
      return this.path;
   }

   public final void setPath(String path) {
      this.path = path;
   }

   public final String getId() {
      return this.id;
   }

   public final void setId(String id) {
      this.id = id;
   }

   public final int getIndex() {
      return this.index;
   }

   public final void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   public final String getSubtitle() {
      return this.subtitle;
   }

   public final void setCategory(String category) {
      this.category = category;
   }

   public final String getCategory() {
      return this.category;
   }

   /**
    * Returns this so the call can be chained onto construction, as in new
    * ImageItem(file).disableCache().
    */
   public final ImageItem disableCache() {
      this.cacheEnabled = false;
      return this;
   }

   public final boolean isLoadingPlaceholder() {
      return "tag:TAG_IMG_LOADING".equals(this.id);
   }

   /**
    * Created on the first call and reused afterwards, so every caller gets the same source object
    * for this item.
    */
   public final ImageSource getRemoteSource() {
      if(this.remoteSource == null) {
         this.remoteSource = new RemoteImageSource(this);
      }

      return this.remoteSource;
   }

   /**
    * Works like getRemoteSource, but the view it returns reads url and from instead of thumb and
    * category.
    */
   public final ImageSource getLocalSource() {
      if(this.localSource == null) {
         this.localSource = new LocalImageSource(this);
      }

      return this.localSource;
   }

   @Override
   public final String toString() {
      // Only id, title, url, thumb and from are printed; a null field appears as the text null.
      StringBuffer buffer = new StringBuffer();
      buffer.append("ID: ").append(this.id);
      buffer.append(", TITLE: ").append(this.title);
      buffer.append(", URL: ").append(this.url);
      buffer.append(", THUMB: ").append(this.thumb);
      buffer.append(", FROM: ").append(this.from);
      return buffer.toString();
   }
}
