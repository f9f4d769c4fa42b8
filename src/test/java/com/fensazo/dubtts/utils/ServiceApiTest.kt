package com.fensazo.dubtts.utils

import callback.RequestCallback
import com.fensazo.dubtts.startServer
import com.fensazo.dubtts.waitFor
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean
import com.gtdev5.geetolsdk.mylibrary.beans.ListResultBean
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceDetailBean
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceItemBean
import com.gtdev5.geetolsdk.mylibrary.util.Oooo000_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ServiceApiTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = startServer(withOss = false)
    }

    @After
    fun tearDown() = server.stop()

    /** Makes a call and waits for its outcome: the parsed reply, or the exception. HttpUtils reads
     *  the reply type off the callback's class, so T has to be reified. */
    private inline fun <reified T> call(crossinline request: (RequestCallback<T>) -> Unit): Any? {
        var outcome: Any? = null
        var done = false
        request(object : RequestCallback<T>() {
            override fun onSuccess(result: T) { outcome = result; done = true }
            override fun onFailure(e: Exception) { outcome = e; done = true }
        })
        waitFor { done }
        return outcome
    }

    private fun succeeded(outcome: Any?) = (outcome as ResultBean).isIssucc

    private fun addTwo() {
        for (content in listOf("first", "second")) {
            assertTrue(succeeded(call { ServiceApi.addService("tok", content, "oid", "memo", it) }))
        }
    }

    @Test
    fun addsRepliesShowsDetailsAndLogsOut() {
        addTwo()
        assertTrue(succeeded(call { ServiceApi.addReply(1, "an answer", "tok", it) }))
        val details = call { ServiceApi.getServiceDetails(1, it) } as DataResultBean<ServiceDetailBean>
        assertTrue(details.isIssucc)
        assertEquals("first", details.data.content)
        assertEquals(listOf("an answer"), details.data.replys.map { it.content })

        assertTrue(succeeded(call { ServiceApi.userLogout("tok", "leaving", "oid", it) }))
        assertEquals(1, server.logouts.size)
        assertEquals(listOf("tok", "leaving", "oid"), server.logouts[0].let { listOf(it["token"], it["content"], it["openid"]) })
    }

    @Test
    fun pagesTheList() {
        addTwo()
        for ((page, content) in listOf(1 to "first", 2 to "second")) {
            val list = call { ServiceApi.getServiceList(page, 1, it) } as ListResultBean<ServiceItemBean>
            assertEquals(listOf(content), list.data.map { it.content })
        }
    }

    @Test
    fun failuresAndANewBaseUrl() {
        assertFalse(succeeded(call { ServiceApi.addReply(99, "lost", "tok", it) }))

        val freePort = ServerSocket(0).use { it.localPort }
        Oooo000_2.OooO0OO().OooO0oo("common_url", "http://127.0.0.1:$freePort/app/")
        assertTrue(call<ResultBean> { ServiceApi.userLogout("tok", "x", "oid", it) } is Exception)

        Oooo000_2.OooO0OO().OooO0oo("common_url", server.baseUrl())
        assertTrue(succeeded(call { ServiceApi.userLogout("tok", "x", "oid", it) }))
        assertEquals(1, server.logouts.size)
    }
}
