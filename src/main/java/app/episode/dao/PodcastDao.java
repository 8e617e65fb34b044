/*
 * Maps Podcast and PodcastExtra objects to rows of the podcast and podcast_extra tables and back.
 * The constructor builds four SQL bodies over the shared db: two insert adapters, whose a(...)
 * methods put each field at its numbered placeholder, and two per-feed UPDATE statements. Each
 * read builds its statement in acquire, with at most one bound argument, then turns cursor rows
 * into objects in queryPodcasts or queryExtras, or reads one column directly; single lookups keep
 * the first row or return null. Each write pairs db.c() with db.e() in a finally block and calls
 * db.k() only after the write returns.
 */
package app.episode.dao;

import android.database.Cursor;

import com.google.gson.Gson;

import io.github.fensalio.pirate.api.pirate.model.Owner;
import io.github.fensalio.pirate.api.pirate.model.Podcast;
import io.github.fensalio.pirate.database.entity.PodcastExtra;

import java.util.ArrayList;
import java.util.List;

import k.t.c;
import k.t.h;
import k.t.j_2;
import k.t.m_2;
import k.v.a.f;

/**
 * Reads and writes the podcast and podcast_extra tables, in the same way as EpisodeDaoImpl:
 * feed_url lookups use COLLATE NOCASE, and inserts replace the row with the same feed_url.
 */
public final class PodcastDao implements PodcastRepository {
  // MainWorker binds and runs the two feed statements itself, in transactions on db.
  public final h db;
  /**
   * Built once in the constructor around db and used only by insertPodcast.
   */
  private final c<Podcast> __insertionAdapterOfPodcast;
  /**
   * Shared by saveExtra for one extra and insertPodcastExtras for a list.
   */
  private final c<PodcastExtra> __insertionAdapterOfPodcastExtra;
  // Recounts a feed's unread episode extras into its unread_count.
  public final m_2 updateByFeedStatement;
  // Clears a feed's cache_time once its cached episodes are cleaned away.
  public final m_2 cleanByFeedStatement;
  // owner is stored as JSON text, like an episode's enclosure.
  private final Gson gson = new Gson();

