package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import net.pelbetor.eucworld.R;

/**
 * View binding for the fragment_start_wizard layout, whose root is a ScrollView.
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

  public static StartWizardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_start_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new StartWizardBinding((ScrollView) root, root.findViewById(R.id.info), root.findViewById(R.id.start));
  }
}
