/*
 * Binds the fragment_wizard_basic_settings layout, whose root is a ScrollView, to typed fields for
 * its header, body text, next and skip buttons and three Material switches. inflate builds the
 * tree and passes its root to bind, which finds each view by ID in order and throws a
 * NullPointerException at the first one that is absent. Instances come only from bind, so every
 * public field of a binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.pelbetor.eucworld.R;

import viewbinding.ViewBindings;

public final class WizardBasicSettingsBinding {
  /**
   * Cast from the view given to bind; a layout whose root is not a ScrollView fails with a
   * ClassCastException.
   */
  private final ScrollView rootView;

  public final TextView headerText;

  public final Button nextButton;

  public final Button skipButton;

  public final TextView bodyText;

  public final SwitchMaterial useFSwitch;

  public final SwitchMaterial useFtSwitch;

  public final SwitchMaterial useMiSwitch;

  /**
   * Private, so bind is the only way to create a binding and all views have been checked first.
   */
  private WizardBasicSettingsBinding(ScrollView rootView, TextView headerText,
      Button nextButton, Button skipButton, TextView bodyText,
      SwitchMaterial useFSwitch, SwitchMaterial useFtSwitch,
      SwitchMaterial useMiSwitch) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.nextButton = nextButton;
    this.skipButton = skipButton;
    this.bodyText = bodyText;
    this.useFSwitch = useFSwitch;
    this.useFtSwitch = useFtSwitch;
    this.useMiSwitch = useMiSwitch;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static WizardBasicSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false so the call returns the layout root, not the parent; parent then only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_wizard_basic_settings, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static WizardBasicSettingsBinding bind(View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checks run in the order header, next, skip, text, then the three switches; the first
      // absent view decides the message.
      id = R.id.header;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.next;
      Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.skip;
      Button skipButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView bodyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.useF;
      // A view with this ID that is not a SwitchMaterial makes the cast throw ClassCastException
      // rather than the missing-view error.
      SwitchMaterial useFSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (useFSwitch == null) {
        break missingId;
      }

      id = R.id.useFt;
      SwitchMaterial useFtSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (useFtSwitch == null) {
        break missingId;
      }

      id = R.id.useMi;
      SwitchMaterial useMiSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (useMiSwitch == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned views.
      return new WizardBasicSettingsBinding((ScrollView) rootView, headerText, nextButton,
          skipButton, bodyText, useFSwitch, useFtSwitch, useMiSwitch);
    }
    // If only useMi is absent, id still holds R.id.useMi, so the message ends with :id/useMi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
