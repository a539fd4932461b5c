/*
 * Binds the five views inside the charger values block, whose root is itself the chargerValues
 * ConstraintLayout. bind casts the root first, then looks up each child by ID in alphabetical
 * order. It stops at the first missing child and names it in a NullPointerException; with all
 * present it builds the binding. There is no inflate method, so it only wraps an existing view,
 * such as the child FragmentChargerBinding passes in.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import net.pelbetor.common.view.ValueView;
import net.pelbetor.eucworld.R;

import viewbinding.ViewBindings;

public final class ChargerValuesBinding {
    public final ValueView chargerDuration;
    public final ValueView chargerEnergy;
    public final Guideline chargerGuideline;
    public final ValueView chargerPower;
    public final ValueView chargerPowerFactor;
    public final ConstraintLayout chargerValues;
    private final ConstraintLayout rootView;

    private ChargerValuesBinding(ConstraintLayout rootView, ConstraintLayout chargerValues, ValueView chargerDuration, ValueView chargerEnergy, Guideline chargerGuideline, ValueView chargerPower, ValueView chargerPowerFactor) {
        this.rootView = rootView;
        this.chargerValues = chargerValues;
        this.chargerDuration = chargerDuration;
        this.chargerEnergy = chargerEnergy;
        this.chargerGuideline = chargerGuideline;
        this.chargerPower = chargerPower;
        this.chargerPowerFactor = chargerPowerFactor;
    }

    public static ChargerValuesBinding bind(View rootView) {
        // The cast happens before any lookup, so a root of another type fails with
        // ClassCastException even when children are also missing.
        ConstraintLayout chargerValues = (ConstraintLayout) rootView;
        int id = R.id.chargerDuration;
        ValueView chargerDuration = (ValueView) ViewBindings.findChildViewById(rootView, R.id.chargerDuration);
        if (chargerDuration != null) {
            id = R.id.chargerEnergy;
            ValueView chargerEnergy = (ValueView) ViewBindings.findChildViewById(rootView, R.id.chargerEnergy);
            if (chargerEnergy != null) {
                id = R.id.chargerGuideline;
                Guideline chargerGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.chargerGuideline);
                if (chargerGuideline != null) {
                    id = R.id.chargerPower;
                    ValueView chargerPower = (ValueView) ViewBindings.findChildViewById(rootView, R.id.chargerPower);
                    if (chargerPower != null) {
                        id = R.id.chargerPowerFactor;
                        ValueView chargerPowerFactor = (ValueView) ViewBindings.findChildViewById(rootView, R.id.chargerPowerFactor);
                        if (chargerPowerFactor != null) {
                            // The root is passed twice, so rootView and chargerValues hold the
                            // same object.
                            return new ChargerValuesBinding(chargerValues, chargerValues, chargerDuration, chargerEnergy, chargerGuideline, chargerPower, chargerPowerFactor);
                        }
                    }
                }
            }
        }
        // id names the lookup that returned null. Earlier views were found, and later ones were
        // never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
