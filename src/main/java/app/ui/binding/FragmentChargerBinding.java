/*
 * Binds the charger fragment layout, whose root is a SwipeRefreshLayout, and nests bindings for
 * its two inner blocks. inflate builds the layout and calls bind. bind finds the required
 * chargerButton, chargerValues, chart and eucValues views in that order and wraps the two blocks
 * with ChargerValuesBinding and EucValuesBinding, while guideline may be absent. A missing
 * required view is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.pelbetor.common.view.SimpleChart;
import net.pelbetor.eucworld.R;

import viewbinding.ViewBindings;

public final class FragmentChargerBinding {
    public final ImageButton chargerButton;
    /**
     * A nested binding rather than a view; its own root is the view with ID chargerValues.
     */
    public final ChargerValuesBinding chargerValues;
    public final SimpleChart chart;
    private final SwipeRefreshLayout rootView;
    public final Guideline guideline;
    public final EucValuesBinding eucValues;
    public final SwipeRefreshLayout swipeRefresh;

    private FragmentChargerBinding(SwipeRefreshLayout rootView, ImageButton chargerButton, ChargerValuesBinding chargerValues, SimpleChart chart, EucValuesBinding eucValues, Guideline guideline, SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.chargerButton = chargerButton;
        this.chargerValues = chargerValues;
        this.chart = chart;
        this.eucValues = eucValues;
        this.guideline = guideline;
        this.swipeRefresh = swipeRefresh;
    }

    public SwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    /**
     * inflate returns the layout root because attachToRoot is false. attachToParent true requires
     * a non-null parent.
     */
    public static FragmentChargerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_charger, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentChargerBinding bind(View rootView) {
        int id = R.id.chargerButton;
        ImageButton chargerButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.chargerButton);
        if (chargerButton != null) {
            id = R.id.chargerValues;
            View chargerValues = ViewBindings.findChildViewById(rootView, R.id.chargerValues);
            if (chargerValues != null) {
                // A nested bind throws its own missing-view error naming the inner ID, before
                // chart or eucValues are checked.
                ChargerValuesBinding chargerValuesBinding = ChargerValuesBinding.bind(chargerValues);
                id = R.id.chart;
                SimpleChart chart = (SimpleChart) ViewBindings.findChildViewById(rootView, R.id.chart);
                if (chart != null) {
                    id = R.id.eucValues;
                    View eucValues = ViewBindings.findChildViewById(rootView, R.id.eucValues);
                    if (eucValues != null) {
                        EucValuesBinding eucValuesBinding = EucValuesBinding.bind(eucValues);
                        // Optional view; may be null.
                        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline);
                        // swipeRefresh and rootView are the same object, cast from the root. A
                        // root of another type fails here with ClassCastException after all
                        // lookups.
                        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;
                        return new FragmentChargerBinding((SwipeRefreshLayout) rootView, chargerButton, chargerValuesBinding, chart, eucValuesBinding, guideline, swipeRefresh);
                    }
                }
            }
        }
        // id names the first required view that was null. Errors from the nested bindings never
        // reach this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
