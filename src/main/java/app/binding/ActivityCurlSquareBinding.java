/*
 * Wraps the views of the activity_curl_square layout, a ConstraintLayout root with 35 required
 * descendants such as the curl view, the start button, the floating action buttons with their
 * layouts, the progress views and the guidelines, in one object with typed final fields. Callers
 * either inflate the layout through one of the two inflate overloads or pass an already inflated
 * root to bind. Either way, bind resolves every child by id and then hands them all to the private
 * constructor. The field references are fixed at bind time. A missing child or a root of another
 * type fails at bind time instead of at first use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.pellevia.app.superstudio.R;
import in.pellevia.pellevia_flutter.utils.curl.CurlView;

/**
 * Instances only come from bind, so every field a caller reads is non-null and belongs to the same
 * inflated tree.
 */
public final class ActivityCurlSquareBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object that bind also stores in
   * rootLayout.
   */
  private final ConstraintLayout rootView;

  public final ImageView smallStudioLogoImageView;

  public final ImageView studioLogoImageView;

  public final FloatingActionButton backArrowFab;

  public final LinearLayout backArrowFabLayout;

  public final CurlView curlView;

  public final TextView downloadTextView;

  public final FloatingActionButton fab;

  public final FloatingActionButton fab1;

  public final FloatingActionButton fab2;

  public final FloatingActionButton fab3;

  public final FloatingActionButton fab4;

  public final FloatingActionButton fab5;

  public final FloatingActionButton fab6;

  public final FloatingActionButton fab7;

  public final LinearLayout fabLayout;

  public final LinearLayout fabLayout1;

  public final LinearLayout fabLayout2;

  public final LinearLayout fabLayout3;

  public final LinearLayout fabLayout4;

  public final LinearLayout fabLayout5;

  public final LinearLayout fabLayout6;

  public final LinearLayout fabLayout7;

  public final Guideline guideline;

  public final Guideline guideline10;

  public final Guideline guideline4;

  public final Guideline guideline5;

  public final Guideline guideline6;

  public final Guideline guideline7;

  public final Guideline guideline8;

  public final Guideline guideline9;

  public final RecyclerView imageviewSliderRecyclerView;

  /**
   * Not looked up by id: bind casts the root itself into this field, so rootLayout == getRoot()
   * always holds.
   */
  public final ConstraintLayout rootLayout;

  public final ProgressBar progressBar;

  public final ConstraintLayout progressBarConstraint;

  public final TextView progressText;

  public final Button startButton;

  /**
   * Private so that the null checks in bind cannot be bypassed. It only stores the references and
   * does no lookup or validation itself.
   */
  private ActivityCurlSquareBinding(ConstraintLayout rootView, ImageView smallStudioLogoImageView,
      ImageView studioLogoImageView, FloatingActionButton backArrowFab,
      LinearLayout backArrowFabLayout, CurlView curlView, TextView downloadTextView,
      FloatingActionButton fab, FloatingActionButton fab1, FloatingActionButton fab2,
      FloatingActionButton fab3, FloatingActionButton fab4, FloatingActionButton fab5,
      FloatingActionButton fab6, FloatingActionButton fab7, LinearLayout fabLayout,
      LinearLayout fabLayout1, LinearLayout fabLayout2, LinearLayout fabLayout3,
      LinearLayout fabLayout4, LinearLayout fabLayout5, LinearLayout fabLayout6,
      LinearLayout fabLayout7, Guideline guideline, Guideline guideline10, Guideline guideline4,
      Guideline guideline5, Guideline guideline6, Guideline guideline7, Guideline guideline8,
      Guideline guideline9, RecyclerView imageviewSliderRecyclerView, ConstraintLayout rootLayout,
      ProgressBar progressBar, ConstraintLayout progressBarConstraint, TextView progressText,
      Button startButton) {
    this.rootView = rootView;
    this.smallStudioLogoImageView = smallStudioLogoImageView;
    this.studioLogoImageView = studioLogoImageView;
    this.backArrowFab = backArrowFab;
    this.backArrowFabLayout = backArrowFabLayout;
    this.curlView = curlView;
    this.downloadTextView = downloadTextView;
    this.fab = fab;
    this.fab1 = fab1;
    this.fab2 = fab2;
    this.fab3 = fab3;
    this.fab4 = fab4;
    this.fab5 = fab5;
    this.fab6 = fab6;
    this.fab7 = fab7;
    this.fabLayout = fabLayout;
    this.fabLayout1 = fabLayout1;
    this.fabLayout2 = fabLayout2;
    this.fabLayout3 = fabLayout3;
    this.fabLayout4 = fabLayout4;
    this.fabLayout5 = fabLayout5;
    this.fabLayout6 = fabLayout6;
    this.fabLayout7 = fabLayout7;
    this.guideline = guideline;
    this.guideline10 = guideline10;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.imageviewSliderRecyclerView = imageviewSliderRecyclerView;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.progressBarConstraint = progressBarConstraint;
    this.progressText = progressText;
    this.startButton = startButton;
  }

  /**
   * Returns the view that activities or dialogs pass on as content. It is the root of the tree
   * every field lives in.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Because no parent is given, the root's own layout_
   * attributes get no parent LayoutParams until it is added somewhere.
   */
  public static ActivityCurlSquareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls
   * parent.addView directly.
   */
  public static ActivityCurlSquareBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the inflated root rather than the parent,
    // while a non-null parent still supplies the LayoutParams. Attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_curl_square, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent. This runs before bind, so a missing child still
      // throws after the root is already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id with no matching descendant. It
   * throws ClassCastException if the root is not a ConstraintLayout, which is only reached after
   * the first 31 lookups succeed.
   */
  public static ActivityCurlSquareBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Every failed check breaks out of this labelled block, skipping the return, so control lands
    // at the throw below with id still set to the id that failed.
    missingId: {
      id = R.id.activity_curl_small_studioLogo_imageView;
      // findChildViewById searches the descendants of rootView by id, so the root's own id is
      // never matched here. Each assignment to id comes before its lookup so the error path can
      // report it.
      ImageView smallStudioLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (smallStudioLogoImageView == null) {
        break missingId;
      }

      id = R.id.activity_curl_studioLogo_imageView;
      ImageView studioLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (studioLogoImageView == null) {
        break missingId;
      }

      id = R.id.back_arrow_fab;
      FloatingActionButton backArrowFab = ViewBindings.findChildViewById(rootView, id);
      if (backArrowFab == null) {
        break missingId;
      }

      id = R.id.back_arrow_fabLayout;
      LinearLayout backArrowFabLayout = ViewBindings.findChildViewById(rootView, id);
      if (backArrowFabLayout == null) {
        break missingId;
      }

      id = R.id.curl_view;
      CurlView curlView = ViewBindings.findChildViewById(rootView, id);
      if (curlView == null) {
        break missingId;
      }

      id = R.id.download_textView;
      TextView downloadTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadTextView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab1;
      FloatingActionButton fab1 = ViewBindings.findChildViewById(rootView, id);
      if (fab1 == null) {
        break missingId;
      }

      id = R.id.fab2;
      FloatingActionButton fab2 = ViewBindings.findChildViewById(rootView, id);
      if (fab2 == null) {
        break missingId;
      }

      // Worked case: if fab1 and fab2 exist but fab3 does not, the break here leaves id as the
      // fab3 id, and the lookups for fab4 through startButton never run.
      id = R.id.fab3;
      FloatingActionButton fab3 = ViewBindings.findChildViewById(rootView, id);
      if (fab3 == null) {
        break missingId;
      }

      id = R.id.fab4;
      FloatingActionButton fab4 = ViewBindings.findChildViewById(rootView, id);
      if (fab4 == null) {
        break missingId;
      }

      id = R.id.fab5;
      FloatingActionButton fab5 = ViewBindings.findChildViewById(rootView, id);
      if (fab5 == null) {
        break missingId;
      }

      id = R.id.fab6;
      FloatingActionButton fab6 = ViewBindings.findChildViewById(rootView, id);
      if (fab6 == null) {
        break missingId;
      }

      id = R.id.fab7;
      FloatingActionButton fab7 = ViewBindings.findChildViewById(rootView, id);
      if (fab7 == null) {
        break missingId;
      }

      id = R.id.fab_layout;
      LinearLayout fabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout == null) {
        break missingId;
      }

      id = R.id.fabLayout1;
      LinearLayout fabLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout1 == null) {
        break missingId;
      }

      id = R.id.fabLayout2;
      LinearLayout fabLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout2 == null) {
        break missingId;
      }

      id = R.id.fabLayout3;
      LinearLayout fabLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout3 == null) {
        break missingId;
      }

      id = R.id.fabLayout4;
      LinearLayout fabLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout4 == null) {
        break missingId;
      }

      id = R.id.fabLayout5;
      LinearLayout fabLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout5 == null) {
        break missingId;
      }

      id = R.id.fabLayout6;
      LinearLayout fabLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout6 == null) {
        break missingId;
      }

      id = R.id.fabLayout7;
      LinearLayout fabLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout7 == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.id.imageview_slider_recyclerView;
      RecyclerView imageviewSliderRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imageviewSliderRecyclerView == null) {
        break missingId;
      }

      // Unlike the other fields, this one is a cast of the root and needs no lookup or null check.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_constraint;
      ConstraintLayout progressBarConstraint = ViewBindings.findChildViewById(rootView, id);
      if (progressBarConstraint == null) {
        break missingId;
      }

      id = R.id.progress_textView;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.start_button;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // Reached only when all 35 lookups returned non-null. The root is cast again for the
      // rootView parameter, which is the same object as rootLayout.
      return new ActivityCurlSquareBinding((ConstraintLayout) rootView, smallStudioLogoImageView,
          studioLogoImageView, backArrowFab, backArrowFabLayout, curlView, downloadTextView, fab,
          fab1, fab2, fab3, fab4, fab5, fab6, fab7, fabLayout, fabLayout1, fabLayout2, fabLayout3,
          fabLayout4, fabLayout5, fabLayout6, fabLayout7, guideline, guideline10, guideline4,
          guideline5, guideline6, guideline7, guideline8, guideline9, imageviewSliderRecyclerView,
          rootLayout, progressBar, progressBarConstraint, progressText, startButton);
    }
    // getResourceName turns the numeric id into its "package:id/entry" form, so the fab3 case
    // gives a message ending in "id/fab3".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to handle it. A layout that lacks one of
    // these ids fails on every bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
