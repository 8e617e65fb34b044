package com.zhihu.android.sugaradapter;

import app.more.screens.item.AutoArchiveItem;
import app.about.item.BottomDescriptionItem;
import app.more.screens.item.DarkThemeItem;
import app.more.screens.item.FeedbackItem;
import app.about.item.LicenseItem;
import app.more.screens.item.LicensesItem;
import app.more.screens.item.OpmlItem;
import app.more.screens.item.PodcastListOptionItem;
import app.more.screens.item.VoiceBoostItem;
import app.viewer.item.HeaderItem;
import app.viewer.item.ActionTextItem;
import app.common.item.EmptyItem;
import app.common.item.HintItem;
import app.common.item.SpaceItem;
import app.podcast.episodes.model.EpisodeItem;
import app.podcast.list.item.PodcastAlbumItem;
import app.podcast.list.item.PodcastHeaderItem;
import app.podcast.list.item.PodcastListItem;
import app.podcast.list.item.PodcastNotificationItem;
import app.shared.core.main.module.search.item.AddUrlItem;
import app.shared.core.main.module.search.item.SearchItem;

import io.github.fensalio.pirate.R;
import io.github.fensalio.pirate.module.common.holder.ActionBarHolder;
import io.github.fensalio.pirate.module.common.holder.ChevronRightHolder;
import io.github.fensalio.pirate.module.common.holder.EmptyHolder;
import io.github.fensalio.pirate.module.common.holder.HintHolder;
import io.github.fensalio.pirate.module.common.holder.SpaceHolder;
import io.github.fensalio.pirate.module.episode.holder.EpisodeHolder;
import io.github.fensalio.pirate.module.more.holder.AutoArchiveHolder;
import io.github.fensalio.pirate.module.more.holder.BottomDescriptionHolder;
import io.github.fensalio.pirate.module.more.holder.DarkThemeHolder;
import io.github.fensalio.pirate.module.more.holder.FeedbackHolder;
import io.github.fensalio.pirate.module.more.holder.LicenseHolder;
import io.github.fensalio.pirate.module.more.holder.LicensesHolder;
import io.github.fensalio.pirate.module.more.holder.OpmlHolder;
import io.github.fensalio.pirate.module.more.holder.PodcastListHolder;
import io.github.fensalio.pirate.module.more.holder.VoiceBoostHolder;
import io.github.fensalio.pirate.module.podcast.holder.PodcastAlbumHolder;
import io.github.fensalio.pirate.module.podcast.holder.PodcastHeaderHolder;
import io.github.fensalio.pirate.module.podcast.holder.PodcastNotificationHolder;
import io.github.fensalio.pirate.module.search.holder.AddUrlHolder;
import io.github.fensalio.pirate.module.search.holder.SearchHolder;

import java.util.HashMap;
import java.util.Map;

import ui.binding.ItemTypeResolver;
import ui.binding.LifecycleViewHolder;

/**
 * Each holder class is registered with its layout resource and the data class it binds. Both maps
 * are filled only in the constructor and keyed by class, so a second put for the same holder
 * replaces the first.
 */
public final class ContainerDelegateImpl implements ItemTypeResolver {
   // Layout resource per holder class
   public Map<Class<? extends LifecycleViewHolder>, Integer> layoutIds = new HashMap();
   // Data class bound by each holder class
   public Map<Class<? extends LifecycleViewHolder>, Class> holderClasses = new HashMap();

