/*
 * Holds the absolute addresses of the app's HTTP endpoints as string constants, each made by
 * appending a path to the shared HOST prefix. Endpoints are grouped into static nested classes.
 * Further down, top-level fields use the "libsystem/" book prefix and the "education/" ACTION
 * prefix, and getUrl builds addresses that are not listed. The class keeps no state beyond these
 * strings, which are fixed during class initialization. Every field except User.getSmsToken is a
 * final compile-time constant, so Java copies its value into the classes that read it. Whether a
 * query string can follow an address directly depends on whether it ends in "?".
 */
package com.solnelix.android.service.url;

/**
 * Every member is static, so callers read addresses as RestApi.name or RestApi.User.name and never
 * create an instance.
 */
public class RestApi {

	/**
	 * Every address is built by plain concatenation onto HOST with no separator added, so this
	 * trailing slash is what divides the host from the path. Because HOST is a constant, classes
	 * compiled against an earlier value keep the old inlined strings until they are recompiled.
	 */
	public static final String HOST = "http://api.example/";

	// 人员管理
	public static class User {
		/**
		 * Unlike its neighbours this field is not final, so it is not a compile-time constant. It
		 * is read at run time and can be reassigned from any class. It also has no trailing "?",
		 * so a query string needs its own separator.
		 */
		public static String getSmsToken = HOST + "education/getSmsToken";
		/**
		 * A trailing "?" means a caller can append "a=1&b=2" directly, which gives HOST followed
		 * by "education/checkPhone?a=1&b=2". Entries without it need the "?" added first.
		 */
		public static final String checkPhone = HOST
				+ "education/checkPhone?";
		public static final String checkNickname = HOST + "education/checkNickname?";
		public static final String checkUserName = HOST + "education/checkUserName?";
		public static final String checkEmail = HOST + "education/checkEmail?";
		public static final String getUser = HOST + "education/getUser?";
		public static final String modifyPassword =HOST + "education/modifyPassword?";
		/**
		 * register targets the registerV3 path, while registerPet on the next field targets the
		 * plain register path. The top-level stuRegisterV3 reaches the same registerV3 path
		 * without the "?".
		 */
		public static final String register = HOST
				+ "education/registerV3?";

		public static final String registerPet = HOST + "education/register?";
		public static final String registerNoInfo = HOST
				+ "education/registerNoInfo?";
		public static final String login = HOST + "education/loginV2?";
		public static final String autoRegisterOrLoginFromDeviceId = HOST
				+ "education/autoRegisterOrLoginFromDeviceIdV2?";
		/**
		 * uploadPhoto, deletePhoto and modifyHeadImg point at V2 paths even though their field
		 * names carry no version suffix, so search by path rather than by field name.
		 */
		public static final String uploadPhoto = HOST
				+ "education/uploadPhotoV2?";
		public static final String deletePhoto = HOST
				+ "education/deletePhotoV2?";
		public static final String sendMail = HOST + "education/sendMail?";
		public static final String sendSms2 = HOST + "education/sendSms2?";
		public static final String modifyInfo = HOST + "education/modifyInfo?";
		public static final String findHeadIconByPhone = HOST
				+ "education/findHeadIconByPhone?";
		public static final String modifyHeadImg = HOST
				+ "education/modifyHeadImgV2?";
		public static final String getReports = HOST + "education/getReports?";
		/**
		 * isSignIn has no trailing "?", unlike signIn below, so parameters appended to it need the
		 * "?" added first.
		 */
		public static final String isSignIn = HOST
				+ "education/isSignIn";
		public static final String signIn = HOST + "education/signIn?";
		public static final String getLastDaysSign = HOST
				+ "education/getLastDaysSign?";
		public static final String postReport = HOST + "education/postReport?";
		public static final String bindUser = HOST + "education/bindUser?";
		public static final String addLike = HOST + "education/addLike?";
		public static final String deleteLike = HOST + "education/deleteLike?";
		/**
		 * This User.getLikes targets "getLikes?", whereas the top-level RestApi.getLikes targets
		 * "getLikeByTarget". The two share a simple name but resolve to different endpoints
		 * depending on how they are qualified.
		 */
		public static final String getLikes = HOST + "education/getLikes?";

		public static final String getLikesUser = HOST
				+ "education/getLikesUser?";
		public static final String encounter = HOST + "education/encounter?";

		public static final String getLikesUserForTarget = HOST
				+ "education/getLikesUserForTarget?";

