/*
 * Serializable user profile that holds account, location, verification, teaching, pet, membership
 * and social-count data, mostly as plain get/set pairs over private fields. A few getters
 * substitute defaults for null: getId gives an empty string, getMsg a fixed placeholder, several
 * pass flags and petGender give 0, and getType writes "2" back into the field. Equality and
 * hashing rest only on getId, so the id must not change while an instance sits in a hash-based
 * collection. Transient fields hold runtime-only state and come back as defaults after
 * deserialization. Three helpers derive output: setTypeColor paints a TextView from type,
 * getHeadImg builds a resized image URL, and getRealPrice applies a membership discount.
 */
package com.solnelix.android.entity;

import android.content.Context;
import android.widget.TextView;

import com.zilunwangluo.education.student.R;

import java.io.Serializable;
import java.util.Date;

public class User implements Serializable {

	public static final String PackageNameStudent = "com.zilunwangluo.education.student";
	public static final String PackageNameTeacher = "com.zilunwangluo.education.teacher";
	/**
	 * Membership codes stored as strings in vip. getRealPrice discounts only VIP_NORMAL and
	 * VIP_SUPER; VIP_YEAR, VIP_SUPER_YEAR, null and any other string are charged the full price.
	 */
	public static final String VIP_NORMAL = "0";
	public static final String VIP_YEAR = "1";
	public static final String VIP_SUPER = "2";
	public static final String VIP_SUPER_YEAR = "3";
	

    /**
     * Codes for the certification field; compare them with equals, since they are strings.
     */
    public static final String CERT_NAME = "0";
    public static final String CERT_NO_NAME = "1";
    /*
     * 0,实名制会员、1、非实名制会员
     */
    private String certification;

	
	/**
	 * Fixed serialization id: instances written earlier stay readable after fields are added or
	 * removed, and changing this number makes them fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6515283650423317490L;
	private String era;// 时代:50后，60后，70后等，
	private String cityId;
	private String cityName;
	private String areaName;
	private Integer consultNum;
	private String star;
	private Integer locationStatus;
	private Integer point;
	private String reportDeviceid;
	private Date contackSyncTime;
	private String deviceid;// app 安装设备id
	private Date loginTime; //登陆时间
	private Date updateTime; //上次修改时间
	private Date graduateTime; //graduate school time
	private String id;// 用户id
	private String username;
	private String tel;
	private String qq;
	private String email;
	private String gender;//性别
	private String type;
	private String extra;
	/**
	 * Coordinates are strings that start as "0", so getLat and getLang return "0" rather than null
	 * until a position is set; setLat or setLang with null still stores null.
	 */
	private String lat = "0";// 最后位置纬度
	private String lang = "0";// 最后位置 经度
	private String password;
	private String openid;//唯一标示
	private Date time;
	private String msg;
	private String headImg;
	private String language;
	private String tag;
	private String city;
	private String status;

	private String photo;// 头像

