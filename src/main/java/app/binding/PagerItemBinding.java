/*
 * Wraps the pager_item layout: a LinearLayout root that must contain a PhotoView with the
 * pager_item_imageView id. inflate builds the tree and delegates to bind. bind verifies that child
 * and stores both references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import in.pellevia.app.superstudio.R;
import in.pellevia.pellevia_flutter.utils.photoView.PhotoView;

public final class PagerItemBinding {
  private final LinearLayout rootView;

  /**
   * Looked up among the root's descendants, so it is never the root itself.
   */
  public final PhotoView pagerItemImageView;

  private PagerItemBinding(LinearLayout rootView, PhotoView pagerItemImageView) {
    this.rootView = rootView;
    this.pagerItemImageView = pagerItemImageView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PagerItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PagerItemBinding bind(View rootView) {
    // The required child is looked up; if it is missing it is reported by its id.
    int id;
    missingId: {
      id = R.id.pager_item_imageView;
      PhotoView pagerItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (pagerItemImageView == null) {
        break missingId;
      }

      // Cast after the lookup succeeds. A root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      return new PagerItemBinding((LinearLayout) rootView, pagerItemImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
