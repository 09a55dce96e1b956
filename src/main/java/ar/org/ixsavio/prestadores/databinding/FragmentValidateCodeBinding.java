/*
 * Holds typed references to the views of the fragment_validate_code layout: a ScrollView root, an
 * accept button, a back image and three one-character EditText code fields. The medic order and
 * affiliate security code screens share it. Both inflate routes end in bind, which fails at the
 * first absent child, so a returned binding always has all fields set.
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

public final class FragmentValidateCodeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText tvCodeOne;

  @NonNull
  public final EditText tvCodeThree;

  @NonNull
  public final EditText tvCodeTwo;

  private FragmentValidateCodeBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAccept, @NonNull ImageView ivBack, @NonNull EditText tvCodeOne,
      @NonNull EditText tvCodeThree, @NonNull EditText tvCodeTwo) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.ivBack = ivBack;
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
  public static FragmentValidateCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentValidateCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout's own root rather than the
    // parent, which bind needs for its ScrollView cast. When attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_validate_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentValidateCodeBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out of this block with id still holding the missing view's id, so
    // only a complete set of views reaches the return. The code fields are looked up in name order,
    // not in the One-Two-Three sequence.
    int id;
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

      // The cast requires the layout root to be a ScrollView.
      return new FragmentValidateCodeBinding((ScrollView) rootView, btnAccept, ivBack, tvCodeOne,
          tvCodeThree, tvCodeTwo);
    }
    // The numeric id is turned into its resource name so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
