/*
 * Retrofit service describing the server endpoints the app calls, each method returning a Call
 * that the caller enqueues or executes. Paths are relative, so they resolve against the base URL
 * given to the Retrofit builder. POST methods are form-encoded and send each @Field as a
 * name=value pair, while the GET methods take no arguments. Replies are converted into the model
 * classes, except payment_preference, which returns the raw body. Several paths serve more than
 * one method, so the server tells those calls apart only by which fields arrive.
 */
package com.king.kinggalimaster.network;

import com.king.kinggalimaster.model.Add_wallet_Amount;
import com.king.kinggalimaster.model.ChangePasswordModule;
import com.king.kinggalimaster.model.CheckWinWalletModule;
import com.king.kinggalimaster.model.Check_Bhav;
import com.king.kinggalimaster.model.Check_Setting_Module;
import com.king.kinggalimaster.model.Commission_data;
import com.king.kinggalimaster.model.Current_Date_Time;
import com.king.kinggalimaster.model.Home_result_res;
import com.king.kinggalimaster.model.Latest_result;
import com.king.kinggalimaster.model.Message_data;
import com.king.kinggalimaster.model.My_play_game_res;
import com.king.kinggalimaster.model.NewVersion;
import com.king.kinggalimaster.model.Play_game_result;
import com.king.kinggalimaster.model.Profile_data;
import com.king.kinggalimaster.model.QrModule;
import com.king.kinggalimaster.model.Reffer_model;
import com.king.kinggalimaster.model.Register_Result;
import com.king.kinggalimaster.model.Upi_data;
import com.king.kinggalimaster.model.Video_res;
import com.king.kinggalimaster.model.Wallet_History;
import com.king.kinggalimaster.model.Wallet_balance;
import com.king.kinggalimaster.model.game_history_res;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface NetworkInterface {



    /**
     * Both login overloads post to login.php; this one adds t_status, while the other leaves the
     * field out entirely.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<Register_Result> login(@Field("f_id") String f_id, @Field("t_status")String t_status);

    @FormUrlEncoded
    @POST("login.php")
    Call<Register_Result> login(@Field("f_id") String f_id);

    /**
     * Same path as the shorter register overload below and differs only by the extra t_status
     * field; the referral is sent under ref_idi, not ref_id.
     */
    @FormUrlEncoded
    @POST("register.php")
    Call<Register_Result> register( @Field("f_name") String f_name, @Field("mobile")String mobile, @Field("f_id")String f_id, @Field("ref_idi") String ref_idi, @Field("t_status") String t_status);

    @FormUrlEncoded
    @POST("register.php")
    Call<Register_Result> register( @Field("f_name") String f_name, @Field("mobile")String mobile, @Field("f_id")String f_id, @Field("ref_idi") String ref_idi);

    @GET("message.php")
    Call<Message_data> message();

    @FormUrlEncoded
    @POST("r_history.php")
    Call<game_history_res> r_history(@Field("year") String year, @Field("month") String month);

    @FormUrlEncoded
    @POST("profile_view.php")
    Call<Profile_data> profile_view(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("wallet_check.php")
    Call<Wallet_balance> wallet_check(@Field("p_id") String p_id);

    /**
     * The Java parameter is named f_id, but it is posted as the game field, because Retrofit uses
     * the annotation name.
     */
    @FormUrlEncoded
    @POST("game.php")
    Call<Play_game_result> game(@Field("game") String f_id);

    /**
     * Shares the Add_wallet_Amount reply type with withdrawal, playgame and add_Wallet, so those
     * four calls parse one response shape.
     */
    @FormUrlEncoded
    @POST("profile_edit.php")
    Call<Add_wallet_Amount> profile_edit(@Field("user_id") String f_id, @Field("fname") String fname, @Field("lname") String lname);

    @GET("latest_result.php")
    Call<Latest_result> latest_result();

    @GET("home_result.php")
    Call<Home_result_res> Home_result();

    @FormUrlEncoded
    @POST("play_game_history.php")
    Call<My_play_game_res> play_game_history(@Field("user_id") String user_id, @Field("datee") String datee, @Field("g_id") String g_id);

    @FormUrlEncoded
    @POST("wallet_history.php")
    Call<Wallet_History> wallet_history(@Field("user_id") String user_id);

    /**
     * Sends nine form fields in one request; each value, including amount, travels as a string, so
     * any formatting is the caller's job.
     */
    @FormUrlEncoded
    @POST("withdrawal.php")
    Call<Add_wallet_Amount> withdrawal(@Field("date") String date, @Field("p_id") String p_id, @Field("name") String name, @Field("bank") String bank, @Field("mobile") String mobile, @Field("amount") String amount, @Field("acc_no") String acc_no, @Field("ifsc") String ifsc, @Field("holder_name") String holder_name);

    @FormUrlEncoded
    @POST("wallet_check_withdrawal.php")
    Call<CheckWinWalletModule> check_win_wallet(@Field("p_id") String p_id);

    @FormUrlEncoded
    @POST("add_withdrawal_history.php")
    Call<Wallet_History> add_withdrawal_history(@Field("user_id") String user_id);

    @GET("video.php")
    Call<Video_res> Video();

    /**
     * Everything goes in a single data field, so the caller must pack the whole play into one
     * string beforehand.
     */
    @FormUrlEncoded
    @POST("play_game.php")
    Call<Add_wallet_Amount> playgame(@Field("data") String data);

    @FormUrlEncoded
    @POST("setting.php")
    Call<Check_Setting_Module> check_game(@Field("game_id") String game_id);

    /**
     * The t_id parameter is posted as transaction_id; date and time go as separate fields.
     */
    @FormUrlEncoded
    @POST("add_money.php")
    Call<Add_wallet_Amount> add_Wallet(@Field("date") String date, @Field("p_id") String p_id, @Field("name") String name, @Field("mobile") String mobile, @Field("amount") String amount, @Field("time") String time, @Field("transaction_id") String t_id);

    @FormUrlEncoded
    @POST("upi.php")
    Call<Upi_data> upi(@Field("upi") String f_id);

    @FormUrlEncoded
    @POST("commssion.php")
    Call<Commission_data> commssion(@Field("user_id") String f_id);

    @GET("apk_version.php")
    Call<NewVersion> new_version();

    @GET("current_time.php")
    Call<Current_Date_Time> current_date_time();

    @GET("qr_code.php")
    Call<QrModule> Qr_image();

    @FormUrlEncoded
    @POST("change_pwd.php")
    Call<ChangePasswordModule> change_password(@Field("user_id") String user_id, @Field("pwd") String password);

    @FormUrlEncoded
    @POST("p_current_rate.php")
    Call<Check_Bhav> check_bhav(@Field("f_id") String f_id);

    /**
     * Returns the raw ResponseBody instead of a model, so the caller reads the body and must close
     * it itself.
     */
    @FormUrlEncoded
    @POST("payment_preference.php")
    Call<ResponseBody> payment_preference(@Field("add_amount") String amt);

    /**
     * Posts only ref_id to register.php, the same path as the register overloads, and expects a
     * Reffer_model reply instead of Register_Result.
     */
    @FormUrlEncoded
    @POST("register.php")
    Call<Reffer_model> check_refferid(@Field("ref_id") String ref_id) ;

}
