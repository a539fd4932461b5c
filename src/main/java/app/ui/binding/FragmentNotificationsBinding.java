/*
 * Connects the fragment_wizard_notifications layout to typed fields. inflate builds the view tree
 * without attaching it, adds it to the parent only on request, and hands the root to bind. bind
 * looks up both required children by id and returns a binding that holds them along with the
 * ScrollView root.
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

/**
 * View binding for the fragment_wizard_notifications layout, whose root is a ScrollView. The wizard page that asks for the notification permission.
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

  public static FragmentNotificationsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView means bind always receives the inflated root
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_wizard_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNotificationsBinding bind(View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    // Each lookup that fails breaks out of this labelled block with id holding the view that was
    // not found. The code after the block runs only on that path.
    missingId: {
      id = R.id.notificationsText;
      TextView notificationsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notificationsText == null) {
        break missingId;
      }

      id = R.id.enable;
      Button enableButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (enableButton == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so passing a root of any other type throws
      // ClassCastException.
      return new FragmentNotificationsBinding((ScrollView) rootView, notificationsText, enableButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
