/*
 * Builds a tree of named nodes with optional descriptions; addChild links both ways by setting the
 * child's parent to this node before appending it.
 */
package com.garlarex.g526.android.app.l1l.model;

import java.util.ArrayList;
import java.util.List;

public final class TreeNode {
   private String name;
   private String description;
   private TreeNode parent;
   private List children = new ArrayList();

   public TreeNode() {
   }

   public TreeNode(String name) {
      this.name = name;
   }

   public TreeNode(String name, String description) {
      this.name = name;
      this.description = description;
   }

   public final String getName() {
      return this.name;
   }

   public final void addChild(TreeNode child) {
      child.parent = this;
      this.children.add(child);
   }

   public final String getDescription() {
      return this.description;
   }

   /**
    * Returns the live list, so a child added to it directly does not get the parent link that
    * addChild sets.
    */
   public final List getChildren() {
      return this.children;
   }
}
