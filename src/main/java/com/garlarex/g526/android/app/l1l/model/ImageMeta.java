/*
 * Holds an album's metadata as plain fields with accessors, and turns a text timestamp into the
 * creation date through parseCreatedAt.
 */
package com.garlarex.g526.android.app.l1l.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Album metadata. createdAt defaults to the time this object was built.
 */
public final class ImageMeta {
   private String gid;
   private String fromUrl;
   private String subtitle;
   private String title;
   private String downloadUrl;
   private String path;
   private int pageCount;
   private int size;
   private Date createdAt = new Date();
   private int index;

   public final String getTitle() {
      return this.title;
   }

   public final void setPageCount(int pageCount) {
      this.pageCount = pageCount;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setCreatedAt(Date createdAt) {
      this.createdAt = createdAt;
   }

   public final String getSubtitle() {
      return this.subtitle;
   }

   public final void setSize(int size) {
      this.size = size;
   }

   public final void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   public final String getFromUrl() {
      return this.fromUrl;
   }

   public final void setIndex(int index) {
      this.index = index;
   }

   public final void setFromUrl(String fromUrl) {
      this.fromUrl = fromUrl;
   }

   public final Date getCreatedAt() {
      return this.createdAt;
   }

   /**
    * Null or empty text leaves createdAt as it was. Text that is present either replaces the date
    * with the parsed value or, if it fails to parse, with the current time.
    */
   public final void parseCreatedAt(String text) {
      if(text != null && text.length() > 0) {
         // A formatter is built on each call, so no instance is shared between threads; it parses
         // in the device's default time zone and locale.
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

         try {
            // parse reads from the start of the string and may stop before the end, so trailing
            // characters after the seconds are ignored, while a string without the time part
            // throws.
            this.createdAt = format.parse(text);
         } catch (ParseException e) {
            // The fallback is the current time rather than the earlier value, so bad text
            // overwrites a date that was set before.
            this.createdAt = new Date();
         }
      }

   }

   public final String getDownloadUrl() {
      return this.downloadUrl;
   }

   public final void setDownloadUrl(String downloadUrl) {
      this.downloadUrl = downloadUrl;
   }

   public final int getPageCount() {
      return this.pageCount;
   }

   public final void setGid(String gid) {
      this.gid = gid;
   }

   public final int getSize() {
      return this.size;
   }

   public final void setPath(String path) {
      this.path = path;
   }

   public final String getGid() {
      return this.gid;
   }

   public final String getPath() {
      return this.path;
   }
}
