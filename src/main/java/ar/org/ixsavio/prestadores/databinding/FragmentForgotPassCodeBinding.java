/*
 * Gives typed access to the fragment_forgot_pass_code layout: a ScrollView root holding a button,
 * a back icon and four EditText fields named tvCodeOne to tvCodeFour. Inflation feeds the new root
 * into bind, which looks up each view by ID and builds the binding only when every one is present;
 * otherwise it throws with the first missing name.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentForgotPassCodeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnEnter;

  @NonNull
  public final ImageView ivBack;

  /**
   * The four code fields are declared, stored and looked up in alphabetical order of their names
   * (Four, One, Three, Two), not in numeric order.
   */
  @NonNull
  public final EditText tvCodeFour;

  @NonNull
  public final EditText tvCodeOne;

  @NonNull
  public final EditText tvCodeThree;

  @NonNull
  public final EditText tvCodeTwo;

  private FragmentForgotPassCodeBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnEnter, @NonNull ImageView ivBack, @NonNull EditText tvCodeFour,
      @NonNull EditText tvCodeOne, @NonNull EditText tvCodeThree, @NonNull EditText tvCodeTwo) {
    this.rootView = rootView;
    this.btnEnter = btnEnter;
    this.ivBack = ivBack;
    this.tvCodeFour = tvCodeFour;
    this.tvCodeOne = tvCodeOne;
    this.tvCodeThree = tvCodeThree;
    this.tvCodeTwo = tvCodeTwo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPassCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPassCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so bind receives the layout's ScrollView; if
    // attachToParent is set, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_forgot_pass_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPassCodeBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.btnEnter;
      MaterialButton btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvCodeFour;
      EditText tvCodeFour = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeFour == null) {
        break missingId;
      }

      // Because tvCodeFour is checked before tvCodeOne, a layout missing both reports tvCodeFour;
      // a layout missing tvCodeOne and tvCodeTwo reports tvCodeOne.
      id = R.id.tvCodeOne;
      EditText tvCodeOne = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeOne == null) {
        break missingId;
      }

      id = R.id.tvCodeThree;
      EditText tvCodeThree = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeThree == null) {
        break missingId;
      }

      id = R.id.tvCodeTwo;
      EditText tvCodeTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTwo == null) {
        break missingId;
      }

      // The cast is unchecked until here; a root that is not a ScrollView throws
      // ClassCastException even when every child was found.
      return new FragmentForgotPassCodeBinding((ScrollView) rootView, btnEnter, ivBack, tvCodeFour,
          tvCodeOne, tvCodeThree, tvCodeTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
