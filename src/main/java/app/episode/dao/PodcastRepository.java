/*
 * Declares the podcast storage operations: lookups by feed URL, lists of subscribed or all rows,
 * inserts of podcasts and extras, and the unread-count refresh.
 */
package app.episode.dao;

import io.github.fensalio.pirate.api.pirate.model.Podcast;
import io.github.fensalio.pirate.database.entity.PodcastExtra;

import java.util.List;

/**
 * The podcast and podcast_extra tables, as the app reaches them through DB.getPodcastDao().
 */
public interface PodcastRepository {
  Podcast getPodcast(String feedUrl);

  List<Podcast> getSubscribedPodcasts();

  List<PodcastExtra> getSubscribedPodcastExtras();

  List<PodcastExtra> getAllPodcastExtras();

  PodcastExtra getExtra(String feedUrl);

  String getPodcastTitle(String feedUrl);

  long getUnreadCount(String feedUrl);

  void insertPodcast(Podcast podcast);

  void saveExtra(PodcastExtra extra);

  void insertPodcastExtras(List<PodcastExtra> extras);

  /**
   * Recomputes the stored count from episode extras; getUnreadCount only reads that stored value.
   */
  void updateUnreadCount(String feedUrl);
}
