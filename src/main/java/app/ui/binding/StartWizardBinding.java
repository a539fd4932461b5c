package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import net.pelbetor.eucworld.R;

import viewbinding.ViewBindings;

/**
 * View binding for the fragment_start_wizard layout, whose root is a ScrollView. The first wizard page: a welcome text and the start button.
 */
public final class StartWizardBinding {
  private final ScrollView rootView;

  public final TextView infoText;

  public final Button startButton;

  private StartWizardBinding(ScrollView rootView, TextView infoText, Button startButton) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.startButton = startButton;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static StartWizardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_start_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StartWizardBinding bind(View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.info;
      TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.start;
      Button startButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      return new StartWizardBinding((ScrollView) rootView, infoText, startButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
