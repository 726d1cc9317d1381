/*
 * Turns each screen-level call into an HTTP POST. The public methods build RequestParams, often
 * through the small helpers, and pass them to request() with an endpoint and an answer class.
 * request() fills in the signed-in userId and, for library URLs, readerId, calls start() on the
 * handler, and posts through one shared client whose callbacks run on the main looper. The body is
 * parsed with fastjson into the answer class and sent to one of onSuccess, onNotSuccess or
 * onFailed, each followed by finish(). A single instance and its client serve every screen.
 */
package com.solnelix.android.service.pethttp;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.solnelix.android.Config;
import com.solnelix.android.entity.AdResult;
import com.solnelix.android.entity.AreaResult;
import com.solnelix.android.entity.BooleanResult;
import com.solnelix.android.entity.ChatResultList;
import com.solnelix.android.entity.EventResultList;
import com.solnelix.android.entity.GroupResult;
import com.solnelix.android.entity.IntResult;
import com.solnelix.android.entity.NoteResult;
import com.solnelix.android.entity.Result;
import com.solnelix.android.entity.StringResult;
import com.solnelix.android.entity.TalkCountResult;
import com.solnelix.android.entity.UserResult;
import com.solnelix.android.entity.UserResultList;
import com.solnelix.android.service.url.RestApi;
import com.student.bean.BookDetailsResult;
import com.student.bean.BookResults;
import com.student.bean.BookTypeResults;
import com.student.bean.BoolResults;
import com.student.bean.BorrowDetailsResults;
import com.student.bean.BorrowResults;
import com.student.bean.CommentsResults;
import com.student.bean.CourseAPResult;
import com.student.bean.CourseOrderResult;
import com.student.bean.CourseOrderResults;
import com.student.bean.CourseRefundProcessResult;
import com.student.bean.CourseRefundProcessResults;
import com.student.bean.CourseResult;
import com.student.bean.CourseResults;
import com.student.bean.CourseSchoolResult;
import com.student.bean.EvaluateResult;
import com.student.bean.HotSchoolResult;
import com.student.bean.HotSearchTagResult;
import com.student.bean.HotUserResult;
import com.student.bean.PayDetailsResults;
import com.student.bean.ReaderResult;
import com.student.bean.SubjectResult;
import com.student.bean.VideoRecordResult;
import com.student.config.ConfigResultList;

import java.nio.charset.Charset;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * The backend client: posts each request to its RestApi URL and hands the parsed answer to a
 * ServiceFinished on the main thread. Requests are tagged with their callback's Context, so
 * stop(context, true) cancels a screen's calls.
 */
public class AppService {

    /**
     * Bodies are decoded as UTF-8 whatever charset the response headers declare.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Created lazily by getInstance and never reassigned, so the client and its per-Context cancel
     * tags last for the whole process.
     */
    private static AppService instance;

