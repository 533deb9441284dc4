/*
 * Binds the views of the portrait curl layout to typed final fields, so callers reach each view
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * overloads, which pass the new root on to bind, or hands an already inflated root straight to
 * bind. bind looks up every required child by resource ID in a fixed order and builds the object
 * only when all of them are found. The first absent view stops the lookup and raises an exception
 * that names its ID. The ConstraintLayout root is held twice: once as the private root returned by
 * getRoot, and once as the public slider layout field.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.pellevia.app.superstudio.R;
import in.pellevia.pellevia_flutter.utils.curl.CurlView;
import androidx.viewbinding.ViewBindings;

/**
 * Holds view references only, and every field is final, so an instance never changes after bind
 * creates it; a fresh binding is needed for each newly inflated layout.
 */
public final class CurlPortraitBinding {
  /**
   * The same object as imagesViewSliderConstraintLayout, because bind passes the cast root into
   * both constructor slots.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activityCurlSmallStudioLogoImageView;

  @NonNull
  public final ImageView activityCurlStudioLogoImageView;

  @NonNull
  public final FloatingActionButton backArrowFab;

  @NonNull
  public final LinearLayout backArrowFabLayout;

  /**
   * The page-curl view from this app's own curl package; bind fails if the view with this ID is of
   * another class, because of its cast.
   */
  @NonNull
  public final CurlView curlView;

  @NonNull
  public final TextView downloadTextView;

  /**
   * The eight buttons fab to fab7 and the eight layouts fabLayout to fabLayout7 each map to the ID
   * of the same name, except fabLayout, whose ID is fab_layout.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fab1;

  @NonNull
  public final FloatingActionButton fab2;

  @NonNull
  public final FloatingActionButton fab3;

  @NonNull
  public final FloatingActionButton fab4;

  @NonNull
  public final FloatingActionButton fab5;

  @NonNull
  public final FloatingActionButton fab6;

  @NonNull
  public final FloatingActionButton fab7;

  @NonNull
  public final LinearLayout fabLayout;

  @NonNull
  public final LinearLayout fabLayout1;

  @NonNull
  public final LinearLayout fabLayout2;

  @NonNull
  public final LinearLayout fabLayout3;

  @NonNull
  public final LinearLayout fabLayout4;

  @NonNull
  public final LinearLayout fabLayout5;

  @NonNull
  public final LinearLayout fabLayout6;

  @NonNull
  public final LinearLayout fabLayout7;

  /**
   * The eight guidelines are stored in the order guideline, guideline10, then guideline4 to
   * guideline9, and the constructor and bind keep that same order.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final RecyclerView imageviewSliderRecyclerView;

  /**
   * Not a child lookup: this field is the root view itself, so changes made through it affect the
   * whole layout.
   */
  @NonNull
  public final ConstraintLayout imagesViewSliderConstraintLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A nested ConstraintLayout found by ID, distinct from the root layout.
   */
  @NonNull
  public final ConstraintLayout progressBarConstraint;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final Button startButton;

