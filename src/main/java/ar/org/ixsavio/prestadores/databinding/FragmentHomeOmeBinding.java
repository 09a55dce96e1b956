/*
 * Binds the fragment_home_ome layout's views to typed final fields for the code that shows this
 * screen. Either inflate overload inflates the layout and passes the root to bind. bind looks up
 * twelve required child ids in a fixed order, from btnLogout to vpTutorial, and builds the binding
 * only if all are present. If one is missing, an exception names it, so every field of a
 * constructed instance is non-null. getRoot returns the bound ConstraintLayout.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;
import com.viewpagerindicator.CirclePageIndicator;

public final class FragmentHomeOmeBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnLogout;

  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final MaterialButton btnUpdateApp;

  @NonNull
  public final ImageView btnWaBot;

  @NonNull
  public final CardView cvCarousel;

  /**
   * In this layout flUpdate is a LinearLayout, whereas in FragmentHomeAycBinding and
   * FragmentHomeIdiBinding it is a FrameLayout; code that handles flUpdate across these bindings
   * can rely only on their common view types.
   */
  @NonNull
  public final LinearLayout flUpdate;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RelativeLayout rlHeader;

  /**
   * Holds only the container view found in the layout; this binding does not look up or create any
   * fragment inside it.
   */
  @NonNull
  public final FragmentContainerView todayOmesFragment;

  @NonNull
  public final MaterialButton updatedApp;

  /**
   * CirclePageIndicator comes from the com.viewpagerindicator library, so the layout and this
   * class both depend on that library.
   */
  @NonNull
  public final CirclePageIndicator vpIndicator;

  @NonNull
  public final ViewPager vpTutorial;

  /**
   * Only bind constructs instances, after each argument has been found; the constructor itself
   * does no checking.
   */
  private FragmentHomeOmeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnLogout, @NonNull MaterialButton btnSearch,
      @NonNull MaterialButton btnUpdateApp, @NonNull ImageView btnWaBot,
      @NonNull CardView cvCarousel, @NonNull LinearLayout flUpdate, @NonNull ImageView ivLogo,
      @NonNull RelativeLayout rlHeader, @NonNull FragmentContainerView todayOmesFragment,
      @NonNull MaterialButton updatedApp, @NonNull CirclePageIndicator vpIndicator,
      @NonNull ViewPager vpTutorial) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.btnSearch = btnSearch;
    this.btnUpdateApp = btnUpdateApp;
    this.btnWaBot = btnWaBot;
    this.cvCarousel = cvCarousel;
    this.flUpdate = flUpdate;
    this.ivLogo = ivLogo;
    this.rlHeader = rlHeader;
    this.todayOmesFragment = todayOmesFragment;
    this.updatedApp = updatedApp;
    this.vpIndicator = vpIndicator;
    this.vpTutorial = vpTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeOmeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached, so any layout attributes on the root
    // element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeOmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the root itself, which is what bind needs;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_home_ome, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeOmeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in the order written, and the first null breaks out with id still set to that
    // view's id. For example, a layout missing both btnSearch and vpTutorial reports btnSearch,
    // because its lookup comes first.
    missingId: {
      id = R.id.btnLogout;
      ImageView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      MaterialButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnUpdateApp;
      MaterialButton btnUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateApp == null) {
        break missingId;
      }

      id = R.id.btnWaBot;
      ImageView btnWaBot = ViewBindings.findChildViewById(rootView, id);
      if (btnWaBot == null) {
        break missingId;
      }

      id = R.id.cvCarousel;
      CardView cvCarousel = ViewBindings.findChildViewById(rootView, id);
      if (cvCarousel == null) {
        break missingId;
      }

      id = R.id.flUpdate;
      LinearLayout flUpdate = ViewBindings.findChildViewById(rootView, id);
      if (flUpdate == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.todayOmesFragment;
      // The found view is cast to FragmentContainerView by generic inference; a view with this id
      // of another class throws ClassCastException instead of ending up null.
      FragmentContainerView todayOmesFragment = ViewBindings.findChildViewById(rootView, id);
      if (todayOmesFragment == null) {
        break missingId;
      }

      id = R.id.updatedApp;
      MaterialButton updatedApp = ViewBindings.findChildViewById(rootView, id);
      if (updatedApp == null) {
        break missingId;
      }

      id = R.id.vpIndicator;
      CirclePageIndicator vpIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vpIndicator == null) {
        break missingId;
      }

      id = R.id.vpTutorial;
      ViewPager vpTutorial = ViewBindings.findChildViewById(rootView, id);
      if (vpTutorial == null) {
        break missingId;
      }

      // Casting the root needs a ConstraintLayout at the top of the layout; any other root passed
      // to bind fails here.
      return new FragmentHomeOmeBinding((ConstraintLayout) rootView, btnLogout, btnSearch,
          btnUpdateApp, btnWaBot, cvCarousel, flUpdate, ivLogo, rlHeader, todayOmesFragment,
          updatedApp, vpIndicator, vpTutorial);
    }
    // Converts the stored id to its package:type/name resource name for the message, e.g. ending
    // in :id/vpTutorial when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
