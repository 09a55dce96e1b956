/*
 * Binds the visit screen, rooted at a ScrollView, to seven typed child references, including an
 * osmdroid MapView. Callers get an instance only through inflate or bind. inflate builds the
 * layout detached, then bind resolves every child id in turn and throws if one is absent, so a
 * constructed binding never holds a null view.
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

import org.osmdroid.views.MapView;

public final class ActivityVisitBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnStop;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MapView openMapView;

  @NonNull
  public final TextView tvAffiliateName;

  @NonNull
  public final TextView tvProgressTime;

  @NonNull
  public final TextView tvStartingTime;

  @NonNull
  public final TextView tvTitle;

  private ActivityVisitBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnStop,
      @NonNull ImageView ivBack, @NonNull MapView openMapView, @NonNull TextView tvAffiliateName,
      @NonNull TextView tvProgressTime, @NonNull TextView tvStartingTime,
      @NonNull TextView tvTitle) {
    // The fields are final and set once here, so each reference stays tied to the view tree that
    // bind searched.
    this.rootView = rootView;
    this.btnStop = btnStop;
    this.ivBack = ivBack;
    this.openMapView = openMapView;
    this.tvAffiliateName = tvAffiliateName;
    this.tvProgressTime = tvProgressTime;
    this.tvStartingTime = tvStartingTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachment waits for addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_visit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before searching, so on a break id still names the view that
    // failed. For example, if tvProgressTime is missing, the four earlier lookups succeeded and
    // the message carries tvProgressTime's resource name.
    int id;
    missingId: {
      id = R.id.btnStop;
      MaterialButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.openMapView;
      MapView openMapView = ViewBindings.findChildViewById(rootView, id);
      if (openMapView == null) {
        break missingId;
      }

      id = R.id.tvAffiliateName;
      TextView tvAffiliateName = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateName == null) {
        break missingId;
      }

      id = R.id.tvProgressTime;
      TextView tvProgressTime = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTime == null) {
        break missingId;
      }

      id = R.id.tvStartingTime;
      TextView tvStartingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartingTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only after all seven lookups succeed, so a wrong root type shows up
      // here as ClassCastException, not as a missing-view error.
      return new ActivityVisitBinding((ScrollView) rootView, btnStop, ivBack, openMapView,
          tvAffiliateName, tvProgressTime, tvStartingTime, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception text
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
