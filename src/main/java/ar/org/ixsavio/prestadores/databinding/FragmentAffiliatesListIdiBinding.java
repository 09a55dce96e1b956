/*
 * Binds the views of the fragment_affiliates_list_idi layout to typed final fields: a button, a
 * search field, two icons, a header, a list and a text view. Callers either inflate the layout,
 * which hands the new root to bind, or pass an existing tree straight to bind. bind checks each
 * required ID in turn and constructs the object only once all seven are found; otherwise it throws
 * naming the first one absent.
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

public final class FragmentAffiliatesListIdiBinding implements ViewBinding {
  /**
   * The whole layout; bind requires it to be a ConstraintLayout, since it casts the root to that
   * type.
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

  private FragmentAffiliatesListIdiBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentAffiliatesListIdiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout attributes are dropped; use the three-argument form when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAffiliatesListIdiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_affiliates_list_idi, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAffiliatesListIdiBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing breaks out and its ID is reported.
    int id;
    missingId: {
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

      // Checked last, so when it alone is absent the failure comes only after six successful
      // lookups, and the message names tvCompanyName.
      id = R.id.tvCompanyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      return new FragmentAffiliatesListIdiBinding((ConstraintLayout) rootView, btnAddAffiliate,
          etSearch, ivBack, ivReset, llHeader, rvAffiliates, tvCompanyName);
    }
    // Reached only by a break, with id holding the ID that failed; getResourceName turns it into
    // the resource's package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
