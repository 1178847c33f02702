/*
 * Central constants for the server API: two base addresses, the app credentials used to sign
 * requests, numeric type ids and the full endpoint URLs. Each endpoint is built once by string
 * concatenation when the class is initialised. Some endpoints hang off I_DOMAIN under a "/v2" path
 * and others off DOMAIN directly, so changing a base address moves only the endpoints built on it.
 */
package com.vr2.protocol;

public class ApiUtils {

	public static final String DOMAIN = "http://www.news-portal.example/api";
	public static final String I_DOMAIN = "http://www.news-portal.example/interface";
	public static final int PAGECOUNT = 20;
	
	/**
	 * APPID is sent as "openid". Together with APPKEY it is hashed into actoken by AProtocol and
	 * by both upload clients, so a change here must still match what the server expects.
	 */
	public static final String APPID = "YOUR_APP_ID";
	public static final String APPKEY = "YOUR_APP_KEY";
	public static final int TYPE_ID_YIGNJIAN = 1,
			TYPE_ID_ZIXUN = 2,
			TYPE_ID_SHENDU = 6,
			TYPE_ID_VIDEO = 10,
			TYPE_ID_MALL = 13,
			TYPE_ID_GAME = 117,
			TYPE_ID_AR = 120,
			TYPE_ID_HANGYE = 67;

	//登录  
	public static final String USER_LOGIN_URL = I_DOMAIN + "/v2/login.php";
	/**
	 * All of this group use the I_DOMAIN "/v2" prefix.
	 */
	public static final String USER_REGISTER_URL = I_DOMAIN + "/v2/register.php";
	public static final String USER_INFO_URL = I_DOMAIN + "/v2/get_user.php";
	/**
	 * Target of UploadAvatarImageClient, which posts the image under the key "face".
	 */
	public static final String USER_EDIT_FACE_URL = I_DOMAIN + "/v2/edit_face.php";
	public static final String USER_EDIT_MESS_URL = I_DOMAIN + "/v2/edit_mess.php";
	public static final String USER_MYARTICLE_URL = I_DOMAIN + "/v2/myarticle.php";
	public static final String USER_MYSTOW_URL = I_DOMAIN + "/v2/mystow.php";
	public static final String USER_MYFEEDBACK_URL = I_DOMAIN + "/v2/myfeedback.php"; 
	public static final String USER_ARTICLE_CRAWLER_URL = I_DOMAIN + "/v2/crawler_article.php"; 

 
	/**
	 * This group and the one further down use DOMAIN without "/v2". UploadArticleAddPicClient
	 * posts to this URL under the key "pic".
	 */
	public static final String USER_ARTICLE_ADDPIC_URL = DOMAIN + "/addpic.php";
	public static final String USER_EDIT_PWD_URL = DOMAIN + "/edit_pwd.php";
	public static final String USER_STOW_URL = DOMAIN + "/stow.php";
	public static final String USER_MYPM_URL = DOMAIN + "/mypm.php";
	public static final String USER_SEND_SMS_URL = DOMAIN + "/send_sms.php";
 

	public static final String ARTICLE_LIST_URL = I_DOMAIN + "/v2/article_list.php";
	public static final String ARTICLE_SHOW_URL = I_DOMAIN + "/v2/article_show.php";
	public static final String ARTICLE_MYPRAISE_URL = I_DOMAIN + "/v2/mydigg.php";
	public static final String TAG_ARTICLE_LIST_URL = I_DOMAIN + "/v2/tag_article_list.php";

	public static final String ARTICLE_PRAISE_URL = DOMAIN + "/digg.php";
	public static final String USER_ARTICLE_EDIT_URL = DOMAIN + "/edit_article.php";
	public static final String ARTICLE_TYPE_LIST_URL = DOMAIN + "/type_list.php";
	public static final String MEMBER_LIST_URL = DOMAIN + "/member_list.php";
	public static final String VERSION_UPDATE_URL = DOMAIN + "/update.php";
	/**
	 * Built on I_DOMAIN "/v2", although it sits among the DOMAIN-based endpoints.
	 */
	public static final String FEED_BACK_URL = I_DOMAIN + "/v2/feedback.php";
	
	 
}
