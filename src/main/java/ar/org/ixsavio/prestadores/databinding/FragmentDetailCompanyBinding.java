/*
 * Maps the fragment_detail_company layout, whose root is a ScrollView, to typed fields for two
 * buttons, a back icon and four text views. inflate builds the view tree and passes its root to
 * bind; bind finds each child by ID, stopping at the first that is absent, and only then calls the
 * private constructor. Because the fields are final and public, callers read them directly, and
 * the set of views cannot change after binding.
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

public final class FragmentDetailCompanyBinding implements ViewBinding {
  /**
   * Typed as ScrollView because that is what bind casts the root to; getRoot returns it with that
   * type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnRemoveCompany;

  @NonNull
  public final MaterialButton btnStartVisit;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvCuitNumber;

  @NonNull
  public final TextView tvSapNumber;

  @NonNull
  public final TextView tvUglNumber;

  /**
   * Reached only from bind, after all seven lookups have succeeded, so the NonNull marks on each
   * field hold for every instance.
   */
  private FragmentDetailCompanyBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnRemoveCompany, @NonNull MaterialButton btnStartVisit,
      @NonNull ImageView ivBack, @NonNull TextView tvCompanyName, @NonNull TextView tvCuitNumber,
      @NonNull TextView tvSapNumber, @NonNull TextView tvUglNumber) {
    this.rootView = rootView;
    this.btnRemoveCompany = btnRemoveCompany;
    this.btnStartVisit = btnStartVisit;
    this.ivBack = ivBack;
    this.tvCompanyName = tvCompanyName;
    this.tvCuitNumber = tvCuitNumber;
    this.tvSapNumber = tvSapNumber;
    this.tvUglNumber = tvUglNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so inflate returns the layout's own root, not the parent;
    // handing that root to bind is what lets the lookups and the ScrollView cast work. Attaching,
    // when asked, is done afterwards with addView.
    View root = inflater.inflate(R.layout.fragment_detail_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailCompanyBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing breaks out and its ID is reported.
    int id;
    missingId: {
      // Lookups run in field order; if btnRemoveCompany and tvSapNumber were both absent, the
      // break happens here and only btnRemoveCompany is reported.
      id = R.id.btnRemoveCompany;
      MaterialButton btnRemoveCompany = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveCompany == null) {
        break missingId;
      }

      id = R.id.btnStartVisit;
      MaterialButton btnStartVisit = ViewBindings.findChildViewById(rootView, id);
      if (btnStartVisit == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvCompanyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tvCuitNumber;
      TextView tvCuitNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCuitNumber == null) {
        break missingId;
      }

      id = R.id.tvSapNumber;
      TextView tvSapNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSapNumber == null) {
        break missingId;
      }

      id = R.id.tvUglNumber;
      TextView tvUglNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvUglNumber == null) {
        break missingId;
      }

      return new FragmentDetailCompanyBinding((ScrollView) rootView, btnRemoveCompany, btnStartVisit,
          ivBack, tvCompanyName, tvCuitNumber, tvSapNumber, tvUglNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
