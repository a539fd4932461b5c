/*
 * Gives typed access to the views of the fragment_reset_password layout. inflate builds the view
 * tree and hands its root to bind, which finds each child by resource ID, checks that the required
 * ones exist and passes them to the private constructor. The object only stores references;
 * callers read the public fields and use getRoot for the top of the tree. Since instances come
 * only from bind, every field except centerGuideline is non-null on any binding that exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.pelbetor.eucworld.R;

import viewbinding.ViewBindings;

public final class ResetPasswordFragmentBinding {
  /**
   * Top of the inflated tree; bind casts the given root to ConstraintLayout, so a layout with
   * another root type fails with a ClassCastException instead of the missing-view error.
   */
  private final ConstraintLayout rootView;

  /**
   * May be null: bind fetches it with R.id.center but never tests the result, so callers must
   * check it before use.
   */
  public final Guideline centerGuideline;

  public final ConstraintLayout constraintLayout;

  public final TextInputEditText emailEdit;

  public final TextInputLayout emailLayout;

  public final ImageView logoImage;

  /**
   * The same object as rootView and getRoot(), not a separate child: bind fills it by casting the
   * root itself.
   */
  public final ConstraintLayout rootContainer;

  public final ConstraintLayout overlay;

  public final ProgressBar progressBar;

  public final Button resetPasswordButton;

  public final TextView signInText;

  /**
   * Private so that instances are created only by bind, after the required views have been found.
   */
  private ResetPasswordFragmentBinding(ConstraintLayout rootView,
      Guideline centerGuideline, ConstraintLayout constraintLayout,
      TextInputEditText emailEdit, TextInputLayout emailLayout,
      ImageView logoImage, ConstraintLayout rootContainer,
      ConstraintLayout overlay, ProgressBar progressBar,
      Button resetPasswordButton, TextView signInText) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.constraintLayout = constraintLayout;
    this.emailEdit = emailEdit;
    this.emailLayout = emailLayout;
    this.logoImage = logoImage;
    this.rootContainer = rootContainer;
    this.overlay = overlay;
    this.progressBar = progressBar;
    this.resetPasswordButton = resetPasswordButton;
    this.signInText = signInText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ResetPasswordFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false so that the call returns the layout's own root rather than the parent, which is
    // what bind needs; parent still supplies the layout parameters, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; with false, parent is only used for
      // layout parameters.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ResetPasswordFragmentBinding bind(View rootView) {
    // The center guideline is optional; every other view is required and the first
    // missing one is reported by its resource name.
    int id;
    missingId: {
      Guideline centerGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.center);

      // id is set before each lookup so that after a break it holds the ID just found missing; it
      // must also be assigned on every path that reaches the throw.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.emailEdit;
      TextInputEditText emailEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.eucWorldLogo;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // No lookup and no check: the root is reused, so this step cannot break out of the block.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.overlay;
      ConstraintLayout overlay = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resetPasswordButton;
      Button resetPasswordButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      id = R.id.signInText;
      TextView signInText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signInText == null) {
        break missingId;
      }

      return new ResetPasswordFragmentBinding((ConstraintLayout) rootView, centerGuideline,
          constraintLayout, emailEdit, emailLayout, logoImage, rootContainer, overlay, progressBar,
          resetPasswordButton, signInText);
    }
    // Reached only through a break. If emailEdit and signInText are both absent, the emailEdit
    // check fires first and the message names emailEdit, in the package:id/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
