/*
 * Abstract binding for the item_route layout. It holds final references to the row's fourteen
 * views and the RouteVM variable, while setViewModel is left for a subclass to implement. The
 * static inflate overloads create the layout together with its binding, and bind wraps a view
 * already inflated from it. The overloads that take no component pass the library's default
 * component.
 */
package com.altanix.lotmarshrutki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.R;
import com.altanix.lotmarshrutki.viewmodel.RouteVM;

public abstract class ItemRouteBinding extends ViewDataBinding {
    @NonNull
    public final View horizontalLine;
    @NonNull
    public final ImageView ivCalendar;
    @NonNull
    public final ImageView ivPaid;
    @NonNull
    public final ImageView ivWallet;
    @NonNull
    public final ImageView startFinishImage;
    @NonNull
    public final TextView tvCostLabel;
    @NonNull
    public final TextView tvCostValue;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvDateLabel;
    @NonNull
    public final TextView tvRouteEnd;
    @NonNull
    public final TextView tvRouteLabel;
    @NonNull
    public final TextView tvRouteNumber;
    @NonNull
    public final TextView tvRouteStart;
    @NonNull
    public final View verticalSeparator;
    /**
     * Protected so a subclass's setViewModel can store it; stays null until a view model is set.
     */
    @Bindable
    protected RouteVM mViewModel;

    /**
     * Subclasses must pass the views in exactly this parameter order; _localFieldCount is the
     * number of observable listener slots the subclass uses.
     */
    protected ItemRouteBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View horizontalLine, ImageView ivCalendar, ImageView ivPaid, ImageView ivWallet,
        ImageView startFinishImage, TextView tvCostLabel, TextView tvCostValue, TextView tvDate,
        TextView tvDateLabel, TextView tvRouteEnd, TextView tvRouteLabel, TextView tvRouteNumber,
        TextView tvRouteStart, View verticalSeparator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.horizontalLine = horizontalLine;
        this.ivCalendar = ivCalendar;
        this.ivPaid = ivPaid;
        this.ivWallet = ivWallet;
        this.startFinishImage = startFinishImage;
        this.tvCostLabel = tvCostLabel;
        this.tvCostValue = tvCostValue;
        this.tvDate = tvDate;
        this.tvDateLabel = tvDateLabel;
        this.tvRouteEnd = tvRouteEnd;
        this.tvRouteLabel = tvRouteLabel;
        this.tvRouteNumber = tvRouteNumber;
        this.tvRouteStart = tvRouteStart;
        this.verticalSeparator = verticalSeparator;
    }

    public abstract void setViewModel(@Nullable RouteVM viewModel);

    @Nullable
    public RouteVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the row is added to root; with false, root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemRouteBinding>inflateInternal(inflater, R.layout.item_route, root, attachToRoot, component);
    }

    @NonNull
    public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent, so the row is not attached and takes no layout parameters from
        // a parent.
        return ViewDataBinding.<ItemRouteBinding>inflateInternal(inflater, R.layout.item_route, null, false, component);
    }

    @NonNull
    public static ItemRouteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRouteBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for a view inflated from item_route and casts it; bind(view)
        // forwards here with the default component.
        return (ItemRouteBinding)bind(component, view, R.layout.item_route);
    }
}