   /**
    * Register every holder in both maps together, or one lookup will fail for that holder. Layouts
    * may be shared: recycler_item_title_subtitle_switch serves four holders and
    * recycler_item_title_subtitle serves four others, each bound to a different data class.
    */
   public ContainerDelegateImpl() {
      this.layoutIds.put(PodcastListHolder.class, R.layout.recycler_item_title_subtitle_switch);
      this.holderClasses.put(PodcastListHolder.class, PodcastListOptionItem.class);
      // This is a different class from the PodcastListHolder registered just above, which comes
      // from the more package. The qualified name keeps the two keys, and their layouts and data
      // classes, apart.
      this.layoutIds.put(io.github.fensalio.pirate.module.podcast.holder.PodcastListHolder.class, R.layout.recycler_item_podcast_list);
      this.holderClasses.put(io.github.fensalio.pirate.module.podcast.holder.PodcastListHolder.class, PodcastListItem.class);
      this.layoutIds.put(ActionBarHolder.class, R.layout.recycler_item_action_bar);
      this.holderClasses.put(ActionBarHolder.class, HeaderItem.class);
      this.layoutIds.put(PodcastAlbumHolder.class, R.layout.recycler_item_podcast_album);
      this.holderClasses.put(PodcastAlbumHolder.class, PodcastAlbumItem.class);
      this.layoutIds.put(DarkThemeHolder.class, R.layout.recycler_item_title_subtitle_switch);
      this.holderClasses.put(DarkThemeHolder.class, DarkThemeItem.class);
      this.layoutIds.put(SearchHolder.class, R.layout.recycler_item_search);
      this.holderClasses.put(SearchHolder.class, SearchItem.class);
      this.layoutIds.put(LicenseHolder.class, R.layout.recycler_item_title_subtitle);
      this.holderClasses.put(LicenseHolder.class, LicenseItem.class);
      this.layoutIds.put(PodcastHeaderHolder.class, R.layout.recycler_item_podcast_header);
      this.holderClasses.put(PodcastHeaderHolder.class, PodcastHeaderItem.class);
      this.layoutIds.put(SpaceHolder.class, R.layout.recycler_item_space);
      this.holderClasses.put(SpaceHolder.class, SpaceItem.class);
      this.layoutIds.put(AddUrlHolder.class, R.layout.recycler_item_add_url);
      this.holderClasses.put(AddUrlHolder.class, AddUrlItem.class);
      this.layoutIds.put(PodcastNotificationHolder.class, R.layout.recycler_item_podcast_notification);
      this.holderClasses.put(PodcastNotificationHolder.class, PodcastNotificationItem.class);
      this.layoutIds.put(BottomDescriptionHolder.class, R.layout.recycler_item_bottom_description);
      this.holderClasses.put(BottomDescriptionHolder.class, BottomDescriptionItem.class);
      this.layoutIds.put(AutoArchiveHolder.class, R.layout.recycler_item_title_subtitle_switch);
      this.holderClasses.put(AutoArchiveHolder.class, AutoArchiveItem.class);
      this.layoutIds.put(VoiceBoostHolder.class, R.layout.recycler_item_title_subtitle_switch);
      this.holderClasses.put(VoiceBoostHolder.class, VoiceBoostItem.class);
      this.layoutIds.put(EmptyHolder.class, R.layout.recycler_item_empty);
      this.holderClasses.put(EmptyHolder.class, EmptyItem.class);
      this.layoutIds.put(EpisodeHolder.class, R.layout.recycler_item_episode);
      this.holderClasses.put(EpisodeHolder.class, EpisodeItem.class);
      this.layoutIds.put(LicensesHolder.class, R.layout.recycler_item_title_subtitle);
      this.holderClasses.put(LicensesHolder.class, LicensesItem.class);
      this.layoutIds.put(FeedbackHolder.class, R.layout.recycler_item_title_subtitle);
      this.holderClasses.put(FeedbackHolder.class, FeedbackItem.class);
      this.layoutIds.put(OpmlHolder.class, R.layout.recycler_item_title_subtitle);
      this.holderClasses.put(OpmlHolder.class, OpmlItem.class);
      this.layoutIds.put(ChevronRightHolder.class, R.layout.layout_title_chevron);
      this.holderClasses.put(ChevronRightHolder.class, ActionTextItem.class);
      this.layoutIds.put(HintHolder.class, R.layout.recycler_item_hint);
      this.holderClasses.put(HintHolder.class, HintItem.class);
   }

   /**
    * Precondition: vh must have been registered in the constructor. For an unknown class get
    * returns null, and unboxing that to int throws NullPointerException.
    */
   @Override
   public int viewTypeOf(Class<? extends LifecycleViewHolder> vh) {
      return this.layoutIds.get(vh);
   }

   /**
    * Unlike viewTypeOf, an unregistered class does not throw here; the caller gets null back.
    */
   @Override
   public Class holderClassOf(Class<? extends LifecycleViewHolder> vh) {
      return this.holderClasses.get(vh);
   }
}
