/*
 * Describes a six-table schema on top of the parent DB class: podcast, podcast_extra, owner,
 * episode, episode_extra and enclosure. a(config) builds an i_2 callback whose methods create
 * those tables, drop them, run hooks from the inherited list g, and compare each table found in
 * the database with its expected columns. d() lists the same six names, so the CREATE statements,
 * that list and the expected column maps in g must change together. The two repository getters
 * build their objects lazily, at most one each, with double-checked locking on volatile fields.
 */
package io.github.fensalio.pirate.database;

import android.content.Context;

import app.episode.dao.EpisodeDaoImpl;
import app.episode.dao.EpisodeRepository;
import app.episode.dao.PodcastDao;
import app.episode.dao.PodcastRepository;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import k.t.f;
import k.t.i_2;

public final class DB_Impl extends DB {
    /**
     * Null until the first getPodcastDao call. It is volatile so that the unlocked read in that
     * getter sees a fully built object once another thread has set it; episodeDao below follows
     * the same rule.
     */
    public volatile PodcastRepository podcastDao;
    public volatile EpisodeRepository episodeDao;

    @Override
    public f d() {
        // Passes this, two empty maps and the six table names, which must match the tables created
        // in the callback's a(db).
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new f(this, hashMap, hashMap2, "podcast", "podcast_extra", "owner", "episode", "episode_extra", "enclosure");
    }

    /**
     * Builds the callback first, then needs config.b to be non-null before handing a k.v.a.c.b
     * made from it, config.c and the callback to config.a.
     */
    @Override
    public k.v.a.c a(k.t.a config) {
        i_2 openHelperCallback = new i_2(config, new i_2.a(1) {
            // Creates all six tables with IF NOT EXISTS, so rerunning it on an existing database
            // leaves their rows in place. It then stores the hash string in row 42, and INSERT OR
            // REPLACE overwrites that row instead of failing on its key.
            @Override
            public void a(k.v.a.b db) {
                ((k.v.a.g.a) db).e.execSQL("CREATE TABLE IF NOT EXISTS `podcast` (`feed_url` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `author` TEXT NOT NULL, `cover_url` TEXT NOT NULL, `website_url` TEXT, `owner` TEXT, `pub_time` INTEGER NOT NULL, PRIMARY KEY(`feed_url`))");
                // db must be a k.v.a.g.a, because its field e runs every statement; any other type
                // fails with ClassCastException.
                k.v.a.g.a frameworkDb = (k.v.a.g.a) db;
                frameworkDb.e.execSQL("CREATE TABLE IF NOT EXISTS `podcast_extra` (`feed_url` TEXT NOT NULL, `unread_count` INTEGER NOT NULL, `enable_notification` INTEGER NOT NULL, `subscribe_time` INTEGER NOT NULL, `cache_time` INTEGER NOT NULL, PRIMARY KEY(`feed_url`))");
                frameworkDb.e.execSQL("CREATE TABLE IF NOT EXISTS `owner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL)");
                frameworkDb.e.execSQL("CREATE TABLE IF NOT EXISTS `episode` (`guid` TEXT NOT NULL, `feed_url` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `author` TEXT NOT NULL, `cover_url` TEXT NOT NULL, `website_url` TEXT, `enclosure` TEXT NOT NULL, `duration` INTEGER NOT NULL, `pub_time` INTEGER NOT NULL, PRIMARY KEY(`guid`))");
                frameworkDb.e.execSQL("CREATE TABLE IF NOT EXISTS `episode_extra` (`guid` TEXT NOT NULL, `feed_url` TEXT NOT NULL, `duration` INTEGER NOT NULL, `inbox_time` INTEGER NOT NULL, `play_time` INTEGER NOT NULL, `play_position` INTEGER NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`guid`))");
                frameworkDb.e.execSQL("CREATE TABLE IF NOT EXISTS `enclosure` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mime` TEXT NOT NULL, `url` TEXT NOT NULL, `length` INTEGER NOT NULL)");
                frameworkDb.e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This string must equal the first string passed to the i_2 constructor after the
                // callback.
                frameworkDb.e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e5f5934294321dc6c127931c7f7342b7')");
            }

            // Drops the same six tables, then calls b() on each element of g when the list exists.
            @Override
            public void b(k.v.a.b db) {
                ((k.v.a.g.a) db).e.execSQL("DROP TABLE IF EXISTS `podcast`");
                k.v.a.g.a frameworkDb = (k.v.a.g.a) db;
                frameworkDb.e.execSQL("DROP TABLE IF EXISTS `podcast_extra`");
                frameworkDb.e.execSQL("DROP TABLE IF EXISTS `owner`");
                frameworkDb.e.execSQL("DROP TABLE IF EXISTS `episode`");
                frameworkDb.e.execSQL("DROP TABLE IF EXISTS `episode_extra`");
                frameworkDb.e.execSQL("DROP TABLE IF EXISTS `enclosure`");
                if (DB_Impl.this.g != null) {
                    // The size is read once, so the loop's bound is fixed before the first
                    // element's b() runs.
                    int size = DB_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        DB_Impl.this.g.get(i).b();
                    }
                }
            }

            // Runs no SQL; it only calls a() on each element of g when the list exists.
            @Override
            public void c(k.v.a.b db) {
                if (DB_Impl.this.g != null) {
                    int size = DB_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        DB_Impl.this.g.get(i).a();
                    }
                }
            }

            @Override
            public void d(k.v.a.b db) {
                // Stores db in a_4 first, then passes it to this.a(db) and to a(db) on each
                // element of g, in that order.
                DB_Impl.this.a_4 = db;
                DB_Impl.this.a(db);
                if (DB_Impl.this.g != null) {
                    int size = DB_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        DB_Impl.this.g.get(i).a(db);
                    }
                }
            }

