package ui.binding;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A holder that is its own LifecycleOwner: resumed on attach, paused then stopped on detach, never
 * destroyed here.
 */
public abstract class LifecycleViewHolder<T> extends RecyclerView.ViewHolder implements LifecycleOwner {
    public Context context;
    public LifecycleRegistry lifecycleRegistry;

    public T data;
    /**
     * The {@link ItemGroup} that this holder is bound to, if bound to one.
     */
    public ItemGroup group;

    public LifecycleViewHolder(View itemView) {
        super(itemView);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Common lifecycle hooks

                LifecycleViewHolder.this.onAttached();
                // Sent after onAttached; LifecycleRegistry passes through ON_CREATE and ON_START
                // on the way to RESUMED.
                getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                // Only group hooks accepted by ItemGroup.Hook.matches for this holder run.
                if (group != null) {
                    for (ItemGroup.Hook hook : group.hooks) {
                        if (ItemGroup.Hook.matches(hook, LifecycleViewHolder.this)) {
                            hook.onAttach();
                        }
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Common lifecycle hooks

                getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                LifecycleViewHolder.this.onDetached();
                getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                if (group != null) {
                    for (ItemGroup.Hook hook : group.hooks) {
                        if (ItemGroup.Hook.matches(hook, LifecycleViewHolder.this)) {
                            hook.onDetach();
                        }
                    }
                }
            }
        });

        this.context = itemView.getContext();
        lifecycleRegistry = new LifecycleRegistry(this);

        // Inject View references if available
        if (AdapterRegistry.INSTANCE.injectors == null) {
            AdapterRegistry.INSTANCE.injectors = new HashMap<>();
        }
        Map<Class<? extends LifecycleViewHolder>, ViewBinder> injectors = AdapterRegistry.INSTANCE.injectors;

        ViewBinder injector = null;

        // containsKey, not a null check, so a cached null skips the reflective lookup next time.
        if (injectors.containsKey(getClass())) {
            injector = injectors.get(getClass());
        } else {
            // Look up the generated injector class for this holder class
            try {
                // For holder app.FooHolder the class looked up is
                // app.FooHolder$InjectDelegateImpl (by binary name, so nested holders are found
                // too); any failure caches null and binds nothing.
                injector = (ViewBinder) Class.forName(getClass().getName() + "$InjectDelegateImpl").newInstance();
                injectors.put(getClass(), injector);
            } catch (Exception e) {
                injectors.put(getClass(), null);
            }

        }

        if (injector != null) {
            // Runs inside the superclass constructor, before subclass field initializers, so an
            // initialized subclass field is reassigned after binding.
            injector.bind(this, itemView);
        }
    }

    public final Context getContext() {
        return context;
    }

    public final T getData() {
        return data;
    }

    public final LifecycleRegistry getLifecycleRegistry() {
        return lifecycleRegistry;
    }

    public final View getItemView() {
        return this.itemView;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public abstract void onBind(T model);

    // Payloads are ignored by default
    public void bind(T model, List<Object> payloads) {
        onBind(model);
    }

    /**
     * @return Whether or not this holder can be recycled; {@code false} by default.
     */
    public boolean canRecycle() {
        return false;
    }

    /**
     * Called when the item view is attached to a window.
     */
    public void onAttached() {

    }

    /**
     * Called when the item view is detached from a window.
     */
    public void onDetached() {

    }

    public void onRecycled() {

    }

    public final void setData(T data) {
        this.data = data;
    }

    public final String getString(int resId) {
        return getContext().getString(resId);
    }

    public final void setGroup(ItemGroup group) {
        this.group = group;
    }

    public final int getColor(int color) {
        return ContextCompat.getColor(getContext(), color);
    }

    public final int dpToPx(float value) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (value * scale + 0.5f);
    }

    public interface Callback<SH extends LifecycleViewHolder> {
        void accept(SH viewHolder);
    }
}