	private String nickname;// 昵称
	/**
	 * Fields marked transient are skipped by Java serialization, so a deserialized copy has null,
	 * 0 or false in them whatever the sender held.
	 */
	private transient Date lastMsgTime;// 最后聊天时间
	private transient int msgCount;// 未读消息
	private transient String lastMsg;
	private transient String headImgR;
	private transient boolean isAttention;
	private transient Date lastLoginTime;
	private transient Pet pet;
	private String teacherPassImage;
	private String autonymPassImage;
	private String educationPassImage;
	private String companyPassImage;
	private String passReply;
	private String record;
	/**
	 * These four pass flags start at 0, but the setters accept null; getAutonympass and
	 * getEducationpass map null back to 0, while getTeachercertificatepass and getCompanypass
	 * return null as stored, so callers unboxing those two must handle null.
	 */
	private Integer teachercertificatepass=0;
	private Integer autonympass=0;
	private Integer educationpass=0;
	private Integer companypass=0;
	private String schoolId;
	private String grade;
	private String graduateschool;
	private String taughtschool;
	private String subjectId;
	private String taughtsubject;
	private Integer schoolage=0;
	private String selfintroduction;
	private String workachievement;
	private String areaId;
	private boolean opentel=false;
	/**
	 * evaluate starts at 0 and getEvaluate also turns a later null into 0; evaluateNum, ordernum
	 * and schoolage also start at 0 but return null if set to null.
	 */
	private Integer evaluate =0;
	private String petTypePid;
	private Integer ordernum=0;
	/**
	 * Not restricted to the ViewSetting_ and BeViewSetting_ constants below; the setters store any
	 * string, including null.
	 */
	private String viewSetting ;
	private String beViewSetting ;
	private String token;
	private String packageName;
	private String vip ;
	/**
	 * Transient like pet above, so both objects are lost on serialization, while the flat pet
	 * fields that follow are kept.
	 */
	private transient Prison prison;
	private Integer evaluateNum =0;
	private String paymentcode;
	/**
	 * Primitive float starting at 0, so getBalance never returns null.
	 */
	private float balance = 0;
	/**
	 * Flat pet fields travel with the user on serialization; nothing here keeps them in step with
	 * the transient pet object.
	 */
	private String petId;
	private String petName;
	private Short petGender;
	private String petTypeId;
	private String petTypeName;
	private Float petAge;
	private Float petWeight;
	private String petMsg;
	private String petPetHeadimg;

	/**
	 * Constants for viewSetting and, below, beViewSetting; the two sets use distinct strings, so a
	 * value from one never equals a value from the other.
	 */
	public static final String ViewSetting_ViewAll = "viewAll";
	public static final String ViewSetting_viewBoy = "viewBoy";
	public static final String ViewSetting_viewGirl = "viewGirl";
	
	public static final String BeViewSetting_viewAll = "beViewAll";
	public static final String BeViewSetting_viewBoy = "beViewBoy";
	public static final String BeViewSetting_viewGirl = "beViewGirl";
	
	private String platform;
	private String marriage;
	private String purpose;
	private String hobby;
	private String education;
	private Integer height;
	private Integer weight;
	private String income;
	private Date birthday;
	private Integer age;
	private Integer fansCount;
	private Integer attCount;
	private Integer likedCount;
	private Integer postCount;
	private Integer likeNum = 0;
	private String petColor; //宠物颜色
	
    private String img01;
    private String img02;
    private String img03;
    private String job;

	/**
	 * Leaves every field at its declared default; id stays null, so getId returns "" and this user
	 * equals any other user without an id.
	 */
	public User() {
	}



	/**
	 * Sets only id, which is all equals and hashCode look at, so such a stub can find or remove a
	 * fuller User in a set or list.
	 */
	public User(String id) {
		this.id = id;
	}



	public String getCityId() {
		return cityId;
	}



	public void setCityId(String cityId) {
		this.cityId = cityId;
	}



	public String getCityName() {
		return cityName;
	}



	public void setCityName(String cityName) {
		this.cityName = cityName;
	}