		public static final String buyVip = HOST + "education/buyVip?";
		public static final String getVip = HOST + "education/getVip?";
		public static final String findAcount = HOST
				+ "education/findAcount?";
		public static final String getPointByUserId = HOST
				+ "education/getPointByUserId?";
		public static final String getPointRecords = HOST
				+ "education/getPointRecords?";
		public static final String postPointrecord = HOST
				+ "education/postPointrecord?";
		/**
		 * The contact and chat-member entries sit under an extra "user/" path segment, unlike most
		 * User entries, which go straight under "education/".
		 */
		public static final String checkContact = HOST
				+ "education/user/checkContact?";
		public static final String deleteContact = HOST
				+ "education/user/deleteContact?";
		/**
		 * The top-level getFans, getAttentions, postAttention and deleteAttention fields reach
		 * these same paths, but without the trailing "?".
		 */
		public static final String getFans = HOST + "education/getFans?";
		public static final String getAttentions = HOST
				+ "education/getAttentions?";
		public static final String modifyPasswordByPhoone = HOST
				+ "education/modifyPasswordByPhoone?";
		public static final String postAttention = HOST
				+ "education/postAttention?";
		/**
		 * isAttention maps to the isAttentionV2 path, the same path as the top-level isAttentionV2
		 * field minus its "?".
		 */
		public static final String isAttention = HOST
				+ "education/isAttentionV2?";
		public static final String deleteAttention = HOST
				+ "education/deleteAttention?";
		public static final String addContact = HOST
				+ "education/user/addContact?";
		public static final String deleteShielding = HOST
				+ "education/deleteShielding?";
		public static final String postShielding = HOST
				+ "education/postShielding?";
		public static final String getShieldings = HOST
				+ "education/getShieldings?";
		public static final String getUsersHasPhoto = HOST
				+ "education/getUsersHasPhoto?";
		public static final String isShielding = HOST
				+ "education/isShielding?";
		public static final String getRecUsersByTag = HOST
				+ "education/getRecUsersByTag?";
		public static final String getUsers = HOST + "education/getUsers?";
		public static final String getUsersV2 = HOST
				+ "education/getUsersV2?";
		public static final String getChatMembers = HOST
				+ "education/user/getChatMembers?";
		public static final String searchChatMembers = HOST
				+ "education/user/searchChatMembers?";

		// 获取未读消息的聊天成员信息
		public static final String getChatMembersOfNotRead = HOST
				+ "education/user/getChatMembersOfNotRead?";

		/**
		 * getContactMembers, like getChatMembers and searchChatMembers above, lives under
		 * "education/user/".
		 */
		public static final String getContactMembers = HOST
				+ "education/user/getContactMembers?";

		public static final String getUserLikedUsers = HOST
				+ "education/getUserLikedUsers?";
		public static final String getUserLikedNotes = HOST
				+ "education/getUserLikedNotes?";
		public static final String getConfigAll = HOST
				+ "education/getConfigAll?";
		public static final String setLikeUserUnlock = HOST
				+ "education/setLikeUserUnlock?";
		public static final String updateOpenId = HOST
				+ "education/updateOpenId?";
	}

	// 相约
	public static class Talk {
		/**
		 * Among the Talk entries, updateSyncTime, deleteChat, deleteChatsOfUser and
		 * deleteContactOfUser go under "user/", and the rest go directly under "education/".
		 */
		public static final String updateSyncTime = HOST
				+ "education/user/updateSyncTime?";
		/**
		 * Two chat-posting addresses exist side by side: postChatV3 targets the V3 path, and
		 * postChat below targets the V2 path. getChats likewise resolves to a V2 path.
		 */
		public static final String postChatV3 = HOST
				+ "education/postChatV3?";
		public static final String getChats = HOST
				+ "education/getChatsV2?";
		public static final String postChat = HOST
				+ "education/postChatV2?";
		public static final String deleteChat = HOST
				+ "education/user/deleteChat?";
		public static final String deleteChatsOfUser = HOST
				+ "education/user/deleteChatsOfUser?";
		public static final String deleteContactOfUser = HOST
				+ "education/user/deleteContactOfUser?";
		public static final String getTalkCount = HOST
				+ "education/getTalkCount?";
		public static final String getLatestChat = HOST
				+ "education/getLatestChat?";
		public static final String ogle = HOST + "education/ogle?";
		public static final String closeTalk = HOST + "education/closeTalk?";
		public static final String closeJoinTalk = HOST
				+ "education/closeJoinTalk?";
		public static final String checkOnTalk = HOST
				+ "education/checkOnTalk?";
		public static final String joinTalk = HOST + "education/joinTalk?";

	}

