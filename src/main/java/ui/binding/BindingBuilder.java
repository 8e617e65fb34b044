package ui.binding;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers holder classes for a list of items and builds their adapter. Each holder's layout and
 * model class come from the registry's type resolver.
 */
public class BindingBuilder {
    private final List<Object> items;
    private final List<ModelBinding> bindings = new ArrayList<>();

    public BindingBuilder(List<Object> items) {
        this.items = items;
    }

    public <SH extends LifecycleViewHolder> BindingBuilder register(Class<SH> holderClass, LifecycleViewHolder.Callback<SH> callback) {
        ItemTypeResolver resolver = typeResolver();
        bindings.add(new ModelBinding(holderClass, resolver.holderClassOf(holderClass), resolver.viewTypeOf(holderClass), callback));
        return this;
    }

    public BindingAdapter build() {
        return new BindingAdapter(items, bindings);
    }

    /**
     * The resolver generated for the holders is looked up once, by name, like the view binders.
     */
    private static ItemTypeResolver typeResolver() {
        if (AdapterRegistry.INSTANCE.typeResolver == null) {
            try {
                AdapterRegistry.INSTANCE.typeResolver = (ItemTypeResolver) Class.forName("com.zhihu.android.sugaradapter.ContainerDelegateImpl").newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return AdapterRegistry.INSTANCE.typeResolver;
    }
}
