/*
 * Holds the server's base address and the relative endpoint paths the app requests, all as static
 * strings read without creating an instance. Each path begins with a slash and sits under the same
 * top segment, so a caller pairs one of them with baseUrl to form a full request address.
 */
package com.zenroro.technicalsearch.util;

/**
 * No constructor or methods are declared, so the class only groups these values.
 */
public class Url {

    /**
     * Not final, so any code may reassign it at runtime and every later read sees the new value.
     */
    public static String baseUrl = "https://api.example/";

    public static String GET_CODE = "/weixin/logins/getVerificationCode";

    public static String PHONE_CODE_LOGIN = "/weixin/logins/appLogin";

    public static String WEIXIN_LOGIN = "/weixin/logins/weixinAppLogin";

    public static String BIND_PHONE = "/weixin/logins/bindPhoneNum";

    public static String PHONE_CODE_LOGOUT ="/weixin/logins/exit";

    public static String GET_USER_INFO ="/weixin/user/users/getUserInfo";

    public static String GET_ALL_CLASSIFY ="/weixin/projectClassify/projectClassifys/getAllClassify";

    /**
     * The lower-case "projectclassify" segment here differs from "projectClassify" in
     * GET_ALL_CLASSIFY; URL paths are case-sensitive, so keep each spelling exactly as written.
     */
    public static String GET_RECLASSIFY_BY_CLASSIFY_ID ="/weixin/projectclassify/projectReClassifys/getReclassifyByClassifyId";

    /**
     * Uses the same lower-case segment as the line above.
     */
    public static String GET_KEY_BY_RE_CLASSIFY_IDS ="/weixin/projectclassify/projectKeys/getKeyByReClassifyIds";

    public static String GET_MY_HOME_PROJECT_LIST ="/weixin/project/projects/myHomeProjectList";

    public static String GET_VERSION_INFO ="/weixin/versionupdate/versionUpdates/getVersion";

    public static String HISTORY_RECORD_LIST ="/weixin/project/projects/myViewProjectList";

    public static String GET_BG_LIST ="/weixin/project/projectBgs/bgImgList";

    /**
     * Differs from the next path only in the Long part of its last segment.
     */
    public static String MAKE_LONG_VIDEO_UPLOAD ="/weixin/project/projects/appSaveLongProject";

    public static String MAKE_SHORT_VIDEO_UPLOAD ="/weixin/project/projects/appSaveProject";

    public static String IS_HAVE_COMPANY="/weixin/project/projects/ishaveCompany";

    public static String GET_PROJECT_DETAILS ="/weixin/project/projects/getProject";

    public static String IS_COLLECTION ="/weixin/project/projects/collectionProject";

    public static String IS_LIKE ="/weixin/project/projects/likeProject";

    public static String DELETC_VIDEO_BYID ="/weixin/project/projects/deleteVideo";

    public static String GET_UPLOAD_SIGN ="/weixin/project/projects/getTxVideoSignature";

    public static String MY_PROJECT_LIST ="/weixin/project/projects/myProjectlist";

    public static String GET_MY_PROJECT_DETAILS ="/weixin/project/projects/getMyProject";

    public static String ADD_MESSAGE_IM ="/weixin/message/messages/addMessageIm";

    public static String MY_MESSAGE_IM_LIST ="/weixin/message/messages/myMessageImList";

    public static String GET_AUTHOR_INFO ="/weixin/user/users/getUploadUserInfo";

    public static String GET_AUTHOR_PROJECT_LIST ="/weixin/project/projects/uploadUserProjectList";

    public static String MY_COLLECTION_LIST ="/weixin/project/projects/myCollectionProjectList";

    public static String MY_MESSAGE_LIST ="/weixin/message/messages/myMessageList";

    public static String GET_AUDIO_LIST ="/weixin/music/bgMusics/musicList";

    public static String ADD_VIEW_PROJECT ="/weixin/project/projects/viewProject";

    /**
     * These update paths mirror the two save paths above, with appUpdate in place of appSave.
     */
    public static String EDIT_LONG_VIDEO_UPLOAD ="/weixin/project/projects/appUpdateLongProject";

    public static String EDIT_SHORT_VIDEO_UPLOAD ="/weixin/project/projects/appUpdateProject";

    /**
     * A third update path, separate from the appUpdate pair.
     */
    public static String EDIT_VIDEO_UPLOAD ="/weixin/project/projects/editProject";

    public static String EDIT_USER_INOF ="/weixin/logins/editUserInfo";

    /**
     * A different path from GET_CODE, so the two values are not interchangeable.
     */
    public static String GET_CODE_UPDATE_PHONE = "/weixin/logins/updatePhoneCode";

    public static String UPDATE_PHONE ="/weixin/logins/updatePhoneNum";
}
