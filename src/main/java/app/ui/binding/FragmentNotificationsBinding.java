package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import net.pelbetor.eucworld.R;

/**
 * View binding for the fragment_notifications layout, whose root is a ScrollView.
 */
public final class FragmentNotificationsBinding {
  private final ScrollView rootView;

  public final TextView notificationsText;

  public final Button enableButton;

  private FragmentNotificationsBinding(ScrollView rootView, TextView notificationsText, Button enableButton) {
    this.rootView = rootView;
    this.notificationsText = notificationsText;
    this.enableButton = enableButton;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentNotificationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentNotificationsBinding((ScrollView) root, root.findViewById(R.id.text), root.findViewById(R.id.enable));
  }
}