	// 笔记
	public static class Note {
		/**
		 * Note.getNotes, further down, targets "getNotesV2?", the same address as the top-level
		 * getGoodNote field.
		 */
		public static final String getNoteByUserId = HOST
				+ "education/getNoteByUserId?";
		public static final String getHotNotes = HOST
				+ "education/getHotNotes?";
		public static final String checkNoteEvent = HOST
				+ "education/checkNoteEvent?";
		public static final String getNotes = HOST
				+ "education/getNotesV2?";
		public static final String getNoteHasPhoto = HOST
				+ "education/getNoteHasPhoto?";
		public static final String setIsReaded = HOST
				+ "education/setIsReaded?";
		public static final String getNote = HOST + "education/getNote?";
		public static final String getEventNotes = HOST
				+ "education/getEventNotes?";
		/**
		 * postNote and postComment point at V2 paths although their names have no suffix.
		 */
		public static final String postNote = HOST
				+ "education/postNoteV2?";
		public static final String getComments = HOST
				+ "education/getComments?";
		public static final String deleteComment = HOST
				+ "education/deleteComment?";
		public static final String getComment = HOST
				+ "education/getComment?";
		public static final String passNote = HOST
				+ "education/passNote?";
		public static final String deleteNote = HOST
				+ "education/deleteNote?";
		public static final String deleteNoteEvent = HOST
				+ "education/deleteNoteEvent?";
		public static final String postComment = HOST
				+ "education/postCommentV2?";
		public static final String findNoteTypes = HOST
				+ "education/findNoteTypes?";
		public static final String findTags = HOST + "education/findTags?";

		/**
		 * buyPic and isBuyed are the only Note entries without a trailing "?", so query parameters
		 * for them need a separator added.
		 */
		public static final String buyPic = HOST + "education/buypic";
		public static final String isBuyed = HOST + "education/isBuyed";
		/**
		 * recTags resolves to the recTagsV2 path.
		 */
		public static final String recTags = HOST + "education/recTagsV2?";
	}

	// 首页
	public static class Index {

		/**
		 * The Index entries mix forms: getLatestVersionInfo ends in "?" but getGames does not.
		 */
		public static final String getLatestVersionInfo = HOST
				+ "education/getLatestVersionInfo?";

		/**
		 * getGames has no "?", so appending parameters requires one first; it can also be rebuilt
		 * as getUrl("getGames").
		 */
		public static final String getGames = HOST + "education/getGames";
	}

	// 动态
	public static class Event {
		/**
		 * Every Event entry ends in "?" and sits directly under "education/".
		 */
		public static final String getEvents = HOST + "education/getEvents?";
		public static final String deleteEvent = HOST
				+ "education/deleteEvent?";
		public static final String getSystemEvents = HOST
				+ "education/getSystemEvents?";
		public static final String getEventsCountNotRead = HOST
				+ "education/getEventsCountNotRead?";
		public static final String getSystemEventsCountNotRead = HOST
				+ "education/getSystemEventsCountNotRead?";
		public static final String setEventIsRead = HOST + "education/setEventIsRead?";
	}

	public static class Gift {
		/**
		 * Every Gift entry ends in "?" and sits directly under "education/".
		 */
		public static final String getGiftRecords = HOST
				+ "education/getGiftRecords?";
		public static final String getGifts = HOST + "education/getGifts?";
		public static final String getGiftsOfUser = HOST
				+ "education/getGiftsOfUser?";
		public static final String giveGift = HOST + "education/giveGift?";
	}

	public static class Pet {

		/**
		 * Each of the nine Pet entries ends in "?" and sits directly under "education/".
		 */
		public static final String findPetTypes = HOST + "education/findPetTypes?";
		public static final String updatePetType = HOST + "education/updatePetType?";
		public static final String addPetType = HOST + "education/addPetType?";
		public static final String deletePetType = HOST + "education/deletePetType?";
		public static final String findPets = HOST + "education/findPets?";
		public static final String updatePet = HOST + "education/updatePet?";
		public static final String deletePet = HOST + "education/deletePet?";
		public static final String getPets = HOST + "education/getPets?";
		public static final String addPet = HOST + "education/addPet?";
	}

	/*************************************************************************/
	/************************************* 图书 **************************************/
	/*************************************************************************/

