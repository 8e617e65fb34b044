/*
 * Drives a RecyclerView from a flat item list and a list of model-to-holder bindings. Each item is
 * matched to a binding by its exact class, and that binding's index serves as the view type.
 * onCreateViewHolder inflates the binding's layout and builds the holder by reflection. Binding
 * goes through the payload variant, and recycle events are forwarded to the holder.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows each item with the holder registered for its class; a model class registered twice is
 * shown with the first registration.
 */
public class BindingAdapter extends RecyclerView.Adapter<LifecycleViewHolder> {
    private final List<Object> items;
    private final List<ModelBinding> bindings;

    BindingAdapter(List<Object> items, List<ModelBinding> bindings) {
        this.items = items;
        this.bindings = bindings;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The view type is the index of the item's binding.
     */
    @Override
    public int getItemViewType(int position) {
        Class<?> modelClass = items.get(position).getClass();
        for (int i = 0; i < bindings.size(); i++) {
            // Matches by exact class equality, so an instance of a subclass of a registered model
            // class finds no binding and throws below.
            if (bindings.get(i).modelClass == modelClass) {
                return i;
            }
        }
        throw new IllegalStateException("No holder registered for " + modelClass.getName());
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public LifecycleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ModelBinding binding = bindings.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(binding.viewType, parent, false);
        LifecycleViewHolder holder;
        try {
            // Each holder class needs a public constructor taking a single View; a missing or
            // failing constructor surfaces as IllegalStateException.
            holder = binding.holderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The callback runs once per created holder, not on every bind.
        if (binding.callback != null) {
            binding.callback.accept(holder);
        }
        return holder;
    }

    /**
     * Left empty because RecyclerView calls the payload variant below, which does the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull LifecycleViewHolder holder, int position) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull LifecycleViewHolder holder, int position, @NonNull List<Object> payloads) {
        Object item = items.get(position);
        holder.setData(item);
        holder.bind(item, payloads);
    }

    @Override
    public void onViewRecycled(@NonNull LifecycleViewHolder holder) {
        holder.onRecycled();
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull LifecycleViewHolder holder) {
        return holder.canRecycle();
    }
}