  /**
   * All four statement holders are created here from the same database, which is also kept as db
   * for the read and write methods.
   */
  public PodcastDao(h database) {
    this.db = database;
    this.__insertionAdapterOfPodcast = new c<Podcast>(database) {
      @Override
      public String c() {
        // Placeholders follow the column order listed here, so a(...) below must put feed_url at
        // index 1 through pub_time at 8 in that same order.
        return "INSERT OR REPLACE INTO `podcast` (`feed_url`,`title`,`description`,`author`,`cover_url`,`website_url`,`owner`,`pub_time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f stmt, Podcast value) {
        stmt.a(1, value.getFeedUrl());
        stmt.a(2, value.getTitle());
        // description, website_url and owner may be null and take the one-argument call for their
        // index; feed_url, title, author, cover_url and pub_time are passed as they come.
        if (value.getDescription() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getDescription());
        }
        stmt.a(4, value.getAuthor());
        stmt.a(5, value.getCoverUrl());
        if (value.getWebsiteUrl() == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.getWebsiteUrl());
        }
        if (value.getOwner() == null) {
          stmt.a(7);
        } else {
          // Written with Gson.toJson and read back with Gson.fromJson in queryPodcasts, so both
          // sides must agree on Owner's fields.
          stmt.a(7, gson.toJson(value.getOwner()));
        }
        stmt.a(8, value.getPubTime());
      }
    };
    this.__insertionAdapterOfPodcastExtra = new c<PodcastExtra>(database) {
      @Override
      public String c() {
        // Five placeholders in this column order; getUpdateTime() fills cache_time at index 5,
        // which queryExtras reads back into the fifth constructor argument.
        return "INSERT OR REPLACE INTO `podcast_extra` (`feed_url`,`unread_count`,`enable_notification`,`subscribe_time`,`cache_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void a(f stmt, PodcastExtra value) {
        stmt.a(1, value.getFeedUrl());
        stmt.a(2, value.getUnreadCount());
        // The boolean is stored as a number, e.g. true as 1 and false as 0.
        stmt.a(3, value.getNotify() ? 1L : 0L);
        stmt.a(4, value.getSubscribeTime());
        stmt.a(5, value.getUpdateTime());
      }
    };
    this.updateByFeedStatement = new m_2(database) {
      @Override
      public String c() {
        // For the row being updated, the correlated subquery counts episode_extra rows of the same
        // feed, compared case-insensitively, whose unread is not 0; e.g. 5 extras with 3 unread
        // give unread_count 3, and a feed with no extras gets 0. A feed without a podcast_extra
        // row is left untouched.
        return "UPDATE podcast_extra SET unread_count = (SELECT COUNT(*) FROM episode_extra WHERE episode_extra.feed_url = podcast_extra.feed_url COLLATE NOCASE AND episode_extra.unread != 0) WHERE feed_url = ? COLLATE NOCASE";
      }
    };
    this.cleanByFeedStatement = new m_2(database) {
      @Override
      public String c() {
        // Only cache_time changes; the row's unread count, subscription and notification setting
        // stay as they are.
        return "UPDATE podcast_extra SET cache_time = 0 WHERE feed_url = ? COLLATE NOCASE";
      }
    };
  }

  @Override
  public Podcast getPodcast(final String feedUrl) {
    // With COLLATE NOCASE a lookup for Example.com/feed matches a row stored as example.com/feed;
    // if several rows match, only the first returned is kept.
    final List<Podcast> _result = queryPodcasts("SELECT * FROM podcast WHERE feed_url = ? COLLATE NOCASE", feedUrl);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<Podcast> getSubscribedPodcasts() {
    // Subscribed means a podcast_extra row with subscribe_time above 0, so a podcast with no extra
    // row or with subscribe_time 0 is left out; the SQL has no placeholder, so nothing is bound.
    return queryPodcasts("SELECT * FROM podcast WHERE feed_url IN (SELECT feed_url FROM podcast_extra WHERE subscribe_time > 0)", null);
  }

  @Override
  public List<PodcastExtra> getSubscribedPodcastExtras() {
    // Same subscription rule as getSubscribedPodcasts, but returns the extra rows themselves.
    return queryExtras("SELECT * FROM podcast_extra WHERE subscribe_time > 0", null);
  }

  @Override
  public List<PodcastExtra> getAllPodcastExtras() {
    // Unsubscribed rows, those with subscribe_time 0, are included too.
    return queryExtras("SELECT * FROM podcast_extra", null);
  }

  @Override
  public PodcastExtra getExtra(final String feedUrl) {
    final List<PodcastExtra> _result = queryExtras("SELECT * FROM podcast_extra WHERE feed_url = ? COLLATE NOCASE", feedUrl);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public String getPodcastTitle(final String feedUrl) {
    // Reads only the title column instead of building a whole Podcast.
    final j_2 _statement = acquire("SELECT title FROM podcast WHERE feed_url = ? COLLATE NOCASE", feedUrl);
    db.b();
    final Cursor _cursor = k.t.p.b.a(db, _statement, false, null);
    try {
      // moveToFirst returns false on an empty cursor, which gives null; a stored null title is
      // also returned as null.
      return _cursor.moveToFirst() ? _cursor.getString(0) : null;
    } finally {
      // Cursor and statement are released here even when reading throws.
      _cursor.close();
      _statement.b();
    }
  }

  // 0 when the feed has no extra row.
  @Override
  public long getUnreadCount(final String feedUrl) {
    // Returns the count as last stored by updateUnreadCount or saveExtra, not a fresh count of
    // episode extras.
    final j_2 _statement = acquire("SELECT unread_count FROM podcast_extra WHERE feed_url = ? COLLATE NOCASE", feedUrl);
    db.b();
    final Cursor _cursor = k.t.p.b.a(db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public void insertPodcast(final Podcast podcast) {
    // db.e() in the finally runs on every path, while db.k() is reached only when the adapter call
    // returns without throwing.
    db.b();
    db.c();
    try {
      __insertionAdapterOfPodcast.a(podcast);
      db.k();
    } finally {
      db.e();
    }
  }

  @Override
  public void saveExtra(final PodcastExtra extra) {
    db.b();
    db.c();
    try {
      __insertionAdapterOfPodcastExtra.a(extra);
      db.k();
    } finally {
      db.e();
    }
  }

  @Override
  public void insertPodcastExtras(final List<PodcastExtra> extras) {
    db.b();
    db.c();
    try {
      // The whole list goes through one c()/e() pair rather than one pair per extra.
      __insertionAdapterOfPodcastExtra.a(extras);
      db.k();
    } finally {
      db.e();
    }
  }

  @Override
  public void updateUnreadCount(final String feedUrl) {
    db.b();
    // The statement taken from updateByFeedStatement.a() is handed back with a(_stmt) in the
    // finally, after db.e(), whether or not the update throws.
    final f _stmt = updateByFeedStatement.a();
    if (feedUrl == null) {
      // In SQL, feed_url = NULL is never true, so a null feed URL changes no row.
      _stmt.a(1);
    } else {
      _stmt.a(1, feedUrl);
    }
    db.c();
    try {
      ((k.v.a.g.f) _stmt).a();
      db.k();
    } finally {
      db.e();
      updateByFeedStatement.a(_stmt);
    }
  }

  // Binds feedUrl to the query's one ? when it has one. A null argument matches no row, as in
  // EpisodeDaoImpl.
  private static j_2 acquire(final String sql, final String feedUrl) {
    // Counts placeholders as 0 or 1 only: the subscribed-extras query has none, so its null
    // argument is ignored, while a feed_url = ? query gets 1.
    final int _argCount = sql.indexOf('?') < 0 ? 0 : 1;
    final j_2 _statement = j_2.a(sql, _argCount);
    if (_argCount == 1) {
      if (feedUrl == null) {
        _statement.a(1);
      } else {
        _statement.a(1, feedUrl);
      }
    }
    return _statement;
  }

  private List<Podcast> queryPodcasts(final String sql, final String feedUrl) {
    final j_2 _statement = acquire(sql, feedUrl);
    db.b();
    final Cursor _cursor = k.t.p.b.a(db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, so SELECT * works whatever the
      // table's column order.
      final int _cursorIndexOfFeedUrl = j.a.a.b.a.m_2.a(_cursor, "feed_url");
      final int _cursorIndexOfTitle = j.a.a.b.a.m_2.a(_cursor, "title");
      final int _cursorIndexOfDescription = j.a.a.b.a.m_2.a(_cursor, "description");
      final int _cursorIndexOfAuthor = j.a.a.b.a.m_2.a(_cursor, "author");
      final int _cursorIndexOfCoverUrl = j.a.a.b.a.m_2.a(_cursor, "cover_url");
      final int _cursorIndexOfWebsiteUrl = j.a.a.b.a.m_2.a(_cursor, "website_url");
      final int _cursorIndexOfOwner = j.a.a.b.a.m_2.a(_cursor, "owner");
      final int _cursorIndexOfPubTime = j.a.a.b.a.m_2.a(_cursor, "pub_time");
      // Sized to the row count up front; an empty cursor gives an empty list, never null.
      final List<Podcast> _result = new ArrayList<Podcast>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        // A null owner column stays null instead of being parsed.
        final Owner _owner = _tmpOwner == null ? null : gson.fromJson(_tmpOwner, Owner.class);
        // The eight columns fill the first eight constructor arguments; the last one is given
        // null, as no column read here holds it.
        _result.add(new Podcast(_cursor.getString(_cursorIndexOfFeedUrl), _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfDescription), _cursor.getString(_cursorIndexOfAuthor),
            _cursor.getString(_cursorIndexOfCoverUrl), _cursor.getString(_cursorIndexOfWebsiteUrl), _owner,
            _cursor.getLong(_cursorIndexOfPubTime), null));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  private List<PodcastExtra> queryExtras(final String sql, final String feedUrl) {
    final j_2 _statement = acquire(sql, feedUrl);
    db.b();
    final Cursor _cursor = k.t.p.b.a(db, _statement, false, null);
    try {
      final int _cursorIndexOfFeedUrl = j.a.a.b.a.m_2.a(_cursor, "feed_url");
      final int _cursorIndexOfUnreadCount = j.a.a.b.a.m_2.a(_cursor, "unread_count");
      final int _cursorIndexOfEnableNotification = j.a.a.b.a.m_2.a(_cursor, "enable_notification");
      final int _cursorIndexOfSubscribeTime = j.a.a.b.a.m_2.a(_cursor, "subscribe_time");
      final int _cursorIndexOfCacheTime = j.a.a.b.a.m_2.a(_cursor, "cache_time");
      final List<PodcastExtra> _result = new ArrayList<PodcastExtra>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // enable_notification is read as an int and compared to 0, the reverse of the 1L/0L write,
        // so 1 reads back as true.
        _result.add(new PodcastExtra(_cursor.getString(_cursorIndexOfFeedUrl), _cursor.getLong(_cursorIndexOfUnreadCount),
            _cursor.getInt(_cursorIndexOfEnableNotification) != 0, _cursor.getLong(_cursorIndexOfSubscribeTime),
            _cursor.getLong(_cursorIndexOfCacheTime)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }
}
