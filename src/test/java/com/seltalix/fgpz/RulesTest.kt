/*
 * The helpers are called directly, with no screen. The only JVM-wide state changed, the default
 * time zone, is restored in a finally block. UserToken's state is set inside the test that reads
 * it.
 */
package com.seltalix.fgpz

import android.graphics.Bitmap
import android.graphics.Color
import com.seltalix.fgpz.common.UserToken
import com.seltalix.fgpz.common.network.ApiResponse
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.common.util.BitmapUtil
import com.seltalix.fgpz.common.util.CalendarUtil
import com.seltalix.fgpz.common.util.Check
import com.seltalix.fgpz.entity.User
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Random
import java.util.TimeZone

/** Rules the jobs rest on: the mapping of failed calls, day spans, picture compression, the login state, the phone and password checks. */
class RulesTest : AppTest() {

    @Test
    fun failedCallsMapToACodeAndAMessage() {
        // Holds the last wrapper passed to result, read back after each onError call.
        var got: ResponseWrapper<Any>? = null
        val r = object : ApiResponse<Any>(app) {
            override fun result(data: ResponseWrapper<Any>) { got = data }
        }
        fun http(code: Int, body: String = "") =
            HttpException(Response.error<Any>(code, ResponseBody.create(MediaType.parse("application/json"), body)))
        fun s(id: Int) = app.getString(id)
        val errors = listOf(http(500), http(502), http(404), http(403, """{"code":7,"msg":"无权访问"}"""), http(401),
            http(418, "<html>teapot</html>"), UnknownHostException("nohost"), ConnectException("refused"), SocketTimeoutException(), IllegalStateException())
        // A 403 with a JSON body passes on its msg; an empty 401 and a non-JSON 418 keep their
        // codes with 未知错误; no host and a refused connection both give 499, a timeout 408 and an
        // IllegalStateException 700.
        assertEquals(listOf(500 to s(R.string.service_error), 502 to s(R.string.service_error), 404 to s(R.string.not_found),
            403 to "无权访问", 401 to "未知错误", 418 to "未知错误", 499 to s(R.string.network_wrong), 499 to s(R.string.network_wrong),
            408 to s(R.string.timeout), 700 to s(R.string.unexpected_error)),
            errors.map { r.onError(it); got!!.code to got!!.msg })
    }

    @Test
    fun daysBetweenTwoDatesCountAcrossAClockChange() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            // The later day is passed first and the answer is 4, so the span counts from the
            // earlier date to the later one.
            assertEquals(4L, CalendarUtil.daysOfTwo(CalendarUtil.getCalendar(2024, 2, 12), CalendarUtil.getCalendar(2024, 2, 8)))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun compressingADetailedPictureStopsAtQualityZero() {
        // A fixed seed makes the black and white noise identical on each run; NATIVE mode runs the
        // bitmap through real native graphics code.
        val r = Random(1)
        val dots = Bitmap.createBitmap(IntArray(1000 * 1000) { if (r.nextBoolean()) Color.WHITE else Color.BLACK }, 1000, 1000, Bitmap.Config.ARGB_8888)
        assertEquals(1000, BitmapUtil.compressImage(dots).width)
    }

    @Test
    fun loginNeedsAUserAndANonZeroId() {
        // A non-zero id alone does not count as logged in until a user is set, and an id of 0 logs
        // out even with a user.
        UserToken.loginSuccess(1)
        val noUser = UserToken.isLogin()
        UserToken.user = User(1, "u", "13800000001")
        val both = UserToken.isLogin()
        UserToken.loginSuccess(0)
        assertEquals(listOf(false, true, false), listOf(noUser, both, UserToken.isLogin()))
    }

    @Test
    fun phoneAndPasswordRules() {
        // " 12345  " is eight characters long yet rejected, while "abc def" with an inner space
        // passes.
        assertEquals(listOf(false, false, false, true, true),
            listOf(null, "", " 12345  ", "123456", "abc def").map { Check.isPassWord(it) })
        // Surrounding spaces are accepted and a twelve-digit number starting 0199 passes, while a
        // 12 prefix, ten or twelve digits after 138, and a leading 00 fail.
        assertEquals(listOf(true, true, true, false, false, false, false, false),
            listOf("13800000001", "019912345678", " 14700000000 ", "12800000001", "1380000000", "138000000011",
                "0013800000001", null).map { Check.checkIsPhone(it) })
    }
}
