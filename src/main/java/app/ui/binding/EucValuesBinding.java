/*
 * Binds the chargerCurrent, chargerVoltage, eucCurrent, eucGuideline and eucVoltage views inside a
 * block whose root is the eucContainer ConstraintLayout. bind looks up each child by ID in
 * alphabetical order, stops at the first missing one and reports it by resource name. It builds
 * the binding only when all five are present, and has no inflate method of its own.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import net.pelbetor.common.view.ValueView;
import net.pelbetor.eucworld.R;

import viewbinding.ViewBindings;

public final class EucValuesBinding {
    public final ValueView chargerCurrent;
    public final ValueView chargerVoltage;
    public final ConstraintLayout eucContainer;
    public final ValueView eucCurrent;
    public final Guideline eucGuideline;
    public final ValueView eucVoltage;
    private final ConstraintLayout rootView;

    private EucValuesBinding(ConstraintLayout rootView, ValueView chargerCurrent, ValueView chargerVoltage, ConstraintLayout eucContainer, ValueView eucCurrent, Guideline eucGuideline, ValueView eucVoltage) {
        this.rootView = rootView;
        this.chargerCurrent = chargerCurrent;
        this.chargerVoltage = chargerVoltage;
        this.eucContainer = eucContainer;
        this.eucCurrent = eucCurrent;
        this.eucGuideline = eucGuideline;
        this.eucVoltage = eucVoltage;
    }

    public static EucValuesBinding bind(View rootView) {
        int id = R.id.chargerCurrent;
        ValueView chargerCurrent = (ValueView) ViewBindings.findChildViewById(rootView, R.id.chargerCurrent);
        if (chargerCurrent != null) {
            id = R.id.chargerVoltage;
            ValueView chargerVoltage = (ValueView) ViewBindings.findChildViewById(rootView, R.id.chargerVoltage);
            if (chargerVoltage != null) {
                // The root is cast only after the two charger lookups succeed. With a wrong root
                // type, a missing charger view is therefore still reported first.
                ConstraintLayout eucContainer = (ConstraintLayout) rootView;
                id = R.id.eucCurrent;
                ValueView eucCurrent = (ValueView) ViewBindings.findChildViewById(rootView, R.id.eucCurrent);
                if (eucCurrent != null) {
                    id = R.id.eucGuideline;
                    Guideline eucGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.eucGuideline);
                    if (eucGuideline != null) {
                        id = R.id.eucVoltage;
                        ValueView eucVoltage = (ValueView) ViewBindings.findChildViewById(rootView, R.id.eucVoltage);
                        if (eucVoltage != null) {
                            // The root is passed twice, so rootView and eucContainer hold the same
                            // object.
                            return new EucValuesBinding(eucContainer, chargerCurrent, chargerVoltage, eucContainer, eucCurrent, eucGuideline, eucVoltage);
                        }
                    }
                }
            }
        }
        // id names the first lookup that returned null, and the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
