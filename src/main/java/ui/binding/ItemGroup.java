package ui.binding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders bound together; its hooks run when a matching holder is attached or detached.
 */
public class ItemGroup {
    public final List<Hook> hooks = new ArrayList<>();

    public abstract static class Hook {
        /**
         * The holders this hook runs for; null means every holder of the group.
         */
        public Class<? extends LifecycleViewHolder> holderClass;

        public static boolean matches(Hook hook, LifecycleViewHolder<?> holder) {
            return hook.holderClass == null || hook.holderClass.isInstance(holder);
        }

        public void onAttach() {
        }

        public void onDetach() {
        }
    }
}
