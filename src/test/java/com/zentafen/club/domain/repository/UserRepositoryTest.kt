/*
 * Tests UserRepository against a local HttpServer that always returns one fixed profile, which
 * Retrofit parses with EntityJson's Gson. The test checks the user mapped from that response and
 * then saves it through DatabaseStorage and reads it back, covering both the network path and the
 * stored round trip.
 */
package com.zentafen.club.domain.repository

import android.app.Application
import com.sun.net.httpserver.HttpServer
import com.zentafen.club.data.db.DatabaseStorage
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import nskobfuscated.api.ApiService
import nskobfuscated.mapper.EntityJson
import nskobfuscated.mapper.PaymentTypesMapper
import nskobfuscated.mapper.PurchaseInfoMapper
import nskobfuscated.mapper.PurchasePpvMapper
import nskobfuscated.mapper.UserMapper
import nskobfuscated.storage.PreferencesStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The user from the backend keeps its chosen interests, and so does the stored copy. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserRepositoryTest {
    /**
     * The server starts when the test instance is built, so it is already listening when the test
     * creates its Retrofit base URL; it is stopped after each test.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/v1/profile") { exchange ->
            val body = """{"result":{"id":7,"name":"Ivan","terms":true,"subscribeNews":false,"image":null,
                "interests":[{"id":1,"title":"Football","settings":[{"id":10,"label":"Spartak","isSelected":true},
                {"id":11,"label":"Zenit","isSelected":false}]}],
                "isNew":false,"passMediaId":"pm-7","hideResults":false,"email":"ivan@club.example","purchaseCount":2}}"""
            // A length of 0 sends the body chunked, so its length does not have to be known in
            // advance.
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun fetchedAndStoredUserKnowTheSelectedInterests() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create(EntityJson.gson)).build().create(ApiService::class.java)
        val repository = UserRepository(
            PreferencesStorage(context), api, UserMapper(), DatabaseStorage(context),
            PurchasePpvMapper(), PurchaseInfoMapper(), PaymentTypesMapper(),
        )

        val user = repository.getUser()
        // Of the two settings only the first has isSelected set to true, so the selected list
        // holds just that one label.
        assertEquals(listOf("Spartak"), user.selectedInterests.map { it.label })

        repository.saveUser(user)
        // Equality of the whole user shows the stored copy keeps every field compared by equals,
        // and the next check repeats the interest filter on the stored copy.
        assertEquals(user, repository.getStoredUser())
        assertEquals(listOf("Spartak"), repository.getStoredUser()?.selectedInterests?.map { it.label })
    }
}
