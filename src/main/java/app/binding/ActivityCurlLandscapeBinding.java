/*
 * Binds the album screen's layout to typed fields. inflate builds the view tree from
 * R.layout.activity_curl_landscape and passes its root to bind, which looks up each required child
 * by id under that root and casts it to its field's type. The first id that finds nothing stops
 * the lookups and becomes a NullPointerException naming that id, so a returned binding never holds
 * a null field. Every field is final and set once by the private constructor; callers reach views
 * directly through the fields and reach the root through getRoot.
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
 * Holds the views of the activity_curl_landscape layout: every view of the square binding under
 * the same names, plus the views only the album screen's menu and progress code switch. The
 * portrait and square layouts carry the same ids, so bind also works on their roots.
 */
public final class ActivityCurlLandscapeBinding {
  /**
   * Returned by getRoot; the same object as rootLayout. Its id is not looked up, so any of the
   * three album layouts can be bound.
   */
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.activity_curl_small_studioLogo_imageView. The id's spelling differs from the
   * field name, so search the layout by the id, not by the field.
   */
  public final ImageView smallStudioLogoImageView;

  /**
   * Bound from R.id.activity_curl_studioLogo_imageView.
   */
  public final ImageView studioLogoImageView;

  public final FloatingActionButton backArrowFab;

  public final LinearLayout backArrowFabLayout;

  /**
   * contentLayout, controlsLayout, the landscape views, loadingLayout, menuLayout and both
   * overlays are typed as plain View. bind therefore accepts any widget under those ids, and
   * callers must cast to use anything beyond View.
   */
  public final View contentLayout;

  public final View controlsLayout;

  /**
   * Bound from R.id.curl_view and must be a CurlView.
   */
  public final CurlView curlView;

  public final TextView downloadTextView;

  /**
   * fab to fab7 and their layouts are looked up in numeric order. fab and fabLayout come from the
   * ids fab and fab_layout, while fabLayout1 to fabLayout7 come from ids with the same camel-case
   * spelling as the fields.
   */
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

  public final View fabMenuHint;

  public final View fabMenuOverlay;

  /**
   * Guidelines are bound in the order guideline, guideline10, then guideline4 to guideline9. When
   * both guideline10 and guideline4 are absent, the error names guideline10.
   */
  public final Guideline guideline;

  public final Guideline guideline10;

  public final Guideline guideline4;

  public final Guideline guideline5;

  public final Guideline guideline6;

  public final Guideline guideline7;

  public final Guideline guideline8;

  public final Guideline guideline9;

  /**
   * Bound from R.id.imageview_slider_recyclerView. The binding only finds it; nothing here sets an
   * adapter or layout manager.
   */
  public final RecyclerView imageviewSliderRecyclerView;

  public final View landscapeView1;

  public final View landscapeView2;

  public final View landscapeView3;

  public final View landscapeView4;

  public final View landscapeView5;

  /**
   * loadingLayout is declared before menuLayout, but bind looks up menu_layout first. If both are
   * absent, the error names menu_layout.
   */
  public final View loadingLayout;

  public final View menuLayout;

  public final View menuOverlay;

  /**
   * Set from the same cast of the root that bind also passes as the constructor's first argument.
   */
  public final ConstraintLayout rootLayout;

  public final ProgressBar progressBar;

  /**
   * Bound from R.id.progressBar_constraint. Unlike rootLayout, this ConstraintLayout is found as a
   * child by id lookup.
   */
  public final ConstraintLayout progressBarConstraint;

  /**
   * Bound from R.id.progress_textView.
   */
  public final TextView progressText;

  /**
   * Bound from R.id.start_button. This is the last lookup, so it is reported only when every
   * earlier id was found.
   */
  public final Button startButton;

  /**
   * Stores the resolved views without checking them. Being private, the constructor is reached
   * only through bind, which never passes a null view.
   */
  private ActivityCurlLandscapeBinding(ConstraintLayout rootView,
      ImageView smallStudioLogoImageView, ImageView studioLogoImageView,
      FloatingActionButton backArrowFab, LinearLayout backArrowFabLayout, View contentLayout,
      View controlsLayout, CurlView curlView, TextView downloadTextView, FloatingActionButton fab,
      FloatingActionButton fab1, FloatingActionButton fab2, FloatingActionButton fab3,
      FloatingActionButton fab4, FloatingActionButton fab5, FloatingActionButton fab6,
      FloatingActionButton fab7, LinearLayout fabLayout, LinearLayout fabLayout1,
      LinearLayout fabLayout2, LinearLayout fabLayout3, LinearLayout fabLayout4,
      LinearLayout fabLayout5, LinearLayout fabLayout6, LinearLayout fabLayout7, View fabMenuHint,
      View fabMenuOverlay, Guideline guideline, Guideline guideline10, Guideline guideline4,
      Guideline guideline5, Guideline guideline6, Guideline guideline7, Guideline guideline8,
      Guideline guideline9, RecyclerView imageviewSliderRecyclerView, View landscapeView1,
      View landscapeView2, View landscapeView3, View landscapeView4, View landscapeView5,
      View loadingLayout, View menuLayout, View menuOverlay, ConstraintLayout rootLayout,
      ProgressBar progressBar, ConstraintLayout progressBarConstraint, TextView progressText,
      Button startButton) {
    this.rootView = rootView;
    this.smallStudioLogoImageView = smallStudioLogoImageView;
    this.studioLogoImageView = studioLogoImageView;
    this.backArrowFab = backArrowFab;
    this.backArrowFabLayout = backArrowFabLayout;
    this.contentLayout = contentLayout;
    this.controlsLayout = controlsLayout;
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
    this.fabMenuHint = fabMenuHint;
    this.fabMenuOverlay = fabMenuOverlay;
    this.guideline = guideline;
    this.guideline10 = guideline10;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.imageviewSliderRecyclerView = imageviewSliderRecyclerView;
    this.landscapeView1 = landscapeView1;
    this.landscapeView2 = landscapeView2;
    this.landscapeView3 = landscapeView3;
    this.landscapeView4 = landscapeView4;
    this.landscapeView5 = landscapeView5;
    this.loadingLayout = loadingLayout;
    this.menuLayout = menuLayout;
    this.menuOverlay = menuOverlay;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.progressBarConstraint = progressBarConstraint;
    this.progressText = progressText;
    this.startButton = startButton;
  }

