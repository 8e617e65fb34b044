/*
 * Resolves a holder class to its view type and a class.
 */
package ui.binding;

public interface ItemTypeResolver {
    int viewTypeOf(Class<? extends LifecycleViewHolder> holderClass);

    Class holderClassOf(Class<? extends LifecycleViewHolder> holderClass);
}
