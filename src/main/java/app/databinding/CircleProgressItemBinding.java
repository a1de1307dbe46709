/*
 * Binds an already inflated card hierarchy. bind takes the card as the root and resolves seventeen
 * child views by id in a fixed order, stopping at the first one that is missing. The constructor
 * stores each view under one name and then copies several references into alias fields, so one
 * view object can be reached through two names, for example image1 and shareButton. The root card
 * itself appears three times, as rootCard, cardView and cardCover. ProgressPanelBinding calls bind
 * on one of its own children, so a failure here surfaces while that outer panel is being bound.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;
import at.grabner.circleprogress.CircleProgressView;

public final class CircleProgressItemBinding implements ViewBinding {
    /**
     * Always the root view passed to bind, and the view getRoot returns.
     */
    public final CardView rootCard;

    /**
     * bind passes the root itself for this argument, so this is the same object as rootCard, not a
     * child card.
     */
    public final CardView cardView;

    /** The cover card, under the name the shelf and purchase rows bind it by. */
    public final CardView cardCover;

    /**
     * Found by id; its type comes from the circleprogress library.
     */
    public final CircleProgressView circleProgress;

    public final AppCompatImageButton imageButton;

    /**
     * image1 through image5 are also stored as shareButton, readButton, deleteButton,
     * downloadButton and actionButton, in that order.
     */
    public final AppCompatImageView image1;

    public final AppCompatImageView image2;

    public final AppCompatImageView image3;

    public final AppCompatImageView image4;

    public final AppCompatImageView image5;

    /**
     * Also exposed as statusBadge.
     */
    public final ImageView imageView1;

    public final ImageView imageView2;

    public final AppCompatImageView image6;

    public final AppCompatImageView image7;

    /**
     * Also exposed as progressView.
     */
    public final FrameLayout frame;

    public final LinearLayoutCompat layoutFirst;

    public final LinearLayoutCompat layoutSecond;

    public final AppCompatTextView textFirst;

    public final AppCompatTextView textSecond;

    public final AppCompatTextView textThird;

    /** The same views under the names the store's product list binds them by. */
    public final AppCompatImageView shareButton, readButton, deleteButton, downloadButton, actionButton;

    public final FrameLayout progressView;

    public final ImageView statusBadge;

    /**
     * Every parameter is positional and many share a type, so swapping two AppCompatImageView or
     * AppCompatTextView arguments still compiles and silently binds the wrong views. The alias
     * assignments at the end also depend on image1 to image5, frame and imageView1 arriving in the
     * right slots.
     */
    public CircleProgressItemBinding(CardView rootCard, CardView cardView,
            CircleProgressView circleProgress, AppCompatImageButton imageButton,
            AppCompatImageView image1, AppCompatImageView image2,
            AppCompatImageView image3, AppCompatImageView image4,
            AppCompatImageView image5, ImageView imageView1,
            ImageView imageView2, AppCompatImageView image6,
            AppCompatImageView image7, FrameLayout frame,
            LinearLayoutCompat layoutFirst, LinearLayoutCompat layoutSecond,
            AppCompatTextView textFirst, AppCompatTextView textSecond,
            AppCompatTextView textThird) {
        this.rootCard = rootCard;
        this.cardView = cardView;
        // Copies the cardView argument, which bind fills with the root, so rootCard, cardView and
        // cardCover all name one view.
        this.cardCover = cardView;
        this.circleProgress = circleProgress;
        this.imageButton = imageButton;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.image6 = image6;
        this.image7 = image7;
        this.frame = frame;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        // Each alias is a second reference to a view already stored above, so a listener set on
        // shareButton is the same listener seen through image1.
        this.shareButton = image1;
        this.readButton = image2;
        this.deleteButton = image3;
        this.downloadButton = image4;
        this.actionButton = image5;
        this.progressView = frame;
        this.statusBadge = imageView1;
    }

    @Override
    public final View getRoot() {
        return rootCard;
    }

    /**
     * Expects rootView to be a CardView. Any other root type throws ClassCastException at the
     * first cast, before any child is looked up.
     */
    public static CircleProgressItemBinding bind(View rootView) {
        int id;
        missingId: {
            // The root is reused as the cardView argument rather than being looked up by id.
            CardView cardView = (CardView) rootView;
            // Each literal is a view id. id is assigned before every lookup so that the exception
            // after the block names the child that was absent.
            id = 2131362297;
            // findChildViewById searches below rootView, not rootView itself. A view of another
            // class at this id fails at the cast with ClassCastException instead of taking the
            // missing-view path.
            CircleProgressView progress = (CircleProgressView) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = 2131362576;
            AppCompatImageButton imageButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }
            id = 2131362613;
            AppCompatImageView image1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (image1 == null) {
                break missingId;
            }
            id = 2131362617;
            AppCompatImageView image2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (image2 == null) {
                break missingId;
            }
            id = 2131362618;
            AppCompatImageView image3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (image3 == null) {
                break missingId;
            }
            id = 2131362619;
            AppCompatImageView image4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (image4 == null) {
                break missingId;
            }
            id = 2131362625;
            AppCompatImageView image5 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (image5 == null) {
                break missingId;
            }
            id = 2131362629;
            ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }
            id = 2131362633;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }
            id = 2131362636;
            AppCompatImageView image6 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (image6 == null) {
                break missingId;
            }
            id = 2131362637;
            AppCompatImageView image7 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (image7 == null) {
                break missingId;
            }
            id = 2131362836;
            FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }
            id = 2131362873;
            LinearLayoutCompat layout1 = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }
            id = 2131362876;
            LinearLayoutCompat layout2 = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }
            id = 2131363558;
            AppCompatTextView textFirst = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textFirst == null) {
                break missingId;
            }
            id = 2131363651;
            AppCompatTextView textSecond = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textSecond == null) {
                break missingId;
            }
            id = 2131363662;
            AppCompatTextView textThird = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textThird == null) {
                break missingId;
            }

            // Reached only if all seventeen lookups returned non-null views.
            return new CircleProgressItemBinding((CardView) rootView, cardView, progress, imageButton,
                    image1, image2, image3, image4, image5, imageView1, imageView2, image6, image7,
                    frame, layout1, layout2, textFirst, textSecond, textThird);
        }
        // The message uses the resource name of the id recorded last, which is the one whose
        // lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
