/*
 * Declares the Retrofit endpoints the app calls on the base URL. Every method is a GET request.
 * Arguments become URL-encoded query parameters, and each call returns the raw ResponseBody, which
 * the caller parses itself. Most list endpoints take a start value, and some also take a type or
 * jid value. Three calls send user-entered data the same way: the login details, an inquiry and a
 * new question.
 */
package com.dradazo.rojgarnews.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ImageAPI
{

    /**
     * type and start are sent as query strings; for example, type "a" and start "0" produce
     * "Newjob/getjson?type=a&start=0".
     */
    @GET("Newjob/getjson")
    Call<ResponseBody> getnewjob(@Query("type") String type,@Query("start") String start);

    @GET("Studymaterial/getjson")
    Call<ResponseBody> getstudymaterial(@Query("type") String type,@Query("start") String start);

    @GET("Jobresult/getjson")
    Call<ResponseBody> getjobresult(@Query("type") String type,@Query("start") String start);

    /**
     * This endpoint takes only start, with no type filter.
     */
    @GET("Police/getjson")
    Call<ResponseBody> getpolice(@Query("start") String start);

    @GET("Collageadmission/getjson")
    Call<ResponseBody> getcollageadmission(@Query("start") String start);

    @GET("Generalknowledge/getjson")
    Call<ResponseBody> getgeneralknowledge(@Query("start") String start);

    /**
     * This endpoint takes no parameters; the response body is returned as-is for the caller to
     * read.
     */
    @GET("Updatecheck/getupdateid")
    Call<ResponseBody> getgetupdateid();

    @GET("Jobcallletter/getjson")
    Call<ResponseBody> getcallletter(@Query("type") String type,@Query("start") String start);

    @GET("Examinfo/getjson")
    Call<ResponseBody> getexaminfo(@Query("type") String type,@Query("start") String start);

    @GET("Shortcut/getjson")
    Call<ResponseBody> getshortcut(@Query("start") String start);

    @GET("Test/getjson")
    Call<ResponseBody> gettest(@Query("start") String start);

    @GET("History/getjson")
    Call<ResponseBody> gethistory(@Query("start") String start);

    @GET("Currentaffairs/getjson")
    Call<ResponseBody> getcurrentaffairs(@Query("start") String start);

    @GET("Userquestion/getjson")
    Call<ResponseBody> getuserquestion(@Query("start") String start);
    /**
     * jid is sent as its own query parameter next to start.
     */
    @GET("Oldpaper/getjson")
    Call<ResponseBody> getoldpaper(@Query("jid") String jid, @Query("start") String start);

    @GET("Ibpsexampattern/getjson")
    Call<ResponseBody> getibpsexampattern(@Query("start") String start);

    @GET("Ourachievement/getjson")
    Call<ResponseBody> getourachievement(@Query("jid") String jid, @Query("start") String start);

    @GET("Ibpsexammaterial/getjson")
    Call<ResponseBody> getibpsexammaterial(@Query("start") String start);

    @GET("Job/getjson")
    Call<ResponseBody> getjob(@Query("type") String type,@Query("start") String start);

    /**
     * Name, mobile number and email travel as query parameters on a GET request, so they appear in
     * the request URL.
     */
    @GET("Userinfo/newuserinfo")
    Call<ResponseBody> userlogin(@Query("txtname") String txtname,
                                   @Query("txtmobile") String txtmobile,
                                   @Query("txtemail") String txtemail);

    /**
     * All four inquiry fields, including the address, are sent as query parameters.
     */
    @GET("inquiry/newinquiry")
    Call<ResponseBody> sendinquiry(@Query("name") String name,
                                   @Query("mobile") String mobile,
                                   @Query("email") String email,
                                   @Query("address") String address);

    /**
     * The question text and Uid are sent as query parameters named with capital letters, exactly
     * as the annotations spell them.
     */
    @GET("Userquestion/newuserquestion")
    Call<ResponseBody> newuserquestion(@Query("Question") String Question,
                                       @Query("Uid") String Uid);
}
