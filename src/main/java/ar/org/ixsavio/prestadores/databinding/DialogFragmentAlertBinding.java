/*
 * Wraps the dialog_fragment_alert layout so callers reach its children through typed final fields
 * instead of repeated lookups; the root is a LinearLayout holding an icon, a title, a message and
 * four MaterialButtons. Either inflate overload builds the view tree and hands its root to bind.
 * Callers may also call bind on a tree they inflated themselves. bind resolves all seven children
 * by ID and only then calls the private constructor. A layout missing any of those IDs fails in
 * bind with a NullPointerException naming that ID, so every field is non-null once an instance
 * exists.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class DialogFragmentAlertBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; every public child field was found under this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final MaterialButton secondWhiteButton;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that bind is the only way in, and bind has already checked every argument against
   * null.
   */
  private DialogFragmentAlertBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton firstButton,
      @NonNull ImageView ivIcon, @NonNull MaterialButton secondButton,
      @NonNull MaterialButton secondWhiteButton, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.firstButton = firstButton;
    this.ivIcon = ivIcon;
    this.secondButton = secondButton;
    this.secondWhiteButton = secondWhiteButton;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view below means the inflater returns the layout's own root,
    // which is what bind needs. When a parent is given, it still supplies the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_fragment_alert, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAlertBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error.
    int id;
    // A failed lookup skips the constructor and falls through to the code after the block, with id
    // still holding the ID that was not found.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.firstButton;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.secondButton;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.secondWhiteButton;
      MaterialButton secondWhiteButton = ViewBindings.findChildViewById(rootView, id);
      if (secondWhiteButton == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout, even when all seven
      // children were found.
      return new DialogFragmentAlertBinding((LinearLayout) rootView, cancelButton, firstButton,
          ivIcon, secondButton, secondWhiteButton, tvMessage, tvTitle);
    }
    // Turns the integer ID into its full resource name, of the form package:id/tvTitle, so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
