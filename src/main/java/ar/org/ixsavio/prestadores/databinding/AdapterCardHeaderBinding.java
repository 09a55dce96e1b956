/*
 * Holds typed references into the company card header layout: a FrameLayout root with a CardView,
 * two ImageViews and two TextViews. inflate creates the tree without attaching it, optionally adds
 * it to the parent, then passes it to bind. bind resolves the five children in a fixed order and
 * either returns a complete binding or throws, naming the first absent id.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

public final class AdapterCardHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvRoot;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final TextView tvCompanyIdNumber;

  @NonNull
  public final TextView tvCompanyName;

  private AdapterCardHeaderBinding(@NonNull FrameLayout rootView, @NonNull CardView cvRoot,
      @NonNull ImageView ivArrow, @NonNull ImageView ivRemove,
      @NonNull TextView tvCompanyIdNumber, @NonNull TextView tvCompanyName) {
    this.rootView = rootView;
    this.cvRoot = cvRoot;
    this.ivArrow = ivArrow;
    this.ivRemove = ivRemove;
    this.tvCompanyIdNumber = tvCompanyIdNumber;
    this.tvCompanyName = tvCompanyName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent reaches parent.addView and throws
    // NullPointerException; inflation itself accepts a null parent.
    View root = inflater.inflate(R.layout.adapter_card_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCardHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical field order, which decides which id is reported when several are
    // missing. With both ivRemove and tvCompanyName absent, the break happens at ivRemove and only
    // that one is named.
    missingId: {
      id = R.id.cvRoot;
      CardView cvRoot = ViewBindings.findChildViewById(rootView, id);
      if (cvRoot == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivRemove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.tvCompanyIdNumber;
      TextView tvCompanyIdNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyIdNumber == null) {
        break missingId;
      }

      id = R.id.tvCompanyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      return new AdapterCardHeaderBinding((FrameLayout) rootView, cvRoot, ivArrow, ivRemove,
          tvCompanyIdNumber, tvCompanyName);
    }
    // This error path is reached only through a break, and at this point id always holds the
    // failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
