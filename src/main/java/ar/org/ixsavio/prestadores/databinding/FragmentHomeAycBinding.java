/*
 * Binds the fragment_home_ayc layout's views to typed final fields so callers can use them without
 * their own lookups. Both inflate overloads inflate the layout and pass the root to bind. bind
 * resolves all eleven required child ids in a fixed order and builds the binding only when every
 * one is found. If any child is missing, binding stops with an exception naming that id, so every
 * field of an existing instance is non-null. getRoot returns the ConstraintLayout that was bound.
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

public final class FragmentHomeAycBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it already typed as ConstraintLayout
   * so callers need no cast.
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
   * Private so that instances come only from bind, which has already found every view; the
   * constructor itself checks nothing and only stores the references.
   */
  private FragmentHomeAycBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentHomeAycBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and its layout attributes are not turned into
    // layout params for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeAycBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below; giving the inflater
    // parent still lets it build the root's layout params for that container type.
    View root = inflater.inflate(R.layout.fragment_home_ayc, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception is thrown while the root
    // stays added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeAycBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Every break leaves this block with id still holding the id whose lookup failed; the block's
    // normal path returns, so the code after it runs only on a failed lookup.
    missingId: {
      id = R.id.btnUpdateApp;
      // The result is cast to the declared type through generic inference, so a view with this id
      // but a different class fails with ClassCastException instead of giving null.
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

      // The cast requires the layout's top element to be a ConstraintLayout; any other root passed
      // to bind fails here, after all eleven children were found.
      return new FragmentHomeAycBinding((ConstraintLayout) rootView, btnUpdateApp, btnWaBot,
          flUpdate, ivLogOut, ivLogo, llAddCompany, rlHeader, rvCompanies, tvIdNumber, tvName,
          updatedApp);
    }
    // getResourceName gives the package:type/name form, so a missing tvName produces a message
    // ending in :id/tvName and shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
