/*
 * Holds typed references to every view of the camera screen layout, resolved once by ID so callers
 * reach them as fields. inflate builds the layout and hands its root to bind. bind looks up each
 * required child in a fixed order and stops at the first one that is absent, reporting it by
 * resource name. Only when all are found does it call the private constructor, which copies each
 * view into its field. getRoot returns the ConstraintLayout that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.otaliastudios.cameraview.CameraView;

import net.pelbetor.common.view.DashboardGauge;
import net.pelbetor.eucworld.R;

import viewbinding.ViewBindings;

/**
 * Instances come only from bind, since the constructor is private. The final fields keep the views
 * found at bind time even if the tree changes later.
 */
public final class ActivityCameraBinding {
    /**
     * Holds the view with ID acceptButton; code searching by ID must look for acceptButton, not
     * addButton.
     */
    public final ImageButton addButton;
    public final CameraView camera;
    public final ImageButton cameraButton;
    public final ImageButton closeButton;
    public final ImageButton filterButton;
    public final ImageButton flashButton;
    public final ConstraintLayout footer;
    public final View footerDivider;
    /**
     * Custom DashboardGauge view with ID gauge, required like every other field here.
     */
    public final DashboardGauge gauge;
    public final ImageButton hdrButton;
    public final ConstraintLayout header;
    public final View headerDivider;
    public final AppCompatImageView logo;
    public final ImageButton micButton;
    public final ImageButton modeButton;
    public final ImageButton overlayButton;
    /**
     * Holds the ConstraintLayout with ID preview; the field name differs from the ID.
     */
    public final ConstraintLayout previewFrame;
    public final ConstraintLayout previewFooter;
    public final SimpleDraweeView previewPicture;
    public final TextView previewTitle;
    public final VideoView previewVideo;
    public final ImageButton rejectButton;
    /**
     * Kept private and exposed only through getRoot. It is the same object bind received, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final ImageButton shareButton;
    public final ImageButton shutterButton;
    public final View shutterEffect;
    public final TextView time;
    public final ImageButton wbButton;
    /**
     * Holds the TextView with ID wheelModel under the field name brandLabel.
     */
    public final TextView brandLabel;

    /**
     * Parameters after rootView follow the alphabetical order of their layout IDs, not the field
     * order, and bind must pass them in exactly this order. Many share a type, such as the
     * ImageButton ones, so a swapped pair would still compile.
     */
    private ActivityCameraBinding(ConstraintLayout rootView, ImageButton acceptButton, CameraView camera, ImageButton cameraButton, ImageButton closeButton, ImageButton filterButton, ImageButton flashButton, ConstraintLayout footer, View footerDivider, DashboardGauge gauge, ImageButton hdrButton, ConstraintLayout header, View headerDivider, AppCompatImageView logo, ImageButton micButton, ImageButton modeButton, ImageButton overlayButton, ConstraintLayout preview, ConstraintLayout previewFooter, SimpleDraweeView previewPicture, TextView previewTitle, VideoView previewVideo, ImageButton rejectButton, ImageButton shareButton, ImageButton shutterButton, View shutterEffect, TextView time, ImageButton wbButton, TextView wheelModel) {
        this.rootView = rootView;
        this.addButton = acceptButton;
        this.camera = camera;
        this.cameraButton = cameraButton;
        this.closeButton = closeButton;
        this.filterButton = filterButton;
        this.flashButton = flashButton;
        this.footer = footer;
        this.footerDivider = footerDivider;
        this.gauge = gauge;
        this.hdrButton = hdrButton;
        this.header = header;
        this.headerDivider = headerDivider;
        this.logo = logo;
        this.micButton = micButton;
        this.modeButton = modeButton;
        this.overlayButton = overlayButton;
        this.previewFrame = preview;
        this.previewFooter = previewFooter;
        this.previewPicture = previewPicture;
        this.previewTitle = previewTitle;
        this.previewVideo = previewVideo;
        this.rejectButton = rejectButton;
        this.shareButton = shareButton;
        this.shutterButton = shutterButton;
        this.shutterEffect = shutterEffect;
        this.time = time;
        this.wbButton = wbButton;
        this.brandLabel = wheelModel;
    }

