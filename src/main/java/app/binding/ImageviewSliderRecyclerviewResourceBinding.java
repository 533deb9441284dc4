/*
 * Wraps the views of the imageview_slider_recyclerview_resource layout: a ConstraintLayout root
 * holding two inner ConstraintLayouts, two ImageViews and a spacer View. inflate builds the tree
 * and delegates to bind. bind checks each child by id in turn before calling the private
 * constructor, so every public field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import in.pellevia.app.superstudio.R;

public final class ImageviewSliderRecyclerviewResourceBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. It is filled by casting the root, not by an id lookup.
   */
  public final ConstraintLayout rootLayout;

  public final ConstraintLayout constraintLayout1;

  public final ConstraintLayout constraintLayout2;

  public final ImageView imageView1;

  public final ImageView imageView2;

  public final View spaceView;

  private ImageviewSliderRecyclerviewResourceBinding(ConstraintLayout rootView,
      ConstraintLayout rootLayout, ConstraintLayout constraintLayout1,
      ConstraintLayout constraintLayout2, ImageView imageView1, ImageView imageView2,
      View spaceView) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.constraintLayout1 = constraintLayout1;
    this.constraintLayout2 = constraintLayout2;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.spaceView = spaceView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true. Inflating with false keeps the returned
   * view as this layout's root.
   */
  public static ImageviewSliderRecyclerviewResourceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.imageview_slider_recyclerview_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageviewSliderRecyclerviewResourceBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Done before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before any missing-child error can be reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.imageview_slider_recyclerView_resource_constraintLayout1;
      ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = R.id.imageview_slider_recyclerView_resource_constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.imageview_slider_recyclerview_resource_imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageview_slider_recyclerview_resource_imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // Typed as plain View, so any view class with this id satisfies the check.
      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      return new ImageviewSliderRecyclerviewResourceBinding((ConstraintLayout) rootView, rootLayout,
          constraintLayout1, constraintLayout2, imageView1, imageView2, spaceView);
    }
    // id still holds whichever of the five ids failed last. For example, a missing second image
    // view leaves imageView2's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