	public static final String BOOK_HOST = HOST + "libsystem/";
	/**
	 * The book entries are HOST + "libsystem/" + "app/appAction_<name>.action". None ends in "?",
	 * so query parameters must be preceded by one. BOOK_HOST is declared above them because a
	 * static initializer may not use a later-declared static field by simple name. Changing
	 * BOOK_HOST moves only these entries.
	 */
	public static final String queryBook = BOOK_HOST
			+ "app/appAction_queryBook.action";
	public static final String getBookDetails = BOOK_HOST
			+ "app/appAction_getBook.action";
	public static final String getBorrowInfosByReader = BOOK_HOST
			+ "app/appAction_getBorrowInfosByReader.action";
	public static final String getCollectionsByReader = BOOK_HOST
			+ "app/appAction_getCollectionsByReader.action";
	/**
	 * Field names here do not always match the action: getReader calls getReaderByUserId, getBook
	 * calls findBookByPage and getBookType calls getAllBookTypes.
	 */
	public static final String getReader = BOOK_HOST
			+ "app/appAction_getReaderByUserId.action";
	public static final String getBook = BOOK_HOST
			+ "app/appAction_findBookByPage.action";
	public static final String getBookType = BOOK_HOST
			+ "app/appAction_getAllBookTypes.action";
	public static final String addReader = BOOK_HOST
			+ "app/appAction_addReader.action";
	public static final String getBorrowInfoOfBookToReader = BOOK_HOST
			+ "app/appAction_getBorrowInfoOfBookToReader.action";
	public static final String getBothStatusOfBookToReader = BOOK_HOST
			+ "app/appAction_getBothStatusOfBookToReader.action";
	public static final String addCollection = BOOK_HOST
			+ "app/appAction_addCollection.action";
	public static final String deleteCollectionByBookAndReader = BOOK_HOST
			+ "app/appAction_deleteCollectionByBookAndReader.action";
	public static final String getBookComments = BOOK_HOST
			+ "app/appAction_getBookComments.action";
	public static final String addBookComment = BOOK_HOST
			+ "app/appAction_addBookComment.action";
	public static final String getCollectionStatusOfBookToReader = BOOK_HOST
			+ "app/appAction_getCollectionStatusOfBookToReader.action";
	public static final String isLikeBookComment = BOOK_HOST
			+ "app/appAction_isLikeBookComment.action";
	public static final String likeTheBookComment = BOOK_HOST
			+ "app/appAction_likeTheBookComment.action";
	public static final String deleteLikeTheBookComment = BOOK_HOST
			+ "app/appAction_deleteLikeTheBookComment.action";

	/**
	 * buyMemberService and getBackInfoByBorrowInfoId use the same libsystem prefix and action
	 * pattern as the entries above.
	 */
	public static final String buyMemberService = BOOK_HOST
			+ "app/appAction_buyMemberService.action";

	public static final String getBackInfoByBorrowInfoId = BOOK_HOST
			+ "app/appAction_getBackInfoByBorrowInfoId.action";

	/*************************************************************************/
	/************************************* 订单 **************************************/
	/*************************************************************************/

	public static String getUrl(String action) {
		// Concatenates at call time rather than at class initialization. For example,
		// getUrl("getGames") yields HOST followed by "education/getGames", with no "?" added. A
		// null action produces a path ending in "education/null", and an action with a leading
		// slash produces a double slash. Reading ACTION here is allowed even though it is declared
		// below, because forward-reference limits apply only to initializers.
		return HOST + ACTION + action;
	}
	
	/**
	 * Must stay above the fields that concatenate it. Moving it below them turns their simple-name
	 * uses into illegal forward references, a compile-time error. Its trailing slash separates it
	 * from each appended name.
	 */
	public static final String ACTION = "education/";
	
