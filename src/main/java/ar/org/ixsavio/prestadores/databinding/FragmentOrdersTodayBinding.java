/*
 * Binds the fragment_orders_today layout, a FrameLayout root holding the list of today's medic
 * orders and the empty view shown in its place when there are none. inflate builds the tree
 * detached and calls bind, which checks rlEmptyView and then rvMedicOrders.
 */
package ar.org.ixsavio.prestadores.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.org.ixsavio.prestadores.R;

public final class FragmentOrdersTodayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout rlEmptyView;

  @NonNull
  public final RecyclerView rvMedicOrders;

  private FragmentOrdersTodayBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout rlEmptyView, @NonNull RecyclerView rvMedicOrders) {
    this.rootView = rootView;
    this.rlEmptyView = rlEmptyView;
    this.rvMedicOrders = rvMedicOrders;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the parent's layout params while letting the caller choose
    // attachment; a null parent is allowed only with attachToParent false.
    View root = inflater.inflate(R.layout.fragment_orders_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersTodayBinding bind(@NonNull View rootView) {
    // The labeled block lets each failed lookup jump straight to one shared error path; id keeps
    // the failing view's id across the jump.
    int id;
    missingId: {
      id = R.id.rlEmptyView;
      RelativeLayout rlEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyView == null) {
        break missingId;
      }

      id = R.id.rvMedicOrders;
      RecyclerView rvMedicOrders = ViewBindings.findChildViewById(rootView, id);
      if (rvMedicOrders == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a FrameLayout fails here
      // with ClassCastException.
      return new FragmentOrdersTodayBinding((FrameLayout) rootView, rlEmptyView, rvMedicOrders);
    }
    // This path is reached only through a break, with id holding the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
