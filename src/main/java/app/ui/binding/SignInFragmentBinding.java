/*
 * Binds the fragment_sign_in layout to typed fields. inflate creates the tree from that layout and
 * passes its root to bind, which looks up each child by ID in a fixed order and stops at the first
 * required one that is absent by throwing a NullPointerException. The fields are set once in the
 * private constructor and never changed, so a binding stays tied to the one tree it was built
 * from; a fresh tree needs a new inflate or bind call. centerGuideline is the only field that may
 * be null.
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

public final class SignInFragmentBinding {
  /**
   * Returned by getRoot; it is the same object that rootContainer refers to.
   */
  private final ConstraintLayout rootView;

  /**
   * May be null, because bind does not test the R.id.center lookup.
   */
  public final Guideline centerGuideline;

  public final ConstraintLayout constraintLayout;

  public final TextInputEditText emailEdit;

  public final TextInputLayout emailLayout;

  public final ImageView logoImage;

  public final TextView forgotPasswordText;

  /**
   * Not looked up: bind sets it by casting the root view, so it always equals getRoot().
   */
  public final ConstraintLayout rootContainer;

  public final ConstraintLayout overlay;

  public final TextInputEditText passwordEdit;

  public final TextInputLayout passwordLayout;

  public final ProgressBar progressBar;

  public final Button signInButton;

  public final TextView signUpText;

  /**
   * Private so that bind, after checking every required view, is the only way to get an instance.
   */
  private SignInFragmentBinding(ConstraintLayout rootView,
      Guideline centerGuideline, ConstraintLayout constraintLayout,
      TextInputEditText emailEdit, TextInputLayout emailLayout,
      ImageView logoImage, TextView forgotPasswordText,
      ConstraintLayout rootContainer, ConstraintLayout overlay,
      TextInputEditText passwordEdit, TextInputLayout passwordLayout,
      ProgressBar progressBar, Button signInButton,
      TextView signUpText) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.constraintLayout = constraintLayout;
    this.emailEdit = emailEdit;
    this.emailLayout = emailLayout;
    this.logoImage = logoImage;
    this.forgotPasswordText = forgotPasswordText;
    this.rootContainer = rootContainer;
    this.overlay = overlay;
    this.passwordEdit = passwordEdit;
    this.passwordLayout = passwordLayout;
    this.progressBar = progressBar;
    this.signInButton = signInButton;
    this.signUpText = signUpText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SignInFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, not the parent; parent,
    // if non-null, only provides layout parameters here.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignInFragmentBinding bind(View rootView) {
    // The center guideline is optional; every other view is required and the first
    // missing one is reported by its resource name.
    int id;
    missingId: {
      // Fetched before id is first assigned and never tested, so a missing guideline cannot reach
      // the throw below.
      Guideline centerGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.center);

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

      // Each cast throws ClassCastException if the view with that ID has another class, which is a
      // different failure from the missing-view error.
      id = R.id.forgotPasswordText;
      TextView forgotPasswordText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      // Cast of the root itself; there is no lookup here, so nothing can break out at this step.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.overlay;
      ConstraintLayout overlay = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.passwordEdit;
      TextInputEditText passwordEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.signInButton;
      Button signInButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.signUpText;
      TextView signUpText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signUpText == null) {
        break missingId;
      }

      // Reached only when all eleven checked lookups succeeded; the root is cast again, giving the
      // same object as rootContainer.
      return new SignInFragmentBinding((ConstraintLayout) rootView, centerGuideline,
          constraintLayout, emailEdit, emailLayout, logoImage, forgotPasswordText, rootContainer,
          overlay, passwordEdit, passwordLayout, progressBar, signInButton, signUpText);
    }
    // If only passwordEdit is absent, id still holds R.id.passwordEdit from the step before that
    // lookup, so the message ends with :id/passwordEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
