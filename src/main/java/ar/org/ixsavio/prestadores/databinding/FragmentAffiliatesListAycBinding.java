/*
 * Holds typed references to the views of the fragment_affiliates_list_ayc layout, so callers reach
 * the button, search field, icons, header and list without their own lookups or casts. Both
 * inflate overloads funnel into bind, which searches the view tree for each required ID and either
 * builds the binding or throws naming the first absent view. All references are set once in the
 * private constructor, which ties each instance to the single view tree it was built from.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentAffiliatesListAycBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the incoming view to ConstraintLayout, so a root of
   * another type fails with ClassCastException before any instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddAffiliate;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivReset;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final RecyclerView rvAffiliates;

  @NonNull
  public final TextView tvCompanyName;

  /**
   * Private so that bind is the only way in; every argument has been found non-null before this
   * runs.
   */
  private FragmentAffiliatesListAycBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddAffiliate, @NonNull EditText etSearch,
      @NonNull ImageView ivBack, @NonNull ImageView ivReset, @NonNull LinearLayout llHeader,
      @NonNull RecyclerView rvAffiliates, @NonNull TextView tvCompanyName) {
    this.rootView = rootView;
    this.btnAddAffiliate = btnAddAffiliate;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivReset = ivReset;
    this.llHeader = llHeader;
    this.rvAffiliates = rvAffiliates;
    this.tvCompanyName = tvCompanyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAffiliatesListAycBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAffiliatesListAycBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root rather than the parent, which
    // bind needs; the parent still supplies layout params, and attaching is then done by hand.
    View root = inflater.inflate(R.layout.fragment_affiliates_list_ayc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAffiliatesListAycBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing breaks out and its ID is reported.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the missing view's
      // ID; if etSearch is absent, the block exits at its check with id equal to R.id.etSearch,
      // and the five views after it are never searched.
      id = R.id.btnAddAffiliate;
      MaterialButton btnAddAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAffiliate == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivReset;
      ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.rvAffiliates;
      RecyclerView rvAffiliates = ViewBindings.findChildViewById(rootView, id);
      if (rvAffiliates == null) {
        break missingId;
      }

      id = R.id.tvCompanyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      return new FragmentAffiliatesListAycBinding((ConstraintLayout) rootView, btnAddAffiliate,
          etSearch, ivBack, ivReset, llHeader, rvAffiliates, tvCompanyName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