            @Override
            public void e(k.v.a.b db) {
            }

            @Override
            public void f(k.v.a.b db) {
                // Hands db to k.t.p.b.a and does nothing else.
                k.t.p.b.a(db);
            }

            @Override
            public i_2.b g(k.v.a.b db) {
                // Checks the tables in the order podcast, podcast_extra, owner, episode,
                // episode_extra, enclosure, and returns false with a message at the first
                // mismatch. Only when all six compare equal does it return true with a null
                // message. Each column map is sized to its table's column count: 8 here, then 5,
                // 3, 10, 7 and 4.
                HashMap<String, k.t.p.c.a> hashMap = new HashMap<>(8);
                // In every column entry, the third argument is true exactly where the CREATE
                // statement says NOT NULL, and the fourth is 1 only on the primary-key column. So
                // description here gets false and 0, while feed_url gets true and 1.
                hashMap.put("feed_url", new k.t.p.c.a("feed_url", "TEXT", true, 1, null, 1));
                hashMap.put("title", new k.t.p.c.a("title", "TEXT", true, 0, null, 1));
                hashMap.put("description", new k.t.p.c.a("description", "TEXT", false, 0, null, 1));
                hashMap.put("author", new k.t.p.c.a("author", "TEXT", true, 0, null, 1));
                hashMap.put("cover_url", new k.t.p.c.a("cover_url", "TEXT", true, 0, null, 1));
                hashMap.put("website_url", new k.t.p.c.a("website_url", "TEXT", false, 0, null, 1));
                hashMap.put("owner", new k.t.p.c.a("owner", "TEXT", false, 0, null, 1));
                hashMap.put("pub_time", new k.t.p.c.a("pub_time", "INTEGER", true, 0, null, 1));
                // These two sets stay empty for every table, so the expected shape of each table
                // holds no entries of either kind.
                HashSet<k.t.p.c.b> hashSet = new HashSet<>(0);
                HashSet<k.t.p.c.d> hashSet2 = new HashSet<>(0);
                k.t.p.c expectedPodcast = new k.t.p.c("podcast", hashMap, hashSet, hashSet2);
                // The found shape is read back from db by table name and compared with equals. Any
                // difference in the columns or in the two sets fails the check.
                k.t.p.c foundPodcast = k.t.p.c.a(db, "podcast");
                if (!expectedPodcast.equals(foundPodcast)) {
                    // The message gives the table name and a class name in parentheses, then both
                    // shapes through their toString.
                    return new i_2.b(false, "podcast(io.github.fensalio.pirate.api.pirate.model.Podcast).\n Expected:\n" + expectedPodcast + "\n Found:\n" + foundPodcast);
                }
                HashMap<String, k.t.p.c.a> hashMap2 = new HashMap<>(5);
                hashMap2.put("feed_url", new k.t.p.c.a("feed_url", "TEXT", true, 1, null, 1));
                hashMap2.put("unread_count", new k.t.p.c.a("unread_count", "INTEGER", true, 0, null, 1));
                hashMap2.put("enable_notification", new k.t.p.c.a("enable_notification", "INTEGER", true, 0, null, 1));
                hashMap2.put("subscribe_time", new k.t.p.c.a("subscribe_time", "INTEGER", true, 0, null, 1));
                hashMap2.put("cache_time", new k.t.p.c.a("cache_time", "INTEGER", true, 0, null, 1));
                HashSet<k.t.p.c.b> hashSet3 = new HashSet<>(0);
                HashSet<k.t.p.c.d> hashSet4 = new HashSet<>(0);
                k.t.p.c expectedPodcastExtra = new k.t.p.c("podcast_extra", hashMap2, hashSet3, hashSet4);
                k.t.p.c foundPodcastExtra = k.t.p.c.a(db, "podcast_extra");
                if (!expectedPodcastExtra.equals(foundPodcastExtra)) {
                    return new i_2.b(false, "podcast_extra(io.github.fensalio.pirate.database.entity.PodcastExtra).\n Expected:\n" + expectedPodcastExtra + "\n Found:\n" + foundPodcastExtra);
                }
                HashMap<String, k.t.p.c.a> hashMap3 = new HashMap<>(3);
                hashMap3.put("id", new k.t.p.c.a("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("name", new k.t.p.c.a("name", "TEXT", true, 0, null, 1));
                hashMap3.put("email", new k.t.p.c.a("email", "TEXT", true, 0, null, 1));
                HashSet<k.t.p.c.b> hashSet5 = new HashSet<>(0);
                HashSet<k.t.p.c.d> hashSet6 = new HashSet<>(0);
                k.t.p.c expectedOwner = new k.t.p.c("owner", hashMap3, hashSet5, hashSet6);
                k.t.p.c foundOwner = k.t.p.c.a(db, "owner");
                if (!expectedOwner.equals(foundOwner)) {
                    return new i_2.b(false, "owner(io.github.fensalio.pirate.api.pirate.model.Owner).\n Expected:\n" + expectedOwner + "\n Found:\n" + foundOwner);
                }
                HashMap<String, k.t.p.c.a> hashMap4 = new HashMap<>(10);
                hashMap4.put("guid", new k.t.p.c.a("guid", "TEXT", true, 1, null, 1));
                hashMap4.put("feed_url", new k.t.p.c.a("feed_url", "TEXT", true, 0, null, 1));
                hashMap4.put("title", new k.t.p.c.a("title", "TEXT", true, 0, null, 1));
                hashMap4.put("description", new k.t.p.c.a("description", "TEXT", false, 0, null, 1));
                hashMap4.put("author", new k.t.p.c.a("author", "TEXT", true, 0, null, 1));
                hashMap4.put("cover_url", new k.t.p.c.a("cover_url", "TEXT", true, 0, null, 1));
                hashMap4.put("website_url", new k.t.p.c.a("website_url", "TEXT", false, 0, null, 1));
                // This enclosure is a TEXT column of episode, separate from the INTEGER id of the
                // enclosure table.
                hashMap4.put("enclosure", new k.t.p.c.a("enclosure", "TEXT", true, 0, null, 1));
                hashMap4.put("duration", new k.t.p.c.a("duration", "INTEGER", true, 0, null, 1));
                hashMap4.put("pub_time", new k.t.p.c.a("pub_time", "INTEGER", true, 0, null, 1));
                HashSet<k.t.p.c.b> hashSet7 = new HashSet<>(0);
                HashSet<k.t.p.c.d> hashSet8 = new HashSet<>(0);
                k.t.p.c expectedEpisode = new k.t.p.c("episode", hashMap4, hashSet7, hashSet8);
                k.t.p.c foundEpisode = k.t.p.c.a(db, "episode");
                if (!expectedEpisode.equals(foundEpisode)) {
                    return new i_2.b(false, "episode(io.github.fensalio.pirate.api.pirate.model.Episode).\n Expected:\n" + expectedEpisode + "\n Found:\n" + foundEpisode);
                }
                HashMap<String, k.t.p.c.a> hashMap5 = new HashMap<>(7);
                // episode_extra repeats guid and feed_url from episode, with guid again the only
                // key column.
                hashMap5.put("guid", new k.t.p.c.a("guid", "TEXT", true, 1, null, 1));
                hashMap5.put("feed_url", new k.t.p.c.a("feed_url", "TEXT", true, 0, null, 1));
                hashMap5.put("duration", new k.t.p.c.a("duration", "INTEGER", true, 0, null, 1));
                hashMap5.put("inbox_time", new k.t.p.c.a("inbox_time", "INTEGER", true, 0, null, 1));
                hashMap5.put("play_time", new k.t.p.c.a("play_time", "INTEGER", true, 0, null, 1));
                hashMap5.put("play_position", new k.t.p.c.a("play_position", "INTEGER", true, 0, null, 1));
                hashMap5.put("unread", new k.t.p.c.a("unread", "INTEGER", true, 0, null, 1));
                HashSet<k.t.p.c.b> hashSet9 = new HashSet<>(0);
                HashSet<k.t.p.c.d> hashSet10 = new HashSet<>(0);
                k.t.p.c expectedEpisodeExtra = new k.t.p.c("episode_extra", hashMap5, hashSet9, hashSet10);
                k.t.p.c foundEpisodeExtra = k.t.p.c.a(db, "episode_extra");
                if (!expectedEpisodeExtra.equals(foundEpisodeExtra)) {
                    return new i_2.b(false, "episode_extra(io.github.fensalio.pirate.database.entity.EpisodeExtra).\n Expected:\n" + expectedEpisodeExtra + "\n Found:\n" + foundEpisodeExtra);
                }
                HashMap<String, k.t.p.c.a> hashMap6 = new HashMap<>(4);
                hashMap6.put("id", new k.t.p.c.a("id", "INTEGER", true, 1, null, 1));
                hashMap6.put("mime", new k.t.p.c.a("mime", "TEXT", true, 0, null, 1));
                hashMap6.put("url", new k.t.p.c.a("url", "TEXT", true, 0, null, 1));
                hashMap6.put("length", new k.t.p.c.a("length", "INTEGER", true, 0, null, 1));
                HashSet<k.t.p.c.b> hashSet11 = new HashSet<>(0);
                HashSet<k.t.p.c.d> hashSet12 = new HashSet<>(0);
                k.t.p.c expectedEnclosure = new k.t.p.c("enclosure", hashMap6, hashSet11, hashSet12);
                k.t.p.c foundEnclosure = k.t.p.c.a(db, "enclosure");
                // The last check is written the other way round: equality is the success path, and
                // a mismatch falls through to the failure return below.
                if (expectedEnclosure.equals(foundEnclosure)) {
                    return new i_2.b(true, null);
                }
                return new i_2.b(false, "enclosure(io.github.fensalio.pirate.api.pirate.model.Enclosure).\n Expected:\n" + expectedEnclosure + "\n Found:\n" + foundEnclosure);
            }
        }, "e5f5934294321dc6c127931c7f7342b7", "71799f3eb1e71470b0f93208bf1633fc");
        // config.b is taken as the context and config.c as the name, which is passed on unchanged;
        // only the context is checked.
        Context context = config.b;
        String name = config.c;
        if (context != null) {
            return config.a.a(new k.v.a.c.b(context, name, openHelperCallback));
        }
        // A null context ends here with IllegalArgumentException, so no k.v.a.c.b is built.
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public EpisodeRepository getEpisodeDao() {
        EpisodeRepository episodeRepository;
        // The unlocked read returns an existing repository without taking the lock. The second
        // check under the lock on this stops two threads that both saw null from creating two
        // EpisodeDaoImpl objects.
        if (this.episodeDao != null) {
            return this.episodeDao;
        }
        synchronized (this) {
            if (this.episodeDao == null) {
                this.episodeDao = new EpisodeDaoImpl(this);
            }
            // The field is read while the lock is still held, and that value is returned after the
            // lock is released.
            episodeRepository = this.episodeDao;
        }
        return episodeRepository;
    }

    /**
     * Uses the same pattern as getEpisodeDao and the same lock on this, so the two getters also
     * wait on each other during first creation.
     */
    @Override
    public PodcastRepository getPodcastDao() {
        PodcastRepository podcastRepository;
        if (this.podcastDao != null) {
            return this.podcastDao;
        }
        synchronized (this) {
            if (this.podcastDao == null) {
                this.podcastDao = new PodcastDao(this);
            }
            podcastRepository = this.podcastDao;
        }
        return podcastRepository;
    }
}
