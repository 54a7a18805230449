/*
 * Round-trips Country and Radio entities through the greenDAO session of a DatabaseHelper opened
 * on a named database file. The helper is closed after each test.
 */
package app.dao

import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao
import database.DatabaseHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DaoRoundTripTest {
    private val helper = DatabaseHelper(RuntimeEnvironment.getApplication(), "dao-test.db")

    @After
    fun close() = helper.close()

    @Test
    fun countryQueryAsPreferencesAsksIt() {
        val session = helper.session
        listOf("Spain" to true, "Andorra" to false, "France" to true).forEach { (name, shown) ->
            session.countryDao.insert(Country().apply { this.name = name; code = name.take(2); show_in_list = shown })
        }
        // Filters on show_in_list and sorts by name, so Andorra is left out and France comes
        // before Spain.
        val shown = session.countryDao.queryBuilder()
            .where(GDAOCountryDao.Properties.Show_in_list.eq(true))
            .orderAsc(GDAOCountryDao.Properties.Name)
            .list().map { (it as Country).name }
        assertEquals(listOf("France", "Spain"), shown)
    }

    @Test
    fun loadedRadioIsAttachedToItsSession() {
        val session = helper.session
        val radio = Radio().apply { name = "Radio One"; hidden = false; country = 7L }
        val id = session.getDao(Radio::class.java).insert(radio)
        // insert returns the new row id and also writes it into the entity.
        assertEquals(id, radio.id)
        // Clearing the identity scope makes load read the row back from the database instead of
        // returning the cached instance.
        session.radioDao.detachAll()
        val loaded = session.radioDao.load(id) as Radio
        assertEquals("Radio One", loaded.name)
        assertEquals(false, loaded.hidden)
        // hasMetadata was never set, so it loads as null.
        assertNull(loaded.hasMetadata)
        // Loading attaches the entity to the session and to the radio DAO that loaded it.
        assertSame(session, loaded.daoSession)
        assertSame(session.radioDao, loaded.myDao)
        assertNotNull(session.getDao(Operation::class.java))
    }
}
