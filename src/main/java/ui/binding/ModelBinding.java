/*
 * Describes one binding: which holder class shows which model class, under which view type, with
 * an optional callback for the holder.
 */
package ui.binding;

public class ModelBinding {
    public Class<? extends LifecycleViewHolder> holderClass;
    public Class<?> modelClass;
    public int viewType;
    public LifecycleViewHolder.Callback callback;
    /**
     * The constructor does not set this, so it stays null until it is assigned directly.
     */
    public Object tag;

    public ModelBinding(Class<? extends LifecycleViewHolder> holderClass, Class<?> modelClass, int viewType, LifecycleViewHolder.Callback callback) {
        this.holderClass = holderClass;
        this.modelClass = modelClass;
        this.viewType = viewType;
        this.callback = callback;
    }

    public Class<? extends LifecycleViewHolder> getHolderClass() {
        return holderClass;
    }

    public int getViewType() {
        return viewType;
    }
}
