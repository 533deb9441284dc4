/*
 * Wraps the view_bubble_message layout: a ConstraintLayout root with two ImageViews, a
 * LinearLayout and two TextViews. inflate builds the tree and delegates to bind. bind resolves
 * each child by id and fails on the first that is absent. There is no getRoot accessor, so callers
 * reach the root through the public rootLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import in.pellevia.app.superstudio.R;

public final class ViewBubbleMessageBinding {
  private final ConstraintLayout rootView;

  public final ImageView imageViewShowCase;

  public final ImageView imageViewShowCaseClose;

  public final LinearLayout layoutTexts;

  /**
   * The only public handle on the root. bind fills it by casting the root view, so it is the same
   * object as the private rootView.
   */
  public final ConstraintLayout rootLayout;

  public final TextView textViewShowCaseText;

  public final TextView textViewShowCaseTitle;

  private ViewBubbleMessageBinding(ConstraintLayout rootView, ImageView imageViewShowCase,
      ImageView imageViewShowCaseClose, LinearLayout layoutTexts, ConstraintLayout rootLayout,
      TextView textViewShowCaseText, TextView textViewShowCaseTitle) {
    this.rootView = rootView;
    this.imageViewShowCase = imageViewShowCase;
    this.imageViewShowCaseClose = imageViewShowCaseClose;
    this.layoutTexts = layoutTexts;
    this.rootLayout = rootLayout;
    this.textViewShowCaseText = textViewShowCaseText;
    this.textViewShowCaseTitle = textViewShowCaseTitle;
  }

  /**
   * parent must be non-null when attachToParent is true. The root is added to it before the
   * children are checked.
   */
  public static ViewBubbleMessageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bubble_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewBubbleMessageBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.imageViewShowCase;
      ImageView imageViewShowCase = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShowCase == null) {
        break missingId;
      }

      id = R.id.imageViewShowCaseClose;
      ImageView imageViewShowCaseClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShowCaseClose == null) {
        break missingId;
      }

      id = R.id.layoutTexts;
      LinearLayout layoutTexts = ViewBindings.findChildViewById(rootView, id);
      if (layoutTexts == null) {
        break missingId;
      }

      // Placed after three lookups. A non-ConstraintLayout root therefore throws
      // ClassCastException only if the first three children exist, and otherwise the missing-view
      // error wins.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.textViewShowCaseText;
      TextView textViewShowCaseText = ViewBindings.findChildViewById(rootView, id);
      if (textViewShowCaseText == null) {
        break missingId;
      }

      id = R.id.textViewShowCaseTitle;
      TextView textViewShowCaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewShowCaseTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. rootView and rootLayout receive the
      // same cast object.
      return new ViewBubbleMessageBinding((ConstraintLayout) rootView, imageViewShowCase,
          imageViewShowCaseClose, layoutTexts, rootLayout, textViewShowCaseText,
          textViewShowCaseTitle);
    }
    // If only the title TextView is absent, id still holds its id and the message ends in
    // "id/textViewShowCaseTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
