// Stand-in for androidx.viewbinding.ViewBindings (androidx.viewbinding:viewbinding), which no
// registry reachable here serves. Only the member the project's bindings call is kept.
package viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Like findViewById, but skips the root itself: looks for the id among the root's
     * descendants only. Returns null when the root has no children or none carries the id.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        final ViewGroup rootViewGroup = (ViewGroup) rootView;
        final int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
