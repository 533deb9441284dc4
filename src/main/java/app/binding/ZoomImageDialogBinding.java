/*
 * Wraps the zoom_image_dialog layout: a ConstraintLayout root with a CircleIndicator, an
 * ExtendedViewPager and an ImageView. inflate builds the tree and delegates to bind. bind resolves
 * the three children by id in a fixed order and only then builds the binding, so no field is ever
 * null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import in.pellevia.app.superstudio.R;
import in.pellevia.pellevia_flutter.utils.CircleIndicator;
import in.pellevia.pellevia_flutter.utils.ExtendedViewPager;

public final class ZoomImageDialogBinding {
  private final ConstraintLayout rootView;

  /**
   * Resolved first in bind. If it is absent, the pager and image view are not looked up at all.
   */
  public final CircleIndicator homeFragmentImageSliderIndicator;

  public final ExtendedViewPager viewPager;

  public final ImageView zoomImageDialogExitImageView;

  private ZoomImageDialogBinding(ConstraintLayout rootView,
      CircleIndicator homeFragmentImageSliderIndicator, ExtendedViewPager viewPager,
      ImageView zoomImageDialogExitImageView) {
    this.rootView = rootView;
    this.homeFragmentImageSliderIndicator = homeFragmentImageSliderIndicator;
    this.viewPager = viewPager;
    this.zoomImageDialogExitImageView = zoomImageDialogExitImageView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, because attaching calls parent.addView
   * after inflating with false.
   */
  public static ZoomImageDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zoom_image_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ZoomImageDialogBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.home_fragment_ImageSlider_Indicator;
      CircleIndicator homeFragmentImageSliderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (homeFragmentImageSliderIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ExtendedViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.zoom_image_dialog_exitImageView;
      ImageView zoomImageDialogExitImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoomImageDialogExitImageView == null) {
        break missingId;
      }

      // The root is cast only here, after all three children were found. A root of another type
      // fails with ClassCastException after the children check has passed.
      return new ZoomImageDialogBinding((ConstraintLayout) rootView,
          homeFragmentImageSliderIndicator, viewPager, zoomImageDialogExitImageView);
    }
    // id holds the last id tried. For example, a missing view pager gives a message ending in
    // "id/view_pager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
