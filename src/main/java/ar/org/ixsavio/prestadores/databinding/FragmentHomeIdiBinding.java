/*
 * Binds the fragment_home_idi layout's views to typed final fields. It has the same eleven fields,
 * the same lookup order and the same failure handling as FragmentHomeAycBinding; only the inflated
 * layout differs. Either inflate overload inflates that layout and passes the root to bind. bind
 * builds the instance only after every required child id is found, so callers can use any field
 * without a null check. If a child is missing, an exception names the first absent id in lookup
 * order.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentHomeIdiBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnUpdateApp;

  @NonNull
  public final ImageView btnWaBot;

  @NonNull
  public final FrameLayout flUpdate;

  @NonNull
  public final ImageView ivLogOut;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final MaterialButton llAddCompany;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RecyclerView rvCompanies;

  @NonNull
  public final TextView tvIdNumber;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final MaterialButton updatedApp;

  /**
   * Only bind calls this, after it has found each argument in the layout; no null checks are
   * repeated here.
   */
  private FragmentHomeIdiBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnUpdateApp, @NonNull ImageView btnWaBot,
      @NonNull FrameLayout flUpdate, @NonNull ImageView ivLogOut, @NonNull ImageView ivLogo,
      @NonNull MaterialButton llAddCompany, @NonNull RelativeLayout rlHeader,
      @NonNull RecyclerView rvCompanies, @NonNull TextView tvIdNumber, @NonNull TextView tvName,
      @NonNull MaterialButton updatedApp) {
    this.rootView = rootView;
    this.btnUpdateApp = btnUpdateApp;
    this.btnWaBot = btnWaBot;
    this.flUpdate = flUpdate;
    this.ivLogOut = ivLogOut;
    this.ivLogo = ivLogo;
    this.llAddCompany = llAddCompany;
    this.rlHeader = rlHeader;
    this.rvCompanies = rvCompanies;
    this.tvIdNumber = tvIdNumber;
    this.tvName = tvName;
    this.updatedApp = updatedApp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeIdiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the caller must add the root to a hierarchy later, and the
    // root's layout attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeIdiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done below so that bind always receives the
    // inflated root itself, not the parent.
    View root = inflater.inflate(R.layout.fragment_home_idi, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    // Runs after the optional attach, so a binding failure still leaves the root inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeIdiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out with id set to that view's id; later lookups are skipped,
    // so only one missing view is ever reported. For example, if both ivLogo and tvName are
    // absent, only ivLogo is named.
    missingId: {
      id = R.id.btnUpdateApp;
      // Generic inference casts the found view to MaterialButton, so a matching id on a view of
      // another class throws ClassCastException here.
      MaterialButton btnUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateApp == null) {
        break missingId;
      }

      id = R.id.btnWaBot;
      ImageView btnWaBot = ViewBindings.findChildViewById(rootView, id);
      if (btnWaBot == null) {
        break missingId;
      }

      id = R.id.flUpdate;
      FrameLayout flUpdate = ViewBindings.findChildViewById(rootView, id);
      if (flUpdate == null) {
        break missingId;
      }

      id = R.id.ivLogOut;
      ImageView ivLogOut = ViewBindings.findChildViewById(rootView, id);
      if (ivLogOut == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.llAddCompany;
      MaterialButton llAddCompany = ViewBindings.findChildViewById(rootView, id);
      if (llAddCompany == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rvCompanies;
      RecyclerView rvCompanies = ViewBindings.findChildViewById(rootView, id);
      if (rvCompanies == null) {
        break missingId;
      }

      id = R.id.tvIdNumber;
      TextView tvIdNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvIdNumber == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.updatedApp;
      MaterialButton updatedApp = ViewBindings.findChildViewById(rootView, id);
      if (updatedApp == null) {
        break missingId;
      }

      // Fails with ClassCastException if rootView is not a ConstraintLayout, even after every
      // child lookup has succeeded.
      return new FragmentHomeIdiBinding((ConstraintLayout) rootView, btnUpdateApp, btnWaBot,
          flUpdate, ivLogOut, ivLogo, llAddCompany, rlHeader, rvCompanies, tvIdNumber, tvName,
          updatedApp);
    }
    // The numeric id is turned into its full resource name so the message shows which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
