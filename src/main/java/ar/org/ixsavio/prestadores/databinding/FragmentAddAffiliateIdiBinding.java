/*
 * Binds the fragment_add_affiliate_idi layout to ten typed fields under a ScrollView root. The
 * fields have the same names and types as the ayc binding, but the views come from a different
 * layout. Calls flow from either inflate overload into bind, which locates each child in
 * declaration order and constructs the binding only after all ten are present. If any ID is
 * absent, bind stops at that ID and throws a NullPointerException with its resource name. The
 * fields are final and set once in the private constructor, so they keep pointing at the views of
 * this one tree.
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

public final class FragmentAddAffiliateIdiBinding implements ViewBinding {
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
   * Held as a CheckBox. bind's lookup is cast to this type, so a layout placing another widget
   * class under this ID throws ClassCastException during bind.
   */
  @NonNull
  public final CheckBox rbNotUsesPhone;

  @NonNull
  public final TextView tvAffiliateDocLabel;

  @NonNull
  public final TextView tvAffiliateNumberLabel;

  @NonNull
  public final TextView tvAffiliateNumberSubLabel;

  /**
   * Only bind calls this, and only with arguments already checked against null.
   */
  private FragmentAddAffiliateIdiBinding(@NonNull ScrollView rootView,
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
  public static FragmentAddAffiliateIdiBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddAffiliateIdiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the ScrollView root rather than the
    // parent, so bind sees the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_add_affiliate_idi, parent, false);
    // A null parent combined with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the ten IDs, but the root itself must be a ScrollView
   * for the final cast to succeed.
   */
  @NonNull
  public static FragmentAddAffiliateIdiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error.
    int id;
    // id is reassigned before each search, so when a lookup returns null and breaks out, the error
    // code reports exactly that ID. For example, a missing ivBack is reported even if
    // rbNotUsesPhone is also missing, because ivBack is checked first.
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

      // Reached only after all ten lookups succeeded. A root of another type still throws
      // ClassCastException here.
      return new FragmentAddAffiliateIdiBinding((ScrollView) rootView, btnStartVisit,
          etAffiliateNumber, etAreaCode, etDocNumber, etPhoneNumber, ivBack, rbNotUsesPhone,
          tvAffiliateDocLabel, tvAffiliateNumberLabel, tvAffiliateNumberSubLabel);
    }
    // Converts the numeric ID to its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
