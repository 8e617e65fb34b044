/*
 * Stores and reads podcast episodes and their per-episode extras in two tables, episode and
 * episode_extra, through the database object passed to the constructor. The constructor builds one
 * statement object per SQL string, each returning its SQL from c(); the two insert adapters also
 * copy an entity's fields into numbered positions. Every write method calls __db in one order:
 * b(), then c(), the work inside try, k() as the last step of try, and e() in finally. Read
 * methods bind their guid or feed_url argument, walk the returned Cursor into entities, and close
 * the cursor before calling b() on the query in finally. Lookups by guid or feed_url use COLLATE
 * NOCASE, so SQLite compares them ignoring ASCII letter case.
 */
package app.episode.dao;

import android.database.Cursor;

import io.github.fensalio.pirate.api.pirate.model.Episode;
import io.github.fensalio.pirate.api.pirate.model.Enclosure;
import app.podcast.client.core.episode.converter.EpisodeTypeConverter;
import io.github.fensalio.pirate.database.entity.EpisodeExtra;

import java.util.ArrayList;
import java.util.List;

import k.t.b;
import k.t.c;
import k.t.h;
import k.t.j_2;
import k.t.m_2;
import k.v.a.d;
import k.v.a.f;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EpisodeDaoImpl implements EpisodeRepository {
  // Holds the same object as db; every method in this class goes through __db rather than db.
  private final h __db;
  // MainWorker binds and runs the two delete statements itself, in transactions on db.
  public final h db;
  // Writes whole Episode objects; its a(f, Episode) override decides which field lands at which of
  // the ten positions.
  private final c<Episode> __insertionAdapterOfEpisode;
  private final c<EpisodeExtra> __insertionAdapterOfEpisodeState;
  public final b<EpisodeExtra> deletePositionStatement;
  public final m_2 deleteEpisodeStatement;
  // Each of these five statements sets a single column by guid: the first on episode, the other
  // four on episode_extra.
  private final m_2 __preparedStmtOfUpdateEpisodeDuration;
  private final m_2 __preparedStmtOfUpdateExtraPlayPosition;
  private final m_2 __preparedStmtOfUpdateExtraPlayTime;
  private final m_2 __preparedStmtOfUpdateExtraDuration;
  private final m_2 __preparedStmtOfUpdateExtraUnread;
  // Shared by the insert adapter and the readers: typeToString produces the stored enclosure
  // String and stringToType rebuilds it, so changing either conversion changes how rows already on
  // disk are read back.
  private final EpisodeTypeConverter typeConverter = new EpisodeTypeConverter();

  public EpisodeDaoImpl(h database) {
    this.__db = database;
    this.db = database;
    this.__insertionAdapterOfEpisode = new c<Episode>(database) {
      @Override
      public String c() {
        // With OR REPLACE, a new row that conflicts on a unique key removes the stored row and is
        // written in full, so re-inserting a feed's episodes refreshes their stored fields instead
        // of failing.
        return "INSERT OR REPLACE INTO `episode` (`guid`,`feed_url`,`title`,`description`,`author`,`cover_url`,`website_url`,`enclosure`,`duration`,`pub_time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f stmt, Episode value) {
        if (value.guid == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.guid);
        }
        if (value.feedUrl == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.feedUrl);
        }
        if (value.title == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.title);
        }
        if (value.description == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.description);
        }
        if (value.author == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.author);
        }
        if (value.coverUrl == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.coverUrl);
        }
        if (value.websiteUrl == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.websiteUrl);
        }
        // The enclosure is stored as the String the converter returns, and a null from the
        // converter takes the same one-argument path as a null field.
        final String _tmp;
        _tmp = typeConverter.typeToString(value.enclosure);
        if (_tmp == null) {
          stmt.a(8);
        } else {
          stmt.a(8, _tmp);
        }
        // duration and pubTime are primitive longs, so they need no null check and go straight to
        // positions 9 and 10.
        stmt.a(9, value.duration);
        stmt.a(10, value.pubTime);
      }
    };
    this.__insertionAdapterOfEpisodeState = new c<EpisodeExtra>(database) {
      @Override
      public String c() {
        // This has the same replace-on-conflict rule as the episode insert, so a new EpisodeExtra
        // overwrites all seven stored columns for that key, including play progress.
        return "INSERT OR REPLACE INTO `episode_extra` (`guid`,`feed_url`,`duration`,`inbox_time`,`play_time`,`play_position`,`unread`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f stmt, EpisodeExtra value) {
        // Same positional scheme as the episode adapter: guid at 1, feed_url at 2, then five
        // non-null values at 3 to 7.
        if (value.guid == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.guid);
        }
        if (value.feedUrl == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.feedUrl);
        }
        stmt.a(3, value.duration);
        stmt.a(4, value.getInboxTime());
        stmt.a(5, value.playTime);
        stmt.a(6, value.playPosition);
        final int _tmp;
        // The unread flag is stored as an integer, with true written as 1 and false as 0; the
        // readers turn any non-zero value back into true.
        _tmp = value.isUnread() ? 1 : 0;
        stmt.a(7, (long) _tmp);
      }
    };
    this.deletePositionStatement = new b<EpisodeExtra>(database) {
      @Override
      public String c() {
        // This guid comparison has no COLLATE NOCASE clause, unlike the other guid statements in
        // this class, so it uses whatever collation the column itself carries.
        return "DELETE FROM `episode_extra` WHERE `guid` = ?";
      }
    };
    this.deleteEpisodeStatement = new m_2(database) {
      @Override
      public String c() {
        // Matching ignores ASCII case, so deleting guid "ABC" also removes a row stored as "abc".
        return "DELETE FROM episode WHERE guid = ? COLLATE NOCASE";
      }
    };
    this.__preparedStmtOfUpdateEpisodeDuration = new m_2(database) {
      @Override
      public String c() {
        return "UPDATE episode SET duration = ? WHERE guid = ? COLLATE NOCASE";
      }
    };
    this.__preparedStmtOfUpdateExtraPlayPosition = new m_2(database) {
      @Override
      public String c() {
        return "UPDATE episode_extra SET play_position = ? WHERE guid = ? COLLATE NOCASE";
      }
    };
    this.__preparedStmtOfUpdateExtraPlayTime = new m_2(database) {
      @Override
      public String c() {
        return "UPDATE episode_extra SET play_time = ? WHERE guid = ? COLLATE NOCASE";
      }
    };
    this.__preparedStmtOfUpdateExtraDuration = new m_2(database) {
      @Override
      public String c() {
        return "UPDATE episode_extra SET duration = ? WHERE guid = ? COLLATE NOCASE";
      }
    };
    this.__preparedStmtOfUpdateExtraUnread = new m_2(database) {
      @Override
      public String c() {
        return "UPDATE episode_extra SET unread = ? WHERE guid = ? COLLATE NOCASE";
      }
    };
  }

  @Override
  public void insertEpisodes(final List<Episode> episodes) {
    // The whole list goes through the adapter between c() and k(), and e() sits in finally so it
    // still runs when an insert throws and k() is skipped.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfEpisode.a(episodes);
      __db.k();
    } finally {
      __db.e();
    }
  }

  @Override
  public void insertEpisodeExtras(final List<EpisodeExtra> episodeExtras) {
    // Same call order as insertEpisodes, applied to the episode_extra adapter.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfEpisodeState.a(episodeExtras);
      __db.k();
    } finally {
      __db.e();
    }
  }

  @Override
  public long getLatestPubTime(final String feedUrl) {
    // MAX is an aggregate without GROUP BY, so the query yields exactly one row even when no
    // episode has this feed_url. That row then holds NULL, moveToFirst still succeeds, and the
    // result comes from getLong rather than from the 0 in the else branch.
    final j_2 _statement = j_2.a("SELECT MAX(pub_time) FROM episode WHERE feed_url = ? COLLATE NOCASE", 1);
    int _argIndex = 1;
    if (feedUrl == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, feedUrl);
    }
    __db.b();
    final Cursor _cursor = k.t.p.b.a(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before b() is called on the query, on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public List<Episode> getEpisodesByFeedUrl(final String feedUrl) {
    final j_2 _statement = j_2.a("SELECT * FROM episode WHERE feed_url = ? COLLATE NOCASE", 1);
    int _argIndex = 1;
    if (feedUrl == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, feedUrl);
    }
    __db.b();
    final Cursor _cursor = k.t.p.b.a(__db, _statement, false, null);
    try {
      // Column indexes are computed once from the cursor before the loop and reused for every row.
      final int _cursorIndexOfGuid = j.a.a.b.a.m_2.a(_cursor, "guid");
      final int _cursorIndexOfFeedUrl = j.a.a.b.a.m_2.a(_cursor, "feed_url");
      final int _cursorIndexOfTitle = j.a.a.b.a.m_2.a(_cursor, "title");
      final int _cursorIndexOfDescription = j.a.a.b.a.m_2.a(_cursor, "description");
      final int _cursorIndexOfAuthor = j.a.a.b.a.m_2.a(_cursor, "author");
      final int _cursorIndexOfCoverUrl = j.a.a.b.a.m_2.a(_cursor, "cover_url");
      final int _cursorIndexOfWebsiteUrl = j.a.a.b.a.m_2.a(_cursor, "website_url");
      final int _cursorIndexOfEnclosure = j.a.a.b.a.m_2.a(_cursor, "enclosure");
      final int _cursorIndexOfDuration = j.a.a.b.a.m_2.a(_cursor, "duration");
      final int _cursorIndexOfPubTime = j.a.a.b.a.m_2.a(_cursor, "pub_time");
      // Sized from the row count; when no episode matches, the loop never runs and an empty list
      // is returned, not null.
      final List<Episode> _result = new ArrayList<Episode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Episode _item;
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        final String _tmpFeedUrl;
        _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        final String _tmpWebsiteUrl;
        _tmpWebsiteUrl = _cursor.getString(_cursorIndexOfWebsiteUrl);
        final Enclosure _tmpEnclosure;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEnclosure);
        // Reverses the insert adapter's conversion, turning the stored String back into an
        // Enclosure.
        _tmpEnclosure = typeConverter.stringToType(_tmp);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpPubTime;
        _tmpPubTime = _cursor.getLong(_cursorIndexOfPubTime);
        // Argument order matches the insert's column order: guid, feed_url, title, description,
        // author, cover_url, website_url, enclosure, duration, pub_time.
        _item = new Episode(_tmpGuid,_tmpFeedUrl,_tmpTitle,_tmpDescription,_tmpAuthor,_tmpCoverUrl,_tmpWebsiteUrl,_tmpEnclosure,_tmpDuration,_tmpPubTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public EpisodeExtra getEpisodeExtra(final String guid) {
    final j_2 _statement = j_2.a("SELECT * FROM episode_extra WHERE guid = ? COLLATE NOCASE", 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, guid);
    }
    __db.b();
    final Cursor _cursor = k.t.p.b.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = j.a.a.b.a.m_2.a(_cursor, "guid");
      final int _cursorIndexOfFeedUrl = j.a.a.b.a.m_2.a(_cursor, "feed_url");
      final int _cursorIndexOfDuration = j.a.a.b.a.m_2.a(_cursor, "duration");
      final int _cursorIndexOfInboxTime = j.a.a.b.a.m_2.a(_cursor, "inbox_time");
      final int _cursorIndexOfPlayTime = j.a.a.b.a.m_2.a(_cursor, "play_time");
      final int _cursorIndexOfPlayPosition = j.a.a.b.a.m_2.a(_cursor, "play_position");
      final int _cursorIndexOfUnread = j.a.a.b.a.m_2.a(_cursor, "unread");
      final EpisodeExtra _result;
      // Only the first row is read. If several rows match the guid ignoring case, which one comes
      // first is not fixed, because the query has no ORDER BY.
      if (_cursor.moveToFirst()) {
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        final String _tmpFeedUrl;
        _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpInboxTime;
        _tmpInboxTime = _cursor.getLong(_cursorIndexOfInboxTime);
        final long _tmpPlayTime;
        _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
        final long _tmpPlayPosition;
        _tmpPlayPosition = _cursor.getLong(_cursorIndexOfPlayPosition);
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        // Any non-zero stored value counts as unread, so a stored 2 reads as true, just like 1.
        _tmpUnread = _tmp != 0;
        _result = new EpisodeExtra(_tmpGuid,_tmpFeedUrl,_tmpDuration,_tmpInboxTime,_tmpPlayTime,_tmpPlayPosition,_tmpUnread);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public List<EpisodeExtra> getEpisodeExtrasByFeedUrl(final String feedUrl) {
    final j_2 _statement = j_2.a("SELECT * FROM episode_extra WHERE feed_url = ? COLLATE NOCASE", 1);
    int _argIndex = 1;
    if (feedUrl == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, feedUrl);
    }
    __db.b();
    final Cursor _cursor = k.t.p.b.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = j.a.a.b.a.m_2.a(_cursor, "guid");
      final int _cursorIndexOfFeedUrl = j.a.a.b.a.m_2.a(_cursor, "feed_url");
      final int _cursorIndexOfDuration = j.a.a.b.a.m_2.a(_cursor, "duration");
      final int _cursorIndexOfInboxTime = j.a.a.b.a.m_2.a(_cursor, "inbox_time");
      final int _cursorIndexOfPlayTime = j.a.a.b.a.m_2.a(_cursor, "play_time");
      final int _cursorIndexOfPlayPosition = j.a.a.b.a.m_2.a(_cursor, "play_position");
      final int _cursorIndexOfUnread = j.a.a.b.a.m_2.a(_cursor, "unread");
      final List<EpisodeExtra> _result = new ArrayList<EpisodeExtra>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EpisodeExtra _item;
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        final String _tmpFeedUrl;
        _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpInboxTime;
        _tmpInboxTime = _cursor.getLong(_cursorIndexOfInboxTime);
        final long _tmpPlayTime;
        _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
        final long _tmpPlayPosition;
        _tmpPlayPosition = _cursor.getLong(_cursorIndexOfPlayPosition);
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        _tmpUnread = _tmp != 0;
        _item = new EpisodeExtra(_tmpGuid,_tmpFeedUrl,_tmpDuration,_tmpInboxTime,_tmpPlayTime,_tmpPlayPosition,_tmpUnread);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public void insertEpisodeExtra(final EpisodeExtra episodeExtra) {
    // Single-object form of insertEpisodeExtras with the same call order; a row conflicting on a
    // unique key is replaced whole.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfEpisodeState.a(episodeExtra);
      __db.k();
    } finally {
      __db.e();
    }
  }

  @Override
  public List<String> getGuidsByFeedUrl(final String feedUrl) {
    // Only guid is selected, so every row is read from column 0 and no index lookup by name is
    // needed.
    final j_2 _statement = j_2.a("SELECT guid FROM episode WHERE feed_url = ? COLLATE NOCASE", 1);
    int _argIndex = 1;
    if (feedUrl == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, feedUrl);
    }
    __db.b();
    final Cursor _cursor = k.t.p.b.a(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public void updatePlayPosition(final String guid, final long position) {
    __db.b();
    // The statement comes from the shared update object and is bound before c() is called.
    // Position 1 gets the new play_position and position 2 the guid, in the same order as SET and
    // WHERE in its SQL.
    final d _stmt = __preparedStmtOfUpdateExtraPlayPosition.a();
    int _argIndex = 1;
    _stmt.a(_argIndex, position);
    _argIndex = 2;
    if (guid == null) {
      _stmt.a(_argIndex);
    } else {
      _stmt.a(_argIndex, guid);
    }
    __db.c();
    final k.v.a.g.f _update = (k.v.a.g.f) _stmt;
    try {
      // An UPDATE that matches no row changes nothing and creates no row. In this class only the
      // INSERT OR REPLACE adapters add episode_extra rows, so an extra must already exist before
      // its position can be set here.
      _update.a();
      __db.k();
    } finally {
      __db.e();
      // Hand the shared statement back for reuse
      if (_stmt == __preparedStmtOfUpdateExtraPlayPosition.c) {
        __preparedStmtOfUpdateExtraPlayPosition.a.set(false);
      }
    }
  }

  @Override
  public List<EpisodeExtra> getPlayingEpisodeExtras() {
    // Both conditions must hold, so a row with play_time 5 and play_position 0 is left out. The
    // second argument is 0 here, matching the absence of a ? placeholder, while the
    // one-placeholder queries pass 1.
    final j_2 _statement = j_2.a("SELECT * FROM episode_extra WHERE play_time > 0 AND play_position > 0", 0);
    __db.b();
    final Cursor _cursor = k.t.p.b.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = j.a.a.b.a.m_2.a(_cursor, "guid");
      final int _cursorIndexOfFeedUrl = j.a.a.b.a.m_2.a(_cursor, "feed_url");
      final int _cursorIndexOfDuration = j.a.a.b.a.m_2.a(_cursor, "duration");
      final int _cursorIndexOfInboxTime = j.a.a.b.a.m_2.a(_cursor, "inbox_time");
      final int _cursorIndexOfPlayTime = j.a.a.b.a.m_2.a(_cursor, "play_time");
      final int _cursorIndexOfPlayPosition = j.a.a.b.a.m_2.a(_cursor, "play_position");
      final int _cursorIndexOfUnread = j.a.a.b.a.m_2.a(_cursor, "unread");
      final List<EpisodeExtra> _result = new ArrayList<EpisodeExtra>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EpisodeExtra _item;
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        final String _tmpFeedUrl;
        _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpInboxTime;
        _tmpInboxTime = _cursor.getLong(_cursorIndexOfInboxTime);
        final long _tmpPlayTime;
        _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
        final long _tmpPlayPosition;
        _tmpPlayPosition = _cursor.getLong(_cursorIndexOfPlayPosition);
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        _tmpUnread = _tmp != 0;
        _item = new EpisodeExtra(_tmpGuid,_tmpFeedUrl,_tmpDuration,_tmpInboxTime,_tmpPlayTime,_tmpPlayPosition,_tmpUnread);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public Episode getEpisode(final String guid) {
    // Looked up by guid ignoring ASCII case; the Episode is built exactly as in
    // getEpisodesByFeedUrl, and null is returned when no row matches.
    final j_2 _statement = j_2.a("SELECT * FROM episode WHERE guid = ? COLLATE NOCASE", 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, guid);
    }
    __db.b();
    final Cursor _cursor = k.t.p.b.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = j.a.a.b.a.m_2.a(_cursor, "guid");
      final int _cursorIndexOfFeedUrl = j.a.a.b.a.m_2.a(_cursor, "feed_url");
      final int _cursorIndexOfTitle = j.a.a.b.a.m_2.a(_cursor, "title");
      final int _cursorIndexOfDescription = j.a.a.b.a.m_2.a(_cursor, "description");
      final int _cursorIndexOfAuthor = j.a.a.b.a.m_2.a(_cursor, "author");
      final int _cursorIndexOfCoverUrl = j.a.a.b.a.m_2.a(_cursor, "cover_url");
      final int _cursorIndexOfWebsiteUrl = j.a.a.b.a.m_2.a(_cursor, "website_url");
      final int _cursorIndexOfEnclosure = j.a.a.b.a.m_2.a(_cursor, "enclosure");
      final int _cursorIndexOfDuration = j.a.a.b.a.m_2.a(_cursor, "duration");
      final int _cursorIndexOfPubTime = j.a.a.b.a.m_2.a(_cursor, "pub_time");
      final Episode _result;
      if (_cursor.moveToFirst()) {
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        final String _tmpFeedUrl;
        _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        final String _tmpWebsiteUrl;
        _tmpWebsiteUrl = _cursor.getString(_cursorIndexOfWebsiteUrl);
        final Enclosure _tmpEnclosure;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEnclosure);
        _tmpEnclosure = typeConverter.stringToType(_tmp);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpPubTime;
        _tmpPubTime = _cursor.getLong(_cursorIndexOfPubTime);
        _result = new Episode(_tmpGuid,_tmpFeedUrl,_tmpTitle,_tmpDescription,_tmpAuthor,_tmpCoverUrl,_tmpWebsiteUrl,_tmpEnclosure,_tmpDuration,_tmpPubTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public List<EpisodeExtra> getInboxEpisodeExtras() {
    // Rows with inbox_time 0 or below are left out, and the rest come back in descending order of
    // that value: stored values 100, 300 and 200 are returned as 300, 200, 100.
    final j_2 _statement = j_2.a("SELECT * FROM episode_extra WHERE inbox_time > 0 ORDER BY inbox_time DESC", 0);
    __db.b();
    final Cursor _cursor = k.t.p.b.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = j.a.a.b.a.m_2.a(_cursor, "guid");
      final int _cursorIndexOfFeedUrl = j.a.a.b.a.m_2.a(_cursor, "feed_url");
      final int _cursorIndexOfDuration = j.a.a.b.a.m_2.a(_cursor, "duration");
      final int _cursorIndexOfInboxTime = j.a.a.b.a.m_2.a(_cursor, "inbox_time");
      final int _cursorIndexOfPlayTime = j.a.a.b.a.m_2.a(_cursor, "play_time");
      final int _cursorIndexOfPlayPosition = j.a.a.b.a.m_2.a(_cursor, "play_position");
      final int _cursorIndexOfUnread = j.a.a.b.a.m_2.a(_cursor, "unread");
      final List<EpisodeExtra> _result = new ArrayList<EpisodeExtra>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EpisodeExtra _item;
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        final String _tmpFeedUrl;
        _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpInboxTime;
        _tmpInboxTime = _cursor.getLong(_cursorIndexOfInboxTime);
        final long _tmpPlayTime;
        _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
        final long _tmpPlayPosition;
        _tmpPlayPosition = _cursor.getLong(_cursorIndexOfPlayPosition);
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        _tmpUnread = _tmp != 0;
        _item = new EpisodeExtra(_tmpGuid,_tmpFeedUrl,_tmpDuration,_tmpInboxTime,_tmpPlayTime,_tmpPlayPosition,_tmpUnread);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  // Same shape as updatePlayPosition: position 1 is unread (1 or 0), position 2 is guid.
  @Override
  public void markRead(final boolean unread, final String guid) {
    __db.b();
    final d _stmt = __preparedStmtOfUpdateExtraUnread.a();
    int _argIndex = 1;
    final int _tmp;
    // The flag is written exactly as passed: markRead(false, guid) stores 0 and markRead(true,
    // guid) stores 1.
    _tmp = unread ? 1 : 0;
    _stmt.a(_argIndex, (long) _tmp);
    _argIndex = 2;
    if (guid == null) {
      _stmt.a(_argIndex);
    } else {
      _stmt.a(_argIndex, guid);
    }
    __db.c();
    final k.v.a.g.f _update = (k.v.a.g.f) _stmt;
    try {
      _update.a();
      __db.k();
    } finally {
      __db.e();
      // As in updatePlayPosition, this check sits in finally, so it runs even when the update
      // throws.
      if (_stmt == __preparedStmtOfUpdateExtraUnread.c) {
        __preparedStmtOfUpdateExtraUnread.a.set(false);
      }
    }
  }
}
