/*
 * Keeps the server addresses the app talks to. The API base in baseUrl can be changed, and the
 * endpoint methods append their path to it on every call. The static final fields from
 * sensitiveLinkKey on are filled once, when the class loads, by private readers. Each reader turns
 * a byte array from SensitiveOperation into a String and then wipes the array. getCachedEntrances
 * reads the stored entrance list from preferences, decrypts it with CipherUtil and parses it
 * through Gson with EntranceListType.
 */
package com.sydedor.commonschool.config;

import com.google.gson.Gson;
import com.sydedor.commonschool.EducationApplication;
import com.sydedor.commonschool.model.Entrance;
import com.sydedor.commonschool.sensitive.SensitiveOperation;
import com.sydedor.commonschool.util.CipherUtil;
import com.sydedor.commonschool.util.PreferenceUtil;

import java.util.List;

/**
 * 接口地址维护<p>
 */
public class ApiUrls {
    private static final String TAG = ApiUrls.class.getSimpleName();
    /** 基本接口地址 **/
    private static String baseUrl = "http://203.0.113.1/api.php/";
    // Read at each call, so that setBaseUrl moves them to the new server.
    public static String accountUrl() { return baseUrl + "ACCOUNT"; }
    public static String homeworkDetailUrl() { return baseUrl + "Homework/ApiGetHomeworkDetail"; }
    /**
     * The homework_id segment is fixed in the path, so every caller sends the same list query
     * whatever the base is.
     */
    public static String homeworkListUrl() { return baseUrl + "Homework/ApiGetHomeworkList/homework_id/2"; }
    public static String subjectUrl() { return baseUrl + "Common/ApiGetSubject"; }
    public static String personDetailUrl() { return baseUrl + "account/ApiGetPersonDetail"; }

    /**
     * These are plain mutable statics holding the values shown. BaseFragment compares its baseUrl
     * argument with the same two literal strings to choose a base stored in preferences.
     */
    public static String udoBaseUrlKey = "udobaseurl";
    public static String linkLessonKey = "linklesson";

    public static void setLinkLessonKey(String linkLessonKey){
        ApiUrls.linkLessonKey = linkLessonKey;
    }

    //app 版本号
    public static int getVersionCode() {
        // The value is fixed at 14 here, not read from the package. BaseFragment sends the package
        // versionName as appver instead.
        return 14;
    }

    //下载课程的baseUrl
    public static String getDownloadBaseUrl() {
        // With the literals below, the outer test is true and both inner tests are false, so the
        // method always returns the release address of the first group. The other branches matter
        // only if those literals change.
        String baseUrl="";

        if ("com.acme.commonschool.partner".contains("partner")) {
            if ("partnerRelease".contains("debug")) {
                baseUrl = "http://dl.acme.example/";//正式
            }else if("partnerRelease".contains("qa")){
                baseUrl = "http://dl.acme.example/";//正式
            }else {
                baseUrl = "http://dl.acme.example/";//正式
            }
        } else {//配置其他学校资源地址
            if ("partnerRelease".contains("debug")) {
                baseUrl = "http://203.0.113.2:8080/";//测试
            }else if("partnerRelease".contains("qa")){
                baseUrl = "http://203.0.113.2:8080/";//测试
            }else {
                baseUrl = "http://dl.acme.example/";//正式
            }
        }
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        ApiUrls.baseUrl = baseUrl;
    }

    public static void setUdoBaseUrlKey(String udoBaseUrlKey){
        ApiUrls.udoBaseUrlKey = udoBaseUrlKey;
    }

    /**
     * These static finals are set in textual order when the class first loads. If any reader
     * throws here, class initialization fails, and every later use of ApiUrls fails too.
     */
    public static final String sensitiveLinkKey = readSensitiveKey("linklesson".getBytes());
    public static final String ssoServer = readSsoServer();
    public static final int appId = 2703;
    public static final String universalEntrance = readUniversalEntrance();
    public static final String pushAddress = readPushAddress();
    public static final String scanAddress = readScanAddress();

    public static List<Entrance> getCachedEntrances() {
        // The list is stored encrypted under the preference key entrances and must decrypt before
        // Gson reads the text.
        String encryptedEntrances = PreferenceUtil.getString(EducationApplication.getContext(), "entrances", "");
        String decryptedEntrances = CipherUtil.decrypt(encryptedEntrances, "ENTRANCE_THISHAH");
        // EntranceListType carries the generic List<Entrance> type, which a plain Class argument
        // cannot. With it, Gson builds Entrance elements rather than maps.
        return new Gson().fromJson(decryptedEntrances, new EntranceListType().getType());
    }

    private static String readSensitiveKey(byte[] salt) {
        byte[] server = SensitiveOperation.getServerReadComment(salt, 12);
        // The salt is wiped right after use. The field initializer passes a fresh array from
        // getBytes, so no shared data is cleared.
        SensitiveOperation.wipe(salt);
        String serverString = new String(server);
        SensitiveOperation.wipe(server);
        return serverString;
    }

    private static String readSsoServer() {
        byte[] server = SensitiveOperation.getSsoServer(12);
        // new String decodes with the platform default charset and copies the bytes, so wiping the
        // array afterwards leaves the returned value intact.
        String serverString = new String(server);
        SensitiveOperation.wipe(server);
        return serverString;
    }

    private static String readUniversalEntrance() {
        byte[] entrance = SensitiveOperation.getServerUniversalEntrance(12);
        String entranceString = new String(entrance);
        SensitiveOperation.wipe(entrance);
        return entranceString;
    }

    private static String readPushAddress() {
        byte[] address = SensitiveOperation.getTuisongAddress(12);
        String addressString = new String(address);
        SensitiveOperation.wipe(address);
        return addressString;
    }

    private static String readScanAddress() {
        byte[] address = SensitiveOperation.getSaomaAddress(12);
        String addressString = new String(address);
        SensitiveOperation.wipe(address);
        return addressString;
    }
}
