/*
 * Holds typed references to the views of the fragment_sign_up layout. inflate creates the tree and
 * passes its root to bind, which walks the required IDs one by one and either builds the binding
 * or throws a NullPointerException naming the first absent view. Only bind calls the private
 * constructor, so each binding has every field filled except possibly centerGuideline. The root is
 * stored twice, once as rootView behind getRoot and once as the public rootContainer, both
 * pointing to the same layout.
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

public final class SignUpFragmentBinding {
  /**
   * The layout root, cast from the view given to bind; a non-ConstraintLayout root fails with a
   * ClassCastException.
   */
  private final ConstraintLayout rootView;

  /**
   * Nullable: the R.id.center lookup is never checked, so a layout without it still binds.
   */
  public final Guideline centerGuideline;

  public final ConstraintLayout constraintLayout;

  public final TextInputEditText emailEdit;

  public final TextInputLayout emailLayout;

  public final ImageView logoImage;

  /**
   * Same object as rootView; bind obtains it by casting the root rather than by a lookup.
   */
  public final ConstraintLayout rootContainer;

  public final ConstraintLayout overlay;

  public final TextInputEditText passwordEdit;

  public final TextInputLayout passwordLayout;

  public final ProgressBar progressBar;

  public final TextView signInText;

  public final Button signUpButton;

  public final TextView signUpDisclaimerText;

  public final TextInputEditText usernameEdit;

  public final TextInputLayout usernameLayout;

  /**
   * Private, so instances only come from bind, which guarantees the required views were found
   * first.
   */
  private SignUpFragmentBinding(ConstraintLayout rootView,
      Guideline centerGuideline, ConstraintLayout constraintLayout,
      TextInputEditText emailEdit, TextInputLayout emailLayout,
      ImageView logoImage, ConstraintLayout rootContainer,
      ConstraintLayout overlay, TextInputEditText passwordEdit,
      TextInputLayout passwordLayout, ProgressBar progressBar,
      TextView signInText, Button signUpButton,
      TextView signUpDisclaimerText, TextInputEditText usernameEdit,
      TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.constraintLayout = constraintLayout;
    this.emailEdit = emailEdit;
    this.emailLayout = emailLayout;
    this.logoImage = logoImage;
    this.rootContainer = rootContainer;
    this.overlay = overlay;
    this.passwordEdit = passwordEdit;
    this.passwordLayout = passwordLayout;
    this.progressBar = progressBar;
    this.signInText = signInText;
    this.signUpButton = signUpButton;
    this.signUpDisclaimerText = signUpDisclaimerText;
    this.usernameEdit = usernameEdit;
    this.usernameLayout = usernameLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SignUpFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false to get the inflated layout root back instead of the parent, since bind needs
    // the layout root; parent still shapes the layout parameters.
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    if (attachToParent) {
      // Attaching manually needs parent to be non-null; with attachToParent false, parent may be
      // null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignUpFragmentBinding bind(View rootView) {
    // The center guideline is optional; every other view is required and the first
    // missing one is reported by its resource name.
    int id;
    missingId: {
      // No id assignment and no null test: this is the one lookup whose absence does not abort the
      // binding.
      Guideline centerGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.center);

      // id is updated before every checked lookup so the throw below can name the view; it also
      // gives id a value on each path to that throw.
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

      // Casting the root cannot fail the missing-view check, so there is no id update or break
      // here.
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

      id = R.id.signInText;
      TextView signInText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signInText == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      Button signUpButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.signUpDisclaimerText;
      TextView signUpDisclaimerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signUpDisclaimerText == null) {
        break missingId;
      }

      // The username fields are checked last; if only usernameLayout is absent, every earlier
      // lookup passes and the message names usernameLayout.
      id = R.id.usernameEdit;
      TextInputEditText usernameEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (usernameEdit == null) {
        break missingId;
      }

      id = R.id.usernameLayout;
      TextInputLayout usernameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // Reached only after all fourteen checked lookups returned non-null views.
      return new SignUpFragmentBinding((ConstraintLayout) rootView, centerGuideline,
          constraintLayout, emailEdit, emailLayout, logoImage, rootContainer, overlay, passwordEdit,
          passwordLayout, progressBar, signInText, signUpButton, signUpDisclaimerText, usernameEdit,
          usernameLayout);
    }
    // Only reachable via a break, where id holds the ID of the absent view; getResourceName turns
    // it into a package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
