/*
 * Binds the fragment_identity_validation layout's three buttons and back image to typed final
 * fields under a ScrollView root. Either inflate overload inflates the layout and passes the root
 * to bind. bind finds btnLogOut, btnManual, btnScanner and ivBack in that order and builds the
 * binding only when all four exist. Otherwise it throws with the first missing id's resource name.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentIdentityValidationBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnLogOut;

  @NonNull
  public final MaterialButton btnManual;

  @NonNull
  public final MaterialButton btnScanner;

  @NonNull
  public final ImageView ivBack;

  /**
   * Private; bind calls it only after every view lookup has succeeded.
   */
  private FragmentIdentityValidationBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnLogOut, @NonNull MaterialButton btnManual,
      @NonNull MaterialButton btnScanner, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.btnLogOut = btnLogOut;
    this.btnManual = btnManual;
    this.btnScanner = btnScanner;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdentityValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdentityValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so bind receives the layout's root rather than parent.
    View root = inflater.inflate(R.layout.fragment_identity_validation, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdentityValidationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each null lookup breaks out with id naming that view; for example, a missing btnManual stops
    // before btnScanner and ivBack are searched.
    missingId: {
      id = R.id.btnLogOut;
      MaterialButton btnLogOut = ViewBindings.findChildViewById(rootView, id);
      if (btnLogOut == null) {
        break missingId;
      }

      id = R.id.btnManual;
      MaterialButton btnManual = ViewBindings.findChildViewById(rootView, id);
      if (btnManual == null) {
        break missingId;
      }

      id = R.id.btnScanner;
      MaterialButton btnScanner = ViewBindings.findChildViewById(rootView, id);
      if (btnScanner == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws ClassCastException.
      return new FragmentIdentityValidationBinding((ScrollView) rootView, btnLogOut, btnManual,
          btnScanner, ivBack);
    }
    // Turns the missing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
