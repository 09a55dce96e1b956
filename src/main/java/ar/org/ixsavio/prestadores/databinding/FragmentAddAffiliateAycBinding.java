/*
 * Binds the fragment_add_affiliate_ayc layout, rooted at a ScrollView, to ten typed fields: four
 * EditTexts, a CheckBox, three label TextViews, an ImageView and a MaterialButton. Both inflate
 * overloads pass the inflated root to bind. bind resolves the ten IDs one at a time in a fixed
 * order and only then calls the private constructor. The first absent ID stops the lookup and is
 * reported by name in a NullPointerException, so no instance ever holds a null field.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentAddAffiliateAycBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnStartVisit;

  @NonNull
  public final EditText etAffiliateNumber;

  @NonNull
  public final EditText etAreaCode;

  @NonNull
  public final EditText etDocNumber;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as CheckBox. The assignment in bind casts whatever view carries this ID, so a different
   * widget class under it fails there with ClassCastException.
   */
  @NonNull
  public final CheckBox rbNotUsesPhone;

  @NonNull
  public final TextView tvAffiliateDocLabel;

  @NonNull
  public final TextView tvAffiliateNumberLabel;

  @NonNull
  public final TextView tvAffiliateNumberSubLabel;

  private FragmentAddAffiliateAycBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnStartVisit, @NonNull EditText etAffiliateNumber,
      @NonNull EditText etAreaCode, @NonNull EditText etDocNumber, @NonNull EditText etPhoneNumber,
      @NonNull ImageView ivBack, @NonNull CheckBox rbNotUsesPhone,
      @NonNull TextView tvAffiliateDocLabel, @NonNull TextView tvAffiliateNumberLabel,
      @NonNull TextView tvAffiliateNumberSubLabel) {
    this.rootView = rootView;
    this.btnStartVisit = btnStartVisit;
    this.etAffiliateNumber = etAffiliateNumber;
    this.etAreaCode = etAreaCode;
    this.etDocNumber = etDocNumber;
    this.etPhoneNumber = etPhoneNumber;
    this.ivBack = ivBack;
    this.rbNotUsesPhone = rbNotUsesPhone;
    this.tvAffiliateDocLabel = tvAffiliateDocLabel;
    this.tvAffiliateNumberLabel = tvAffiliateNumberLabel;
    this.tvAffiliateNumberSubLabel = tvAffiliateNumberSubLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddAffiliateAycBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false). The returned root is unattached and carries no
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddAffiliateAycBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the ScrollView root itself, the view
    // bind must receive. A given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_add_affiliate_ayc, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only under the given root. It works the same on a root from inflate or on one the
   * caller obtained elsewhere, as long as that root is a ScrollView.
   */
  @NonNull
  public static FragmentAddAffiliateAycBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error.
    int id;
    // Each step stores its ID in id before searching, so a break at any point leaves id naming the
    // view not found. For example, a layout lacking etAreaCode reports that ID even if later views
    // are also absent.
    missingId: {
      id = R.id.btnStartVisit;
      MaterialButton btnStartVisit = ViewBindings.findChildViewById(rootView, id);
      if (btnStartVisit == null) {
        break missingId;
      }

      id = R.id.etAffiliateNumber;
      EditText etAffiliateNumber = ViewBindings.findChildViewById(rootView, id);
      if (etAffiliateNumber == null) {
        break missingId;
      }

      id = R.id.etAreaCode;
      EditText etAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (etAreaCode == null) {
        break missingId;
      }

      id = R.id.etDocNumber;
      EditText etDocNumber = ViewBindings.findChildViewById(rootView, id);
      if (etDocNumber == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rbNotUsesPhone;
      CheckBox rbNotUsesPhone = ViewBindings.findChildViewById(rootView, id);
      if (rbNotUsesPhone == null) {
        break missingId;
      }

      id = R.id.tvAffiliateDocLabel;
      TextView tvAffiliateDocLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateDocLabel == null) {
        break missingId;
      }

      id = R.id.tvAffiliateNumberLabel;
      TextView tvAffiliateNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateNumberLabel == null) {
        break missingId;
      }

      id = R.id.tvAffiliateNumberSubLabel;
      TextView tvAffiliateNumberSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateNumberSubLabel == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a ScrollView, even after all
      // ten lookups have succeeded.
      return new FragmentAddAffiliateAycBinding((ScrollView) rootView, btnStartVisit,
          etAffiliateNumber, etAreaCode, etDocNumber, etPhoneNumber, ivBack, rbNotUsesPhone,
          tvAffiliateDocLabel, tvAffiliateNumberLabel, tvAffiliateNumberSubLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
