/*
 * Holds typed references to the views of the fragment_validate_token layout: a ScrollView root, an
 * accept button, a back image and six EditText code fields. Callers either inflate the layout
 * through inflate or wrap an already inflated view with bind, and both routes end in bind. bind
 * looks up every child by id and fails at the first one that is absent, so a returned binding
 * always has all fields set.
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

public final class FragmentValidateTokenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final ImageView ivBack;

  /**
   * The six code fields are declared in name order, so their order here does not follow the
   * One-to-Six sequence.
   */
  @NonNull
  public final EditText tvCodeFive;

  @NonNull
  public final EditText tvCodeFour;

  @NonNull
  public final EditText tvCodeOne;

  @NonNull
  public final EditText tvCodeSix;

  @NonNull
  public final EditText tvCodeThree;

  @NonNull
  public final EditText tvCodeTwo;

  private FragmentValidateTokenBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAccept, @NonNull ImageView ivBack, @NonNull EditText tvCodeFive,
      @NonNull EditText tvCodeFour, @NonNull EditText tvCodeOne, @NonNull EditText tvCodeSix,
      @NonNull EditText tvCodeThree, @NonNull EditText tvCodeTwo) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.ivBack = ivBack;
    this.tvCodeFive = tvCodeFive;
    this.tvCodeFour = tvCodeFour;
    this.tvCodeOne = tvCodeOne;
    this.tvCodeSix = tvCodeSix;
    this.tvCodeThree = tvCodeThree;
    this.tvCodeTwo = tvCodeTwo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentValidateTokenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentValidateTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout's own root rather than the
    // parent, which bind needs for its ScrollView cast. When attachToParent is true, parent must
    // be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_validate_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentValidateTokenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still holding the missing view's id, so
    // only a complete set of views reaches the return.
    missingId: {
      id = R.id.btnAccept;
      MaterialButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvCodeFive;
      EditText tvCodeFive = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeFive == null) {
        break missingId;
      }

      id = R.id.tvCodeFour;
      EditText tvCodeFour = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeFour == null) {
        break missingId;
      }

      id = R.id.tvCodeOne;
      EditText tvCodeOne = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeOne == null) {
        break missingId;
      }

      id = R.id.tvCodeSix;
      EditText tvCodeSix = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeSix == null) {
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

      // The cast requires the layout root to be a ScrollView, and a view with another root type
      // passed to bind throws ClassCastException here.
      return new FragmentValidateTokenBinding((ScrollView) rootView, btnAccept, ivBack, tvCodeFive,
          tvCodeFour, tvCodeOne, tvCodeSix, tvCodeThree, tvCodeTwo);
    }
    // The numeric id is turned into its resource name so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
