/*
 * Declares the episode storage operations: batch and single inserts of episodes and their extras,
 * lookups by guid or feed URL, and updates to play position and read state.
 */
package app.episode.dao;

import io.github.fensalio.pirate.api.pirate.model.Episode;
import io.github.fensalio.pirate.database.entity.EpisodeExtra;

import java.util.List;

/**
 * The episode and episode_extra tables, as the app reaches them through DB.getEpisodeDao().
 */
public interface EpisodeRepository {
  void insertEpisodes(List<Episode> episodes);

  void insertEpisodeExtras(List<EpisodeExtra> episodeExtras);

  long getLatestPubTime(String feedUrl);

  List<Episode> getEpisodesByFeedUrl(String feedUrl);

  EpisodeExtra getEpisodeExtra(String guid);

  List<EpisodeExtra> getEpisodeExtrasByFeedUrl(String feedUrl);

  void insertEpisodeExtra(EpisodeExtra episodeExtra);

  List<String> getGuidsByFeedUrl(String feedUrl);

  void updatePlayPosition(String guid, long position);

  List<EpisodeExtra> getPlayingEpisodeExtras();

  Episode getEpisode(String guid);

  List<EpisodeExtra> getInboxEpisodeExtras();

  /**
   * The flag comes before the guid, unlike updatePlayPosition, which takes the guid first.
   */
  void markRead(boolean unread, String guid);
}