	public String getAreaName() {
		return areaName;
	}



	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}


	public Integer getConsultNum() {
		return consultNum;
	}



	public void setConsultNum(Integer consultNum) {
		this.consultNum = consultNum;
	}



	public Integer getAge() {
		return age;
	}



	public void setAge(Integer age) {
		this.age = age;
	}



	public String getReportDeviceid() {
		return reportDeviceid;
	}



	public void setReportDeviceid(String reportDeviceid) {
		this.reportDeviceid = reportDeviceid;
	}



	/**
	 * Bean introspection sees this pair as the property "attention", not "isAttention".
	 */
	public boolean isAttention() {
		return isAttention;
	}



	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}



	public String getHeadImgR() {
		return headImgR;
	}



	public void setHeadImgR(String headImgR) {
		this.headImgR = headImgR;
	}



	public Date getLastLoginTime() {
		return lastLoginTime;
	}



	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}



	/**
	 * Transient, so a deserialized user returns null here; the serialized pet data lives in the
	 * flat pet fields.
	 */
	public Pet getPet() {
		return pet;
	}



	public void setPet(Pet pet) {
		this.pet = pet;
	}



	public String getPetTypePid() {
		return petTypePid;
	}



	public void setPetTypePid(String petTypePid) {
		this.petTypePid = petTypePid;
	}



	public Integer getTeachercertificatepass() {
		return teachercertificatepass;
	}



	public void setTeachercertificatepass(Integer teachercertificatepass) {
		this.teachercertificatepass = teachercertificatepass;
	}



	public String getTeacherPassImage() {
		return teacherPassImage;
	}



	public void setTeacherPassImage(String teacherPassImage) {
		this.teacherPassImage = teacherPassImage;
	}



	/**
	 * Returns 0 instead of null so a caller can unbox the result directly; a stored null is left
	 * in the field.
	 */
	public Integer getAutonympass() {
		if(autonympass==null){
			return 0;
		}
		return autonympass;
	}



	public void setAutonympass(Integer autonympass) {
		this.autonympass = autonympass;
	}



	public String getAutonymPassImage() {
		return autonymPassImage;
	}



	public void setAutonymPassImage(String autonymPassImage) {
		this.autonymPassImage = autonymPassImage;
	}



	/**
	 * Same null-to-0 mapping as getAutonympass.
	 */
	public Integer getEducationpass() {
		if(educationpass==null){
			return 0;
		}
		return educationpass;
	}



	public void setEducationpass(Integer educationpass) {
		this.educationpass = educationpass;
	}



	public String getEducationPassImage() {
		return educationPassImage;
	}



	public void setEducationPassImage(String educationPassImage) {
		this.educationPassImage = educationPassImage;
	}



	public Integer getCompanypass() {
		return companypass;
	}



	public void setCompanypass(Integer companypass) {
		this.companypass = companypass;
	}



	public String getCompanyPassImage() {
		return companyPassImage;
	}



	public void setCompanyPassImage(String companyPassImage) {
		this.companyPassImage = companyPassImage;
	}



	public String getPassReply() {
		return passReply;
	}



	public void setPassReply(String passReply) {
		this.passReply = passReply;
	}



	public String getRecord() {
		return record;
	}



	public void setRecord(String record) {
		this.record = record;
	}



	public String getSchoolId() {
		return schoolId;
	}



	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}



	public String getGrade() {
		return grade;
	}



	public void setGrade(String grade) {
		this.grade = grade;
	}



	public String getGraduateschool() {
		return graduateschool;
	}



	public void setGraduateschool(String graduateschool) {
		this.graduateschool = graduateschool;
	}



	public String getTaughtschool() {
		return taughtschool;
	}



	public void setTaughtschool(String taughtschool) {
		this.taughtschool = taughtschool;
	}



	public String getSubjectId() {
		return subjectId;
	}



	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}



	public String getTaughtsubject() {
		return taughtsubject;
	}



	public void setTaughtsubject(String taughtsubject) {
		this.taughtsubject = taughtsubject;
	}



	public Integer getSchoolage() {
		return schoolage;
	}



	public void setSchoolage(Integer schoolage) {
		this.schoolage = schoolage;
	}



	public String getSelfintroduction() {
		return selfintroduction;
	}



	public void setSelfintroduction(String selfintroduction) {
		this.selfintroduction = selfintroduction;
	}



	public String getWorkachievement() {
		return workachievement;
	}



	public void setWorkachievement(String workachievement) {
		this.workachievement = workachievement;
	}



	public String getAreaId() {
		return areaId;
	}



	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}



	public boolean isOpentel() {
		return opentel;
	}



	public void setOpentel(boolean opentel) {
		this.opentel = opentel;
	}





	/**
	 * Maps null to 0 like the pass-flag getters.
	 */
	public Integer getEvaluate() {
		if(evaluate == null){
			return 0;
		}
		return evaluate;
	}



	public void setEvaluate(Integer evaluate) {
		this.evaluate = evaluate;
	}



	public Integer getOrdernum() {
		return ordernum;
	}



	public void setOrdernum(Integer ordernum) {
		this.ordernum = ordernum;
	}



	public Integer getEvaluateNum() {
		return evaluateNum;
	}



	public void setEvaluateNum(Integer evaluateNum) {
		this.evaluateNum = evaluateNum;
	}



	public float getBalance() {
		return balance;
	}



	public void setBalance(float balance) {
		this.balance = balance;
	}



	public String getPaymentcode() {
		return paymentcode;
	}



	public void setPaymentcode(String paymentcode) {
		this.paymentcode = paymentcode;
	}

	public Date getGraduateTime() {
		return graduateTime;
	}

	public void setGraduateTime(Date graduateTime) {
		this.graduateTime = graduateTime;
	}

	public String getPackageName() {
		return packageName;
	}



	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}





	public String getPetColor() {
		return petColor;
	}



	public void setPetColor(String petColor) {
		this.petColor = petColor;
	}



	public Date getLoginTime() {
		return loginTime;
	}



	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}



	public Date getUpdateTime() {
		return updateTime;
	}



	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}


	

	public String getViewSetting() {
		return viewSetting;
	}



	public void setViewSetting(String viewSetting) {
		this.viewSetting = viewSetting;
	}



	public String getBeViewSetting() {
		return beViewSetting;
	}



	public void setBeViewSetting(String beViewSetting) {
		this.beViewSetting = beViewSetting;
	}



	public String getNickname() {
		return nickname;
	}



	public void setNickname(String nickname) {
		this.nickname = nickname;
	}



	/**
	 * Transient, so null after deserialization even if the sender had set it.
	 */
	public Date getLastMsgTime() {
		return lastMsgTime;
	}



	public void setLastMsgTime(Date lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}



	/**
	 * Returns "" for a null id, never null, which lets equals and hashCode call methods on the
	 * result without a null check; the field itself stays null.
	 */
	public String getId() {
		if(id==null){
			return "";
		}
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public String getUsername() {
		return username;
	}



	public void setUsername(String username) {
		this.username = username;
	}



	public String getTel() {
		return tel;
	}



	public void setTel(String tel) {
		this.tel = tel;
	}



	public String getQq() {
		return qq;
	}



	public void setQq(String qq) {
		this.qq = qq;
	}



	public String getPassword() {
		return password;
	}



	public void setPassword(String password) {
		this.password = password;
	}



	public String getEmail() {
		return email;
	}



	public void setEmail(String email) {
		this.email = email;
	}



	public String getGender() {
		return gender;
	}



	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Chooses a background colour resource from the raw type field, not from getType. "1", "0.5",
	 * "0", "T", "P" and "H" each map to their own colour; any other non-null value, such as the
	 * "2" that getType stores, leaves the background untouched.
	 */
	public void setTypeColor(TextView textView, Context mContext){
		if(type!=null){
			if(type.equals("1")){
				textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_1));
			}else if(type.equals("0.5")){
				textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_05));
			}else if(type.equals("0")){
				textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_0));
			}else if(type.equals("T")){
				textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_t));
			}else if(type.equals("P")){
				textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_p));
			}else if(type.equals("H")){
				textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_h));
			}
		}else{
			// Reached only while type is null, that is before any getType call or after
			// setType(null), since getType replaces null with "2".
			textView.setBackgroundColor(mContext.getResources().getColor(R.color.write_mibai));
		}
	}

	/**
	 * Has a side effect: a null type is replaced by "2" in the field itself, so later reads
	 * through toString, setTypeColor or serialization see "2" rather than null.
	 */
	public String getType() {
		if(this.type == null){
			this.type = "2";
		}
		return type;
	}



	public void setType(String type) {
		this.type = type;
	}



	public String getLat() {
		return lat;
	}



	public void setLat(String lat) {
		this.lat = lat;
	}



	public String getLang() {
		return lang;
	}



	public void setLang(String lang) {
		this.lang = lang;
	}



	public Integer getPoint() {
		return point;
	}



	public void setPoint(Integer point) {
		this.point = point;
	}



	public String getOpenid() {
		return openid;
	}



	public void setOpenid(String openid) {
		this.openid = openid;
	}



	public Date getTime() {
		return time;
	}



	public void setTime(Date time) {
		this.time = time;
	}



	/**
	 * Returns a fixed placeholder text when msg is null, so callers can display it directly;
	 * setMsg(null) still stores null, and toString prints null.
	 */
	public String getMsg() {
		if(msg==null){
			return "没有填写签名";
		}
		return msg;
	}



	public void setMsg(String msg) {
		this.msg = msg;
	}



	public String getLanguage() {
		return language;
	}



	public void setLanguage(String language) {
		this.language = language;
	}



	public String getTag() {
		return tag;
	}



	public void setTag(String tag) {
		this.tag = tag;
	}



	public String getCity() {
		return city;
	}



	public void setCity(String city) {
		this.city = city;
	}



	public String getPhoto() {
		return photo;
	}



	public void setPhoto(String photo) {
		this.photo = photo;
	}




	public String getExtra() {
		return extra;
	}



	public void setExtra(String extra) {
		this.extra = extra;
	}



	public String getStatus() {
		return status;
	}



	public void setStatus(String status) {
		this.status = status;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/**
	 * Appends an image-processing query to headImg: mode, then w, h, q, an optional format
	 * segment, then interlace. For example mode 1, width 200, height 200, quality 75, format
	 * "webp" and interlace 1 end the URL in /1/w/200/h/200/q/75/format/webp/interlace/1; with a
	 * null format that segment is dropped. A null headImg gives null whatever the arguments.
	 */
	public String getHeadImg(int mode,int width,int height,int quality,String format,int interlace) {
		if(headImg !=null){
			if(format!=null){
				return headImg+"?imageView2/"+mode+"/w/"+width+"/h/"+height+"/q/"+quality+"/format/"+format+"/interlace/"+interlace;
			}else{
				return headImg+"?imageView2/"+mode+"/w/"+width+"/h/"+height+"/q/"+quality+"/interlace/"+interlace;
			}
		}
		return null;
		
	}

	/**
	 * Transient primitive, so it reads 0 after deserialization.
	 */
	public int getMsgCount() {
		return msgCount;
	}



	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}



	public String getLastMsg() {
		return lastMsg;
	}



	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}



	public String getDeviceid() {
		return deviceid;
	}



	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	

	public Integer getLikeNum() {
		return likeNum;
	}



	public void setLikeNum(Integer likeNum) {
		this.likeNum = likeNum;
	}



	/**
	 * Reads fields directly, so a null id prints as null rather than the "" from getId, and only a
	 * subset of fields appears.
	 */
	@Override
	public String toString() {
		
		return "User [id=" + id + ", username=" + username + ", gender=" + gender + ", type=" + type + ", lat=" + lat
				+ ", lang=" + lang + ", point=" + point + ", deviceid=" + deviceid + ", time=" + time + ", msg=" + msg
				+ ", language=" + language + ", tag=" + tag + ", city=" + city + ", headImg=" + headImg + ", nickname="
				+ nickname + ", msgCount=" + msgCount + ", likeNum=" + likeNum + ", lastMsg=" + lastMsg + "]";
	}

	
	

	/**
	 * Returns the raw code, possibly null; getRealPrice is where it changes an amount.
	 */
	public String getVip() {
		return vip;
	}



	public void setVip(String vip) {
		this.vip = vip;
	}


	/**
	 * 认证信息
	 */
	public String getCertification() {
		return certification;
	}



	public void setCertification(String certification) {
		this.certification = certification;
	}



	public Prison getPrison() {
		return prison;
	}


	public void setPrison(Prison prison) {
		this.prison = prison;
	}

	/**
	 * 根据价格计算会员价格
	 */
	public int getRealPrice(int price) {
		if(vip != null){
			if(VIP_NORMAL.equals(vip)){
				return (int) (0.7*price);
			}if(VIP_SUPER.equals(vip)){
				return (int) (0.5*price);
			}else{
				return price;
			}
		}else{
			return price;
		}
	}



	public String getPlatform() {
		return platform;
	}



	public void setPlatform(String platform) {
		this.platform = platform;
	}



	public String getMarriage() {
		return marriage;
	}



	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}



	public String getPurpose() {
		return purpose;
	}



	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}



	public String getHobby() {
		return hobby;
	}



	public void setHobby(String hobby) {
		this.hobby = hobby;
	}



	public String getEducation() {
		return education;
	}



	public void setEducation(String education) {
		this.education = education;
	}



	public Integer getHeight() {
		return height;
	}



	public void setHeight(Integer height) {
		this.height = height;
	}



	public Integer getWeight() {
		return weight;
	}



	public void setWeight(Integer weight) {
		this.weight = weight;
	}



	public String getIncome() {
		return income;
	}



	public void setIncome(String income) {
		this.income = income;
	}



	public Integer getLocationStatus() {
		return locationStatus;
	}



	public void setLocationStatus(Integer locationStatus) {
		this.locationStatus = locationStatus;
	}



	public String getStar() {
		return star;
	}



	public void setStar(String star) {
		this.star = star;
	}



	public Date getBirthday() {
		return birthday;
	}



	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}



	public Integer getFansCount() {
		return fansCount;
	}



	public void setFansCount(Integer fansCount) {
		this.fansCount = fansCount;
	}



	public Integer getAttCount() {
		return attCount;
	}



	public void setAttCount(Integer attCount) {
		this.attCount = attCount;
	}



	public Integer getLikedCount() {
		return likedCount;
	}



	public void setLikedCount(Integer likedCount) {
		this.likedCount = likedCount;
	}



	public Integer getPostCount() {
		return postCount;
	}



	public void setPostCount(Integer postCount) {
		this.postCount = postCount;
	}



	public String getJob() {
		return job;
	}



	public void setJob(String job) {
		this.job = job;
	}



	public String getEra() {
		return era;
	}



	public void setEra(String era) {
		this.era = era;
	}



	public String getImg01() {
		return img01;
	}



	public void setImg01(String img01) {
		this.img01 = img01;
	}



	public String getImg02() {
		return img02;
	}



	public void setImg02(String img02) {
		this.img02 = img02;
	}



	public String getImg03() {
		return img03;
	}



	public void setImg03(String img03) {
		this.img03 = img03;
	}
	
	

	public String getPetId() {
		return petId;
	}



	public void setPetId(String petId) {
		this.petId = petId;
	}



	public String getPetTypeName() {
		return petTypeName;
	}



	public void setPetTypeName(String petTypeName) {
		this.petTypeName = petTypeName;
	}



	public String getPetName() {
		return petName;
	}



	public void setPetName(String petName) {
		this.petName = petName;
	}



	/**
	 * Returns 0 for a null petGender, like the pass-flag getters; the stored field stays null.
	 */
	public Short getPetGender() {
		if(petGender == null){
			return 0;
		} 
		return petGender;
	}



	public void setPetGender(Short petGender) {
		this.petGender = petGender;
	}



	public String getPetTypeId() {
		return petTypeId;
	}



	public void setPetTypeId(String petTypeId) {
		this.petTypeId = petTypeId;
	}



	public Float getPetAge() {
		return petAge;
	}



	public void setPetAge(Float petAge) {
		this.petAge = petAge;
	}



	public Float getPetWeight() {
		return petWeight;
	}



	public void setPetWeight(Float petWeight) {
		this.petWeight = petWeight;
	}



	public String getPetMsg() {
		return petMsg;
	}



	public void setPetMsg(String petMsg) {
		this.petMsg = petMsg;
	}



	public String getPetPetHeadimg() {
		return petPetHeadimg;
	}



	public void setPetPetHeadimg(String petPetHeadimg) {
		this.petPetHeadimg = petPetHeadimg;
	}



	/**
	 * Compares only ids through getId, so all other fields are ignored, and two users with null
	 * ids are equal because both yield "". The instanceof test also accepts subclasses and rejects
	 * null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof User)) return false;
		User user = (User) o;
		// getId on either side never returns null, so this call cannot fail on an id-less user.
		return this.getId().equals(user.getId());
	}

	public Date getContackSyncTime() {
		return contackSyncTime;
	}

	public void setContackSyncTime(Date contackSyncTime) {
		this.contackSyncTime = contackSyncTime;
	}

	/**
	 * Matches equals by hashing getId; changing id with setId while the user is in a HashSet or
	 * used as a HashMap key leaves it in the wrong bucket, where contains and remove miss it.
	 */
	@Override
	public int hashCode() {
		return this.getId().hashCode();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
