/*
 * Binds the fragment_tour layout to typed fields: inflate builds the tree and bind looks up four
 * image buttons and a web view under its root. Each lookup is checked, and the first absent view
 * makes bind throw a NullPointerException with that view's resource name. With no optional view
 * here, every public field of a returned binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.pelbetor.eucworld.R;

import viewbinding.ViewBindings;

public final class TourFragmentBinding {
  /**
   * Layout root, cast from the view passed to bind only after all five lookups succeed.
   */
  private final ConstraintLayout rootView;

  public final ImageButton addMultimediaButton;

  public final ImageButton editPauseButton;

  public final ImageButton shareButton;

  public final ImageButton startFinishButton;

  public final WebView webView;

  /**
   * Private so only bind, after its checks, can create a binding.
   */
  private TourFragmentBinding(ConstraintLayout rootView,
      ImageButton addMultimediaButton, ImageButton editPauseButton,
      ImageButton shareButton, ImageButton startFinishButton,
      WebView webView) {
    this.rootView = rootView;
    this.addMultimediaButton = addMultimediaButton;
    this.editPauseButton = editPauseButton;
    this.shareButton = shareButton;
    this.startFinishButton = startFinishButton;
    this.webView = webView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TourFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root that bind expects;
    // attaching, if asked for, follows below.
    View root = inflater.inflate(R.layout.fragment_tour, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static TourFragmentBinding bind(View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves the missing ID in it for the
      // message.
      id = R.id.addMultimediaButton;
      ImageButton addMultimediaButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (addMultimediaButton == null) {
        break missingId;
      }

      id = R.id.editPauseButton;
      ImageButton editPauseButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (editPauseButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.startFinishButton;
      ImageButton startFinishButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (startFinishButton == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast happens last; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new TourFragmentBinding((ConstraintLayout) rootView, addMultimediaButton,
          editPauseButton, shareButton, startFinishButton, webView);
    }
    // If shareButton and webView are both absent, shareButton is checked first, so the message
    // names shareButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
