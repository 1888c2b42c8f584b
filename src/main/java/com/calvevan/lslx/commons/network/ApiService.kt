/*
 * Declares the HTTP endpoints for books, chapters, topics, music, tasks, articles and users as a
 * Retrofit interface, with each path resolved against the base URL of the Retrofit instance that
 * implements it. Every method returns an RxJava Observable of a ResponseWrapper, so callers unwrap
 * the payload after subscribing. List calls take a page number and a limit that defaults to
 * Constant.PAGE_SIZE, and they return a Page of entities. Reads send GET query parameters, while
 * writes send either a body serialized by the converter or form fields.
 */
package com.calvevan.lslx.commons.network

import com.seltalix.fgpz.common.Constant
import com.seltalix.fgpz.common.network.ResponseWrapper
import com.seltalix.fgpz.entity.Article
import com.seltalix.fgpz.entity.Book
import com.seltalix.fgpz.entity.BookBigEntity
import com.seltalix.fgpz.entity.BookPart
import com.seltalix.fgpz.entity.Chapter
import com.seltalix.fgpz.entity.MusicEntity
import com.seltalix.fgpz.entity.Page
import com.seltalix.fgpz.entity.Task
import com.seltalix.fgpz.entity.TaskRecord
import com.seltalix.fgpz.entity.TopicEntity
import com.seltalix.fgpz.entity.User

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    //一级页面列表
    @GET("newPartList")
    fun newPartList(): Observable<ResponseWrapper<Page<BookPart>>>

    /**
     * Takes no page argument, so the server decides how much of the Page comes back. A null partId
     * is left out of the URL, because Retrofit skips null query values.
     */
    @GET("bigBookList")
    fun bigBookList(@Query("partId") partId: Int?): Observable<ResponseWrapper<Page<BookBigEntity>>>

    /**
     * The parameter size goes out under the key limit. When callers omit it, the Kotlin default
     * fills in Constant.PAGE_SIZE before Retrofit builds the request.
     */
    @GET("bigBookSearch")
    fun bigBookSearch(
        @Query("word") word: String?,
        @Query("page") page: Int?,
        @Query("limit") size: Int = Constant.PAGE_SIZE,
    ): Observable<ResponseWrapper<Page<BookBigEntity>>>

    /**
     * type, name and topicId are all nullable, and each null one is dropped from the query, so
     * callers can send any subset of these filters.
     */
    @GET("bookList")
    fun bookList(
        @Query("type") type: Int?, @Query("name") name: String?, @Query("topicId") topicId: Long?,
        @Query("page") page: Int?, @Query("limit") size: Int = Constant.PAGE_SIZE,
    ): Observable<ResponseWrapper<Page<Book>>>

    @GET("chapterList")
    fun chapterList(
        @Query("bookId") bookId: Long?, @Query("page") page: Int?,
        @Query("limit") size: Int = Constant.PAGE_SIZE,
    ): Observable<ResponseWrapper<Page<Chapter>>>

    /**
     * id fills the {id} segment and is non-null, since Retrofit rejects a null path value. userId
     * is optional and is omitted when null.
     */
    @GET("info/{id}")
    fun bookInfo(
        @Path("id") id: Int, @Query("userId") userId: Int?,
    ): Observable<ResponseWrapper<Book>>

    @GET("topicList")
    fun topicList(
        @Query("page") page: Int?, @Query("limit") size: Int = Constant.PAGE_SIZE,
    ): Observable<ResponseWrapper<Page<TopicEntity>>>

    /**
     * The map becomes the request body as serialized by the converter. Which keys are sent is
     * decided by the caller.
     */
    @POST("updatePwd")
    fun updatePwd(@Body body: Map<String, String>): Observable<ResponseWrapper<User>>

    @POST("addUserTask")
    fun addUserTask(@Body body: Map<String, String>): Observable<ResponseWrapper<String>>

    @FormUrlEncoded
    @POST("addUserBook")
    fun addUserBook(
        @Field("userId") userId: Int?, @Field("bookId") bookId: Int?,
    ): Observable<ResponseWrapper<String>>

    @FormUrlEncoded
    @POST("removeUserBook")
    fun removeUserBook(
        @Field("userId") userId: Int?, @Field("bookId") bookId: Int?,
    ): Observable<ResponseWrapper<String>>

    @GET("userBookList")
    fun userBookList(
        @Query("userId") userId: Int?,
        @Query("page") page: Int?,
        @Query("limit") size: Int = Constant.PAGE_SIZE
    ): Observable<ResponseWrapper<Page<Book>>>

    @GET("music/list")
    fun musicList(
        @Query("type") type: Int?, @Query("page") page: Int?,
        @Query("limit") size: Int = Constant.PAGE_SIZE,
    ): Observable<ResponseWrapper<Page<MusicEntity>>>

    @GET("taskList")
    fun userTaskList(
        @Query("userId") userId: Int?, @Query("page") page: Int?, @Query("limit") size: Int = Constant.PAGE_SIZE,
    ): Observable<ResponseWrapper<Page<Task>>>

    /**
     * Unlike the other user-scoped calls, this one takes userId as a String.
     */
    @GET("searchTaskList")
    fun searchTaskList(
        @Query("userId") userId: String?,
        @Query("keyWord") word: String?,
        @Query("page") page: Int?,
        @Query("limit") size: Int = Constant.PAGE_SIZE,
    ): Observable<ResponseWrapper<Page<Task>>>


    @GET("userTaskRecord")
    fun userTaskRecord(
        @Query("userId") userId: Int?, @Query("taskId") id: Int?, @Query("page") page: Int?,
        @Query("limit") size: Int = Constant.PAGE_SIZE,
    ): Observable<ResponseWrapper<Page<TaskRecord>>>

    /**
     * The counts come back as a map keyed by name, and the server decides which keys appear.
     */
    @GET("taskCount")
    fun taskCount(
        @Query("userId") userId: Int?, @Query("taskId") id: Int?,
    ): Observable<ResponseWrapper<Map<String, Int>>>

    @POST("saveUserTaskRecord")
    fun saveUserTaskRecord(@Body data: Map<String, @JvmSuppressWildcards Any?>): Observable<ResponseWrapper<String>>

    @POST("saveUserTask")
    fun saveUserTask(@Body body: Task): Observable<ResponseWrapper<String>>

    @POST("deleteUserTask")
    fun deleteUserTask(@Body body: Task): Observable<ResponseWrapper<String>>

    @POST("demandSave")
    fun demandSave(@Body body: Map<String, String>): Observable<ResponseWrapper<String>>


    @GET("maxArticleId")
    fun maxArticleId(): Observable<ResponseWrapper<Int>>

    @GET("articleList")
    fun articleList(
        @Query("page") page: Int?,
        @Query("limit") size: Int = Constant.PAGE_SIZE,
    ): Observable<ResponseWrapper<Page<Article>>>

    @POST("addArticle")
    fun addArticle(@Body article: Article): Observable<ResponseWrapper<String>>

    /**
     * The bare Int is the whole request body and is serialized by the converter on its own,
     * without an enclosing object.
     */
    @POST("readArticle")
    fun readArticle(@Body id: Int): Observable<ResponseWrapper<String>>

    /**
     * id is non-null here, so the form field is always present.
     */
    @FormUrlEncoded
    @POST("deleteUserTaskRecord")
    fun deleteUserTaskRecord(@Field("id") id: Int): Observable<ResponseWrapper<String>>

    @FormUrlEncoded
    @POST("addUserBookBig")
    fun addUserBookBig(@Field("userId") userId: Int?, @Field("bookId") bookId: Int?):Observable<ResponseWrapper<String>>

    @FormUrlEncoded
    @POST("removeUserBookBig")
    fun removeUserBookBig(
        @Field("userId") userId: Int?, @Field("bookId") bookId: Int?,
    ): Observable<ResponseWrapper<String>>

    @GET("userBookBigList")
    fun userBookBigList(
        @Query("userId") userId: Int?,
        @Query("page") page: Int?,
        @Query("limit") size: Int = Constant.PAGE_SIZE
    ): Observable<ResponseWrapper<Page<BookBigEntity>>>

    // 用户相关 api 接口
    @POST("login")
    fun userLogin(@Body body: Map<String, String>): Observable<ResponseWrapper<User>>

    @POST("register")
    fun userRegister(@Body body: Map<String, String>): Observable<ResponseWrapper<User>>
}
