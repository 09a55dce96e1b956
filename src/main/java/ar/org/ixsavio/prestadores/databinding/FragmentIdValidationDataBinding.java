/*
 * Binds the fragment_id_validation_data layout's views to typed final fields. Either inflate
 * overload inflates the layout and passes the root to bind. bind finds the button, the two text
 * fields, the back image, both radio buttons and the tooltip text, in that order, before building
 * the instance. The first missing view aborts binding with an exception naming its id. Unlike the
 * home bindings, the root here is a ScrollView.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentIdValidationDataBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ScrollView, the layout's top element.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnFinish;

  @NonNull
  public final EditText etDni;

  @NonNull
  public final EditText etTrNumber;

  @NonNull
  public final ImageView ivBack;

  /**
   * rbFemale and rbMale are bound as separate RadioButton fields; this class does not link them or
   * track which one is checked.
   */
  @NonNull
  public final RadioButton rbFemale;

  @NonNull
  public final RadioButton rbMale;

  @NonNull
  public final TextView tvTooltip;

  /**
   * Reached only from bind, once all seven views have been found.
   */
  private FragmentIdValidationDataBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnFinish, @NonNull EditText etDni, @NonNull EditText etTrNumber,
      @NonNull ImageView ivBack, @NonNull RadioButton rbFemale, @NonNull RadioButton rbMale,
      @NonNull TextView tvTooltip) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.etDni = etDni;
    this.etTrNumber = etTrNumber;
    this.ivBack = ivBack;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.tvTooltip = tvTooltip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdValidationDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdValidationDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the call returns the layout's own root; passing parent
    // only affects its layout params.
    View root = inflater.inflate(R.layout.fragment_id_validation_data, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdValidationDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id holding that view's id, skipping the remaining lookups;
    // so if etDni is missing, etTrNumber is never looked up and only etDni is reported.
    missingId: {
      id = R.id.btnFinish;
      MaterialButton btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.etDni;
      EditText etDni = ViewBindings.findChildViewById(rootView, id);
      if (etDni == null) {
        break missingId;
      }

      id = R.id.etTrNumber;
      EditText etTrNumber = ViewBindings.findChildViewById(rootView, id);
      if (etTrNumber == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rbFemale;
      RadioButton rbFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rbMale;
      RadioButton rbMale = ViewBindings.findChildViewById(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      id = R.id.tvTooltip;
      TextView tvTooltip = ViewBindings.findChildViewById(rootView, id);
      if (tvTooltip == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ScrollView.
      return new FragmentIdValidationDataBinding((ScrollView) rootView, btnFinish, etDni,
          etTrNumber, ivBack, rbFemale, rbMale, tvTooltip);
    }
    // Looks up the full resource name of the first absent id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
