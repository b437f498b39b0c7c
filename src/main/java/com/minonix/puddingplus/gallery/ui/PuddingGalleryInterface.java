/*
 * Contract a gallery page implements so its host screen can drive edit mode, selection and
 * deletion of its items.
 */
package com.minonix.puddingplus.gallery.ui;

import com.minonix.puddingplus.gallery.ui.adapter.PuddingGalleryAdapter;

public interface PuddingGalleryInterface {
  void clearDataList();

  void selectAll();

  boolean isSelectAll();

  void setOnCheckChangeListener(PuddingGalleryAdapter.OnCheckChangeListener listener);

  void setEditMode(boolean isEditMode);

  void deleteMsg();
}