    /**
     * Returns the same object bind received; every bound child was found beneath it.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the layout root gets no parent layout params and is attached
     * nowhere.
     */
    public static ActivityCameraBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's own root rather than
        // parent. The parent only supplies layout parameters, and attaching happens afterwards
        // through addView.
        View root = inflater.inflate(R.layout.activity_camera, parent, false);
        // attachToParent true needs a non-null parent, otherwise addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is already added to parent before bind runs, so a missing view throws after
        // attaching.
        return bind(root);
    }

    public static ActivityCameraBinding bind(View rootView) {
        // id always names the view being looked up. When a lookup returns null, the nesting falls
        // through to the end with id still naming that view.
        int id = R.id.acceptButton;
        // Lookups run in alphabetical ID order, and the first absent view ends the search. Later
        // views are not checked, so only one missing ID is ever reported.
        ImageButton acceptButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.acceptButton);
        if (acceptButton != null) {
            id = R.id.camera;
            // Each cast assumes the layout declares that view type. A view of another type fails
            // with ClassCastException instead of the missing-view error.
            CameraView camera = (CameraView) ViewBindings.findChildViewById(rootView, R.id.camera);
            if (camera != null) {
                id = R.id.cameraButton;
                ImageButton cameraButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.cameraButton);
                if (cameraButton != null) {
                    id = R.id.closeButton;
                    ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.closeButton);
                    if (closeButton != null) {
                        id = R.id.filterButton;
                        ImageButton filterButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.filterButton);
                        if (filterButton != null) {
                            id = R.id.flashButton;
                            ImageButton flashButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.flashButton);
                            if (flashButton != null) {
                                id = R.id.footer;
                                ConstraintLayout footer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.footer);
                                if (footer != null) {
                                    id = R.id.footerDivider;
                                    // The dividers and shutterEffect stay plain View, so no cast
                                    // is needed for them.
                                    View footerDivider = ViewBindings.findChildViewById(rootView, R.id.footerDivider);
                                    if (footerDivider != null) {
                                        id = R.id.gauge;
                                        DashboardGauge gauge = (DashboardGauge) ViewBindings.findChildViewById(rootView, R.id.gauge);
                                        if (gauge != null) {
                                            id = R.id.hdrButton;
                                            ImageButton hdrButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.hdrButton);
                                            if (hdrButton != null) {
                                                id = R.id.header;
                                                ConstraintLayout header = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.header);
                                                if (header != null) {
                                                    id = R.id.headerDivider;
                                                    View headerDivider = ViewBindings.findChildViewById(rootView, R.id.headerDivider);
                                                    if (headerDivider != null) {
                                                        id = R.id.logo;
                                                        AppCompatImageView logo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.logo);
                                                        if (logo != null) {
                                                            id = R.id.micButton;
                                                            ImageButton micButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.micButton);
                                                            if (micButton != null) {
                                                                id = R.id.modeButton;
                                                                ImageButton modeButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.modeButton);
                                                                if (modeButton != null) {
                                                                    id = R.id.overlayButton;
                                                                    ImageButton overlayButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.overlayButton);
                                                                    if (overlayButton != null) {
                                                                        id = R.id.preview;
                                                                        // Looked up under ID preview and stored in the
                                                                        // previewFrame field.
                                                                        ConstraintLayout preview = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.preview);
                                                                        if (preview != null) {
                                                                            id = R.id.previewFooter;
                                                                            ConstraintLayout previewFooter = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.previewFooter);
                                                                            if (previewFooter != null) {
                                                                                id = R.id.previewPicture;
                                                                                SimpleDraweeView previewPicture = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.previewPicture);
                                                                                if (previewPicture != null) {
                                                                                    id = R.id.previewTitle;
                                                                                    TextView previewTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.previewTitle);
                                                                                    if (previewTitle != null) {
                                                                                        id = R.id.previewVideo;
                                                                                        VideoView previewVideo = (VideoView) ViewBindings.findChildViewById(rootView, R.id.previewVideo);
                                                                                        if (previewVideo != null) {
                                                                                            id = R.id.rejectButton;
                                                                                            ImageButton rejectButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.rejectButton);
                                                                                            if (rejectButton != null) {
                                                                                                id = R.id.shareButton;
                                                                                                ImageButton shareButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.shareButton);
                                                                                                if (shareButton != null) {
                                                                                                    id = R.id.shutterButton;
                                                                                                    ImageButton shutterButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.shutterButton);
                                                                                                    if (shutterButton != null) {
                                                                                                        id = R.id.shutterEffect;
                                                                                                        View shutterEffect = ViewBindings.findChildViewById(rootView, R.id.shutterEffect);
                                                                                                        if (shutterEffect != null) {
                                                                                                            id = R.id.time;
                                                                                                            TextView time = (TextView) ViewBindings.findChildViewById(rootView, R.id.time);
                                                                                                            if (time != null) {
                                                                                                                id = R.id.wbButton;
                                                                                                                ImageButton wbButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.wbButton);
                                                                                                                if (wbButton != null) {
                                                                                                                    id = R.id.wheelModel;
                                                                                                                    // wheelModel is the last required view, so reaching
                                                                                                                    // its non-null branch means all 28 lookups
                                                                                                                    // succeeded.
                                                                                                                    TextView wheelModel = (TextView) ViewBindings.findChildViewById(rootView, R.id.wheelModel);
                                                                                                                    if (wheelModel != null) {
                                                                                                                        // The root itself is cast only here, after every
                                                                                                                        // child was found. A root that is not a
                                                                                                                        // ConstraintLayout therefore surfaces as
                                                                                                                        // ClassCastException and never as a missing-view
                                                                                                                        // error.
                                                                                                                        return new ActivityCameraBinding((ConstraintLayout) rootView, acceptButton, camera, cameraButton, closeButton, filterButton, flashButton, footer, footerDivider, gauge, hdrButton, header, headerDivider, logo, micButton, modeButton, overlayButton, preview, previewFooter, previewPicture, previewTitle, previewVideo, rejectButton, shareButton, shutterButton, shutterEffect, time, wbButton, wheelModel);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the ID into its
        // package:type/entry name, so if time is the first missing view, the message ends in
        // id/time.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
