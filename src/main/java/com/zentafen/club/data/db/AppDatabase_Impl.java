/*
 * Implements AppDatabase on top of Room. It declares nine tables, each holding a non-null TEXT
 * body keyed by a non-null TEXT id, checks an opened file against that layout, and empties the
 * tables on request. createOpenHelper wraps an inner delegate in a RoomOpenHelper. The delegate
 * creates, drops and checks tables and notifies the mCallbacks listeners. Its onOpen stores the
 * connection in mDatabase and starts the tracker from createInvalidationTracker. The nine table
 * names are repeated in the delegate, the tracker and clearAllTables, so they must change
 * together. Each DAO getter builds its implementation on first use and then reuses it.
 */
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
import nskobfuscated.dao.PopularQueriesDao;
import nskobfuscated.dao.PopularQueriesDaoImpl;
import nskobfuscated.dao.SocialsDao;
import nskobfuscated.dao.SocialsDaoImpl;
import nskobfuscated.dao.SubscriptionsDao;
import nskobfuscated.dao.SubscriptionsDaoImpl;
import nskobfuscated.dao.UsersDao;
import nskobfuscated.dao.UsersDaoImpl;
import nskobfuscated.dao.ViewedStoriesDao;
import nskobfuscated.dao.ViewedStoriesDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each of the nine DAO fields stays null until its getter first runs. Being volatile lets a
  // thread that takes the unlocked fast path in a getter see a fully built instance that another
  // thread wrote under the lock.
  private volatile SocialsDao _socialsDao;

  // Written only inside usersDao(), under the lock on this database.
  private volatile UsersDao _usersDao;

  // Written only inside channelsDao(). No table here is named after channels, so which tables it
  // reaches depends on ChannelsDaoImpl.
  private volatile ChannelsDao _channelsDao;

  // Written only inside deviceInfoDao().
  private volatile DeviceInfoDao _deviceInfoDao;

  // Written only inside deviceDao().
  private volatile DeviceDao _deviceDao;

  // Written only inside viewedStoriesDao().
  private volatile ViewedStoriesDao _viewedStoriesDao;

  // Written only inside popularQueriesDao().
  private volatile PopularQueriesDao _popularQueriesDao;

  // Written only inside dataDao(). What it reads is decided by DataDaoImpl, not by this class.
  private volatile DataDao _dataDao;

  // Written only inside subscriptionsDao().
  private volatile SubscriptionsDao _subscriptionsDao;

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because none of the tables is an FTS table with a content table behind
    // it, and no views are declared. The tracker therefore maps nothing beyond the plain table
    // names.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches exactly these nine names. A table left out here could change without
    // notifying observers of queries that read from it.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "social_networks","user","subscriptions","user_devices","smart_devices","viewed_stories","popular_queries","unsubscribe_from_altcraft_data","scheduled_pushes");
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The 2 passed to the delegate is the schema version handed to the SQLite helper. A new file
    // gets createAllTables and onCreate. A file at an older version goes through the configured
    // migrations or, if destructive fallback is allowed, through dropAllTables and then
    // createAllTables.
    final androidx.room.RoomOpenHelper.Delegate _callback = new androidx.room.RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each table created here must appear with the same name in createInvalidationTracker()'s table list and must have
        // a matching check in the callback's onValidateSchema(). A change to a column's type, nullability or key
        // position that is made here but not there makes validation fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `social_networks` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Every table has the same shape: a non-null TEXT body plus a non-null TEXT id that alone
        // forms the primary key, so a table holds at most one row per id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // IF NOT EXISTS lets each statement run without error on a file where that table is
        // already present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_devices` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `smart_devices` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `viewed_stories` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `popular_queries` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unsubscribe_from_altcraft_data` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scheduled_pushes` (`body` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is created after the app tables but is not listed in createInvalidationTracker() and is not
        // dropped in dropAllTables().
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper in createOpenHelper(). If the table
        // definitions change, both places must be updated together. The row id is always 42, so
        // INSERT OR REPLACE keeps exactly one row in room_master_table rather than adding one per
        // run.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0892b30c938420e909b926d9caa13417')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // IF EXISTS keeps each drop from failing when that table is absent. The tables are dropped
        // before any listener hears onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `social_networks`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `subscriptions`");
        _db.execSQL("DROP TABLE IF EXISTS `user_devices`");
        _db.execSQL("DROP TABLE IF EXISTS `smart_devices`");
        _db.execSQL("DROP TABLE IF EXISTS `viewed_stories`");
        _db.execSQL("DROP TABLE IF EXISTS `popular_queries`");
        _db.execSQL("DROP TABLE IF EXISTS `unsubscribe_from_altcraft_data`");
        _db.execSQL("DROP TABLE IF EXISTS `scheduled_pushes`");
        // The listener list mCallbacks may be null, so it is checked before looping. The size is read
        // once, so listeners added during the loop are not called in this pass.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // This only notifies listeners; the tables themselves are created in createAllTables().
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mDatabase is assigned before internalInitInvalidationTracker(_db) and before the listeners run. Code reached from either of
        // them can therefore already read the new value.
        mDatabase = _db;
        // This readies the tracker built in createInvalidationTracker on the opened connection.
        // Listener onOpen calls come after it, so work they start already has invalidation
        // tracking in place.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Left empty, so nothing runs before migrations for this schema.
      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // After migrations finish, this removes any FTS sync triggers left in the file. No table
        // declared here is an FTS table.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each block below builds the expected TableInfo for one table and compares it with what
        // TableInfo.read finds in the file. The first mismatch returns false at once, so tables
        // after it are not checked in that call.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSocialNetworks = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        // The Column arguments are name, SQL type, notNull, primary-key position and default
        // value. Position 0 means body is not part of the key, and null means it has no default.
        _columnsSocialNetworks.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", true, 0, null, 1));
        // Key position 1 makes id the first and only primary-key column, matching PRIMARY
        // KEY(`id`) in createAllTables.
        _columnsSocialNetworks.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        // No foreign keys or indices are expected. An index present in the file but not listed
        // here makes equals fail.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSocialNetworks = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSocialNetworks = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoSocialNetworks = new androidx.room.util.TableInfo("social_networks", _columnsSocialNetworks, _foreignKeysSocialNetworks, _indicesSocialNetworks);
        final androidx.room.util.TableInfo _existingSocialNetworks = androidx.room.util.TableInfo.read(_db, "social_networks");
        // For example, if the file's social_networks had body declared without NOT NULL, read
        // reports notNull as false and equals fails. The result then carries the entity class name
        // plus the expected and found layouts.
        if (!_infoSocialNetworks.equals(_existingSocialNetworks)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "social_networks(com.zentafen.club.data.db.entity.SocialNetworkEntity).\n"
                  + " Expected:\n" + _infoSocialNetworks + "\n"
                  + " Found:\n" + _existingSocialNetworks);
        }
        // The remaining eight blocks repeat this pattern, changing only the table name and the
        // entity class. A new table needs its own block here, or its layout is never checked.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsUser = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsUser.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", true, 0, null, 1));
        _columnsUser.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysUser = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesUser = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoUser = new androidx.room.util.TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final androidx.room.util.TableInfo _existingUser = androidx.room.util.TableInfo.read(_db, "user");
        if (!_infoUser.equals(_existingUser)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "user(com.zentafen.club.data.db.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSubscriptions = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsSubscriptions.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", true, 0, null, 1));
        _columnsSubscriptions.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSubscriptions = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSubscriptions = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoSubscriptions = new androidx.room.util.TableInfo("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
        final androidx.room.util.TableInfo _existingSubscriptions = androidx.room.util.TableInfo.read(_db, "subscriptions");
        if (!_infoSubscriptions.equals(_existingSubscriptions)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "subscriptions(com.zentafen.club.data.db.entity.SubscriptionsEntity).\n"
                  + " Expected:\n" + _infoSubscriptions + "\n"
                  + " Found:\n" + _existingSubscriptions);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsUserDevices = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsUserDevices.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", true, 0, null, 1));
        _columnsUserDevices.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysUserDevices = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesUserDevices = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoUserDevices = new androidx.room.util.TableInfo("user_devices", _columnsUserDevices, _foreignKeysUserDevices, _indicesUserDevices);
        final androidx.room.util.TableInfo _existingUserDevices = androidx.room.util.TableInfo.read(_db, "user_devices");
        if (!_infoUserDevices.equals(_existingUserDevices)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "user_devices(com.zentafen.club.data.db.entity.UserDevicesEntity).\n"
                  + " Expected:\n" + _infoUserDevices + "\n"
                  + " Found:\n" + _existingUserDevices);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSmartDevices = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsSmartDevices.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", true, 0, null, 1));
        _columnsSmartDevices.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSmartDevices = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSmartDevices = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoSmartDevices = new androidx.room.util.TableInfo("smart_devices", _columnsSmartDevices, _foreignKeysSmartDevices, _indicesSmartDevices);
        final androidx.room.util.TableInfo _existingSmartDevices = androidx.room.util.TableInfo.read(_db, "smart_devices");
        if (!_infoSmartDevices.equals(_existingSmartDevices)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "smart_devices(com.zentafen.club.data.db.entity.SmartDevicesEntity).\n"
                  + " Expected:\n" + _infoSmartDevices + "\n"
                  + " Found:\n" + _existingSmartDevices);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsViewedStories = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsViewedStories.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", true, 0, null, 1));
        _columnsViewedStories.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysViewedStories = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesViewedStories = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoViewedStories = new androidx.room.util.TableInfo("viewed_stories", _columnsViewedStories, _foreignKeysViewedStories, _indicesViewedStories);
        final androidx.room.util.TableInfo _existingViewedStories = androidx.room.util.TableInfo.read(_db, "viewed_stories");
        if (!_infoViewedStories.equals(_existingViewedStories)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "viewed_stories(com.zentafen.club.data.db.entity.ViewedStoriesEntity).\n"
                  + " Expected:\n" + _infoViewedStories + "\n"
                  + " Found:\n" + _existingViewedStories);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPopularQueries = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsPopularQueries.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", true, 0, null, 1));
        _columnsPopularQueries.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPopularQueries = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPopularQueries = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPopularQueries = new androidx.room.util.TableInfo("popular_queries", _columnsPopularQueries, _foreignKeysPopularQueries, _indicesPopularQueries);
        final androidx.room.util.TableInfo _existingPopularQueries = androidx.room.util.TableInfo.read(_db, "popular_queries");
        if (!_infoPopularQueries.equals(_existingPopularQueries)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "popular_queries(com.zentafen.club.data.db.entity.PopularQueriesEntity).\n"
                  + " Expected:\n" + _infoPopularQueries + "\n"
                  + " Found:\n" + _existingPopularQueries);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsUnsubscribeFromAltcraftData = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsUnsubscribeFromAltcraftData.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", true, 0, null, 1));
        _columnsUnsubscribeFromAltcraftData.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysUnsubscribeFromAltcraftData = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesUnsubscribeFromAltcraftData = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoUnsubscribeFromAltcraftData = new androidx.room.util.TableInfo("unsubscribe_from_altcraft_data", _columnsUnsubscribeFromAltcraftData, _foreignKeysUnsubscribeFromAltcraftData, _indicesUnsubscribeFromAltcraftData);
        final androidx.room.util.TableInfo _existingUnsubscribeFromAltcraftData = androidx.room.util.TableInfo.read(_db, "unsubscribe_from_altcraft_data");
        if (!_infoUnsubscribeFromAltcraftData.equals(_existingUnsubscribeFromAltcraftData)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "unsubscribe_from_altcraft_data(com.zentafen.club.data.db.entity.UnsubscribeFromAltcraftEntity).\n"
                  + " Expected:\n" + _infoUnsubscribeFromAltcraftData + "\n"
                  + " Found:\n" + _existingUnsubscribeFromAltcraftData);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsScheduledPushes = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsScheduledPushes.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", true, 0, null, 1));
        _columnsScheduledPushes.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysScheduledPushes = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesScheduledPushes = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoScheduledPushes = new androidx.room.util.TableInfo("scheduled_pushes", _columnsScheduledPushes, _foreignKeysScheduledPushes, _indicesScheduledPushes);
        final androidx.room.util.TableInfo _existingScheduledPushes = androidx.room.util.TableInfo.read(_db, "scheduled_pushes");
        if (!_infoScheduledPushes.equals(_existingScheduledPushes)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "scheduled_pushes(com.zentafen.club.data.db.entity.ScheduledPushesEntity).\n"
                  + " Expected:\n" + _infoScheduledPushes + "\n"
                  + " Found:\n" + _existingScheduledPushes);
        }
        // Reached only when all nine tables matched. A valid result needs no message, so it passes
        // null.
        return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
      }
    };
    // wraps the schema delegate together with the schema identity hash and the legacy hash
    final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(configuration, _callback, "0892b30c938420e909b926d9caa13417", "13a2f45961c48ef91f326f920d349562");
    // configuration.name becomes the database file name. The factory supplied in the configuration
    // builds the real helper, whose open and upgrade callbacks go through RoomOpenHelper to the
    // delegate above.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    // AppDatabase declares no auto migrations, so a fresh empty list is returned.
    final List<androidx.room.migration.Migration> _autoMigrations = new ArrayList<androidx.room.migration.Migration>();
    // Each call builds a new list, so a caller that changes the result does not affect later
    // calls. The autoMigrationSpecs argument is not read.
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, consistent with the empty list from getAutoMigrations: no auto-migration needs a spec
    // class.
    final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> _requiredAutoMigrationSpecs = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _requiredAutoMigrationSpecs;
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread unless main-thread queries were allowed in the
    // builder, because the deletes below run synchronously.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction. If any DELETE throws, setTransactionSuccessful is
      // skipped and endTransaction in finally rolls back, leaving every table as it was.
      super.beginTransaction();
      // DELETE removes rows but keeps the tables and their layout. room_master_table is not in
      // this list, so the stored identity hash survives a clear.
      for (String _table : new String[] {"social_networks","user","subscriptions","user_devices","smart_devices","viewed_stories","popular_queries","unsubscribe_from_altcraft_data","scheduled_pushes"}) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each of the nine DAO interfaces to the class list its implementation reports from
    // dependencies(). RoomDatabase uses this map to match type converters given to the builder
    // against the DAOs that need them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SocialsDao.class, SocialsDaoImpl.dependencies());
    _typeConvertersMap.put(UsersDao.class, UsersDaoImpl.dependencies());
    _typeConvertersMap.put(ChannelsDao.class, ChannelsDaoImpl.dependencies());
    _typeConvertersMap.put(DeviceInfoDao.class, DeviceInfoDaoImpl.dependencies());
    _typeConvertersMap.put(DeviceDao.class, DeviceDaoImpl.dependencies());
    _typeConvertersMap.put(ViewedStoriesDao.class, ViewedStoriesDaoImpl.dependencies());
    _typeConvertersMap.put(PopularQueriesDao.class, PopularQueriesDaoImpl.dependencies());
    _typeConvertersMap.put(DataDao.class, DataDaoImpl.dependencies());
    _typeConvertersMap.put(SubscriptionsDao.class, SubscriptionsDaoImpl.dependencies());
    return _typeConvertersMap;
  }

  @Override
  public PopularQueriesDao popularQueriesDao() {
    // This is double-checked locking. The unlocked read returns the cached instance once it is
    // set, and the second null check under the lock stops two threads that both saw null from each
    // creating an implementation.
    if (_popularQueriesDao != null) {
      return _popularQueriesDao;
    } else {
      // All nine getters lock on this same database object, so first-time creation of one DAO can
      // briefly wait on another's.
      synchronized(this) {
        if(_popularQueriesDao == null) {
          // The implementation receives this database and is created at most once per
          // AppDatabase_Impl instance.
          _popularQueriesDao = new PopularQueriesDaoImpl(this);
        }
        return _popularQueriesDao;
      }
    }
  }

  @Override
  public SubscriptionsDao subscriptionsDao() {
    // Uses the same lazy single-instance pattern as popularQueriesDao(): a fast unlocked check,
    // then a locked recheck.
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
    // Returns the one DeviceDaoImpl for this database, creating it on the first call.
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
    // Once set, _socialsDao is never reset in this class, so every later call returns the same
    // object without locking.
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
    // Only the first call, or calls racing with it, enter the synchronized block.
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
    // The recheck inside the lock matters when two threads call at once. The second thread to get
    // the lock sees the field already set and returns the first thread's instance.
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
  public UsersDao usersDao() {
    // Follows the same pattern. The implementation gets this database as its only constructor
    // argument.
    if (_usersDao != null) {
      return _usersDao;
    } else {
      synchronized(this) {
        if(_usersDao == null) {
          _usersDao = new UsersDaoImpl(this);
        }
        return _usersDao;
      }
    }
  }

  @Override
  public DeviceInfoDao deviceInfoDao() {
    // Returns the cached DeviceInfoDaoImpl, building it under the lock if none exists yet.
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
    // This is the last of the nine getters. Each one guards its own field but shares the lock on
    // this database.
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