  /**
   * Returns the view bind was given, already cast to ConstraintLayout. This is the top of the
   * inflated tree.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams built from its layout_ attributes
   * and is attached nowhere.
   */
  public static ActivityCurlLandscapeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build LayoutParams for the root even when the root is not
   * attached.
   */
  public static ActivityCurlLandscapeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, inflate would return parent instead of the new
    // root, and bind would then search the parent's tree.
    View root = inflater.inflate(R.layout.activity_curl_landscape, parent, false);
    // Precondition: when attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If an id is missing, bind throws after the root has already been added to parent when
    // attachToParent was true.
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout holding every id below; activity_curl_portrait and
   * activity_curl_square qualify as well as activity_curl_landscape.
   */
  public static ActivityCurlLandscapeBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Labeled block: each break leaves it with id still holding the lookup that failed, skipping
    // the return and landing on the error below. The block can only finish by returning or
    // breaking.
    missingId: {
      // findChildViewById searches below rootView only, so an id carried by the root itself does
      // not satisfy a lookup.
      id = R.id.activity_curl_small_studioLogo_imageView;
      // The generic result is cast to the declared type at assignment. A view of another type
      // under this id throws ClassCastException instead of reaching the missing-view error.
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

      id = R.id.content_layout;
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.controls_layout;
      View controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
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

      id = R.id.fab_menu_hint;
      View fabMenuHint = ViewBindings.findChildViewById(rootView, id);
      if (fabMenuHint == null) {
        break missingId;
      }

      id = R.id.fab_menu_overlay;
      View fabMenuOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fabMenuOverlay == null) {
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

      id = R.id.landscape_view1;
      View landscapeView1 = ViewBindings.findChildViewById(rootView, id);
      if (landscapeView1 == null) {
        break missingId;
      }

      id = R.id.landscape_view2;
      View landscapeView2 = ViewBindings.findChildViewById(rootView, id);
      if (landscapeView2 == null) {
        break missingId;
      }

      id = R.id.landscape_view3;
      View landscapeView3 = ViewBindings.findChildViewById(rootView, id);
      if (landscapeView3 == null) {
        break missingId;
      }

      id = R.id.landscape_view4;
      View landscapeView4 = ViewBindings.findChildViewById(rootView, id);
      if (landscapeView4 == null) {
        break missingId;
      }

      id = R.id.landscape_view5;
      View landscapeView5 = ViewBindings.findChildViewById(rootView, id);
      if (landscapeView5 == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      View menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.menu_overlay;
      View menuOverlay = ViewBindings.findChildViewById(rootView, id);
      if (menuOverlay == null) {
        break missingId;
      }

      // rootLayout is the root itself, so it needs no lookup.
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

      // The root is cast again here. A root that is not a ConstraintLayout has already thrown at
      // the rootLayout cast, before the progress lookups.
      return new ActivityCurlLandscapeBinding((ConstraintLayout) rootView, smallStudioLogoImageView,
          studioLogoImageView, backArrowFab, backArrowFabLayout, contentLayout, controlsLayout,
          curlView, downloadTextView, fab, fab1, fab2, fab3, fab4, fab5, fab6, fab7, fabLayout,
          fabLayout1, fabLayout2, fabLayout3, fabLayout4, fabLayout5, fabLayout6, fabLayout7,
          fabMenuHint, fabMenuOverlay, guideline, guideline10, guideline4, guideline5, guideline6,
          guideline7, guideline8, guideline9, imageviewSliderRecyclerView, landscapeView1,
          landscapeView2, landscapeView3, landscapeView4, landscapeView5, loadingLayout, menuLayout,
          menuOverlay, rootLayout, progressBar, progressBarConstraint, progressText, startButton);
    }
    // getResourceName gives the full package:type/entry form, for example a name ending in
    // ":id/fab3", so the message names the layout id exactly.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so code that handles a layout lacking a view must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