	/**
	 * From here on, each field is HOST + ACTION + name, which spells out the same address
	 * getUrl(name) would build, plus a "?" on some entries.
	 */
	public static final String findByUsernameOrTelOrEmail = HOST + ACTION +"findByUsernameOrTelOrEmail?";
	public static final String addProductComment = HOST + ACTION +"addProductComment?";
	public static final String postSuggestions = HOST + ACTION +"postSuggestions";
	public static final String stuFindAllSchool = HOST + ACTION +"findAllSchool";
	/**
	 * stuRegisterV3 and stuModifyInfo reach the same paths as User.register and User.modifyInfo,
	 * minus the trailing "?".
	 */
	public static final String stuRegisterV3 = HOST + ACTION +"registerV3";
	public static final String stuModifyInfo = HOST + ACTION +"modifyInfo";
	public static final String stuGethotSchoolFromCourse = HOST + ACTION +"gethotSchoolFromCourse?";
	public static final String edufindCourse = HOST + ACTION +"findCourse";
	public static final String edufindCoursePlan = HOST + ACTION +"findCoursePlan";
	public static final String edufindCourses = HOST + ACTION +"findCoursesForStudent";
	public static final String findAllCourseByStudent = HOST + ACTION +"findAllCourseByStudent";
	public static final String findCoursesForTeacher = HOST + ACTION +"findCoursesForTeacher";
	public static final String hasUserBuyCourse = HOST + ACTION +"hasUserBuyCourse";
	/**
	 * addCourseOrder and payCourseOrder resolve to V2 paths, while verifyCourseOrder, used between
	 * them by name only, has no version suffix.
	 */
	public static final String addCourseOrder = HOST + ACTION +"addCourseOrderV2";
	public static final String verifyCourseOrder = HOST + ACTION +"verifyCourseOrder";
	public static final String payCourseOrder = HOST + ACTION +"payCourseOrderV2";
	
	
	/**
	 * This address already carries a query parameter, so any further parameters must be joined
	 * with "&", not "?".
	 */
	public static final String userLogout = HOST + ACTION +"user/logout?sid=xxx";
	
	/**
	 * The three course video record entries end without "?".
	 */
	public static final String addCourseVideoRecord = HOST + ACTION +"addCourseVideoRecord";
	public static final String findCourseVideoRecords = HOST + ACTION +"findCourseVideoRecords";
	public static final String deleteCourseVideoRecord = HOST + ACTION +"deleteCourseVideoRecord";
	
	public static final String edufindCourseComment = HOST + ACTION +"findCourseComment";
	/**
	 * Order info for the two payment providers comes from getAlipayOrderInfo and
	 * getWechatOrderInfo; the check entries follow on the next lines, and none of the four ends in
	 * "?".
	 */
	public static final String getAlipayOrderInfo = HOST + ACTION +"getAlipayOrderInfo";
	public static final String getWechatOrderInfo = HOST + ACTION +"getWechatOrderInfo";
	public static final String checkOrderAlipay = HOST + ACTION +"checkOrderAlipay";
	public static final String checkOrderWxPay = HOST + ACTION +"checkOrderWxPay";
	
	public static final String modifyApplication = HOST + ACTION +"modifyApplication";
	/**
	 * The path here is "modifyPasswordByPhone". User.modifyPasswordByPhoone targets
	 * "modifyPasswordByPhoone?", a differently spelled path, so the two are different endpoints.
	 */
	public static final String eduModifyPasswordByPhones = HOST + ACTION +"modifyPasswordByPhone";
	public static final String edupostAutonymPassImage = HOST + ACTION +"postAutonymPassImage";
	public static final String edufindCourseSubjects = HOST + ACTION +"findCourseSubjects";
	/**
	 * edumodifyPassword reaches the same path as User.modifyPassword without its "?".
	 */
	public static final String edumodifyPassword = HOST + ACTION +"modifyPassword";
	
	/**
	 * getAddress and the later findAreas field target the same findAreas path; only getAddress
	 * ends in "?".
	 */
	public static final String getAddress = HOST + ACTION +"findAreas?";
	public static final String getAreaParentId = HOST + ACTION +"getAreaParentId";
	
	public static final String gethotCourse = HOST + ACTION +"gethotCourse";
	public static final String findShops = HOST + ACTION +"findShops?";
	public static final String findShopRecords = HOST + ACTION +"findShopRecords?";
	
	/**
	 * These attention fields share simple names with User's, but inside the User class an
	 * unqualified name resolves to User's own field, which carries a trailing "?".
	 */
	public static final String getFans = HOST + ACTION +"getFans";
	public static final String getAttentions = HOST + ACTION +"getAttentions";
	public static final String postAttention = HOST + ACTION +"postAttention";
	public static final String deleteAttention = HOST + ACTION +"deleteAttention";
	public static final String isAttentionV2 = HOST + ACTION +"isAttentionV2";
	