    /**
     * One client for all calls, so its worker threads and its shared HTTP context are reused by
     * every request.
     */
    private final AsyncHttpClient client = new AsyncHttpClient() {
        // Each request runs in a context of its own (over the client's shared one): in one shared
        // context, concurrent requests read each other's connection, already released.
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                Context context) {
            // The child BasicHttpContext reads attributes it lacks from the client's context but
            // keeps its own writes. Shared settings still apply, while per-request state stays
            // with the one request.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                    contentType, responseHandler, context);
        }
    };

    /**
     * Synchronized, so two threads arriving first at the same moment cannot build two clients;
     * every later call returns the same object.
     */
    public static synchronized AppService getInstance(Context context) {
        if (instance == null) {
            instance = new AppService();
        }
        return instance;
    }

    /**
     * A null context cancels nothing. Otherwise only requests posted with that Context are
     * cancelled, that is, those whose ServiceFinished returned it from getContext(), and calls
     * from other screens go on.
     */
    public void stop(Context context, boolean mayInterruptIfRunning) {
        if (context != null) {
            client.cancelRequests(context, mayInterruptIfRunning);
        }
    }

    /**
     * Sends the phone and password; if Config already holds a userId, request() sends it alongside
     * them. The answer is parsed as a UserResult.
     */
    public void login(String phone, String pwd, ServiceFinished<UserResult> finished) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("pwd", pwd);
        request(RestApi.User.login, params, UserResult.class, finished);
    }

    /**
     * Sends the same two fields as login, posted to the register endpoint, and is answered as a
     * UserResult.
     */
    public void registerNoInfo(String phone, String pwd, ServiceFinished<UserResult> finished) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("pwd", pwd);
        request(RestApi.User.registerNoInfo, params, UserResult.class, finished);
    }

    /**
     * Registers with the full student profile in one call; all eight fields go as strings, age and
     * level included.
     */
    public void stuRegisterV3(String name, String phone, String pwd, String gender, String headImg,
                              String age, String level, String signature,
                              ServiceFinished<UserResult> finished) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("gender", gender);
        params.put("headImg", headImg);
        params.put("age", age);
        params.put("level", level);
        params.put("signature", signature);
        request(RestApi.stuRegisterV3, params, UserResult.class, finished);
    }

    public void addReader(ServiceFinished<ReaderResult> finished) {
        // The only user field sent is the userId that request() adds from Config, so this acts for
        // the signed-in user.
        request(RestApi.addReader, new RequestParams(), ReaderResult.class, finished);
    }

    // Personal

    public void stuModifyInfo(String headImg, String name, String gender, String age, String level,
                              String signature, ServiceFinished<UserResult> finished) {
        // No user id is taken here, so the profile changed is the one for the userId that
        // request() adds.
        RequestParams params = new RequestParams();
        params.put("headImg", headImg);
        params.put("name", name);
        params.put("gender", gender);
        params.put("age", age);
        params.put("level", level);
        params.put("signature", signature);
        request(RestApi.stuModifyInfo, params, UserResult.class, finished);
    }

    public void edupostAutonymPassImage(RequestParams params, ServiceFinished<? super Result> finished) {
        // Takes prebuilt params; request() adds userId to this same object, so the caller's
        // RequestParams is changed by the call.
        request(RestApi.edupostAutonymPassImage, params, Result.class, finished);
    }

    public void postUrl(ServiceFinished<StringResult> finished) {
        // Sends no fields of its own; the caller reads the answer's results string.
        request(RestApi.postUrl, new RequestParams(), StringResult.class, finished);
    }

    public void postSuggestions(String content, ServiceFinished<? super Result> finished) {
        // Only the text is sent; the author is the userId that request() adds.
        RequestParams params = new RequestParams();
        params.put("content", content);
        request(RestApi.postSuggestions, params, Result.class, finished);
    }

    public void findAllCourseByStudent(String classStatus, String p, ServiceFinished<CourseResults> finished) {
        // classStatus narrows the signed-in student's courses, and p is the page, passed as text.
        RequestParams params = new RequestParams();
        params.put("classStatus", classStatus);
        params.put("p", p);
        request(RestApi.findAllCourseByStudent, params, CourseResults.class, finished);
    }

    public void getUserLikedCourse(String userId, String p, ServiceFinished<CourseResults> finished) {
        // A userId put here is kept as given, because request() only adds one when the key is
        // absent; for example, asking for user 42 while 7 is signed in sends 42.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("p", p);
        request(RestApi.getUserLikedCourse, params, CourseResults.class, finished);
    }

    public void getAttentions(String userId, String p, ServiceFinished<HotUserResult> finished) {
        // Follows the same userId rule as getUserLikedCourse; the followed users come back as a
        // HotUserResult.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("p", p);
        request(RestApi.getAttentions, params, HotUserResult.class, finished);
    }

    public void getCourseCommentByUserId(String p, ServiceFinished<EvaluateResult> finished) {
        // Has no userId parameter, so the comments fetched belong to the userId that request()
        // supplies.
        RequestParams params = new RequestParams();
        params.put("p", p);
        request(RestApi.getCourseCommentByUserId, params, EvaluateResult.class, finished);
    }

    public void edugetAllCommentsByUser(String userId, String p, String type,
                                        ServiceFinished<EvaluateResult> finished) {
        // Passes userId, page and type through unchanged; an explicit userId overrides the
        // signed-in one.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("p", p);
        params.put("type", type);
        request(RestApi.edugetAllCommentsByUser, params, EvaluateResult.class, finished);
    }

    public void getCourseBillByUser(ServiceFinished<PayDetailsResults> finished) {
        // Sends no fields; the bill is for the userId that request() adds.
        request(RestApi.getCourseBillByUser, new RequestParams(), PayDetailsResults.class, finished);
    }

    public void findCourseVideoRecords(int p, ServiceFinished<VideoRecordResult> finished) {
        // The page is an int, which RequestParams sends as its decimal text.
        RequestParams params = new RequestParams();
        params.put("p", p);
        request(RestApi.findCourseVideoRecords, params, VideoRecordResult.class, finished);
    }

    public void deleteCourseVideoRecord(String id, ServiceFinished<? super Result> finished) {
        // Deletes one record by id; only success and message are read from the answer.
        RequestParams params = new RequestParams();
        params.put("id", id);
        request(RestApi.deleteCourseVideoRecord, params, Result.class, finished);
    }

    // Start

    public void getConfigAll(ServiceFinished<ConfigResultList> finished) {
        // Fetches app-wide configuration; request() still attaches a stored userId if one exists.
        request(RestApi.User.getConfigAll, new RequestParams(), ConfigResultList.class, finished);
    }

    public void updateOpenId(String userId, String openid, ServiceFinished<UserResult> finished) {
        // Both the user id and the openid go as given, so this can bind an openid for a user other
        // than the signed-in one.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("openid", openid);
        request(RestApi.User.updateOpenId, params, UserResult.class, finished);
    }

    // Main

    public void edufindCourses(RequestParams params, ServiceFinished<CourseResults> finished) {
        // Caller-built filter params go out unchanged, apart from the userId and readerId that
        // request() may add.
        request(RestApi.edufindCourses, params, CourseResults.class, finished);
    }

    public void gethotCourse(String p, String areaId, String courseType, ServiceFinished<CourseResults> finished) {
        // Hot courses for an area and a course type, paged by p as text.
        RequestParams params = new RequestParams();
        params.put("p", p);
        params.put("areaId", areaId);
        params.put("courseType", courseType);
        request(RestApi.gethotCourse, params, CourseResults.class, finished);
    }

    public void getAreaParentId(String areaId, ServiceFinished<StringResult> finished) {
        // Sends one area id; the answer's results string holds what the server returns for it.
        RequestParams params = new RequestParams();
        params.put("areaId", areaId);
        request(RestApi.getAreaParentId, params, StringResult.class, finished);
    }

    public void getCourses(String p, String subjectId, String school, String distance, String address,
                           String record, String schoolage, String gender, String searchKey, String order,
                           String sort, String cityId, String areaId, String teachType,
                           ServiceFinished<CourseResults> finished) {
        // A convenience form without a page size: it forwards null as size and keeps all other
        // arguments in place.
        getCourses(p, null, subjectId, school, distance, address, record, schoolage, gender, searchKey,
                order, sort, cityId, areaId, teachType, finished);
    }

    public void getCourses(String p, String size, String subjectId, String school, String distance,
                           String address, String record, String schoolage, String gender, String searchKey,
                           String order, String sort, String cityId, String areaId, String teachType,
                           ServiceFinished<CourseResults> finished) {
        // The shared filter keys come first and size is added to the same object, so one body
        // carries the filters, size and any userId that request() adds.
        RequestParams params = searchParams(p, subjectId, school, distance, address, record, schoolage,
                gender, searchKey, order, sort, cityId, areaId, teachType);
        params.put("size", size);
        request(RestApi.getCourses, params, CourseResults.class, finished);
    }

    public void getTeachers(String p, String subjectId, String school, String distance, String address,
                            String record, String schoolage, String gender, String searchKey, String order,
                            String sort, String cityId, String areaId, String teachType,
                            ServiceFinished<HotUserResult> finished) {
        // Uses the same fourteen filter keys as getCourses but sends no size, and is answered as a
        // HotUserResult.
        request(RestApi.getTeachers, searchParams(p, subjectId, school, distance, address, record,
                schoolage, gender, searchKey, order, sort, cityId, areaId, teachType),
                HotUserResult.class, finished);
    }

    private static RequestParams searchParams(String p, String subjectId, String school, String distance,
                                              String address, String record, String schoolage,
                                              String gender, String searchKey, String order, String sort,
                                              String cityId, String areaId, String teachType) {
        // All fourteen arguments are Strings, so a swapped pair at a call site compiles and
        // silently sends values under the wrong keys; keep the order in step with both callers.
        RequestParams params = new RequestParams();
        params.put("p", p);
        params.put("subjectId", subjectId);
        params.put("school", school);
        params.put("distance", distance);
        params.put("address", address);
        params.put("record", record);
        params.put("schoolage", schoolage);
        params.put("gender", gender);
        params.put("searchKey", searchKey);
        params.put("order", order);
        params.put("sort", sort);
        params.put("cityId", cityId);
        params.put("areaId", areaId);
        params.put("teachType", teachType);
        return params;
    }

    public void getHotSearchTag(ServiceFinished<HotSearchTagResult> finished) {
        // Sends no inputs; the tags fetched depend only on what the server returns, plus any
        // userId that request() adds.
        request(RestApi.getHotSearchTag, new RequestParams(), HotSearchTagResult.class, finished);
    }

    public void stuFindAllSchool(String cityId, ServiceFinished<HotSchoolResult> finished) {
        // Lists the schools of one city, by cityId.
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        request(RestApi.stuFindAllSchool, params, HotSchoolResult.class, finished);
    }

    public void stuGethotSchoolFromCourse(String cityId, ServiceFinished<CourseSchoolResult> finished) {
        // Sends the city id and reads a CourseSchoolResult.
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        request(RestApi.stuGethotSchoolFromCourse, params, CourseSchoolResult.class, finished);
    }

    public void findAreas(String cityId, ServiceFinished<AreaResult> finished) {
        // Fetches the districts of a city, answered as an AreaResult.
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        request(RestApi.findAreas, params, AreaResult.class, finished);
    }

    public void edufindCourseSubjects(RequestParams params, ServiceFinished<SubjectResult> finished) {
        // Prebuilt params, as in edufindCourses, so the caller's object also gains userId.
        request(RestApi.edufindCourseSubjects, params, SubjectResult.class, finished);
    }

    // The teacher's page

    public void getUser(String userId, ServiceFinished<UserResult> finished) {
        // Fetches any user's profile by id; the explicit userId is kept by request().
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        request(RestApi.User.getUser, params, UserResult.class, finished);
    }

    public void isAttention(String teacherId, ServiceFinished<BooleanResult> finished) {
        // Only teacherId is sent; the asking user is the userId that request() adds, and the
        // answer is a BooleanResult.
        RequestParams params = new RequestParams();
        params.put("teacherId", teacherId);
        request(RestApi.isAttentionV2, params, BooleanResult.class, finished);
    }

    public void postAttention(String teacherId, ServiceFinished<? super Result> finished) {
        // Follow and unfollow send the same single teacherId field; the follower is the signed-in
        // userId.
        RequestParams params = new RequestParams();
        params.put("teacherId", teacherId);
        request(RestApi.postAttention, params, Result.class, finished);
    }

    public void deleteAttention(String teacherId, ServiceFinished<? super Result> finished) {
        RequestParams params = new RequestParams();
        params.put("teacherId", teacherId);
        request(RestApi.deleteAttention, params, Result.class, finished);
    }

    // Live

    public void edufindCourse(RequestParams params, ServiceFinished<CourseResult> finished) {
        // Fetches one course from caller-built params, parsed as a CourseResult.
        request(RestApi.edufindCourse, params, CourseResult.class, finished);
    }

    public void edufindCourseComment(String courseId, String p, ServiceFinished<EvaluateResult> finished) {
        // Course comments, paged by p as text.
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        params.put("p", p);
        request(RestApi.edufindCourseComment, params, EvaluateResult.class, finished);
    }

    public void edufindCoursePlan(RequestParams params, ServiceFinished<CourseAPResult> finished) {
        // Fetches the course plan from caller-built params.
        request(RestApi.edufindCoursePlan, params, CourseAPResult.class, finished);
    }

    public void isLiked(String courseId, ServiceFinished<BoolResults> finished) {
        // The like calls send only courseId; whose like it is comes from the userId that request()
        // adds.
        request(RestApi.isLiked, courseParams(courseId), BoolResults.class, finished);
    }

    public void addLike(String courseId, ServiceFinished<? super Result> finished) {
        request(RestApi.addLike, courseParams(courseId), Result.class, finished);
    }

    public void deleteLike(String courseId, ServiceFinished<? super Result> finished) {
        request(RestApi.deleteLike, courseParams(courseId), Result.class, finished);
    }

    public void getLikes(String p, String courseId, ServiceFinished<HotUserResult> finished) {
        // Builds the course params first and then adds the page, so both go in one body.
        RequestParams params = courseParams(courseId);
        params.put("p", p);
        request(RestApi.getLikes, params, HotUserResult.class, finished);
    }

    public void getFans(String userId, String p, ServiceFinished<HotUserResult> finished) {
        // Fetches any user's fans; the explicit userId is kept.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("p", p);
        request(RestApi.getFans, params, HotUserResult.class, finished);
    }

    public void buyZeroYuanCourse(String courseId, ServiceFinished<CourseOrderResult> finished) {
        // Sends only courseId and is answered as a CourseOrderResult for the signed-in user.
        request(RestApi.buyZeroYuanCourse, courseParams(courseId), CourseOrderResult.class, finished);
    }

    public void hasUserBuyCourse(String courseId, ServiceFinished<BooleanResult> finished) {
        // A BooleanResult for courseId and the signed-in userId.
        request(RestApi.hasUserBuyCourse, courseParams(courseId), BooleanResult.class, finished);
    }

    public void addCourseVideoRecord(String videoUrl, String courseId, ServiceFinished<? super Result> finished) {
        // Builds the course params first and then adds videoUrl, so both go in one body.
        RequestParams params = courseParams(courseId);
        params.put("videoUrl", videoUrl);
        request(RestApi.addCourseVideoRecord, params, Result.class, finished);
    }

    private static RequestParams courseParams(String courseId) {
        // Each call gets fresh params; because request() adds keys to the object it receives, a
        // shared instance would carry keys from one call into the next.
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        return params;
    }

    // Payment (StuPayActivity)

    public void addCourseOrder(String courseId, ServiceFinished<CourseOrderResult> finished) {
        // Sends only courseId and is answered as a CourseOrderResult; the payment calls below take
        // an orderId.
        request(RestApi.addCourseOrder, courseParams(courseId), CourseOrderResult.class, finished);
    }

    public void getAlipayOrderInfo(String orderId, ServiceFinished<StringResult> finished) {
        // The Alipay order info comes back as the results string.
        request(RestApi.getAlipayOrderInfo, orderParams(orderId), StringResult.class, finished);
    }

    public void getWechatOrderInfo(String orderId, ServiceFinished<StringResult> finished) {
        // The WeChat counterpart of getAlipayOrderInfo, with the same single orderId field.
        request(RestApi.getWechatOrderInfo, orderParams(orderId), StringResult.class, finished);
    }

    public void checkOrderAlipay(String orderId, ServiceFinished<BooleanResult> finished) {
        // Asks the server about an Alipay order, answered as a BooleanResult.
        request(RestApi.checkOrderAlipay, orderParams(orderId), BooleanResult.class, finished);
    }

    public void checkOrderWxPay(String orderId, ServiceFinished<BooleanResult> finished) {
        // The WeChat Pay counterpart of checkOrderAlipay.
        request(RestApi.checkOrderWxPay, orderParams(orderId), BooleanResult.class, finished);
    }

    public void buyMemberService(ServiceFinished<? super Result> finished) {
        // Sends no fields and acts for the signed-in userId.
        request(RestApi.buyMemberService, new RequestParams(), Result.class, finished);
    }

    // Book

    public void getReader(String userId, ServiceFinished<ReaderResult> finished) {
        // Fetches the library reader record for userId.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        request(RestApi.getReader, params, ReaderResult.class, finished);
    }

    public void queryBook(String readerId, String bookTypeId, String bookName, String autho, String ISBN,
                          String description, int p, ServiceFinished<BookResults> finished) {
        RequestParams params = new RequestParams();
        // An empty or null readerId is left out, so request() can fill in the stored reader for
        // URLs under RestApi.BOOK_HOST. For example, "" sends the stored reader and "r9" sends r9.
        if (readerId != null && !readerId.isEmpty()) {
            params.put("readerId", readerId);
        }
        params.put("bookTypeId", bookTypeId);
        params.put("bookName", bookName);
        // The keys are sent exactly as spelled here, autho and ISBN included.
        params.put("autho", autho);
        params.put("ISBN", ISBN);
        params.put("description", description);
        params.put("p", p);
        request(RestApi.queryBook, params, BookResults.class, finished);
    }

    public void getBookDetails(String bookId, ServiceFinished<BookDetailsResult> finished) {
        // Fetches one book's details by bookId.
        request(RestApi.getBookDetails, bookParams(bookId), BookDetailsResult.class, finished);
    }

    public void getBookComments(String bookId, int p, int size, ServiceFinished<CommentsResults> finished) {
        RequestParams params = bookParams(bookId);
        // Page and page size are ints and go as text.
        params.put("p", p);
        params.put("size", size);
        request(RestApi.getBookComments, params, CommentsResults.class, finished);
    }

    public void addBookComment(String bookId, String content, ServiceFinished<StringResult> finished) {
        RequestParams params = bookParams(bookId);
        // Posts a comment on a book; the StringResult's results holds whatever text the server
        // returns.
        params.put("content", content);
        request(RestApi.addBookComment, params, StringResult.class, finished);
    }

    public void getCollectionStatusOfBookToReader(String bookId, ServiceFinished<BooleanResult> finished) {
        // Only bookId is sent; the reader is added by request() for URLs under BOOK_HOST.
        request(RestApi.getCollectionStatusOfBookToReader, bookParams(bookId), BooleanResult.class, finished);
    }

    public void addCollection(String bookId, ServiceFinished<StringResult> finished) {
        // Adding and removing a collection both send only bookId and are answered as a
        // StringResult.
        request(RestApi.addCollection, bookParams(bookId), StringResult.class, finished);
    }

    public void deleteCollectionByBookAndReader(String bookId, ServiceFinished<StringResult> finished) {
        request(RestApi.deleteCollectionByBookAndReader, bookParams(bookId), StringResult.class, finished);
    }

    public void getCollectionsByReader(int p, ServiceFinished<BorrowResults> finished) {
        // Lists the signed-in reader's collections, paged.
        RequestParams params = new RequestParams();
        params.put("p", p);
        request(RestApi.getCollectionsByReader, params, BorrowResults.class, finished);
    }

    public void getBorrowInfosByReader(int p, ServiceFinished<BorrowResults> finished) {
        // Lists borrowing records, with the same shape and answer type as getCollectionsByReader.
        RequestParams params = new RequestParams();
        params.put("p", p);
        request(RestApi.getBorrowInfosByReader, params, BorrowResults.class, finished);
    }

    public void getBorrowInfoOfBookToReader(String bookId, ServiceFinished<BorrowDetailsResults> finished) {
        // Fetches the borrow details of one book for the reader that request() supplies.
        request(RestApi.getBorrowInfoOfBookToReader, bookParams(bookId), BorrowDetailsResults.class, finished);
    }

    public void getBackInfoByBorrowInfoId(String borrowId, ServiceFinished<? super Result> finished) {
        RequestParams params = new RequestParams();
        // Fetches the return record of one borrow; only success and message are read.
        params.put("borrowId", borrowId);
        request(RestApi.getBackInfoByBorrowInfoId, params, Result.class, finished);
    }

    public void getBookType(ServiceFinished<BookTypeResults> finished) {
        // Fetches all book categories with no inputs.
        request(RestApi.getBookType, new RequestParams(), BookTypeResults.class, finished);
    }

    private static RequestParams bookParams(String bookId) {
        // Fresh per call, for the same reason as courseParams.
        RequestParams params = new RequestParams();
        params.put("bookId", bookId);
        return params;
    }

    // Message

    public void getChatMember(String userId, String type, int p, ServiceFinished<UserResultList> finished) {
        // Lists the chat partners of userId, narrowed by type and paged.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("type", type);
        params.put("p", p);
        request(RestApi.User.getChatMembers, params, UserResultList.class, finished);
    }

    public void searchChatMember(String userId, String word, String type, int p,
                                 ServiceFinished<UserResultList> finished) {
        // Sends the same fields as getChatMember plus the search word.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("word", word);
        params.put("type", type);
        params.put("p", p);
        request(RestApi.User.searchChatMembers, params, UserResultList.class, finished);
    }

    public void getContactMember(String userId, String type, int p, ServiceFinished<UserResultList> finished) {
        // Lists contacts, with the same three fields as getChatMember.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("type", type);
        params.put("p", p);
        request(RestApi.User.getContactMembers, params, UserResultList.class, finished);
    }

    public void updateSyncTime(String userId, String syncTime, ServiceFinished<? super Result> finished) {
        // Records a sync time for userId; the value is passed through as text, unchanged.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("syncTime", syncTime);
        request(RestApi.Talk.updateSyncTime, params, Result.class, finished);
    }

    public void deleteContactOfUser(String userId, String toUserId, ServiceFinished<? super Result> finished) {
        // Removing a contact, blocking a user and clearing chats all send only the user pair and
        // read only success and message.
        request(RestApi.Talk.deleteContactOfUser, pairParams(userId, toUserId), Result.class, finished);
    }

    public void postShielding(String userId, String toUserId, ServiceFinished<? super Result> finished) {
        request(RestApi.User.postShielding, pairParams(userId, toUserId), Result.class, finished);
    }

    public void deleteChatsOfUser(String userId, String toUserId, ServiceFinished<? super Result> finished) {
        request(RestApi.Talk.deleteChatsOfUser, pairParams(userId, toUserId), Result.class, finished);
    }

    private static RequestParams pairParams(String userId, String toUserId) {
        // Builds userId and toUserId for the pair calls; a userId given here is kept by request().
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("toUserId", toUserId);
        return params;
    }

    public void getSystemEvents(String userId, String p, ServiceFinished<EventResultList> finished) {
        // Lists system events for userId, paged by p as text.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("p", p);
        request(RestApi.Event.getSystemEvents, params, EventResultList.class, finished);
    }

    /** The first and third arguments are null at the only call and are not sent. */
    public void getEvents(String type, String userId, String targetId, int p,
                          ServiceFinished<EventResultList> finished) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("p", p);
        request(RestApi.Event.getEvents, params, EventResultList.class, finished);
    }

    public void deleteEvent(String eventId, ServiceFinished<? super Result> finished) {
        // Deletes one event by its id.
        RequestParams params = new RequestParams();
        params.put("eventId", eventId);
        request(RestApi.Event.deleteEvent, params, Result.class, finished);
    }

    public void getNote(String noteId, ServiceFinished<NoteResult> finished) {
        // Fetches a single note by noteId.
        RequestParams params = new RequestParams();
        params.put("noteId", noteId);
        request(RestApi.Note.getNote, params, NoteResult.class, finished);
    }

    /** A page of the letters between the two users, newest first. */
    public void getChats(String userId, String toUserId, int p, ServiceFinished<ChatResultList> finished) {
        // Builds on pairParams so both ends of the exchange go, then adds the page.
        RequestParams params = pairParams(userId, toUserId);
        params.put("p", p);
        request(RestApi.Talk.getChats, params, ChatResultList.class, finished);
    }

    public void checkOnTalk(String userId, ServiceFinished<GroupResult> finished) {
        // Checks userId's talk state, answered as a GroupResult.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        request(RestApi.Talk.checkOnTalk, params, GroupResult.class, finished);
    }

    /** Answers a GroupResult: the caller casts what it gets. */
    public void joinTalk(String userId, ServiceFinished<? super GroupResult> finished) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        request(RestApi.Talk.joinTalk, params, GroupResult.class, finished);
    }

    public void getTalkCount(ServiceFinished<TalkCountResult> finished) {
        // Sends no inputs; the count is for the signed-in user.
        request(RestApi.Talk.getTalkCount, new RequestParams(), TalkCountResult.class, finished);
    }

    public void postChat(String content, String contentType, String language, String fromUserId,
                         String toUserId, ServiceFinished<? super Result> finished) {
        // fromUserId is a separate key, so request() still adds the stored userId beside it in the
        // same body.
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("contentType", contentType);
        params.put("language", language);
        params.put("fromUserId", fromUserId);
        params.put("toUserId", toUserId);
        request(RestApi.Talk.postChat, params, Result.class, finished);
    }

    // Order

    public void getCourseOrderByUserId(String p, String status, ServiceFinished<CourseOrderResults> finished) {
        // Lists the signed-in user's orders by status, paged.
        RequestParams params = new RequestParams();
        params.put("p", p);
        params.put("status", status);
        request(RestApi.getCourseOrderByUserId, params, CourseOrderResults.class, finished);
    }

    public void getCourseOrderById(String orderId, ServiceFinished<CourseOrderResult> finished) {
        // Fetches a single order by orderId.
        request(RestApi.getCourseOrderById, orderParams(orderId), CourseOrderResult.class, finished);
    }

    public void canceledOrder(String orderId, ServiceFinished<CourseRefundProcessResult> finished) {
        // Cancels an order; the answer is parsed as a refund-process result, not as an order.
        request(RestApi.canceledOrder, orderParams(orderId), CourseRefundProcessResult.class, finished);
    }

    public void verifyCourseOrder(String orderId, ServiceFinished<CourseRefundProcessResult> finished) {
        // Sends only orderId and reads a CourseRefundProcessResult.
        request(RestApi.verifyCourseOrder, orderParams(orderId), CourseRefundProcessResult.class, finished);
    }

    public void PostCourseOrderComment(String orderId, String content, String score,
                                       ServiceFinished<? super Result> finished) {
        // Starts from orderParams and adds content and score, with score as text.
        RequestParams params = orderParams(orderId);
        params.put("content", content);
        params.put("score", score);
        request(RestApi.PostCourseOrderComment, params, Result.class, finished);
    }

    public void postCourseRefundProcess(String orderId, String imgs, String reason,
                                        ServiceFinished<CourseRefundProcessResult> finished) {
        // postCourseRefundProcess, InitiateRefund and modifyApplication send identical fields and
        // differ only in endpoint and in how wide a handler they accept.
        request(RestApi.postCourseRefundProcess, refundParams(orderId, imgs, reason),
                CourseRefundProcessResult.class, finished);
    }

    public void InitiateRefund(String orderId, String imgs, String reason,
                               ServiceFinished<? super CourseRefundProcessResult> finished) {
        request(RestApi.InitiateRefund, refundParams(orderId, imgs, reason),
                CourseRefundProcessResult.class, finished);
    }

    public void modifyApplication(String orderId, String imgs, String reason,
                                  ServiceFinished<? super CourseRefundProcessResult> finished) {
        request(RestApi.modifyApplication, refundParams(orderId, imgs, reason),
                CourseRefundProcessResult.class, finished);
    }

    private static RequestParams refundParams(String orderId, String imgs, String reason) {
        // orderId, imgs and reason, where imgs goes as one string.
        RequestParams params = orderParams(orderId);
        params.put("imgs", imgs);
        params.put("reason", reason);
        return params;
    }

    public void getCourseOrderProcess(String orderId, ServiceFinished<CourseRefundProcessResults> finished) {
        // Lists the steps of an order's process, as CourseRefundProcessResults.
        request(RestApi.getCourseOrderProcess, orderParams(orderId), CourseRefundProcessResults.class, finished);
    }

    public void cancelRefund(String orderId, ServiceFinished<IntResult> finished) {
        // The answer is an IntResult.
        request(RestApi.cancelRefund, orderParams(orderId), IntResult.class, finished);
    }

    public void ApplyIntervention(String orderId, ServiceFinished<? super Result> finished) {
        // Sends only orderId; only success and message are read.
        request(RestApi.ApplyIntervention, orderParams(orderId), Result.class, finished);
    }

    public void postReport(String toUserId, String content, ServiceFinished<? super Result> finished) {
        // Reports toUserId; the reporter is the userId that request() adds.
        RequestParams params = new RequestParams();
        params.put("toUserId", toUserId);
        params.put("content", content);
        request(RestApi.User.postReport, params, Result.class, finished);
    }

    private static RequestParams orderParams(String orderId) {
        // Fresh per call, like the other helpers.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        return params;
    }

    // Pingban

    public void getCourseShare(String p, ServiceFinished<CourseResults> finished) {
        RequestParams params = new RequestParams();
        // Lists shared courses, paged by p as text.
        params.put("p", p);
        request(RestApi.getCourseShare, params, CourseResults.class, finished);
    }

    public void getAd(String cityId, ServiceFinished<AdResult> finished) {
        // Fetches the banner ads for cityId, answered as an AdResult.
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        request(RestApi.getAds, params, AdResult.class, finished);
    }

    public void getShareUserByCourse(String courseId, ServiceFinished<UserResultList> finished) {
        // Lists the users sharing a course, as a UserResultList.
        request(RestApi.getShareUserByCourse, courseParams(courseId), UserResultList.class, finished);
    }

    /**
     * Posts params to url for the signed-in user (userId, and readerId for the library) and parses
     * the body as type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void request(String url, RequestParams params, final Class<? extends Result> type,
                 final ServiceFinished finished) {
        // finished.getContext() serves both to look up Config and as the tag passed to post for
        // stop().
        Config config = Config.getAppConfig(finished.getContext());
        String userId = config.getUserId();
        // An explicit userId wins. If the caller put 42 while 7 is stored, 42 is sent; if none was
        // put and 7 is stored, 7 is added; a null or empty stored id adds nothing.
        if (!params.has("userId") && userId != null && !userId.isEmpty()) {
            params.put("userId", userId);
        }
        // Any URL under RestApi.BOOK_HOST that arrives without readerId gets the stored reader's
        // id.
        if (url.startsWith(RestApi.BOOK_HOST) && !params.has("readerId")) {
            params.put("readerId", config.getReader().getReaderId());
        }
        // start() runs on the calling thread before the post, and every outcome below ends in
        // finish(), so the two bracket the call.
        finished.start();
        client.post(finished.getContext(), url, params,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        Result result;
                        try {
                            // fastjson maps the body onto the requested type; a malformed body
                            // throws a RuntimeException, which is turned into onFailed with the
                            // exception text.
                            result = JSON.parseObject(new String(body, UTF_8), type);
                        } catch (RuntimeException e) {
                            failed(e.toString());
                            return;
                        }
                        // A null parse result counts as a failure and names the URL.
                        if (result == null) {
                            failed("empty answer from " + url);
                        } else if (result.isSuccess()) {
                            // The typed result reaches onSuccess before finish(), so handlers see
                            // the data before any end-of-call work.
                            finished.onSuccess(result);
                            finished.finish();
                        } else {
                            // A refusal keeps only the message, in a fresh StringResult with
                            // success false and results null, whatever type was asked. For
                            // example, {"success":false,"message":"busy"} for a UserResult reaches
                            // onNotSuccess with message "busy".
                            StringResult refusal = new StringResult();
                            refusal.setMessage(result.getMessage());
                            finished.onNotSuccess(refusal);
                            finished.finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        // Covers transport and HTTP errors: the throwable's text when present,
                        // otherwise a status line such as "HTTP 500".
                        failed(error != null ? error.toString() : "HTTP " + statusCode);
                    }

                    // The shared end of every failure path: a bare Result carrying only the
                    // message, passed to onFailed and then finish().
                    private void failed(String message) {
                        Result result = new Result();
                        result.setMessage(message);
                        finished.onFailed(result);
                        finished.finish();
                    }
                });
    }
}
