/*
 * Binds the item_main_menu_tile layout, a FrameLayout tile with one ImageView under the ID
 * menu_tile_icon. bind looks up the icon, then exposes the root both through getRoot and through
 * menuTileRoot, which are the same object. A missing icon makes bind throw a NullPointerException
 * naming menu_tile_icon.
 */
package com.taltalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalor.app.R;

public final class ItemMainMenuTileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView menuTileIcon;

  /**
   * This field is set from the root itself in bind, not from a lookup among its children.
   */
  @NonNull
  public final FrameLayout menuTileRoot;

  private ItemMainMenuTileBinding(@NonNull FrameLayout rootView, @NonNull ImageView menuTileIcon,
      @NonNull FrameLayout menuTileRoot) {
    this.rootView = rootView;
    this.menuTileIcon = menuTileIcon;
    this.menuTileRoot = menuTileRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainMenuTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainMenuTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes the addView below throw. Otherwise the tile
    // comes back unattached.
    View root = inflater.inflate(R.layout.item_main_menu_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainMenuTileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.menu_tile_icon;
      ImageView menuTileIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuTileIcon == null) {
        break missingId;
      }

      // The cast comes after the icon lookup. A tile missing its icon reports the missing ID even
      // when its root is not a FrameLayout, while a root of another type that does have the icon
      // fails here with ClassCastException.
      FrameLayout menuTileRoot = (FrameLayout) rootView;

      return new ItemMainMenuTileBinding((FrameLayout) rootView, menuTileIcon, menuTileRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
