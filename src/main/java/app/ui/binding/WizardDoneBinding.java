/*
 * Binds the fragment_wizard_done layout to its enterEucWorld button, header and body text under a
 * ScrollView root. inflate builds the tree and calls bind, which checks the three views in order
 * and throws a NullPointerException naming the first absent one.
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

public final class WizardDoneBinding {
  /**
   * Cast from the view given to bind; a non-ScrollView root throws ClassCastException.
   */
  private final ScrollView rootView;

  public final Button enterEucWorldButton;

  public final TextView headerText;

  public final TextView bodyText;

  private WizardDoneBinding(ScrollView rootView, Button enterEucWorldButton,
      TextView headerText, TextView bodyText) {
    this.rootView = rootView;
    this.enterEucWorldButton = enterEucWorldButton;
    this.headerText = headerText;
    this.bodyText = bodyText;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static WizardDoneBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false so the call returns the layout root for bind, with parent only supplying layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_wizard_done, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static WizardDoneBinding bind(View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The button is checked first, so it is named even when header or text is also absent.
      id = R.id.enterEucWorld;
      Button enterEucWorldButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (enterEucWorldButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.text;
      TextView bodyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // Reached only after all three lookups returned views.
      return new WizardDoneBinding((ScrollView) rootView, enterEucWorldButton, headerText, bodyText);
    }
    // id holds the ID of the view that broke out; getResourceName turns it into a package:id/entry
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