	public static final String getCourseOrderProcess = HOST + ACTION +"getCourseOrderProcess";
	public static final String addLike = HOST + ACTION +"addLike";
	public static final String deleteLike = HOST + ACTION +"deleteLike";
	/**
	 * This top-level getLikes maps to getLikeByTarget, not to the getLikes path used by
	 * User.getLikes.
	 */
	public static final String getLikes = HOST + ACTION +"getLikeByTarget";
	public static final String isLiked = HOST + ACTION +"isLiked";
	public static final String findAreas = HOST + ACTION +"findAreas";
	/**
	 * getGoodNote is the same address as Note.getNotes, including the trailing "?".
	 */
	public static final String getGoodNote = HOST + ACTION +"getNotesV2?";
	public static final String getAds = HOST + ACTION +"getAds?";
	public static final String getCourses = HOST + ACTION +"getCourses";
	public static final String postUrl = HOST + ACTION +"postUrl";
	public static final String getHotSearchTag = HOST + ACTION +"getHotSearchTag";
	public static final String getTeachers = HOST + ACTION +"getTeachers";
	public static final String findCourseShare = HOST + ACTION +"findCourseShare";
	public static final String getCourseShareByStudent = HOST + ACTION +"getCourseShareByStudent";
	public static final String postCourseShare = HOST + ACTION +"postCourseShare";
	public static final String getCourseShare = HOST + ACTION +"getCourseShare";
	
	/**
	 * The refund and order lookups from here to the end of this group end without "?", so
	 * parameters need one added.
	 */
	public static final String postCourseRefundProcess = HOST + ACTION +"postCourseRefundProcess";
	public static final String getCourseOrderByUserId = HOST + ACTION +"getCourseOrderByUserId";
	public static final String getCourseOrderById = HOST + ACTION +"getCourseOrderById";
	public static final String getCourseBackUpByCourseOrder = HOST + ACTION +"getCourseBackUpByCourseOrder";
	public static final String getCourseRefundByOrderId = HOST + ACTION +"getCourseRefundByOrderId";
	public static final String getCourseCommentByUserId = HOST + ACTION +"getCourseCommentByUserId";
	public static final String edugetAllCommentsByUser = HOST + ACTION +"getAllCommentsByUser";
	public static final String getCoureShereByCourse = HOST + ACTION +"getCoureShereByCourse";
	public static final String edumodifyBindingPhone = HOST + ACTION +"modifyBindingPhone";
	public static final String getRefundOrder = HOST + ACTION +"getRefundOrder";
	/**
	 * educheckPhone reaches the same path as User.checkPhone, minus the "?".
	 */
	public static final String educheckPhone = HOST + ACTION +"checkPhone";
	public static final String getUserTag = HOST + ACTION +"getUserTag";
	public static final String PostCourseOrderComment = HOST + ACTION +"PostCourseOrderComment";
	public static final String getUserLikedCourse = HOST + ACTION +"getUserLikedCourse";
	public static final String getCourseBillByUser = HOST + ACTION +"getCourseBillByUser";
	
	/**
	 * All five product entries end in "?" and accept a query string directly.
	 */
	public static final String DeleteProduct = HOST + ACTION +"deleteProduct?";
	public static final String getfindProducts = HOST + ACTION +"findProducts?";
	public static final String findProduct = HOST + ACTION +"findProduct?";
	public static final String getFindProductComments = HOST + ACTION +"findProductComments?";
	public static final String getaddProduct = HOST + ACTION +"addProduct?";
	
	/**
	 * findInsurances and findInsurance end in "?", but getShareUserByCourse does not.
	 */
	public static final String findInsurances = HOST + ACTION +"findInsurances?";
	public static final String findInsurance = HOST + ACTION +"findInsurance?";
	public static final String getShareUserByCourse = HOST + ACTION +"getShareUserByCourse";
	
	/**
	 * canceledOrder and cancelRefund have no "?", like the other order endpoints.
	 */
	public static final String canceledOrder = HOST + ACTION +"canceledOrder";
	
	public static final String cancelRefund = HOST + ACTION +"cancelRefund";
	
	public static final String stuGetHotUser = HOST + ACTION +"getHotUser";
	
	/**
	 * ApplyIntervention and InitiateRefund keep a leading capital in both field and path, and the
	 * path is appended exactly as written.
	 */
	public static final String ApplyIntervention = HOST + ACTION +"ApplyIntervention";
	public static final String InitiateRefund = HOST + ACTION +"InitiateRefund";
	
	/**
	 * The two zero-yuan course entries end without "?", like the other order endpoints.
	 */
	public static final String buyZeroYuanCourse = HOST + ACTION +"buyZeroYuanCourse";
	public static final String reBuyZeroYuanCourse = HOST + ACTION +"reBuyZeroYuanCourse";
}
