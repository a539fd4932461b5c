/*
 * Binds the fragment_wizard_bluetooth layout to a header, a body text and next and skip buttons
 * under a ScrollView root. inflate builds the tree and calls bind, which checks the four views in
 * order and throws a NullPointerException naming the first absent one; only bind creates
 * instances, so every field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import net.pelbetor.eucworld.R;

import viewbinding.ViewBindings;

public final class WizardBluetoothBinding {
  /**
   * Cast from the view given to bind; a root of any other type throws ClassCastException.
   */
  private final ScrollView rootView;

  public final TextView headerText;

  public final Button nextButton;

  public final Button skipButton;

  public final TextView bodyText;

  /**
   * Private so that a binding exists only after bind has found all four views.
   */
  private WizardBluetoothBinding(ScrollView rootView, TextView headerText,
      Button nextButton, Button skipButton, TextView bodyText) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.nextButton = nextButton;
    this.skipButton = skipButton;
    this.bodyText = bodyText;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static WizardBluetoothBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false so the layout root is returned for bind; parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_wizard_bluetooth, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static WizardBluetoothBinding bind(View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is assigned before each lookup so the throw can name whichever view broke out.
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

      // Reached only after all four lookups succeeded.
      return new WizardBluetoothBinding((ScrollView) rootView, headerText, nextButton, skipButton,
          bodyText);
    }
    // If only skip is absent, id holds R.id.skip and the message ends with :id/skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
