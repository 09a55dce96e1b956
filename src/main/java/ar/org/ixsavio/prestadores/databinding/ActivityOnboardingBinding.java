/*
 * Wraps the onboarding layout's view tree in a typed holder. The inflate overloads build the tree
 * and hand it to bind, which looks up each required child by id and fails fast if one is absent.
 * The root FrameLayout also serves as flContainer, so those two fields point to the same view.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button fcmToken;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final Button iamToken;

  private ActivityOnboardingBinding(@NonNull FrameLayout rootView, @NonNull Button fcmToken,
      @NonNull FrameLayout flContainer, @NonNull Button iamToken) {
    this.rootView = rootView;
    this.fcmToken = fcmToken;
    this.flContainer = flContainer;
    this.iamToken = iamToken;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from the parent's
    // layout params, while attachment is left to the explicit step below; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so a break out of this block reports exactly the
    // first view that was not found.
    missingId: {
      id = R.id.fcmToken;
      Button fcmToken = ViewBindings.findChildViewById(rootView, id);
      if (fcmToken == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast, so a root that is not a FrameLayout throws
      // ClassCastException instead of the missing-view error.
      FrameLayout flContainer = (FrameLayout) rootView;

      id = R.id.iamToken;
      Button iamToken = ViewBindings.findChildViewById(rootView, id);
      if (iamToken == null) {
        break missingId;
      }

      return new ActivityOnboardingBinding((FrameLayout) rootView, fcmToken, flContainer, iamToken);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
