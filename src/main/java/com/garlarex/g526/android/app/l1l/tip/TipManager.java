/*
 * Loads a help tree from XML, widens the leading nonbreaking-space indents in each entry's text,
 * and flattens the tree's sections and their items into an array of help items. While flattening
 * it records, for each "section.item" key with both numbers counting from one, the item's position
 * in that array, which getTipCount returns. buildTips returns null until loadTree has run.
 */
package com.garlarex.g526.android.app.l1l.tip;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.help.HelpEntry;
import com.garlarex.g526.android.common.help.TreeParser;
import com.garlarex.g526.android.widget.listview.HelpItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class TipManager {
   static ClassLogger log = new ClassLogger(TipManager.class);
   // Maps "section.item" numbers to the position in the flat list built by buildTips()
   private static Map tipCounts = new HashMap();
   private static HelpEntry currentTree;

   /**
    * A null or unknown key gives 0, the same value as the first item's index, so a miss cannot be
    * told apart from "1.1".
    */
   public static int getTipCount(String key) {
      int count = 0;
      if(key != null) {
         Integer value = (Integer)tipCounts.get(key);
         if(value != null) {
            count = value.intValue();
         }
      }

      return count;
   }

   private static void formatTreeText(HelpEntry entry) {
      if(entry != null) {
         entry.setText(indentToHtml(entry.getText()));
         for(HelpEntry child : (List<HelpEntry>)entry.getChildren()) {
            formatTreeText(child);
         }
      }

   }

   public static void loadTree(XmlPullParser parser) {
      currentTree = TreeParser.parse(parser);
      // The text is formatted once, at load time, for every entry, walking depth first.
      formatTreeText(currentTree);
   }

   public static HelpItem[] buildTips() {
      HelpItem[] items;
      if(currentTree == null) {
         items = null;
      } else {
         ArrayList list = new ArrayList();
         int index = 0;
         int sectionNumber = 1;
         for(HelpEntry section : (List<HelpEntry>)currentTree.getChildren()) {
            int itemNumber = 1;
            for(HelpEntry entry : (List<HelpEntry>)section.getChildren()) {
               HelpItem helpItem = new HelpItem(entry, section.getAttribute("title"));
               list.add(helpItem);
               // With two items in section one and one in section two, the keys are "1.1"→0,
               // "1.2"→1 and "2.1"→2. Keys from an earlier tree stay in the map unless they are
               // overwritten.
               tipCounts.put(sectionNumber + "." + itemNumber, Integer.valueOf(index));
               ++itemNumber;
               ++index;
            }

            ++sectionNumber;
         }

         items = (HelpItem[])list.toArray(new HelpItem[list.size()]);
      }

      return items;
   }

   /**
    * Joins the lines without separators. Leading "&nbsp;" runs are repeated three times, so 2
    * becomes 6.
    */
   private static String indentToHtml(String text) {
      String result = null;
      if(text != null) {
         text = text.trim();
         StringBuilder builder = new StringBuilder();

         try {
            BufferedReader reader = new BufferedReader(new StringReader(text));

            for(String line = reader.readLine(); line != null; line = reader.readLine()) {
               // Each line is trimmed first, so the count covers only the &nbsp; run and not any
               // spaces before it.
               String trimmed = line.trim();
               int indent = countIndent(trimmed);
               if(indent > 0) {
                  // For a line "&nbsp;&nbsp;Tap" the count is 2, so six &nbsp; are added ahead of
                  // the trimmed line, which still holds its own two: eight in all.
                  for(int i = 0; i < indent * 3; ++i) {
                     builder.append("&nbsp;");
                  }
               }

               builder.append(trimmed);
            }

            reader.close();
         } catch (IOException e) {
            log.error("" + e, e);
         }

         result = builder.toString();
      }

      return result;
   }

   /**
    * Counts only back-to-back "&nbsp;" at the start. "&nbsp;&nbsp;x" gives 2, and "x&nbsp;" gives
    * 0.
    */
   private static int countIndent(String line) {
      int count = 0;
      if(line.startsWith("&nbsp;")) {
         int position = line.indexOf("&nbsp;");

         while(position >= 0) {
            ++count;
            int expected = position + 6;
            // Each step requires the next "&nbsp;" to start exactly six characters on, which is
            // that token's length; a later match elsewhere, or no match, ends the count.
            int next = line.indexOf("&nbsp;", expected);
            if(next != expected) {
               break;
            }

            position = next;
         }
      }

      return count;
   }
}
