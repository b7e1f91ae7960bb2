package nskobfuscated.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * The part of Room's generated DAO code that the app's tables share: each holds rows of a text
 * key `id` and a text `body`. Writes replace the row of the same id; each runs in a transaction, whose
 * end tells the invalidation tracker (and so the tables' flows) of the change.
 */
abstract class BodyTableDaoImpl<E : Any>(
    private val db: RoomDatabase,
    private val table: String,
    private val bodyOf: (E) -> String,
    private val idOf: (E) -> String,
    private val create: (body: String, id: String) -> E,
) {
    private val insertion = object : EntityInsertionAdapter<E>(db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `$table` (`body`,`id`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: E) {
            statement.bindString(1, bodyOf(entity))
            statement.bindString(2, idOf(entity))
        }
    }

    private val deletion = object : SharedSQLiteStatement(db) {
        override fun createQuery() = "DELETE FROM `$table`"
    }

    protected suspend fun insertRow(entity: E) {
        CoroutinesRoom.execute(db, true, Callable { db.runInTransaction(Callable { insertion.insert(entity) }) })
    }

    protected suspend fun clearRows() {
        CoroutinesRoom.execute(db, true, Callable {
            db.runInTransaction(Callable {
                val statement = deletion.acquire()
                try {
                    statement.executeUpdateDelete()
                } finally {
                    deletion.release(statement)
                }
            })
        })
    }

    protected suspend fun all(): List<E> = CoroutinesRoom.execute(db, false, Callable { read() })

    protected fun observeFirst(): Flow<E?> =
        CoroutinesRoom.createFlow(db, false, arrayOf(table), Callable { read().firstOrNull() })

    private fun read(): List<E> = db.query(SimpleSQLiteQuery("SELECT `body`, `id` FROM `$table`")).use { cursor ->
        buildList {
            while (cursor.moveToNext()) add(create(cursor.getString(0), cursor.getString(1)))
        }
    }

    companion object {
        /** The type converters the DAO needs: none. */
        @JvmStatic
        fun dependencies(): List<Class<*>> = emptyList()
    }
}
