package ui.binding;

import java.util.Map;

/**
 * Holds the view binders per holder class and the item type resolver.
 */
public enum AdapterRegistry {
    INSTANCE;

    /**
     * Created by the first LifecycleViewHolder constructor; a null value records a holder class
     * with no injector.
     */
    public Map<Class<? extends LifecycleViewHolder>, ViewBinder> injectors;

    public ItemTypeResolver typeResolver;
}