  /**
   * Private, so bind is the only way to create an instance; the argument order in bind's call must
   * match this list exactly, since many parameters share a type and a swap would still compile.
   */
  private CurlPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activityCurlSmallStudioLogoImageView,
      @NonNull ImageView activityCurlStudioLogoImageView,
      @NonNull FloatingActionButton backArrowFab, @NonNull LinearLayout backArrowFabLayout,
      @NonNull CurlView curlView, @NonNull TextView downloadTextView,
      @NonNull FloatingActionButton fab, @NonNull FloatingActionButton fab1,
      @NonNull FloatingActionButton fab2, @NonNull FloatingActionButton fab3,
      @NonNull FloatingActionButton fab4, @NonNull FloatingActionButton fab5,
      @NonNull FloatingActionButton fab6, @NonNull FloatingActionButton fab7,
      @NonNull LinearLayout fabLayout, @NonNull LinearLayout fabLayout1,
      @NonNull LinearLayout fabLayout2, @NonNull LinearLayout fabLayout3,
      @NonNull LinearLayout fabLayout4, @NonNull LinearLayout fabLayout5,
      @NonNull LinearLayout fabLayout6, @NonNull LinearLayout fabLayout7,
      @NonNull Guideline guideline, @NonNull Guideline guideline10, @NonNull Guideline guideline4,
      @NonNull Guideline guideline5, @NonNull Guideline guideline6, @NonNull Guideline guideline7,
      @NonNull Guideline guideline8, @NonNull Guideline guideline9,
      @NonNull RecyclerView imageviewSliderRecyclerView,
      @NonNull ConstraintLayout imagesViewSliderConstraintLayout,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout progressBarConstraint,
      @NonNull TextView progressTextView, @NonNull Button startButton) {
    this.rootView = rootView;
    this.activityCurlSmallStudioLogoImageView = activityCurlSmallStudioLogoImageView;
    this.activityCurlStudioLogoImageView = activityCurlStudioLogoImageView;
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
    this.imagesViewSliderConstraintLayout = imagesViewSliderConstraintLayout;
    this.progressBar = progressBar;
    this.progressBarConstraint = progressBarConstraint;
    this.progressTextView = progressTextView;
    this.startButton = startButton;
  }

  /**
   * Returns the top-level view of the bound layout, the one a caller attaches to a window or
   * container.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container
   * and the result is left unattached.
   */
  @NonNull
  public static CurlPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurlPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout root rather
    // than the parent; bind needs that root, because it casts it to ConstraintLayout. The parent
    // is still passed so the root's layout params are built for it.
    View root = inflater.inflate(R.layout.activity_curl_portrait, parent, false);
    if (attachToParent) {
      // Attaches manually after inflation, which keeps the layout params that inflate produced
      // from the parent.
      parent.addView(root);
    }
    // Lookups happen after any attach, and they search only within root, so joining the parent
    // does not change what they find.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains every required ID, for example the root
   * inflated from activity_curl_portrait; any other root type fails at the cast with a
   * ClassCastException.
   */
  @NonNull
  public static CurlPortraitBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so once a break leaves the block it still names the
    // view that was missing.
    int id;
    // A labelled block used as an early exit: any break skips the return and falls into the
    // exception code below, and only a pass through every check reaches the constructor.
    missingId: {
      // findChildViewById searches the descendants of rootView by ID. For example, if fab3 is
      // absent, id is left at R.id.fab3, the block exits, and the message names fab3; the views
      // already found are dropped.
      id = R.id.activity_curl_small_studioLogo_imageView;
      ImageView activityCurlSmallStudioLogoImageView =
          (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (activityCurlSmallStudioLogoImageView == null) {
        break missingId;
      }

      id = R.id.activity_curl_studioLogo_imageView;
      ImageView activityCurlStudioLogoImageView =
          (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (activityCurlStudioLogoImageView == null) {
        break missingId;
      }

      id = R.id.back_arrow_fab;
      FloatingActionButton backArrowFab =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (backArrowFab == null) {
        break missingId;
      }

      id = R.id.back_arrow_fabLayout;
      LinearLayout backArrowFabLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backArrowFabLayout == null) {
        break missingId;
      }

      id = R.id.curl_view;
      // The cast to CurlView throws a ClassCastException, rather than breaking out, if a view with
      // this ID has another class.
      CurlView curlView = (CurlView) ViewBindings.findChildViewById(rootView, id);
      if (curlView == null) {
        break missingId;
      }

      id = R.id.download_textView;
      TextView downloadTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadTextView == null) {
        break missingId;
      }

      // This ID and the seven below it must all exist; a layout variant that lacks any one of them
      // fails to bind.
      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab1;
      FloatingActionButton fab1 = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab1 == null) {
        break missingId;
      }

      id = R.id.fab2;
      FloatingActionButton fab2 = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab2 == null) {
        break missingId;
      }

      id = R.id.fab3;
      FloatingActionButton fab3 = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab3 == null) {
        break missingId;
      }

      id = R.id.fab4;
      FloatingActionButton fab4 = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab4 == null) {
        break missingId;
      }

      id = R.id.fab5;
      FloatingActionButton fab5 = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab5 == null) {
        break missingId;
      }

      id = R.id.fab6;
      FloatingActionButton fab6 = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab6 == null) {
        break missingId;
      }

      id = R.id.fab7;
      FloatingActionButton fab7 = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab7 == null) {
        break missingId;
      }

      id = R.id.fab_layout;
      LinearLayout fabLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabLayout == null) {
        break missingId;
      }

      id = R.id.fabLayout1;
      LinearLayout fabLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabLayout1 == null) {
        break missingId;
      }

      id = R.id.fabLayout2;
      LinearLayout fabLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabLayout2 == null) {
        break missingId;
      }

      id = R.id.fabLayout3;
      LinearLayout fabLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabLayout3 == null) {
        break missingId;
      }

      id = R.id.fabLayout4;
      LinearLayout fabLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabLayout4 == null) {
        break missingId;
      }

      id = R.id.fabLayout5;
      LinearLayout fabLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabLayout5 == null) {
        break missingId;
      }

      id = R.id.fabLayout6;
      LinearLayout fabLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabLayout6 == null) {
        break missingId;
      }

      id = R.id.fabLayout7;
      LinearLayout fabLayout7 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabLayout7 == null) {
        break missingId;
      }

      // Guidelines are views with an ID too, so a missing one fails the bind even though it draws
      // nothing.
      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.id.imageview_slider_recyclerView;
      RecyclerView imageviewSliderRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (imageviewSliderRecyclerView == null) {
        break missingId;
      }

      // The root view itself is this layout.
      ConstraintLayout imagesViewSliderConstraintLayout = (ConstraintLayout) rootView;

      // Every lookup before this one has passed, and id is reassigned here before the next search,
      // so a later failure reports the right name.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_constraint;
      ConstraintLayout progressBarConstraint =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressBarConstraint == null) {
        break missingId;
      }

      id = R.id.progress_textView;
      TextView progressTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.start_button;
      // The last required lookup; the start button must be an android.widget.Button or a subclass
      // of it, or the cast fails.
      Button startButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as imagesViewSliderConstraintLayout, matching
      // the two constructor slots.
      return new CurlPortraitBinding(imagesViewSliderConstraintLayout,
          activityCurlSmallStudioLogoImageView, activityCurlStudioLogoImageView, backArrowFab,
          backArrowFabLayout, curlView, downloadTextView, fab, fab1, fab2, fab3, fab4, fab5, fab6,
          fab7, fabLayout, fabLayout1, fabLayout2, fabLayout3, fabLayout4, fabLayout5, fabLayout6,
          fabLayout7, guideline, guideline10, guideline4, guideline5, guideline6, guideline7,
          guideline8, guideline9, imageviewSliderRecyclerView, imagesViewSliderConstraintLayout,
          progressBar, progressBarConstraint, progressTextView, startButton);
    }
    // Turns the numeric ID into its full resource name in Android's package:type/entry form, which
    // makes the error readable.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: a missing view always ends in this NullPointerException, so callers
    // that catch nothing will crash at bind time instead of later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
