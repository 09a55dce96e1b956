/*
 * Binds the fragment_order_detail layout, rooted at a ScrollView, to the medic order's affiliate
 * name and number, date, practice and order number labels, the validate button and the back icon.
 * inflate builds the tree detached and calls bind, which finds the seven children in order or
 * throws naming the first id it could not find.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentOrderDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnValidate;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAffiliateName;

  @NonNull
  public final TextView tvAffiliateNumber;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvPractice;

  private FragmentOrderDetailBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnValidate, @NonNull ImageView ivBack,
      @NonNull TextView tvAffiliateName, @NonNull TextView tvAffiliateNumber,
      @NonNull TextView tvDate, @NonNull TextView tvOrderNumber, @NonNull TextView tvPractice) {
    this.rootView = rootView;
    this.btnValidate = btnValidate;
    this.ivBack = ivBack;
    this.tvAffiliateName = tvAffiliateName;
    this.tvAffiliateNumber = tvAffiliateNumber;
    this.tvDate = tvDate;
    this.tvOrderNumber = tvOrderNumber;
    this.tvPractice = tvPractice;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachment waits for addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDetailBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before searching, so on a break id still names the view that
    // failed.
    int id;
    missingId: {
      id = R.id.btnValidate;
      MaterialButton btnValidate = ViewBindings.findChildViewById(rootView, id);
      if (btnValidate == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvAffiliateName;
      TextView tvAffiliateName = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateName == null) {
        break missingId;
      }

      id = R.id.tvAffiliateNumber;
      TextView tvAffiliateNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateNumber == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvOrderNumber;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tvPractice;
      TextView tvPractice = ViewBindings.findChildViewById(rootView, id);
      if (tvPractice == null) {
        break missingId;
      }

      // The root cast happens only after all seven lookups succeed, so a wrong root type shows up
      // here as ClassCastException, not as a missing-view error.
      return new FragmentOrderDetailBinding((ScrollView) rootView, btnValidate, ivBack,
          tvAffiliateName, tvAffiliateNumber, tvDate, tvOrderNumber, tvPractice);
    }
    // getResourceName makes the numeric id readable in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
