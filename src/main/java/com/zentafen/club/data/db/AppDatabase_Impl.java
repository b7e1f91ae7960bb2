package com.zentafen.club.data.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nskobfuscated.dao.ChannelsDao;
import nskobfuscated.dao.ChannelsDaoImpl;
import nskobfuscated.dao.DataDao;
import nskobfuscated.dao.DataDaoImpl;
import nskobfuscated.dao.DeviceDao;
import nskobfuscated.dao.DeviceDaoImpl;
import nskobfuscated.dao.DeviceInfoDao;
import nskobfuscated.dao.DeviceInfoDaoImpl;
import nskobfuscated.dao.InitialStateProvider;
import nskobfuscated.dao.PopularQueriesDao;
import nskobfuscated.dao.PopularQueriesDaoImpl;
import nskobfuscated.dao.SocialsDao;
import nskobfuscated.dao.SocialsDaoImpl;
import nskobfuscated.dao.SubscriptionsDao;
import nskobfuscated.dao.SubscriptionsDaoImpl;
import nskobfuscated.dao.UsersDaoImpl;
import nskobfuscated.dao.ViewedStoriesDao;
import nskobfuscated.dao.ViewedStoriesDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // These fields are volatile so the unlocked first read in each accessor sees an instance that
  // was fully constructed by another thread.
  private volatile SocialsDao _socialsDao;

  private volatile InitialStateProvider _usersDao;

  private volatile ChannelsDao _channelsDao;

  private volatile DeviceInfoDao _deviceInfoDao;

  private volatile DeviceDao _deviceDao;

  private volatile ViewedStoriesDao _viewedStoriesDao;

  private volatile PopularQueriesDao _popularQueriesDao;

  private volatile DataDao _dataDao;

  private volatile SubscriptionsDao _subscriptionsDao;

  @Override
  protected androidx.room.d g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty because no shadow tables or views are defined. The name list must keep
    // the same spelling as the CREATE statements.
    return new androidx.room.d(this, _shadowTablesMap, _viewTables, "social_networks","user","subscriptions","user_devices","smart_devices","viewed_stories","popular_queries","unsubscribe_from_altcraft_data","scheduled_pushes");
  }

  @Override
  protected nskobfuscated.y2.h h(androidx.room.a configuration) {
    final androidx.room.g.b _callback = new androidx.room.g.b(4) {
      @Override
      public void a(nskobfuscated.y2.g _db) {
        // Each table created here must appear with the same name in g()'s table list and must have
        // a matching check in the callback's g(). A change to a column's type, nullability or key
        // position that is made here but not there makes validation fail.
        _db.r("CREATE TABLE IF NOT EXISTS `social_networks` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.r("CREATE TABLE IF NOT EXISTS `user` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.r("CREATE TABLE IF NOT EXISTS `subscriptions` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.r("CREATE TABLE IF NOT EXISTS `user_devices` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.r("CREATE TABLE IF NOT EXISTS `smart_devices` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.r("CREATE TABLE IF NOT EXISTS `viewed_stories` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.r("CREATE TABLE IF NOT EXISTS `popular_queries` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.r("CREATE TABLE IF NOT EXISTS `unsubscribe_from_altcraft_data` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.r("CREATE TABLE IF NOT EXISTS `scheduled_pushes` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is created after the app tables but is not listed in g() and is not
        // dropped in b().
        _db.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to androidx.room.g in h(). If the table
        // definitions change, both places must be updated together. The row id is always 42, so
        // INSERT OR REPLACE keeps exactly one row in room_master_table rather than adding one per
        // run.
        _db.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0892b30c938420e909b926d9caa13417')");
      }

      @Override
      public void b(nskobfuscated.y2.g _db) {
        // Every app table is dropped with IF EXISTS, so this step also succeeds when some tables
        // were never created.
        _db.r("DROP TABLE IF EXISTS `social_networks`");
        _db.r("DROP TABLE IF EXISTS `user`");
        _db.r("DROP TABLE IF EXISTS `subscriptions`");
        _db.r("DROP TABLE IF EXISTS `user_devices`");
        _db.r("DROP TABLE IF EXISTS `smart_devices`");
        _db.r("DROP TABLE IF EXISTS `viewed_stories`");
        _db.r("DROP TABLE IF EXISTS `popular_queries`");
        _db.r("DROP TABLE IF EXISTS `unsubscribe_from_altcraft_data`");
        _db.r("DROP TABLE IF EXISTS `scheduled_pushes`");
        // The listener list h_3 may be null, so it is checked before looping. The size is read
        // once, so listeners added during the loop are not called in this pass.
        if (h_3 != null) {
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(nskobfuscated.y2.g _db) {
        // This only notifies listeners; the tables themselves are created in a().
        if (h_3 != null) {
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(nskobfuscated.y2.g _db) {
        // a_4 is assigned before w(_db) and before the listeners run. Code reached from either of
        // them can therefore already read the new value.
        a_4 = _db;
        w(_db);
        if (h_3 != null) {
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(nskobfuscated.y2.g _db) {
      }

      @Override
      public void f(nskobfuscated.y2.g _db) {
        nskobfuscated.v2.b.b(_db);
      }

      @Override
      public androidx.room.g.c g(nskobfuscated.y2.g _db) {
        final HashMap<String, nskobfuscated.v2.e.a> _columnsSocialNetworks = new HashMap<String, nskobfuscated.v2.e.a>(2);
        // The argument order here is: name, type, not-null flag, position in the primary key (0
        // means not part of it), default value, and a final flag. `id` is key position 1, matching
        // PRIMARY KEY(`id`) in the CREATE statement.
        _columnsSocialNetworks.put("body", new nskobfuscated.v2.e.a("body", "TEXT", true, 0, null, 1));
        _columnsSocialNetworks.put("id", new nskobfuscated.v2.e.a("id", "TEXT", true, 1, null, 1));
        // The sets are empty because the CREATE statements declare no foreign keys or indices.
        // Adding either to a table means adding it here as well.
        final HashSet<nskobfuscated.v2.e.c> _foreignKeysSocialNetworks = new HashSet<nskobfuscated.v2.e.c>(0);
        final HashSet<nskobfuscated.v2.e.e_2> _indicesSocialNetworks = new HashSet<nskobfuscated.v2.e.e_2>(0);
        final nskobfuscated.v2.e _infoSocialNetworks = new nskobfuscated.v2.e("social_networks", _columnsSocialNetworks, _foreignKeysSocialNetworks, _indicesSocialNetworks);
        final nskobfuscated.v2.e _existingSocialNetworks = nskobfuscated.v2.e.a(_db, "social_networks");
        // Validation stops at the first table that differs and reports only that table. Later
        // tables are not checked in that pass. Expected and found definitions are compared whole,
        // so an extra column or index in the stored table also counts as a mismatch.
        if (!_infoSocialNetworks.equals(_existingSocialNetworks)) {
          return new androidx.room.g.c(false, "social_networks(com.zentafen.club.data.db.entity.SocialNetworkEntity).\n"
                  + " Expected:\n" + _infoSocialNetworks + "\n"
                  + " Found:\n" + _existingSocialNetworks);
        }
        final HashMap<String, nskobfuscated.v2.e.a> _columnsUser = new HashMap<String, nskobfuscated.v2.e.a>(2);
        _columnsUser.put("body", new nskobfuscated.v2.e.a("body", "TEXT", true, 0, null, 1));
        _columnsUser.put("id", new nskobfuscated.v2.e.a("id", "TEXT", true, 1, null, 1));
        final HashSet<nskobfuscated.v2.e.c> _foreignKeysUser = new HashSet<nskobfuscated.v2.e.c>(0);
        final HashSet<nskobfuscated.v2.e.e_2> _indicesUser = new HashSet<nskobfuscated.v2.e.e_2>(0);
        final nskobfuscated.v2.e _infoUser = new nskobfuscated.v2.e("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final nskobfuscated.v2.e _existingUser = nskobfuscated.v2.e.a(_db, "user");
        if (!_infoUser.equals(_existingUser)) {
          return new androidx.room.g.c(false, "user(com.zentafen.club.data.db.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, nskobfuscated.v2.e.a> _columnsSubscriptions = new HashMap<String, nskobfuscated.v2.e.a>(2);
        _columnsSubscriptions.put("body", new nskobfuscated.v2.e.a("body", "TEXT", true, 0, null, 1));
        _columnsSubscriptions.put("id", new nskobfuscated.v2.e.a("id", "TEXT", true, 1, null, 1));
        final HashSet<nskobfuscated.v2.e.c> _foreignKeysSubscriptions = new HashSet<nskobfuscated.v2.e.c>(0);
        final HashSet<nskobfuscated.v2.e.e_2> _indicesSubscriptions = new HashSet<nskobfuscated.v2.e.e_2>(0);
        final nskobfuscated.v2.e _infoSubscriptions = new nskobfuscated.v2.e("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
        final nskobfuscated.v2.e _existingSubscriptions = nskobfuscated.v2.e.a(_db, "subscriptions");
        if (!_infoSubscriptions.equals(_existingSubscriptions)) {
          return new androidx.room.g.c(false, "subscriptions(com.zentafen.club.data.db.entity.SubscriptionsEntity).\n"
                  + " Expected:\n" + _infoSubscriptions + "\n"
                  + " Found:\n" + _existingSubscriptions);
        }
        final HashMap<String, nskobfuscated.v2.e.a> _columnsUserDevices = new HashMap<String, nskobfuscated.v2.e.a>(2);
        _columnsUserDevices.put("body", new nskobfuscated.v2.e.a("body", "TEXT", true, 0, null, 1));
        _columnsUserDevices.put("id", new nskobfuscated.v2.e.a("id", "TEXT", true, 1, null, 1));
        final HashSet<nskobfuscated.v2.e.c> _foreignKeysUserDevices = new HashSet<nskobfuscated.v2.e.c>(0);
        final HashSet<nskobfuscated.v2.e.e_2> _indicesUserDevices = new HashSet<nskobfuscated.v2.e.e_2>(0);
        final nskobfuscated.v2.e _infoUserDevices = new nskobfuscated.v2.e("user_devices", _columnsUserDevices, _foreignKeysUserDevices, _indicesUserDevices);
        final nskobfuscated.v2.e _existingUserDevices = nskobfuscated.v2.e.a(_db, "user_devices");
        if (!_infoUserDevices.equals(_existingUserDevices)) {
          return new androidx.room.g.c(false, "user_devices(com.zentafen.club.data.db.entity.UserDevicesEntity).\n"
                  + " Expected:\n" + _infoUserDevices + "\n"
                  + " Found:\n" + _existingUserDevices);
        }
        final HashMap<String, nskobfuscated.v2.e.a> _columnsSmartDevices = new HashMap<String, nskobfuscated.v2.e.a>(2);
        _columnsSmartDevices.put("body", new nskobfuscated.v2.e.a("body", "TEXT", true, 0, null, 1));
        _columnsSmartDevices.put("id", new nskobfuscated.v2.e.a("id", "TEXT", true, 1, null, 1));
        final HashSet<nskobfuscated.v2.e.c> _foreignKeysSmartDevices = new HashSet<nskobfuscated.v2.e.c>(0);
        final HashSet<nskobfuscated.v2.e.e_2> _indicesSmartDevices = new HashSet<nskobfuscated.v2.e.e_2>(0);
        final nskobfuscated.v2.e _infoSmartDevices = new nskobfuscated.v2.e("smart_devices", _columnsSmartDevices, _foreignKeysSmartDevices, _indicesSmartDevices);
        final nskobfuscated.v2.e _existingSmartDevices = nskobfuscated.v2.e.a(_db, "smart_devices");
        if (!_infoSmartDevices.equals(_existingSmartDevices)) {
          return new androidx.room.g.c(false, "smart_devices(com.zentafen.club.data.db.entity.SmartDevicesEntity).\n"
                  + " Expected:\n" + _infoSmartDevices + "\n"
                  + " Found:\n" + _existingSmartDevices);
        }
        final HashMap<String, nskobfuscated.v2.e.a> _columnsViewedStories = new HashMap<String, nskobfuscated.v2.e.a>(2);
        _columnsViewedStories.put("body", new nskobfuscated.v2.e.a("body", "TEXT", true, 0, null, 1));
        _columnsViewedStories.put("id", new nskobfuscated.v2.e.a("id", "TEXT", true, 1, null, 1));
        final HashSet<nskobfuscated.v2.e.c> _foreignKeysViewedStories = new HashSet<nskobfuscated.v2.e.c>(0);
        final HashSet<nskobfuscated.v2.e.e_2> _indicesViewedStories = new HashSet<nskobfuscated.v2.e.e_2>(0);
        final nskobfuscated.v2.e _infoViewedStories = new nskobfuscated.v2.e("viewed_stories", _columnsViewedStories, _foreignKeysViewedStories, _indicesViewedStories);
        final nskobfuscated.v2.e _existingViewedStories = nskobfuscated.v2.e.a(_db, "viewed_stories");
        if (!_infoViewedStories.equals(_existingViewedStories)) {
          return new androidx.room.g.c(false, "viewed_stories(com.zentafen.club.data.db.entity.ViewedStoriesEntity).\n"
                  + " Expected:\n" + _infoViewedStories + "\n"
                  + " Found:\n" + _existingViewedStories);
        }
        final HashMap<String, nskobfuscated.v2.e.a> _columnsPopularQueries = new HashMap<String, nskobfuscated.v2.e.a>(2);
        _columnsPopularQueries.put("body", new nskobfuscated.v2.e.a("body", "TEXT", true, 0, null, 1));
        _columnsPopularQueries.put("id", new nskobfuscated.v2.e.a("id", "TEXT", true, 1, null, 1));
        final HashSet<nskobfuscated.v2.e.c> _foreignKeysPopularQueries = new HashSet<nskobfuscated.v2.e.c>(0);
        final HashSet<nskobfuscated.v2.e.e_2> _indicesPopularQueries = new HashSet<nskobfuscated.v2.e.e_2>(0);
        final nskobfuscated.v2.e _infoPopularQueries = new nskobfuscated.v2.e("popular_queries", _columnsPopularQueries, _foreignKeysPopularQueries, _indicesPopularQueries);
        final nskobfuscated.v2.e _existingPopularQueries = nskobfuscated.v2.e.a(_db, "popular_queries");
        if (!_infoPopularQueries.equals(_existingPopularQueries)) {
          return new androidx.room.g.c(false, "popular_queries(com.zentafen.club.data.db.entity.PopularQueriesEntity).\n"
                  + " Expected:\n" + _infoPopularQueries + "\n"
                  + " Found:\n" + _existingPopularQueries);
        }
        final HashMap<String, nskobfuscated.v2.e.a> _columnsUnsubscribeFromAltcraftData = new HashMap<String, nskobfuscated.v2.e.a>(2);
        _columnsUnsubscribeFromAltcraftData.put("body", new nskobfuscated.v2.e.a("body", "TEXT", true, 0, null, 1));
        _columnsUnsubscribeFromAltcraftData.put("id", new nskobfuscated.v2.e.a("id", "TEXT", true, 1, null, 1));
        final HashSet<nskobfuscated.v2.e.c> _foreignKeysUnsubscribeFromAltcraftData = new HashSet<nskobfuscated.v2.e.c>(0);
        final HashSet<nskobfuscated.v2.e.e_2> _indicesUnsubscribeFromAltcraftData = new HashSet<nskobfuscated.v2.e.e_2>(0);
        final nskobfuscated.v2.e _infoUnsubscribeFromAltcraftData = new nskobfuscated.v2.e("unsubscribe_from_altcraft_data", _columnsUnsubscribeFromAltcraftData, _foreignKeysUnsubscribeFromAltcraftData, _indicesUnsubscribeFromAltcraftData);
        final nskobfuscated.v2.e _existingUnsubscribeFromAltcraftData = nskobfuscated.v2.e.a(_db, "unsubscribe_from_altcraft_data");
        if (!_infoUnsubscribeFromAltcraftData.equals(_existingUnsubscribeFromAltcraftData)) {
          return new androidx.room.g.c(false, "unsubscribe_from_altcraft_data(com.zentafen.club.data.db.entity.UnsubscribeFromAltcraftEntity).\n"
                  + " Expected:\n" + _infoUnsubscribeFromAltcraftData + "\n"
                  + " Found:\n" + _existingUnsubscribeFromAltcraftData);
        }
        final HashMap<String, nskobfuscated.v2.e.a> _columnsScheduledPushes = new HashMap<String, nskobfuscated.v2.e.a>(2);
        _columnsScheduledPushes.put("body", new nskobfuscated.v2.e.a("body", "TEXT", true, 0, null, 1));
        _columnsScheduledPushes.put("id", new nskobfuscated.v2.e.a("id", "TEXT", true, 1, null, 1));
        final HashSet<nskobfuscated.v2.e.c> _foreignKeysScheduledPushes = new HashSet<nskobfuscated.v2.e.c>(0);
        final HashSet<nskobfuscated.v2.e.e_2> _indicesScheduledPushes = new HashSet<nskobfuscated.v2.e.e_2>(0);
        final nskobfuscated.v2.e _infoScheduledPushes = new nskobfuscated.v2.e("scheduled_pushes", _columnsScheduledPushes, _foreignKeysScheduledPushes, _indicesScheduledPushes);
        final nskobfuscated.v2.e _existingScheduledPushes = nskobfuscated.v2.e.a(_db, "scheduled_pushes");
        if (!_infoScheduledPushes.equals(_existingScheduledPushes)) {
          return new androidx.room.g.c(false, "scheduled_pushes(com.zentafen.club.data.db.entity.ScheduledPushesEntity).\n"
                  + " Expected:\n" + _infoScheduledPushes + "\n"
                  + " Found:\n" + _existingScheduledPushes);
        }
        // This is reached only when all nine stored tables match their expected definitions.
        return new androidx.room.g.c(true, null);
      }
    };
    // wraps the schema delegate together with the schema identity hash and the legacy hash
    final androidx.room.g _openCallback = new androidx.room.g(configuration, _callback, "0892b30c938420e909b926d9caa13417", "13a2f45961c48ef91f326f920d349562");
    // The name and the second configuration value come straight from the passed configuration, and
    // the schema callback is attached through _openCallback. The resulting config is handed to
    // configuration.c, which builds the returned object.
    final nskobfuscated.y2.h.b _sqliteConfig = nskobfuscated.y2.h.b.a(configuration.a)
        .c(configuration.b)
        .b(_openCallback)
        .a();
    return configuration.c.a(_sqliteConfig);
  }

  @Override
  public List<nskobfuscated.u2.a> j(Map<Class<Object>, Object> autoMigrationSpecs) {
    final List<nskobfuscated.u2.a> _autoMigrations = new ArrayList<nskobfuscated.u2.a>();
    // Migrations are returned in the order they are added. A fresh list is built on every call,
    // and autoMigrationSpecs is not read.
    _autoMigrations.add(new Migration1());
    _autoMigrations.add(new Migration2());
    return _autoMigrations;
  }

  @Override
  public Set<Class<Object>> p() {
    // A new empty set is returned each time, so no migration spec class is required.
    final Set<Class<Object>> _requiredAutoMigrationSpecs = new HashSet<Class<Object>>();
    return _requiredAutoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    // The keys must be the same interface types the accessors below return. InitialStateProvider
    // is paired with UsersDaoImpl, matching usersDao(). Each value comes from that
    // implementation's dependencies().
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SocialsDao.class, SocialsDaoImpl.dependencies());
    _typeConvertersMap.put(InitialStateProvider.class, UsersDaoImpl.dependencies());
    _typeConvertersMap.put(ChannelsDao.class, ChannelsDaoImpl.dependencies());
    _typeConvertersMap.put(DeviceInfoDao.class, DeviceInfoDaoImpl.dependencies());
    _typeConvertersMap.put(DeviceDao.class, DeviceDaoImpl.dependencies());
    _typeConvertersMap.put(ViewedStoriesDao.class, ViewedStoriesDaoImpl.dependencies());
    _typeConvertersMap.put(PopularQueriesDao.class, PopularQueriesDaoImpl.dependencies());
    _typeConvertersMap.put(DataDao.class, DataDaoImpl.dependencies());
    _typeConvertersMap.put(SubscriptionsDao.class, SubscriptionsDaoImpl.dependencies());
    return _typeConvertersMap;
  }

  // Every accessor below follows the same pattern. A volatile read first returns an existing
  // instance without locking. Otherwise a synchronized block on this re-checks the field, so that
  // concurrent first calls construct a single instance. Each instance is bound to this database
  // and reused afterwards.
  @Override
  public PopularQueriesDao popularQueriesDao() {
    if (_popularQueriesDao != null) {
      return _popularQueriesDao;
    } else {
      // The field is re-checked inside the lock because another thread may have set it between the
      // first check and acquiring the lock.
      synchronized(this) {
        if(_popularQueriesDao == null) {
          _popularQueriesDao = new PopularQueriesDaoImpl(this);
        }
        return _popularQueriesDao;
      }
    }
  }

  @Override
  public SubscriptionsDao subscriptionsDao() {
    if (_subscriptionsDao != null) {
      return _subscriptionsDao;
    } else {
      synchronized(this) {
        if(_subscriptionsDao == null) {
          _subscriptionsDao = new SubscriptionsDaoImpl(this);
        }
        return _subscriptionsDao;
      }
    }
  }

  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDaoImpl(this);
        }
        return _deviceDao;
      }
    }
  }

  @Override
  public SocialsDao socialsDao() {
    if (_socialsDao != null) {
      return _socialsDao;
    } else {
      synchronized(this) {
        if(_socialsDao == null) {
          _socialsDao = new SocialsDaoImpl(this);
        }
        return _socialsDao;
      }
    }
  }

  @Override
  public ChannelsDao channelsDao() {
    if (_channelsDao != null) {
      return _channelsDao;
    } else {
      synchronized(this) {
        if(_channelsDao == null) {
          _channelsDao = new ChannelsDaoImpl(this);
        }
        return _channelsDao;
      }
    }
  }

  @Override
  public DataDao dataDao() {
    if (_dataDao != null) {
      return _dataDao;
    } else {
      synchronized(this) {
        if(_dataDao == null) {
          _dataDao = new DataDaoImpl(this);
        }
        return _dataDao;
      }
    }
  }

  @Override
  public InitialStateProvider usersDao() {
    if (_usersDao != null) {
      return _usersDao;
    } else {
      synchronized(this) {
        if(_usersDao == null) {
          // The field is typed as InitialStateProvider but holds a UsersDaoImpl, as the converter
          // map above also records.
          _usersDao = new UsersDaoImpl(this);
        }
        return _usersDao;
      }
    }
  }

  @Override
  public DeviceInfoDao deviceInfoDao() {
    if (_deviceInfoDao != null) {
      return _deviceInfoDao;
    } else {
      synchronized(this) {
        if(_deviceInfoDao == null) {
          _deviceInfoDao = new DeviceInfoDaoImpl(this);
        }
        return _deviceInfoDao;
      }
    }
  }

  @Override
  public ViewedStoriesDao viewedStoriesDao() {
    if (_viewedStoriesDao != null) {
      return _viewedStoriesDao;
    } else {
      synchronized(this) {
        if(_viewedStoriesDao == null) {
          _viewedStoriesDao = new ViewedStoriesDaoImpl(this);
        }
        return _viewedStoriesDao;
      }
    }
  }
}
