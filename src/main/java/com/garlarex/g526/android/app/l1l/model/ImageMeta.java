package com.garlarex.g526.android.app.l1l.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Image metadata. createdAt defaults to the time this object was built.
 */
public final class ImageMeta {
   private String name;
   private String owner;
   private String tags;
   private String summary;
   private String comment;
   private String mimeType;
   private int width;
   private int height;
   private Date createdAt = new Date();
   private int version;

   public final String getSummary() {
      return this.summary;
   }

   public final void setWidth(int width) {
      this.width = width;
   }

   public final void setSummary(String summary) {
      this.summary = summary;
   }

   public final void setCreatedAt(Date createdAt) {
      this.createdAt = createdAt;
   }

   public final String getTags() {
      return this.tags;
   }

   public final void setHeight(int height) {
      this.height = height;
   }

   public final void setTags(String tags) {
      this.tags = tags;
   }

   public final String getOwner() {
      return this.owner;
   }

   public final void setVersion(int version) {
      this.version = version;
   }

   public final void setOwner(String owner) {
      this.owner = owner;
   }

   public final Date getCreatedAt() {
      return this.createdAt;
   }

   /**
    * Null or empty text leaves createdAt as it is. Text that does not parse resets it to now.
    * Parsing uses the default time zone.
    */
   public final void parseCreatedAt(String text) {
      if(text != null && text.length() > 0) {
         // A new formatter on each call, because SimpleDateFormat is not thread-safe. Expects text
         // like "2012-03-04 05:06:07".
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

         try {
            this.createdAt = format.parse(text);
         } catch (ParseException e) {
            this.createdAt = new Date();
         }
      }

   }

   public final String getComment() {
      return this.comment;
   }

   public final void setComment(String comment) {
      this.comment = comment;
   }

   public final int getWidth() {
      return this.width;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final int getHeight() {
      return this.height;
   }

   public final void setMimeType(String mimeType) {
      this.mimeType = mimeType;
   }

   public final String getName() {
      return this.name;
   }

   public final String getMimeType() {
      return this.mimeType;
   }
}
